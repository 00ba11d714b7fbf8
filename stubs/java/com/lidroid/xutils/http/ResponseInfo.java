/* Stand-in for the xUtils 2 library (not served by any registry): a finished response handed to RequestCallBack.onSuccess. */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
