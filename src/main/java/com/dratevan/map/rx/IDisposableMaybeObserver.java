/*
 * MaybeObserver that also exposes dispose, so holders can cancel it early.
 */
package com.dratevan.map.rx;

import io.reactivex.MaybeObserver;

/**
 * 为MaybeObserver增加dispose接口
 */
public interface IDisposableMaybeObserver<T> extends MaybeObserver<T> {

    void dispose();
}
