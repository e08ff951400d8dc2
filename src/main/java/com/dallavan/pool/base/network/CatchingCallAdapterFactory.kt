/*
 * Retrofit call adapter that turns every outcome of a Call<ApiResponse<...>> into a normal
 * response holding an ApiResponse, so callers never get onFailure. The factory claims only such
 * return types and takes the response type from the next adapter. CatchingCall wraps the real
 * call, delegating lifecycle methods and rewriting results in enqueue. Errors first go to the
 * optional ErrorHandler, then reach the caller as OtherError or as the BizError body. Only enqueue
 * is supported; execute throws.
 */
package com.dallavan.pool.base.network

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

class CatchingCallAdapterFactory(
        private val defaultErrorHandler: ErrorHandler? = null,
) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val rawCallType = getRawType(returnType)
        if (rawCallType != Call::class.java) {
            return null
        }
        // A Call without type arguments fails here with IllegalStateException rather than being
        // skipped.
        check(returnType is ParameterizedType)

        val wrapperType = getParameterUpperBound(0, returnType)
        if (getRawType(wrapperType) != ApiResponse::class.java) {
            return null
        }

        // Passing this skips the current factory, so the lookup reaches the next adapter instead
        // of recursing; its responseType is the ApiResponse type the converter must decode the
        // body into.
        val delegate = retrofit.nextCallAdapter(this, returnType, annotations)

        return CatchingCallAdapter(wrapperType, retrofit, delegate, defaultErrorHandler)
    }

    class CatchingCallAdapter(
            val dataType: Type,
            val retrofit: Retrofit,
            val delegate: CallAdapter<*, *>,
            val errorHandler: ErrorHandler?
    ) : CallAdapter<Any, Call<Any>> {
        override fun responseType(): Type {
            return delegate.responseType()
        }

        override fun adapt(call: Call<Any>): Call<Any> {
            // dataType must be a parameterized ApiResponse; a raw ApiResponse makes this cast
            // throw.
            return CatchingCall(call, dataType as ParameterizedType, errorHandler)
        }
    }

    class CatchingCall(
            private val delegate: Call<Any>,
            private val wrapperType: ParameterizedType,
            private val errorHandler: ErrorHandler?
    ) : Call<Any> {
        /**
         * The copy keeps the same handler, so a retried call is wrapped the same way.
         */
        override fun clone(): Call<Any> {
            return CatchingCall(delegate.clone(), wrapperType, errorHandler)
        }

        override fun execute(): Response<Any> {
            // TODO: It's not realized yet.
            throw UnsupportedOperationException()
        }

        override fun enqueue(callback: Callback<Any>) {
            delegate.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    // Only a 2xx response with a body counts here; a BizError body is reported to
                    // the handler but still delivered as a success. Response.success builds a new
                    // 200 response, so the original status and headers are not passed on.
                    if (response.isSuccessful && response.body() != null) {
                        val data = response.body()
                        if (data is ApiResponse.BizError<*>) {
                            errorHandler?.onBizError(data.code, data.message)
                        }
                        callback.onResponse(
                            this@CatchingCall,
                            Response.success(data)
                        )
                        return
                    }

                    // A non-2xx status, or a 2xx with no body such as 204, becomes an
                    // HttpException wrapped in OtherError.
                    val exception = HttpException(response)
                    errorHandler?.onOtherError(exception)
                    callback.onResponse(
                        this@CatchingCall,
                        Response.success(ApiResponse.OtherError(exception))
                    )
                }

                // Network and conversion failures also arrive through onResponse, so this wrapper
                // never calls the caller's onFailure.
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    errorHandler?.onOtherError(t)
                    callback.onResponse(
                        this@CatchingCall,
                        Response.success(ApiResponse.OtherError(t))
                    )
                }
            })
        }

        override fun isExecuted(): Boolean {
            return delegate.isExecuted
        }

        override fun cancel() {
            delegate.cancel()
        }

        override fun isCanceled(): Boolean {
            return delegate.isCanceled
        }

        override fun request(): Request {
            return delegate.request()
        }

        override fun timeout(): Timeout {
            return delegate.timeout()
        }
    }

    /**
     * Side channel for central error handling, called before the caller's callback for each error
     * outcome when a handler is set.
     */
    interface ErrorHandler {
        fun onBizError(errCode: Int, msg: String)
        fun onOtherError(throwable: Throwable)
    }
}
