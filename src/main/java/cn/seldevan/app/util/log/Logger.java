/*
 * Writes error-level entries to the Android log under the tag "Logger". Both e overloads prefix
 * the entry with the calling frame found by _getMethodName. e(Throwable) appends the throwable's
 * numbered stack frames and those of its direct cause, while p appends the current thread's full
 * stack.
 */
package cn.seldevan.app.util.log;

import android.util.Log;

public class Logger {

	public static void e(String message) {
		Log.e("Logger", "_\n      at " + _getMethodName(4) + ":\n      " + message);
	}

	public static void p(String message) {
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		StringBuilder trace = new StringBuilder();
		int i = 0;
		int count = elements.length;
		for (int k = 0; k < count; k++) {
			StackTraceElement element = elements[k];
			// Frames are numbered downward so the outermost gets 0: three frames print as 2, 1, 0.
			trace.append("\t" + (elements.length - i - 1) + " " + element.toString() + "\n");
			i++;
		}
		Log.e("Logger", "_\n      Message:" + message + "\n" + trace);
	}

	public static void e(Throwable throwable) {
		StringBuilder trace = new StringBuilder();
		int i = 0;
		StackTraceElement[] elements = throwable.getStackTrace();
		int count = elements.length;
		int k;
		for (k = 0; k < count; k++) {
			StackTraceElement element = elements[k];
			trace.append("\t" + (elements.length - i - 1) + " " + element.toString() + "\n");
			i++;
		}
		if (throwable.getCause() != null) {
			// Only one level of cause is printed; a cause's own cause is not followed.
			trace.append("Caused:" + throwable.getCause().getMessage() + "\n");
			elements = throwable.getCause().getStackTrace();
			i = 0;
			count = elements.length;
			for (k = 0; k < count; k++) {
				StackTraceElement element = elements[k];
				trace.append("\t" + (elements.length - i - 1) + " " + element.toString() + "\n");
				i++;
			}
		}
		Log.e("Logger", "_\n      at " + _getMethodName(4) + ":\n      Exception:" + throwable.getMessage() + "\n" + trace);
	}

	private static String _getMethodName(int depth) {
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		// Both e overloads pass depth 4. On the Android runtime that skips the stack-capture
		// frames, this method and e itself, so the entry names e's caller.
		StackTraceElement element = elements[depth];
		return element.getClassName() + "." + element.getMethodName() + "()[#" + element.getLineNumber() + "]";
	}
}
