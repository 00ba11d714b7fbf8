/*
 * Rebuilds each outgoing request with an Accept header of application/json, then passes it down
 * the OkHttp chain and returns its response unchanged.
 */
package com.selnerex.kansyun.ioc.api.support;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers every TaskApi request carries.
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .build();
        return chain.proceed(request);
    }
}
