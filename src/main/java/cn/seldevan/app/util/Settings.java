/*
 * Empty class with no fields or methods.
 */
package cn.seldevan.app.util;

public class Settings {
}
