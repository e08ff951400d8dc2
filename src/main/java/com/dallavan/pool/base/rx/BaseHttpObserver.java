package com.dallavan.pool.base.rx;

import com.dallavan.pool.core.common.log.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for one older Rx request: subclasses take the result in onNext; a failure is logged
 * here, and subclasses that override onError call this first.
 */
public abstract class BaseHttpObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Logger.e("BaseHttpObserver", "request failed", e);
    }

    @Override
    public void onComplete() {
    }
}
