package com.dallavan.pool.base.http;

import io.reactivex.ObservableTransformer;

/**
 * Entry point of the screens written against {@code RxHelper}: services from
 * {@link HttpRequestManager}'s Retrofit, the io/main-thread and lifecycle transformer under the
 * names those screens use, and {@link ApiObserver}.
 */
public final class RxHelper {

    private RxHelper() {
    }

    public static <T> T create(Class<T> service) {
        return HttpRequestManager.createApi(service);
    }

    public static <T> T createApi(Class<T> service) {
        return create(service);
    }

    public static <T> T createService(Class<T> service) {
        return create(service);
    }

    public static <T> T getService(Class<T> service) {
        return create(service);
    }

    public static <T> ObservableTransformer<T, T> applySchedulers(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    public static <T> ObservableTransformer<T, T> bindLifecycle(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    public static <T> ObservableTransformer<T, T> bindToLifecycle(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    public static <T> ObservableTransformer<T, T> applyLifecycle(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    public static <T> ObservableTransformer<T, T> lifecycleTransformer(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    public static <T> ObservableTransformer<T, T> io2main(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    /**
     * {@link #onSuccess} (or {@link #onNext}) with the reply while the owner is alive; built with no
     * owner it always delivers. A failure goes to {@link #onFailure(ApiErrors.ApiError)}, which by
     * default passes it on to {@link #onError(ApiErrors.ApiError)}, then to
     * {@link #onError(ExceptionHandler.ApiException)} and {@link #onApiError}: a screen overrides
     * the one it handles.
     */
    public abstract static class ApiObserver<T> extends BaseHttpObserver<T, ApiErrors.ApiError> {

        public ApiObserver() {
            super(null);
        }

        public ApiObserver(Object owner) {
            super(owner);
        }

        protected void onFailure(ApiErrors.ApiError error) {
            onError(error);
        }

        protected void onError(ApiErrors.ApiError error) {
            onError((ExceptionHandler.ApiException) error);
        }

        protected void onError(ExceptionHandler.ApiException error) {
            onApiError(error);
        }

        protected void onApiError(ExceptionHandler.ApiException error) {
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

    /**
     * The same as {@link HttpClient.HttpObserver}, for screens that take the error as
     * {@code ApiErrors.ApiException}.
     */
    public abstract static class ResponseObserver<T> extends HttpClient.HttpObserver<T> {
        public ResponseObserver(Object owner) {
            super(owner);
        }
    }
}
