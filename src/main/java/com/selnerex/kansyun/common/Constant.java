/*
 * Holds shared keys and path fragments on top of the EaseConstant values it inherits: an EventBus
 * tag and event name, cache, collect and book directories, group-action names, a release flag and
 * two share keys. Other code reads these static fields directly.
 */
package com.selnerex.kansyun.common;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant {
    public static final String BUS_TAG = "EventBus";

    // EventBus
    public static final String EVENT_INTEREST = "gotoShopWithNoGoodsInCar";
    /**
     * 保存数据的主目录
     */
    public static String PATH_DATA = "/cache";
    /**
     * 保存数据的 "Collect" 目录
     */
    public static String PATH_COLLECT = "/collect";
    /**
     * SD卡Book目录: "/book/"
     */
    public static String BASE_PATH = "/book/";
    // 新建群，添加群成员，删除群成员，群管理
    public static String GROUP_NEW = "newgroup";
    public static String GROUP_ADD = "add";
    public static String GROUP_DELETE = "delete";
    public static String GROUP_OWNER = "owner";
    public static boolean IS_RELEASE = true;
    public static String share_recieve = "share_recieve";//收到的文章
    public static String share_send = "share_send"; //分享的文章

}
