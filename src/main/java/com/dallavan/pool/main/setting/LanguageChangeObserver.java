/*
 * Observer for the language update request that LanguageSettingActivity sends: success does
 * nothing and any error message is shown as a toast.
 */
package com.dallavan.pool.main.setting;

import android.app.Application;

import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.utils.ToastUtil;

public final class LanguageChangeObserver extends HttpClient.HttpObserver<HttpResult<?>> {
    LanguageChangeObserver(Application application) {
        super(application);
    }

    /**
     * Nothing to do here, because the new language was stored locally before the request went out.
     */
    @Override
    protected void onSuccess(HttpResult<?> httpResult) {
    }

    @Override
    protected void onError(ExceptionHandler.ApiException responseThrowable) {
        ToastUtil.showToast(responseThrowable.getMessage());
    }
}
