/*
 * Gives screens Retrofit services and the io/main-thread lifecycle transformer under many alias
 * names, plus an observer family. Every service alias funnels through create into
 * HttpRequestManager.createApi, and every transformer alias returns HttpLifecycle.transformer, so
 * all names behave alike. HttpObserver maps failures with ExceptionHandler and passes them down a
 * chain of overridable hooks.
 */
package com.dallavan.pool.base.http;

import io.reactivex.ObservableTransformer;

/**
 * Entry point of the screens written against {@code HttpClient}: services from
 * {@link HttpRequestManager}'s Retrofit, the same io/main-thread and lifecycle transformer under
 * the names those screens use, and {@link HttpObserver}.
 */
public final class HttpClient {

    /**
     * Static members only; never instantiated.
     */
    private HttpClient() {
    }

    public static <T> T create(Class<T> service) {
        // Each call builds a service from the shared Retrofit; after
        // HttpRequestManager.updateBaseUrl the next call gets the new host, while services built
        // earlier keep the old one.
        return HttpRequestManager.createApi(service);
    }

    public static <T> T createService(Class<T> service) {
        return create(service);
    }

    public static <T> T getService(Class<T> service) {
        return create(service);
    }

    public static <T> T createApi(Class<T> service) {
        return create(service);
    }

    /**
     * Every transformer alias returns the same thing: subscribe on io, observe on main, and end
     * the stream on ON_DESTROY for a LifecycleOwner or via bindToLifecycle for an rxlifecycle
     * provider; any other owner gets only the threading.
     */
    public static <T> ObservableTransformer<T, T> bindLifecycle(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    public static <T> ObservableTransformer<T, T> applySchedulers(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    public static <T> ObservableTransformer<T, T> bindToLifecycle(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    public static <T> ObservableTransformer<T, T> lifecycleTransformer(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    public static <T> ObservableTransformer<T, T> applyTransformer(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    public static <T> ObservableTransformer<T, T> transformer(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    public static <T> ObservableTransformer<T, T> activityTransformer(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    public static <T> ObservableTransformer<T, T> bind(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    public static <T> ObservableTransformer<T, T> appTransformer(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    /**
     * {@link #onSuccess} with the reply while the owner is alive. A failure goes to
     * {@link #onFailure(ExceptionHandler.ApiException)}, which by default passes it on to
     * {@link #onError(ExceptionHandler.ApiException)} and then to
     * {@link #onError(ApiException.ResponseThrowable)}: a screen overrides the one it handles.
     */
    public abstract static class HttpObserver<T> extends BaseHttpObserver<T, ExceptionHandler.ApiException> {

        public HttpObserver(Object owner) {
            super(owner);
        }

        /**
         * Re-declared abstract so every subclass must handle the reply; BaseHttpObserver calls it
         * only while the owner is alive.
         */
        @Override
        protected abstract void onSuccess(T t);

        protected void onFailure(ExceptionHandler.ApiException e) {
            onError(e);
        }

        /**
         * The cast selects the ResponseThrowable overload; without it, overload resolution would
         * pick this same method and recurse until the stack overflows.
         */
        protected void onError(ExceptionHandler.ApiException e) {
            onError((ApiException.ResponseThrowable) e);
        }

        protected void onError(ApiException.ResponseThrowable e) {
        }

        @Override
        protected ExceptionHandler.ApiException convert(Throwable e) {
            // An ApiException passes through unchanged; anything else is mapped, e.g. a retrofit
            // HttpException with status 401 becomes code 401, which BaseHttpObserver then uses to
            // start the unauthorized handling.
            return ExceptionHandler.handle(e);
        }

        @Override
        protected void deliverError(ExceptionHandler.ApiException error) {
            // BaseHttpObserver calls this before its 401 check, so the screen sees the error
            // before logout begins.
            onFailure(error);
        }
    }

    /**
     * Adds nothing to HttpObserver; exists only for the screens that use this name.
     */
    public abstract static class ResultObserver<T> extends HttpObserver<T> {
        public ResultObserver(Object owner) {
            super(owner);
        }
    }

    public abstract static class ResponseObserver<T> extends HttpObserver<T> {
        public ResponseObserver(Object owner) {
            super(owner);
        }
    }

    public abstract static class ApiObserver<T> extends HttpObserver<T> {
        public ApiObserver(Object owner) {
            super(owner);
        }
    }
}
