/*
 * Declares an empty public class with no fields or methods.
 */
package cn.seldevan.app.view;

public class Prompt {
}
