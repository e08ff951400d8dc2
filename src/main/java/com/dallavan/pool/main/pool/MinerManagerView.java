package com.dallavan.pool.main.pool;

import android.content.Context;

import com.dallavan.pool.model.bean.MinerManagerWorkerListBean;

/**
 * The worker list screen as MinerManagerPresenter sees it.
 */
public interface MinerManagerView {
    /**
     * success false means the request failed; listBean is then empty.
     */
    void onWorkerListLoaded(boolean success, MinerManagerWorkerListBean listBean);

    void showError(String error);

    void showLoading();

    void hideLoading();

    void showEmpty();

    Context getContext();
}
