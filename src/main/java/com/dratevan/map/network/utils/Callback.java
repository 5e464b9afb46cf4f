/*
 * Base Retrofit callback whose failure handler logs the error's text under the constructor's tag,
 * leaving success to subclasses.
 */
package com.dratevan.map.network.utils;

import com.dratevan.map.utils.log.L;

import retrofit.RetrofitError;

/**
 * 重写retrofit回调，包含统一的错误处理
 */
public abstract class Callback<T> implements retrofit.Callback<T> {

    private final String mTag;

    public Callback(String tag) {
        super();
        mTag = tag;
    }

    @Override
    public void failure(RetrofitError error) {
        L.e(mTag, error.toString());
    }
}
