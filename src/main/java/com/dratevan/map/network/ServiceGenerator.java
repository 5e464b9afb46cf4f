/*
 * Builds Retrofit 1 service proxies for a given endpoint, and each call makes a new RestAdapter
 * over a new OkHttp client. The optional key, or the email and password, only decide whether a
 * request interceptor adding fixed headers is attached. Their values are not put into any request.
 */
package com.dratevan.map.network;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ServiceGenerator {
    private ServiceGenerator() {

    }

    /**
     * Passes a null key, so no interceptor or extra headers are added.
     */
    public static <S> S createService(Class<S> serviceClass, String ip) {
        return createService(serviceClass, ip, null);
    }

    public static <S> S createService(Class<S> serviceClass, String ip, String key) {
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(ip)
                .setClient(new OkClient(new OkHttpClient()));

        // Any non-null key adds the same two fixed headers, and the key's own value is not sent.
        if (key != null) {
            builder.setRequestInterceptor(new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {
                    request.addHeader("Authorization", "Token");
                    request.addHeader("Accept", "application/json");
                }
            });
        }

        RestAdapter adapter = builder.build();
        return adapter.create(serviceClass);
    }

    public static <S> S createService(Class<S> serviceClass, String ip, String email, String password) {
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(ip)
                .setClient(new OkClient(new OkHttpClient()));

        // Both email and password must be non-null for the Accept header to be added; if either is
        // null, no interceptor is set.
        if (email != null && password != null) {
            builder.setRequestInterceptor(new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {
                    request.addHeader("Accept", "application/json");
                }
            });
        }

        RestAdapter adapter = builder.build();
        return adapter.create(serviceClass);
    }
}
