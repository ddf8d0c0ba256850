/*
 * Checked exception type in this package that carries only a message.
 */
package cn.weldatra.app.pp;

public class Exception extends java.lang.Exception {
    public Exception(String message) {
        super(message);
    }
}
