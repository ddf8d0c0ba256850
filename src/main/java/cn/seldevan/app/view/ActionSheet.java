/*
 * Declares an empty public class with no members of its own.
 */
package cn.seldevan.app.view;

public class ActionSheet {

}
