/*
 * Generic wrapper that Gson fills from the API's JSON envelope: the SerializedName keys map code,
 * msg and data, and T is the payload type.
 */
package com.dratevan.map.net;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the Retrofit 2 API: {"code":"1000","msg":"...","data":...}. Code
 * ApiResponseStatus.SUCCESS means success.
 */
public class Result<T> {

    @SerializedName("code")
    private String code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
