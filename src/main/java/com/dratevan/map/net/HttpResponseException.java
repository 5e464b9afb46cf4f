/*
 * Unchecked exception holding an HTTP response code and message, which the getters return
 * unchanged. Its text reads Error[code] when the message is null or empty and Error[code]: message
 * otherwise.
 */
package com.dratevan.map.net;

import android.text.TextUtils;

public class HttpResponseException extends RuntimeException {

    private final String mCode;
    private final String mMessage;

    public HttpResponseException(String code, String message) {
        super(format(code, message));
        mCode = code;
        mMessage = message;
    }

    public String getResponseCode() {
        return mCode;
    }

    public String getResponseMessage() {
        return mMessage;
    }

    private static String format(String code, String message) {
        if (TextUtils.isEmpty(message)) {
            return String.format("Error[%s]", code);
        } else {
            return String.format("Error[%s]: %s", code, message);
        }
    }
}
