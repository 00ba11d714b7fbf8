/* Stand-in for the Hyphenate (Easemob 3.x) chat SDK (not served by any registry): result of an
   asynchronous chat call. */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
