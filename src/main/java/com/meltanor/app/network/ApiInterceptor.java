/*
 * OkHttp interceptor that logs each request's URL through Lgi and then passes the same request,
 * unchanged, on down the chain.
 */
package com.meltanor.app.network;

import com.github.torindev.lgi_android.Lgi;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // The URL is rebuilt through its builder only for the log line; the request passed on is
        // the original object.
        Lgi.p(originalRequest.url().newBuilder().build().toString());
        return chain.proceed(originalRequest);
    }
}
