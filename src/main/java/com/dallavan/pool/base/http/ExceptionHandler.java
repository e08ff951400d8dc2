package com.dallavan.pool.base.http;

/**
 * The error handler of the {@link HttpClient} observers: the same mapping as
 * {@link com.dallavan.pool.base.http.ApiException} (whose codes and {@code ResponseThrowable} it
 * inherits), delivered as {@link ApiException}.
 */
public class ExceptionHandler extends com.dallavan.pool.base.http.ApiException {

    public static ApiException handle(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        ResponseThrowable responseThrowable = handleException(e);
        return new ApiException(responseThrowable.getCause(), responseThrowable.getCode(),
                responseThrowable.getMessage());
    }

    /**
     * A failed request: the HTTP status or error code, and the message to show.
     */
    public static class ApiException extends ResponseThrowable {
        public ApiException(Throwable throwable, int code, String message) {
            super(throwable, code, message);
        }
    }
}
