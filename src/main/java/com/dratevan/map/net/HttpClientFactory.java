/*
 * Builds configured OkHttp clients from one shared factory instance. Each create call returns a
 * new client with 10-second connect, read and write timeouts, an optional hostname verifier and
 * optional logging under the caller's tag. It can also add hooks that edit outgoing requests or
 * inspect response headers and bodies. The hooks are added after logging, the request hook before
 * the response hook.
 */
package com.dratevan.map.net;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpClientFactory {

    public static final int LOG_LEVEL_NONE = 0;
    public static final int LOG_LEVEL_BASE = 1;
    public static final int LOG_LEVEL_DETAIL = 2;

    private static final long TIMEOUT = 10L;

    public static HttpClientFactory instance() {
        return Internal.self;
    }

    private HttpClientFactory() {
    }

    public OkHttpClient create(String tag, int logLevel) {
        return create(tag, logLevel, null, null, null);
    }

    public OkHttpClient create(String tag,
                               int logLevel,
                               HostnameVerifier verifier,
                               RequestInterceptor requestInterceptor,
                               ResponseInterceptor responseInterceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS);

        if (verifier != null) {
            builder.hostnameVerifier(verifier);
        }

        // 1 logs request and response headers, 2 adds bodies, and any other value, including 0,
        // adds no logging interceptor.
        switch (logLevel) {
            case LOG_LEVEL_BASE:
                builder.addInterceptor(createLoggingInterceptor(tag, HttpLoggingInterceptor.Level.HEADERS));
                break;
            case LOG_LEVEL_DETAIL:
                builder.addInterceptor(createLoggingInterceptor(tag, HttpLoggingInterceptor.Level.BODY));
                break;
        }

        // Interceptors run in the order added, so the logger sees the request as it was before
        // this hook's edits.
        if (requestInterceptor != null) {
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();
                // The hook edits a builder copied from the original request, and the chain
                // continues with the rebuilt request.
                requestInterceptor.intercept(requestBuilder);

                request = requestBuilder.build();
                return chain.proceed(request);
            });
        }

        if (responseInterceptor != null) {
            builder.addInterceptor(chain -> {
                Response response = chain.proceed(chain.request());
                // A true return from the header check skips body inspection entirely.
                if (responseInterceptor.interceptHeaders(response.headers())) {
                    return response;
                }

                ResponseBody body = response.body();
                // A negative length means the size is unknown, as with chunked bodies, so such
                // bodies are never peeked.
                if (body == null || body.contentLength() < 0) {
                    return response;
                }

                ResponseBody peekBody = null;
                try {
                    // peekBody copies up to contentLength bytes without consuming the original, so
                    // the caller can still read the whole body afterwards.
                    peekBody = response.peekBody(body.contentLength());
                    responseInterceptor.interceptBody(peekBody);
                } catch (IOException e) {
                    // ignore.
                } finally {
                    // The copy is closed even when the hook throws; an IOException is dropped and
                    // the response is returned unchanged.
                    if (peekBody != null) {
                        peekBody.close();
                    }
                }

                return response;
            });
        }


        return builder.build();
    }

    private HttpLoggingInterceptor createLoggingInterceptor(String tag, HttpLoggingInterceptor.Level level) {
        // Each log line goes to Logcat at info level under the caller's tag.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Log.i(tag, message));
        interceptor.setLevel(level);
        return interceptor;
    }

    /**
     * Lets a caller change headers or other request fields before the request proceeds.
     */
    interface RequestInterceptor {

        void intercept(Request.Builder builder);
    }

    /**
     * Returning true from interceptHeaders skips the body. interceptBody gets a peeked copy that
     * is closed once it returns.
     */
    interface ResponseInterceptor {

        boolean interceptHeaders(Headers headers);

        void interceptBody(ResponseBody body);
    }

    /**
     * Holder class: the JVM builds the single instance once, on the first instance() call.
     */
    private static final class Internal {
        private static final HttpClientFactory self = new HttpClientFactory();
    }

}
