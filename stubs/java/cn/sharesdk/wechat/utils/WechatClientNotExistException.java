/* Stand-in for ShareSDK (not served by any registry): what a WeChat platform reports when the WeChat
   client is not installed; the app tells it by its simple name. */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
