/*
 * Claims Retrofit service methods that return Call<HttpResult<…>> and wraps the default call so
 * every outcome reaches the caller's callback as a successful Response. The body of that Response
 * is the HttpResult, an HttpException, or the thrown Throwable. An optional HttpResultErrorHandler
 * is told about each outcome before the callback runs. Only enqueue delivers results; execute
 * throws.
 */
package com.dallavan.pool.base.network.gson

import com.dallavan.pool.model.HttpResult
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

class CatchingCallAdapterFactoryGson(
    val defaultErrorHandler: HttpResultErrorHandler? = null
) : CallAdapter.Factory() {

    /**
     * Returning null for anything other than Call<HttpResult<…>> lets Retrofit try the next
     * adapter factory.
     */
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val rawReturnType = getRawType(returnType)
        if (rawReturnType != Call::class.java) {
            return null
        }
        // A raw Call with no type argument fails here with IllegalStateException.
        check(returnType is ParameterizedType)
        val callInnerType = getParameterUpperBound(0, returnType)
        val dataType = getRawType(callInnerType)
        if (dataType != HttpResult::class.java) return null
        // nextCallAdapter skips this factory and finds the default adapter. Its response type is
        // reused at 222, so the converter parses the body as the full HttpResult type.
        val delegate = retrofit.nextCallAdapter(this, returnType, annotations)
        return CatchingCallAdapter(callInnerType, retrofit, delegate, defaultErrorHandler)
    }

    interface HttpResultErrorHandler {
        fun onBizError(errCode: Int, msg: String)
        fun onOtherError(throwable: Throwable)
    }

    class CatchingCallAdapter(
        val dataType: Type,
        val retrofit: Retrofit,
        val delegate: CallAdapter<*, *>,
        val errorHandler: HttpResultErrorHandler?
    ) : CallAdapter<Any, Call<Any>> {
        override fun responseType(): Type {
            return delegate.responseType()
        }

        override fun adapt(call: Call<Any>): Call<Any> {
            return CatchingCall(call, dataType as ParameterizedType, errorHandler)
        }
    }

    class CatchingCall(
        private val delegate: Call<Any>,
        private val wrapperType: ParameterizedType,
        private val errorHandler: HttpResultErrorHandler?
    ) : Call<Any> by delegate {
        // Every outcome, including failures, is delivered to the callback as a successful response
        override fun enqueue(callback: Callback<Any>) {
            delegate.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    // A 2xx response with a null body, such as a 204, takes the else branch and
                    // becomes an HttpException.
                    if (response.isSuccessful && response.body() != null) {
                        val httpResult = response.body()
                        val defaultErrorHandler = errorHandler
                        if (httpResult is HttpResult<*>) {
                            // Whenever a handler is set, it receives every HttpResult's code and
                            // message; the code is not checked here.
                            if (defaultErrorHandler != null) {
                                val httpResult2 = httpResult as HttpResult<*>
                                val errCode = httpResult2.code
                                val msg = httpResult2.message
                                defaultErrorHandler.onBizError(errCode, msg)
                            }
                        }
                        callback.onResponse(
                            this@CatchingCall,
                            Response.success(
                                httpResult
                            )
                        )
                    } else {
                        // The exception becomes the response body, so callers must check the
                        // body's type rather than rely on onFailure.
                        val exception = HttpException(response)
                        errorHandler?.onOtherError(exception)
                        callback.onResponse(
                            this@CatchingCall,
                            Response.success(
                                exception
                            )
                        )
                    }
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    errorHandler?.onOtherError(t)
                    // A transport failure also arrives as a success whose body is the Throwable,
                    // so callback.onFailure is never called.
                    callback.onResponse(
                        this@CatchingCall,
                        Response.success(t)
                    )
                }
            })
        }

        override fun execute(): Response<Any> {
            throw UnsupportedOperationException()
        }

        override fun clone(): Call<Any> {
            // The clone wraps the cloned delegate so that it keeps the handler and the catching
            // behaviour. Plain delegation would return an unwrapped call.
            return CatchingCall(delegate.clone(), wrapperType, errorHandler)
        }
    }

}
