package com.dallavan.pool.base.http;

import com.dallavan.pool.base.http.interceptor.ContentTypeInterceptor;
import com.dallavan.pool.base.http.interceptor.HttpHeadersInterceptor;
import com.dallavan.pool.config.UrlConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit services of the Rx screens (Gson bodies, RxJava 2 Observables) and the transformer
 * that runs a request off the main thread and ends it with its screen.
 */
public final class HttpRequestManager {

    private static final int DEFAULT_TIMEOUT = 30;

    /**
     * The API host; screens also build page URLs on it.
     */
    public static volatile String sBaseUrl = UrlConfig.getURL();

    private static volatile OkHttpClient sOkHttpClient;
    private static volatile Retrofit sRetrofit;

    private HttpRequestManager() {
    }

    /**
     * Points later requests at another API host (from the server's configuration).
     */
    public static synchronized void updateBaseUrl(String baseUrl) {
        if (baseUrl == null || baseUrl.isEmpty() || baseUrl.equals(sBaseUrl)) {
            return;
        }
        sBaseUrl = baseUrl;
        sRetrofit = null;
    }

    public static <T> T createApi(Class<T> service) {
        return retrofit().create(service);
    }

    /**
     * Request on io, result on the main thread, and the stream ends when the owner (an activity,
     * fragment, rxlifecycle provider or the application) is destroyed.
     */
    public static <T> ObservableTransformer<T, T> createDefaultTransformer(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    public static <T> ObservableTransformer<T, T> bindLifecycle(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    public static <T> ObservableTransformer<T, T> lifecycleTransformer(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    public static <T> ObservableTransformer<T, T> transformer(Object owner) {
        return HttpLifecycle.transformer(owner);
    }

    static OkHttpClient okHttpClient() {
        OkHttpClient client = sOkHttpClient;
        if (client == null) {
            synchronized (HttpRequestManager.class) {
                client = sOkHttpClient;
                if (client == null) {
                    // The header interceptor runs before the Content-Type one.
                    client = new OkHttpClient.Builder()
                            .dns(new DevDns())
                            .addInterceptor(new HttpHeadersInterceptor())
                            .addInterceptor(new ContentTypeInterceptor())
                            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                            .build();
                    sOkHttpClient = client;
                }
            }
        }
        return client;
    }

    static Retrofit retrofit() {
        Retrofit retrofit = sRetrofit;
        if (retrofit == null) {
            synchronized (HttpRequestManager.class) {
                retrofit = sRetrofit;
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(withSlash(sBaseUrl))
                            .client(okHttpClient())
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(new MainThreadCallAdapterFactory())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                            .build();
                    sRetrofit = retrofit;
                }
            }
        }
        return retrofit;
    }

    /**
     * A service Observable runs its request on io and delivers on the main thread, so screens that
     * subscribe without a transformer still get their reply on the main thread.
     */
    static final class MainThreadCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != Observable.class) {
                return null;
            }
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Object> delegate =
                    (CallAdapter<Object, Object>) retrofit.nextCallAdapter(this, returnType, annotations);
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return delegate.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    return ((Observable<?>) delegate.adapt(call)).observeOn(AndroidSchedulers.mainThread());
                }
            };
        }
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Observer of the Rx screens: {@link #onSuccess} with the reply while the owner is alive,
     * {@link #onError(ApiException.ResponseThrowable)} with the coded failure.
     */
    public abstract static class SimpleObserver<T> extends BaseHttpObserver<T, ApiException.ResponseThrowable> {

        public SimpleObserver(Object owner) {
            super(owner);
        }

        @Override
        protected abstract void onSuccess(T t);

        protected abstract void onError(ApiException.ResponseThrowable responseThrowable);

        @Override
        protected ApiException.ResponseThrowable convert(Throwable e) {
            return ApiException.handleException(e);
        }

        @Override
        protected void deliverError(ApiException.ResponseThrowable error) {
            onError(error);
        }
    }

    public abstract static class ResponseObserver<T> extends SimpleObserver<T> {
        public ResponseObserver(Object owner) {
            super(owner);
        }
    }

    public abstract static class HttpObserver<T> extends HttpClient.HttpObserver<T> {
        public HttpObserver(Object owner) {
            super(owner);
        }
    }
}
