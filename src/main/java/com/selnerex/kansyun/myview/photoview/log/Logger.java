/*
 * Declares five method names, each overloaded with and without a Throwable, that take a tag and
 * message and return an int.
 */
package com.selnerex.kansyun.myview.photoview.log;

/**
 * 日志接口
 */
public interface Logger {
    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);
}
