/*
 * Screen callbacks that MinePoolPresenter calls. There is one show method per loaded result,
 * stopRefresh then showToast on every failure, and getContext for building each request.
 */
package com.dallavan.pool.main.pool;

import android.content.Context;

import com.dallavan.pool.model.bean.PoolPricingBean;
import com.dallavan.pool.model.bean.UserPoolBean;
import com.dallavan.pool.model.bean.UserPoolHashRateChartBean;

/**
 * The miner's pool tab as MinePoolPresenter sees it.
 */
public interface MinePoolView {
    void showToast(String message);

    void d();

    void e();

    Context getContext();

    void showReward(PoolPricingBean bean);

    void showUserPool(UserPoolBean userPoolBean);

    void showHashRateChart(UserPoolHashRateChartBean bean, boolean isShowActiveWorker);

    void stopRefresh();
}
