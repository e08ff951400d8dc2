package com.dallavan.pool.base.http;

/**
 * The error type of {@link RxHelper.ApiObserver} and {@link com.dallavan.pool.base.BaseObserver}:
 * the same mapping as {@link ExceptionHandler}, delivered as {@link ApiError}.
 */
public class ApiErrors extends ExceptionHandler {

    public static ApiError from(Throwable e) {
        if (e instanceof ApiError) {
            return (ApiError) e;
        }
        ResponseThrowable responseThrowable = handleException(e);
        return new ApiError(responseThrowable.getCause(), responseThrowable.getCode(),
                responseThrowable.getMessage());
    }

    /**
     * A failed request: the HTTP status or error code, and the message to show.
     */
    public static class ApiError extends ExceptionHandler.ApiException {
        public ApiError(Throwable throwable, int code, String message) {
            super(throwable, code, message);
        }
    }
}
