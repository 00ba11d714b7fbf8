/* Stand-in for the old WeChat SDK (libammsdk; not served by any registry): a request to the WeChat app. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
