/*
 * getWorkerList builds an absolute URL, fetches one page through PoolApi and reports it to the
 * view. While a view is attached, every reply, good or bad, runs hideLoading and then
 * onWorkerListLoaded. attachView must come first, since with no view nothing is requested.
 */
package com.dallavan.pool.main.pool;

import com.dallavan.pool.api.PoolApi;
import com.dallavan.pool.base.http.ApiException;
import com.dallavan.pool.base.http.HttpRequestManager;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.bean.MinerManagerWorkerListBean;

/**
 * Loads one page of a group's workers for MinerManagerView. Replies that arrive after
 * {@link #detachView()} are dropped.
 */
public class MinerManagerPresenter {
    private MinerManagerView view;

    public void attachView(MinerManagerView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /**
     * showAnimation shows the loading state while the page is fetched.
     */
    public void getWorkerList(boolean showAnimation, String coin, String groupId, int page, int limit,
                              String sortBy, String sortOrder) {
        if (view == null) {
            return;
        }
        // With showAnimation false no loading is shown, but hideLoading still runs on the reply.
        if (showAnimation) {
            view.showLoading();
        }
        // For example, coin "btc", groupId "7", page 2 and limit 20 give sBaseUrl +
        // "/res/pool/btc/worker/group/7?page=2&limit=20&sort_by=…". The values are joined as
        // given, and a null becomes the text "null".
        String url = HttpRequestManager.sBaseUrl + "/res/pool/" + coin + "/worker/group/" + groupId
                + "?page=" + page + "&limit=" + limit + "&sort_by=" + sortBy + "&sort_order=" + sortOrder;
        HttpRequestManager.createApi(PoolApi.class)
                .getGroupWorkerListData(url)
                .compose(HttpRequestManager.<HttpResult<MinerManagerWorkerListBean>>createDefaultTransformer(view.getContext()))
                .subscribe(new HttpRequestManager.SimpleObserver<HttpResult<MinerManagerWorkerListBean>>(view.getContext()) {
                    @Override
                    protected void onSuccess(HttpResult<MinerManagerWorkerListBean> result) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        // A bad code or null data shows the error, then reports false with a fresh
                        // empty bean.
                        if (result.getCode() != 0 || result.getData() == null) {
                            view.showError(result.getMessage());
                            view.onWorkerListLoaded(false, new MinerManagerWorkerListBean());
                            return;
                        }
                        view.onWorkerListLoaded(true, result.getData());
                        // An empty or null worker list is still a success: the page is reported
                        // first, then showEmpty runs.
                        if (result.getData().getData() == null || result.getData().getData().isEmpty()) {
                            view.showEmpty();
                        }
                    }

                    @Override
                    protected void onError(ApiException.ResponseThrowable responseThrowable) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        // Failures report false with an empty bean, as a bad code does.
                        view.showError(responseThrowable.getMessage());
                        view.onWorkerListLoaded(false, new MinerManagerWorkerListBean());
                    }
                });
    }
}
