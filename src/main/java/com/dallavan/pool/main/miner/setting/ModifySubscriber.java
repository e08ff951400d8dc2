/*
 * Observes the save-reminder-settings request. A reply logs the result and shows the saved toast
 * whatever its code, and an error runs the base handling and then toasts the error message.
 */
package com.dallavan.pool.main.miner.setting;

import android.annotation.SuppressLint;

import com.dallavan.pool.R;
import com.dallavan.pool.base.rx.BaseHttpObserver;
import com.dallavan.pool.core.common.log.Logger;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;

@SuppressLint("CheckResult")
public final class ModifySubscriber extends BaseHttpObserver<HttpResult<?>> {
    /**
     * Package-private, so only classes in this package can create it.
     */
    ModifySubscriber() {
    }

    @Override
    @SuppressLint("CheckResult")
    public void onNext(HttpResult<?> httpResult) {
        Logger.log("HashrateChangeAlertViewModel", "修改算力提醒设置数据请求成功：" + httpResult.toString());
        ToastUtil.show(R.string.save_succ);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ToastUtil.show(e.getMessage());
    }
}
