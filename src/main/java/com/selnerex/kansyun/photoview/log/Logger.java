package com.selnerex.kansyun.photoview.log;

/**
 * 日志包装接口，提供等级为Verbose, Debug, Info, Warn, Error的包装日志输出接口。
 * <ul>
 * <strong>共通参数说明</strong>
 * 
 * <li>tag：用于Log输出的TAG.
 * <li>msg：用于Log输出的内容.
 * <li>tr ：若有异常，则输出异常信息.
 * </ul>
 * 
 */
public interface Logger {

    /**
     * 获取级别为Verbose的日志内容
     * 
     * @param tag
     * @param msg
     * @param tr
     * @return
     */
    public int v(String tag, String msg, Throwable tr);

    /**
     * 获取级别为Verbose的日志内容
     * 
     * @param tag
     * @param msg
     * @return
     */
    public int v(String tag, String msg);

    /**
     * 获取级别为Debug的日志内容
     * 
     * @param tag
     * @param msg
     * @param tr
     * @return
     */
    public int d(String tag, String msg, Throwable tr);

    /**
     * 获取级别为Debug的日志内容
     * 
     * @param tag
     * @param msg
     * @return
     */
    public int d(String tag, String msg);

    /**
     * 获取级别为Info的日志内容
     * 
     * @param tag
     * @param msg
     * @param tr
     * @return
     */
    public int i(String tag, String msg, Throwable tr);

    /**
     * 获取级别为Info的日志内容
     * 
     * @param tag
     * @param msg
     * @return
     */
    public int i(String tag, String msg);

    /**
     * 获取级别为Warn的日志内容
     * 
     * @param tag
     * @param msg
     * @param tr
     * @return
     */
    public int w(String tag, String msg, Throwable tr);

    /**
     * 获取级别为Warn的日志内容
     * 
     * @param tag
     * @param msg
     * @return
     */
    public int w(String tag, String msg);

    /**
     * 获取级别为Error的日志内容
     * 
     * @param tag
     * @param msg
     * @param tr
     * @return
     */
    public int e(String tag, String msg, Throwable tr);

    /**
     * 获取级别为Error的日志内容
     * 
     * @param tag
     * @param msg
     * @return
     */
    public int e(String tag, String msg);
}
