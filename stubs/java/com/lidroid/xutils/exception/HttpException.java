/* Stand-in for the xUtils 2 library (not served by any registry): failure of an HttpUtils request (HTTP status or I/O error). */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    /** HTTP status code, or 0 when the request failed before a status arrived. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
