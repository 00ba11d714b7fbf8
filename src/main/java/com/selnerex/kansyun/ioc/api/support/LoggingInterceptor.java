/*
 * Logs each call twice through a caller-supplied Logger: "--> METHOD url" before the request goes
 * down the chain, and "<-- code url" once the response comes back. The response itself is returned
 * as is.
 */
package com.selnerex.kansyun.ioc.api.support;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hands the request line and the response code of each call to a Logger.
 */
public class LoggingInterceptor implements Interceptor {
    public interface Logger {
        void log(String message);
    }

    private final Logger logger;

    public LoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.log("--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // This line runs only if proceed returns, so a call that throws leaves just the "-->"
        // line.
        logger.log("<-- " + response.code() + " " + request.url());
        return response;
    }
}
