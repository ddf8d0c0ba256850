/*
 * Logging contract with verbose, debug, info, warn and error levels. Each level takes a tag and a
 * message, optionally with a Throwable, and every call returns an int.
 */
package cn.weldatra.app.choosephotos.photoviewer.photoviewlibs.log;

/**
 * it's core interface for log,such as {Log} {Logger}
 */
public interface Logger {

    int v(String tag, String msg);

    int v(String tag, String msg, Throwable e);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable e);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable e);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable e);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable e);
}
