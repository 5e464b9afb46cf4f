/*
 * Tracks RxJava subscriptions for a lifecycle owner and disposes those still tracked when the
 * lifecycle reaches ON_DESTROY. The constructor registers the manager with the given Lifecycle,
 * which is what makes destroy run. The createObserver, createSingleObserver and
 * createMaybeObserver families turn lambdas into library callback observers and wrap them. Each
 * wrapper adds its upstream Disposable to the shared CompositeDisposable in onSubscribe, forwards
 * events, then removes and disposes it on a terminal event or an explicit dispose call.
 * Disposables can also be registered directly through add.
 */
package com.dratevan.map.rx;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.MaybeObserver;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver;

public class DisposableManager implements LifecycleObserver {

    /**
     * Shared by every wrapper this manager creates; once destroy has disposed it,
     * CompositeDisposable disposes anything added later at once instead of holding it.
     */
    private final CompositeDisposable mCollection;
    private final Lifecycle mLifecycle;

    public DisposableManager(Lifecycle lifecycle) {
        mCollection = new CompositeDisposable();
        mLifecycle = lifecycle;
        // Registering here lets the ON_DESTROY annotation invoke destroy without callers wiring it
        // up.
        mLifecycle.addObserver(this);
    }

    public void add(Disposable d) {
        // An already disposed item is skipped, so it is never held in the collection.
        if (!d.isDisposed()) {
            mCollection.add(d);
        }
    }

    public <T> IDisposableObserver<T> createObserver(
            Consumer<T> onNext,
            Action onComplete) {
        // Errors go to ON_ERROR_MISSING, which reports them to RxJavaPlugins as
        // OnErrorNotImplementedException; the empty consumer makes onSubscribe do nothing.
        return createObserver(onNext, Functions.ON_ERROR_MISSING, onComplete, Functions.<Disposable>emptyConsumer());
    }

    public <T> IDisposableObserver<T> createObserver(
            Consumer<T> onNext,
            Consumer<Throwable> onError,
            Action onComplete) {
        return createObserver(onNext, onError, onComplete, Functions.<Disposable>emptyConsumer());
    }

    public <T> IDisposableObserver<T> createObserver(
            Consumer<T> onNext,
            Consumer<Throwable> onError,
            Action onComplete,
            Consumer<Disposable> onSubscribe) {
        // LambdaObserver only dispatches the four callbacks; tracking the subscription is left to
        // the wrapper.
        return createObserver(new LambdaObserver<>(onNext,
                onError, onComplete, onSubscribe));
    }

    public <T> IDisposableObserver<T> createObserver(Observer<T> observer) {
        return new ObserverWrapper<T>(observer, mCollection);
    }

    public <T> IDisposableSingleObserver<T> createSingleObserver(Consumer<T> onSuccess) {
        return createSingleObserver(onSuccess, Functions.ON_ERROR_MISSING);
    }

    public <T> IDisposableSingleObserver<T> createSingleObserver(Consumer<T> onSuccess, Consumer<Throwable> onError) {
        // ConsumerSingleObserver routes success and error to the two consumers.
        return createSingleObserver(new ConsumerSingleObserver<>(onSuccess, onError));
    }

    public <T> IDisposableSingleObserver<T> createSingleObserver(SingleObserver<T> observer) {
        return new SingleObserverWrapper<T>(observer, mCollection);
    }



    public <T> IDisposableMaybeObserver<T> createMaybeObserver(Consumer<T> onSuccess) {
        // Completion without a value runs the empty action, so only onSuccess ever sees a result.
        return createMaybeObserver(new MaybeCallbackObserver<T>(onSuccess,
                Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION));
    }

    public <T> IDisposableMaybeObserver<T> createMaybeObserver(Consumer<T> onSuccess, Consumer<Throwable> onError) {
        return createMaybeObserver(new MaybeCallbackObserver<T>(onSuccess, onError, Functions.EMPTY_ACTION));
    }

    public <T> IDisposableMaybeObserver<T> createMaybeObserver(Consumer<T> onSuccess, Consumer<Throwable> onError, Action onFinally) {
        // onFinally runs after whichever of success, error or completion ends the Maybe.
        return createMaybeObserver(new MaybeCallbackObserver<T>(t -> {
            // The try/finally runs onFinally even when onSuccess throws, and the exception still
            // leaves the lambda afterwards; a Maybe ends through only one path, so onFinally runs
            // once.
            try {
                onSuccess.accept(t);
            } finally {
                onFinally.run();
            }
        }, e -> {
            try {
                onError.accept(e);
            } finally {
                onFinally.run();
            }
        }, onFinally));
    }

