package com.meltanor.app.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain HTTP reads. Blocking: call off the main thread.
 */
public final class HttpUtils {

    private static OkHttpClient sClient;

    private HttpUtils() {
    }

    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * The body of a GET of the url as text. Throws IOException when the request fails or the
     * answer is not a success.
     */
    public static String getStringByUrl(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("Unexpected answer " + response.code() + " from " + url);
            }
            return body.string();
        }
    }
}
