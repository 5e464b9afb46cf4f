/*
 * Turns API Result objects into values or exceptions inside reactive chains: a SUCCESS code
 * passes, and any other code throws ApiResponseException carrying the code and a message.
 */
package com.dratevan.map.rx;

import android.text.TextUtils;

import androidx.arch.core.util.Function;

import com.dratevan.map.net.ApiResponseException;
import com.dratevan.map.net.ApiResponseStatus;
import com.dratevan.map.net.Result;

public class RxUtils {

    /**
     * Codes listed here get an empty message; while the array is empty, no code is filtered.
     */
    private static final String[] FILTERED_CODES = {};

    /**
     * Applies transformer to the data only on success; for example, a failing code with an empty
     * msg throws with defaultMessage as its message.
     */
    public static <T, R> R transform(Result<T> result, Function<T, R> transformer, String defaultMessage) {
        String code = result.getCode();
        if (ApiResponseStatus.SUCCESS.equals(code)) {
            return transformer.apply(result.getData());
        } else {
            String msg;
            if (isFilteredCode(code)) {
                msg = "";
            } else {
                msg = result.getMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = defaultMessage;
                }
            }
            throw new ApiResponseException(code, msg);
        }
    }

    /**
     * Fits filter operators: it returns true on success and never returns false, because failure
     * throws instead.
     */
    public static <T> boolean filter(Result<T> result, String defaultMessage) {
        String code = result.getCode();
        if (ApiResponseStatus.SUCCESS.equals(code)) {
            return true;
        } else {
            String msg;
            if (isFilteredCode(code)) {
                msg = "";
            } else {
                msg = result.getMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = defaultMessage;
                }
            }
            throw new ApiResponseException(code, msg);
        }
    }

    private static boolean isFilteredCode(String code) {
        for (String filteredCode : FILTERED_CODES) {
            if (TextUtils.equals(filteredCode, code)) {
                return true;
            }
        }
        return false;
    }
}
