/*
 * Turns the throwable of any failed request into one user-facing message. It logs the error, tests
 * its type in a fixed order, and shows the chosen string through Toaster, which switches to the
 * main thread if needed. The text comes from the application context, so no screen is required.
 */
package com.dratevan.map.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dratevan.map.DrateVanApplication;
import com.dratevan.map.R;
import com.dratevan.map.net.ApiResponseException;
import com.dratevan.map.net.HttpResponseException;
import com.dratevan.map.utils.log.L;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Shows one toast describing a failed request, chosen by the error's type.
 */
public class NetworkExceptionHandler {
    private static final String TAG = "Network";

    public static void handle(Throwable e) {
        L.e(TAG, e, "Request failed");
        Context context = DrateVanApplication.getContext();
        String message;
        if (e instanceof ApiResponseException) {
            // The server's own message, when it sent one.
            message = ((ApiResponseException) e).getResponseMessage();
            // A null or empty server message falls back to the generic server text with the
            // response code filled in.
            if (TextUtils.isEmpty(message)) {
                message = context.getString(R.string.utils_network_error_server, ((ApiResponseException) e).getResponseCode());
            }
        } else if (e instanceof HttpResponseException) {
            message = context.getString(R.string.utils_network_error_server, ((HttpResponseException) e).getResponseCode());
        } else if (e instanceof HttpException) {
            // retrofit2's HttpException carries the HTTP status, for example 404, which fills the
            // same placeholder as the two branches above.
            message = context.getString(R.string.utils_network_error_server, String.valueOf(((HttpException) e).code()));
        } else if (e instanceof SocketTimeoutException) {
            message = context.getString(R.string.utils_network_error_timeout);
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            // A failed host lookup and a refused connection are both reported as being offline.
            message = context.getString(R.string.network_error_disconnected);
        } else if (e instanceof IOException) {
            // SocketTimeoutException, UnknownHostException and ConnectException are all
            // IOException subclasses. This generic branch must therefore stay after their checks,
            // or they would get this message instead.
            message = context.getString(R.string.utils_network_error);
        } else {
            // Anything that is not an IOException and not one of the HTTP or API types gets the
            // unknown-error text.
            message = context.getString(R.string.utils_network_error_unknown);
        }
        Toaster.showShort(message);
    }
}
