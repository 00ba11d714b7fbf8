/*
 * Callback that receives a request's returned data, request code and result code.
 */
package com.selnerex.kansyun.http;

/**
 * 回调接口，启用线程请求网络时用户接收返回结果
 */
public interface ObserverCallBack {
    void back(String data, int requestcode, int resultcode);
}
