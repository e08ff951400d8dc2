package com.dallavan.pool.base;

import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.BaseHttpObserver;

/**
 * Request observer of the screens that handle the reply in {@link #onNext} (or
 * {@link #onSuccess}). Built with the screen (or its context) it delivers only while that screen is
 * alive; built with no argument it always delivers. A failure goes to
 * {@link #onFailure(ApiErrors.ApiError)}, then by default to {@link #onError(ApiErrors.ApiError)}
 * and {@link #onApiError(ApiErrors.ApiError)}: a screen overrides the one it handles.
 */
public class BaseObserver<T> extends BaseHttpObserver<T, ApiErrors.ApiError> {

    public BaseObserver() {
        super(null);
    }

    public BaseObserver(Object owner) {
        super(owner);
    }

    protected void onFailure(ApiErrors.ApiError error) {
        onError(error);
    }

    protected void onError(ApiErrors.ApiError error) {
        onApiError(error);
    }

    protected void onApiError(ApiErrors.ApiError error) {
    }

    @Override
    protected ApiErrors.ApiError convert(Throwable e) {
        return ApiErrors.from(e);
    }

    @Override
    protected void deliverError(ApiErrors.ApiError error) {
        onFailure(error);
    }
}
