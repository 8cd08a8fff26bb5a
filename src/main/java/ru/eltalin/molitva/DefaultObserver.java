package ru.eltalin.molitva;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import net.intari.CustomLogger.CustomLog;

/**
 * Observer with the old (RxJava 1) callback set: subclasses override onNext, onError and
 * onCompleted as they need.
 */
public abstract class DefaultObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        CustomLog.logException(e);
    }

    @Override
    public void onComplete() {
        onCompleted();
    }

    public void onCompleted() {
    }
}
