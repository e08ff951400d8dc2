/*
 * Fetches one page of call board data for the app's current language code and publishes it through
 * callBoardData to its observers. The request runs on the IO scheduler and results arrive on the
 * main thread. Its disposable is handed to the base view model for tracking.
 */
package com.dallavan.pool.main.setting;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.BaseViewModel;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.rx.RxSchedulers;
import com.dallavan.pool.base.http.HttpRequestManager.SimpleObserver;
import com.dallavan.pool.model.bean.CallBoardBean;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.LanguageUtils;
import com.dallavan.pool.utils.LogUtils;

import io.reactivex.disposables.Disposable;

public final class MineSettingViewModel extends BaseViewModel {
    private MutableLiveData<CallBoardBean> callBoardData = new MutableLiveData<>();

    public final void loadCallBoard(int type, int page) {
        // After handleResult the stream carries a CallBoardBean, which onNext logs by its count
        // and then publishes.
        Disposable d1 = HttpClient.create(ApiService.class).getCallBoard(LanguageUtils.getLanguageCode(AppContext.provideContext()), type, page).compose(RxSchedulers.ioToMain()).compose(RxSchedulers.handleResult()).subscribeWith(new SimpleObserver<CallBoardBean>() {
            @Override
            @SuppressLint("CheckResult")
            public void onNext(CallBoardBean t) {
                LogUtils.Logger.log("MineSettingViewModel", "数据请求成功：" + t.getCount());
                // postValue queues the value for the main thread, so if several values arrive
                // before it runs, observers see only the latest.
                getCallBoardData().postValue(t);
            }
        });

        addDisposable((Disposable) d1);
    }

    public final MutableLiveData<CallBoardBean> getCallBoardData() {
        return this.callBoardData;
    }
}
