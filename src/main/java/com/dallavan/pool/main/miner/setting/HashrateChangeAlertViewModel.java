/*
 * Loads and saves the hashrate-change reminder settings through PoolApi and exposes the results as
 * LiveData for a screen to observe. Each request creates a PoolApi proxy, applies the shared
 * scheduler transformer and then the result or data transformer, and passes its observer to
 * addDisposable. The two fetches post a loading state before the call and a success or error state
 * from their callbacks. Toggling a reminder posts the requested status when the server accepts it
 * and the reverted status when it refuses or fails, so the UI switch snaps back after a failed
 * toggle.
 */
package com.dallavan.pool.main.miner.setting;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.dallavan.pool.api.PoolApi;
import com.dallavan.pool.base.BaseViewModel;
import com.dallavan.pool.base.http.HttpRequestManager;
import com.dallavan.pool.base.rx.BaseHttpObserver;
import com.dallavan.pool.base.rx.RxTransformers;
import com.dallavan.pool.utils.LogUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.accountmanage.notice.HashRemindSettingBean;
import com.dallavan.pool.model.arithnotice.HashRemindSettingBody;
import com.dallavan.pool.model.arithnotice.SwitchRemindBody;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.List;
import java.util.Map;

public final class HashrateChangeAlertViewModel extends BaseViewModel {
    /**
     * Unit lists keyed by string, exactly as getHashRemindUnits returns them.
     */
    private MutableLiveData<Map<String, List<String>>> unitsLiveData = new MutableLiveData<>();
    /**
     * Holds the settings list from the most recent fetchRemindSettings call.
     */
    private MutableLiveData<List<HashRemindSettingBean>> remindSettingsLiveData = new MutableLiveData<>();
    /**
     * A one-entry map from a business key to its switch status, posted by switchRemind and
     * updateSwitchStatus.
     */
    private MutableLiveData<Map<String, Integer>> switchStatusLiveData = new MutableLiveData<>();

    /**
     * Static bridge that lets the anonymous observers call the inherited handleError.
     */
    public static final void showError(HashrateChangeAlertViewModel hashrateChangeAlertViewModel, String message) {
        hashrateChangeAlertViewModel.handleError(message);
    }

    // Posts the opposite of the given status, so a switch that did not go through is shown as before
    public final void updateSwitchStatus(String business, int status) {
        // For example, status 1 is posted as 0 and status 0 as 1, while any other value is posted
        // unchanged.
        if (status == 1) {
            status = 0;
        } else if (status == 0) {
            status = 1;
        }
        // postValue hands the map to the main thread, so network callbacks can call this method
        // safely.
        this.switchStatusLiveData.postValue(MapsKt.mapOf(TuplesKt.to(business, Integer.valueOf(status))));
    }

