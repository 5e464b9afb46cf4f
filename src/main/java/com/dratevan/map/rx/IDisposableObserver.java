/*
 * Observer that also exposes dispose, so holders can cancel it early.
 */
package com.dratevan.map.rx;

import io.reactivex.Observer;

/**
 * 为Observer增加dispose接口
 */
public interface IDisposableObserver<T> extends Observer<T> {

    void dispose();
}
