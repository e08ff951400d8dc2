package com.dallavan.pool.base;

import com.dallavan.pool.base.http.BaseHttpObserver;
import com.dallavan.pool.base.http.ExceptionHandler;

/**
 * Request observer of the older account screens that take the reply in {@link #onNext} (or
 * {@link #onSuccess}). Built with the screen it delivers only while that screen is alive; built
 * with no argument it always delivers. A failure goes to
 * {@link #onFailure(ExceptionHandler.ApiException)}, then by default to
 * {@link #onError(ExceptionHandler.ApiException)} and {@link #onApiError}: a screen overrides the
 * one it handles.
 */
public abstract class HttpSubscriber<T> extends BaseHttpObserver<T, ExceptionHandler.ApiException> {

    public HttpSubscriber() {
        super(null);
    }

    public HttpSubscriber(Object owner) {
        super(owner);
    }

    protected void onFailure(ExceptionHandler.ApiException e) {
        onError(e);
    }

    protected void onError(ExceptionHandler.ApiException e) {
        onApiError(e);
    }

    protected void onApiError(ExceptionHandler.ApiException e) {
    }

    @Override
    protected ExceptionHandler.ApiException convert(Throwable e) {
        return ExceptionHandler.handle(e);
    }

    @Override
    protected void deliverError(ExceptionHandler.ApiException error) {
        onFailure(error);
    }
}
