/*
 * Unchecked exception carrying an API response code and message. Its text is set once at
 * construction: Error[code] when the message is null or empty, else Error[code]: message, so code
 * 2001 with message expired gives Error[2001]: expired.
 */
package com.dratevan.map.net;

import android.text.TextUtils;

public class ApiResponseException extends RuntimeException {

    private final String mCode;
    private final String mMessage;

    public ApiResponseException(String code, String message) {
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
