/*
 * Fetches the backend system configuration through PoolApi, caches it with SystemDataUtil on
 * success and reports to an optional callback. A single static Disposable tracks the request in
 * flight: each new call disposes the previous one and onSubscribe stores the new one.
 * clearDisposable disposes and drops it when the caller is done.
 */
package com.dallavan.pool.utils;

import com.dallavan.pool.api.PoolApi;
import com.dallavan.pool.base.extensions.Extension;
import com.dallavan.pool.base.http.ApiException;
import com.dallavan.pool.base.http.HttpRequestManager;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.system.SystemData;

import io.reactivex.disposables.Disposable;

public class CommonInfoUtil {

    public interface CommonInfoCallback<T> {
        void onSuccess(T data);

        void onError(ApiException.ResponseThrowable e);
    }

    private static Disposable mSystemObservable;

    public static void setSystemObservable(Disposable disposable) {
        mSystemObservable = disposable;
    }

    public static void clearDisposable() {
        if (mSystemObservable != null) {
            mSystemObservable.dispose();
            mSystemObservable = null;
        }
    }

    /**
     * 获取后台系统配置数据
     */
    public static void getSystemConfigData(com.trello.rxlifecycle3.LifecycleProvider provider, CommonInfoCallback<SystemData> callback) {
        // The old subscription is disposed but not nulled here; onSubscribe overwrites the field
        // once the new request starts.
        if (mSystemObservable != null) {
            mSystemObservable.dispose();
        }
        HttpRequestManager.createApi(PoolApi.class)
                .getSystemConfigData()
                .compose(HttpRequestManager.createDefaultTransformer(provider))
                .subscribe(new HttpRequestManager.SimpleObserver<HttpResult<SystemData>>(provider) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        setSystemObservable(d);
                    }

                    @Override
                    public void onSuccess(HttpResult<SystemData> systemDataHttpResult) {
                        // A non-OK code only shows the message as a toast: the callback gets
                        // neither onSuccess nor onError, so a caller waiting on it hears nothing.
                        if (systemDataHttpResult.getCode() == CodeConstant.CODE_OK) {
                            SystemData res = systemDataHttpResult.getData();
                            SystemDataUtil.INSTANCE.cacheSystemData(res);
                            if (callback != null) {
                                callback.onSuccess(res);
                            }
                        } else {
                            Extension.toast(systemDataHttpResult.getMessage(), 0);
                        }
                    }

                    @Override
                    public void onError(ApiException.ResponseThrowable e) {
                        // Unlike the non-OK path, an error delivered here reaches the callback
                        // first and then also shows a toast.
                        if (callback != null) {
                            callback.onError(e);
                        }
                        Extension.toast(e.getMessage(), 0);
                    }
                });
    }

}