    public final void switchRemind(String coin, String business, int status) {
        // handleResult is applied here, and onNext receives the whole HttpResult, so its code can
        // be checked below.
        Observer subscribeWith = ((PoolApi) HttpRequestManager.createApi(PoolApi.class)).switchHashRemind(new SwitchRemindBody(coin, business, status)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribeWith(new BaseHttpObserver<HttpResult<?>>() {
            @Override
            @SuppressLint("CheckResult")
            public void onNext(HttpResult<?> result) {
                LogUtils.Logger.log("HashrateChangeAlertViewModel", "切换算力提醒数据请求成功：" + result.toString());
                // The server's message is shown whether the code means success or refusal.
                ToastUtil.show(result.getMessage());
                // A non-zero code means the server refused the change, so the switch reverts to
                // its previous state instead of the requested one.
                if (result.getCode() != 0) {
                    HashrateChangeAlertViewModel.this.updateSwitchStatus(business, status);
                    return;
                }
                // Code 0 confirms the change, so the requested status is posted as the new state.
                HashrateChangeAlertViewModel.this.getSwitchStatusLiveData().postValue(MapsKt.mapOf(TuplesKt.to(business, Integer.valueOf(status))));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Transport or transformer failures revert the switch the same way a refusal does,
                // after the base observer's own error handling has run.
                HashrateChangeAlertViewModel.this.updateSwitchStatus(business, status);
                ToastUtil.show(e.getMessage());
            }
        });
        addDisposable((Disposable) subscribeWith);
    }

    public final void modifyRemindSetting(String coin, String float_rate, String hashrate_threshold, String unit, int i) {
        // All five arguments go into the request body, with the last int passed through as it is.
        // ModifySubscriber has no reference to this ViewModel, so saving changes no LiveData here.
        Observer subscribeWith = ((PoolApi) HttpRequestManager.createApi(PoolApi.class)).updateHashRemindSetting(new HashRemindSettingBody(coin, float_rate, hashrate_threshold, unit, i)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribeWith(new ModifySubscriber());
        addDisposable((Disposable) subscribeWith);
    }

    public final MutableLiveData<List<HashRemindSettingBean>> getRemindSettingsLiveData() {
        return this.remindSettingsLiveData;
    }

    public final void fetchRemindSettings(String coin) {
        // Uses the full-page loading state, while fetchUnits uses LOADDING, LOADED and FAIL
        // instead.
        getLoadStateLiveData().postValue(BaseViewModel.PageState.SHOW_PAGE_LOADDING.getValue());
        // handleData unwraps the response, so onNext receives the bare settings list.
        Observer subscribeWith = ((PoolApi) HttpRequestManager.createApi(PoolApi.class)).getHashRemindSettings(coin).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleData()).subscribeWith(new BaseHttpObserver<List<HashRemindSettingBean>>() {
            @Override
            @SuppressLint("CheckResult")
            public void onNext(List<HashRemindSettingBean> list) {
                HashrateChangeAlertViewModel.this.getLoadStateLiveData().postValue(BaseViewModel.PageState.SUCCESS.getValue());
                LogUtils.Logger.log("HashrateChangeAlertViewModel", "获取算力提醒设置数据请求成功：" + list.toString());
                HashrateChangeAlertViewModel.this.getRemindSettingsLiveData().postValue(list);
            }

            @Override
            public void onError(Throwable e) {
                // The error state is posted before the message check, so the page leaves its
                // loading state even when the exception has no message.
                HashrateChangeAlertViewModel.this.getLoadStateLiveData().postValue(BaseViewModel.PageState.SHOWERROR.getValue());
                String message = e.getMessage();
                // A null message skips handleError, so no error text is shown.
                if (message != null) {
                    HashrateChangeAlertViewModel.showError(HashrateChangeAlertViewModel.this, message);
                }
            }
        });
        // Registering the subscription lets BaseViewModel dispose of it together with the
        // ViewModel.
        addDisposable((Disposable) subscribeWith);
    }

    public final void fetchUnits() {
        getLoadStateLiveData().postValue(BaseViewModel.PageState.LOADDING.getValue());
        PoolApi poolApi = (PoolApi) HttpRequestManager.createApi(PoolApi.class);
        Observer subscribeWith = poolApi.getHashRemindUnits().compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleData()).subscribeWith(new BaseHttpObserver<Map<String, List<String>>>() {
            @Override
            @SuppressLint("CheckResult")
            public void onNext(Map<String, List<String>> data) {
                HashrateChangeAlertViewModel.this.getLoadStateLiveData().postValue(BaseViewModel.PageState.LOADED.getValue());
                LogUtils.Logger.log("HashrateChangeAlertViewModel", "算力提醒单位数据请求成功：" + data);
                HashrateChangeAlertViewModel.this.getUnitsLiveData().postValue(data);
            }

            @Override
            public void onError(Throwable e) {
                HashrateChangeAlertViewModel.this.getLoadStateLiveData().postValue(BaseViewModel.PageState.FAIL.getValue());
                String message = e.getMessage();
                if (message != null) {
                    HashrateChangeAlertViewModel.showError(HashrateChangeAlertViewModel.this, message);
                }
            }
        });
        addDisposable((Disposable) subscribeWith);
    }

    public final MutableLiveData<Map<String, List<String>>> getUnitsLiveData() {
        return this.unitsLiveData;
    }

    public final MutableLiveData<Map<String, Integer>> getSwitchStatusLiveData() {
        return this.switchStatusLiveData;
    }
}