    public <T> IDisposableMaybeObserver<T> createMaybeObserver(MaybeObserver<T> observer) {
        return new MaybeObserverWrapper<>(observer, mCollection);
    }

    /**
     * Removes itself first so no further lifecycle events reach it, then disposes every tracked
     * subscription at once.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        mLifecycle.removeObserver(this);
        if (!mCollection.isDisposed()) {
            mCollection.dispose();
        }
        mCollection.clear();
    }

    /**
     * Ties one Observer's subscription to the shared collection, tracking it from onSubscribe
     * until its terminal event or an explicit dispose.
     */
    private class ObserverWrapper<T> implements IDisposableObserver<T> {

        /**
         * Stays null until onSubscribe, so calling dispose before subscription does nothing.
         */
        private Disposable mDisposable = null;
        private final Observer<T> mObserver;
        private final CompositeDisposable mCollection;

        ObserverWrapper(Observer<T> observer, CompositeDisposable collection) {
            mObserver = observer;
            mCollection = collection;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe: it disposes the new d, reports the violation
            // to RxJavaPlugins and keeps the first one.
            if (DisposableHelper.validate(mDisposable, d)) {
                mDisposable = d;
                mCollection.add(d);
                mObserver.onSubscribe(d);
            }
        }

        @Override
        public void onNext(T value) {
            mObserver.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            // Downstream is told first, then the finished subscription is removed so the
            // collection does not grow with completed streams.
            mObserver.onError(e);
            dispose();
        }

        @Override
        public void onComplete() {
            mObserver.onComplete();
            dispose();
        }

        /**
         * remove also disposes the disposable if the collection still held it; the isDisposed
         * check disposes it otherwise, and repeated calls do no harm.
         */
        @Override
        public void dispose() {
            if (mDisposable != null) {
                mCollection.remove(mDisposable);
                if (!mDisposable.isDisposed()) {
                    mDisposable.dispose();
                }
            }
        }
    }

    /**
     * Same bookkeeping as ObserverWrapper for a Single, where success and error each end the
     * subscription.
     */
    private class SingleObserverWrapper<T> implements IDisposableSingleObserver<T> {

        private Disposable mDisposable = null;
        private final SingleObserver<T> mObserver;
        private final CompositeDisposable mCollection;

        SingleObserverWrapper(SingleObserver<T> observer, CompositeDisposable collection) {
            mObserver = observer;
            mCollection = collection;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(mDisposable, d)) {
                mDisposable = d;
                mCollection.add(mDisposable);
                mObserver.onSubscribe(d);
            }
        }

        @Override
        public void onSuccess(T t) {
            mObserver.onSuccess(t);
            dispose();
        }

        @Override
        public void onError(Throwable e) {
            mObserver.onError(e);
            dispose();
        }

        @Override
        public void dispose() {
            if (mDisposable != null) {
                mCollection.remove(mDisposable);
                if (!mDisposable.isDisposed()) {
                    mDisposable.dispose();
                }
            }
        }
    }

    /**
     * Same bookkeeping for a Maybe, where success, error or completion each release the
     * subscription.
     */
    private class MaybeObserverWrapper<T> implements IDisposableMaybeObserver<T> {

        private Disposable mDisposable = null;
        private final MaybeObserver<T> mObserver;
        private final CompositeDisposable mCollection;

        MaybeObserverWrapper(MaybeObserver<T> observer, CompositeDisposable collection) {
            mObserver = observer;
            mCollection = collection;
        }

        @Override
        public void dispose() {
            if (mDisposable != null) {
                mCollection.remove(mDisposable);
                if (!mDisposable.isDisposed()) {
                    mDisposable.dispose();
                }
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(mDisposable, d)) {
                mDisposable = d;
                mCollection.add(mDisposable);
                mObserver.onSubscribe(d);
            }
        }

        @Override
        public void onSuccess(T t) {
            mObserver.onSuccess(t);
            dispose();
        }

        @Override
        public void onError(Throwable e) {
            mObserver.onError(e);
            dispose();
        }

        @Override
        public void onComplete() {
            mObserver.onComplete();
            dispose();
        }
    }
}
