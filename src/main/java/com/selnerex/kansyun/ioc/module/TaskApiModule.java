/*
 * Dagger module that builds one singleton OkHttpClient and passes it to TaskApi.getInstance, which
 * supplies the singleton TaskApi.
 */
package com.selnerex.kansyun.ioc.module;

import com.selnerex.kansyun.ioc.api.TaskApi;
import com.selnerex.kansyun.ioc.api.support.HeaderInterceptor;
import com.selnerex.kansyun.ioc.api.support.LoggingInterceptor;
import com.selnerex.kansyun.utils.LogUtil;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@dagger.Module
public class TaskApiModule {



    @Singleton
    @Provides
    public OkHttpClient provideOkHttpClient() {
        // The second connectTimeout call sets the value that is kept, so the connect and read
        // timeouts are both 20 000 ms. The client also retries on connection failure and runs
        // HeaderInterceptor on its calls.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterceptor());
        return builder.build();
    }

    @Singleton
    @Provides
    protected TaskApi provideTaskService(OkHttpClient okHttpClient) {

        // Logs the injected client and the current thread.
        LogUtil.e("ioc",okHttpClient+"--->"+Thread.currentThread());
        return TaskApi.getInstance(okHttpClient);
    }

    /**
     * Logger for LoggingInterceptor that prints each message as JSON through LogUtil under the tag
     * log---.
     */
    public static class MyLog implements LoggingInterceptor.Logger {

        @Override
        public void log(String message) {
            LogUtil.json("log---",message);
        }
    }
}
