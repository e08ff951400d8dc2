/*
 * Sends three independent requests, each built through RxHelper and observed with an ApiObserver.
 * A zero code hands the data to its show method. A non-zero code or a failure goes to fail(),
 * which stops the refresh and shows the message as a toast. Each method reads view.getContext()
 * while building the request, so attachView must run first or the call throws
 * NullPointerException. There is no detach, so replies go to whatever view is attached.
 */
package com.dallavan.pool.main.pool;

import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.RxHelper;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.bean.PoolPricingBean;
import com.dallavan.pool.model.bean.UserPoolBean;
import com.dallavan.pool.model.bean.UserPoolHashRateChartBean;

/**
 * Loads the pool tab's data (the user's pool of a coin, its hashrate chart and the pool pricing)
 * for MinePoolView. A non-zero code or a failure is shown as a toast and stops the refresh.
 */
public class MinePoolPresenter {
    private MinePoolView view;

    public void attachView(MinePoolView view) {
        this.view = view;
    }

    /**
     * A zero code passes the data on even when it is null.
     */
    public void requestUserPool(String coin) {
        RxHelper.createService(ApiService.class)
                .getUserPool(coin)
                .compose(RxHelper.<HttpResult<UserPoolBean>>applySchedulers(view.getContext()))
                .subscribe(new RxHelper.ApiObserver<HttpResult<UserPoolBean>>(view.getContext()) {
                    @Override
                    protected void onSuccess(HttpResult<UserPoolBean> result) {
                        if (result.getCode() == 0) {
                            view.showUserPool(result.getData());
                        } else {
                            fail(result.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(ApiErrors.ApiError error) {
                        fail(error.getMessage());
                    }
                });
    }

    /**
     * interval is "min", "hour" or "day"; isShowActiveWorker is handed on to the chart.
     */
    public void requestHashrateChart(String coin, String interval, final boolean isShowActiveWorker) {
        // For example, coin "btc" and interval "hour" give
        // "/res/pool/btc/user/hashrate/hour/chart".
        String url = String.format("/res/pool/%1$s/user/hashrate/%2$s/chart", coin, interval);
        RxHelper.createService(ApiService.class)
                .getHashrateChart(url)
                .compose(RxHelper.<HttpResult<UserPoolHashRateChartBean>>applySchedulers(view.getContext()))
                .subscribe(new RxHelper.ApiObserver<HttpResult<UserPoolHashRateChartBean>>(view.getContext()) {
                    @Override
                    protected void onSuccess(HttpResult<UserPoolHashRateChartBean> result) {
                        if (result.getCode() == 0) {
                            // isShowActiveWorker is captured when the request starts and passed
                            // through unchanged.
                            view.showHashRateChart(result.getData(), isShowActiveWorker);
                        } else {
                            fail(result.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(ApiErrors.ApiError error) {
                        fail(error.getMessage());
                    }
                });
    }

    public void requestPoolPricing() {
        RxHelper.createService(ApiService.class)
                .getPoolPricing()
                .compose(RxHelper.<HttpResult<PoolPricingBean>>applySchedulers(view.getContext()))
                .subscribe(new RxHelper.ApiObserver<HttpResult<PoolPricingBean>>(view.getContext()) {
                    @Override
                    protected void onSuccess(HttpResult<PoolPricingBean> result) {
                        // Unlike the other two requests, a zero code with null data also fails
                        // here.
                        if (result.getCode() == 0 && result.getData() != null) {
                            view.showReward(result.getData());
                        } else {
                            fail(result.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(ApiErrors.ApiError error) {
                        fail(error.getMessage());
                    }
                });
    }

    /**
     * Bad codes and failures of all three requests end here. stopRefresh runs first, and no
     * success path in this class calls it.
     */
    private void fail(String message) {
        view.stopRefresh();
        view.showToast(message);
    }
}
