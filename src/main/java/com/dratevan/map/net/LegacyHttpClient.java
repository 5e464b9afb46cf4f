/*
 * Lazily created, process-wide holder of one OkHttp client and one Retrofit instance, from which
 * API service proxies are made. The client allows 15 seconds for each whole call and 15 for each
 * connect, read and write phase, and it logs headers. Retrofit converts bodies with Gson, adapts
 * calls to RxJava 2 types and resolves relative paths against Config.JEESITE_URL.
 */
package com.dratevan.map.net;

import android.util.Log;

import com.dratevan.map.utils.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LegacyHttpClient {


    /**
     * In seconds. Because the call timeout uses the same value as each phase, the whole call is
     * cut off at 15 seconds even when every phase stays within its own limit.
     */
    public static final Long HTTP_TIME = 15L;

    private static final int MSG_AUTH_ERROR = 1;
    private static final int MSG_PERMISSION_CHANGED = 2;
    private static final int MSG_FORCE_OFFLINE = 3;

    private static final String TAG = "";
    private static final String TAG_HTTP_HEAD = "HTTP-HEAD";
    private static final String TAG_HTTP_BODY = "HTTP-BODY";

    private static final boolean LOG_BODY = false;


    private static volatile LegacyHttpClient instance;

    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    private boolean mPermissionChanged = false;


    private LegacyHttpClient() {

        HttpLoggingInterceptor loggingInterceptor;
        loggingInterceptor =
                new HttpLoggingInterceptor(message -> Log.i(TAG_HTTP_HEAD, message));

        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        okHttpClient = new OkHttpClient.Builder()
                .callTimeout(HTTP_TIME, TimeUnit.SECONDS)
                .connectTimeout(HTTP_TIME, TimeUnit.SECONDS)
                .readTimeout(HTTP_TIME, TimeUnit.SECONDS)
                .writeTimeout(HTTP_TIME, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();

        // Retrofit rejects a base URL whose path does not end in a slash, so getInstance fails on
        // the first call unless Config.JEESITE_URL ends with one.
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .baseUrl(Config.JEESITE_URL)
                .build();

    }


    private static void logBody(String body) {
        Log.i(TAG_HTTP_BODY, body);
    }

    public static LegacyHttpClient getInstance() {
        // Double-checked locking; instance is volatile, so no thread sees it half built.
        if (instance == null) {
            synchronized (LegacyHttpClient.class) {
                if (instance == null) {
                    instance = new LegacyHttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a new proxy for the interface, and every proxy shares this client's
     * connection pool and timeouts.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
