package com.dallavan.pool.base.http;

import com.dallavan.pool.core.network.UnauthorizedHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * What every request observer shares: results reach the screen only while its owner (see
 * {@link HttpLifecycle}) is alive, a failure is mapped to a coded error, and a 401 then starts
 * the app's unauthorized handling (log out and open the login page).
 *
 * @param <E> the error type the observer family hands to its screens
 */
public abstract class BaseHttpObserver<T, E extends ApiException.ResponseThrowable> implements Observer<T> {

    private final Object owner;

    protected BaseHttpObserver(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (HttpLifecycle.isAlive(owner)) {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!HttpLifecycle.isAlive(owner)) {
            return;
        }
        E error = convert(e);
        deliverError(error);
        if (error.getCode() == 401) {
            UnauthorizedHandler.INSTANCE.getOnUnauthorized().invoke();
        }
    }

    @Override
    public void onComplete() {
    }

    protected void onSuccess(T t) {
    }

    protected abstract E convert(Throwable e);

    protected abstract void deliverError(E error);
}
