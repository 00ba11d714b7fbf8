/* Stand-in for the Easemob 2.x chat SDK (not served by any registry): result of an asynchronous call. */
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
