/*
 * SingleObserver that also exposes dispose, so holders can cancel it early.
 */
package com.dratevan.map.rx;

import io.reactivex.SingleObserver;

/**
 * 为SingleObserver增加dispose接口
 */
public interface IDisposableSingleObserver<T> extends SingleObserver<T> {

    void dispose();
}
