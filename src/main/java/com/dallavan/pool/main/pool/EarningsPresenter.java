/*
 * Each load method builds one Retrofit request and passes it, with a Delivery, to load(). The
 * overview comes from ApiService and the per-mode records from EarningsApi. load() shows loading,
 * subscribes through the default transformer and routes the reply. attachView must come first,
 * since with no view load() returns without subscribing. The view field is the only shared state,
 * and each callback rechecks it, so detachView drops late replies.
 */
package com.dallavan.pool.main.pool;

import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.http.ApiException;
import com.dallavan.pool.base.http.HttpRequestManager;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.bean.EarningsOverviewBean;
import com.dallavan.pool.model.bean.EarningsPPLNSBean;
import com.dallavan.pool.model.bean.EarningsPPSBean;
import com.dallavan.pool.model.bean.EarningsSOLOBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Loads one page of a coin's earnings (the daily overview, or the PPS, PPLNS or SOLO records) for
 * EarningsView. Replies that arrive after {@link #detachView()} are dropped.
 */
public class EarningsPresenter {

    /** The per-mode earnings records, each in its own row shape. */
    interface EarningsApi {
        /**
         * {coin} is filled into the path, and page and limit are sent as query parameters.
         */
        @GET("/res/profit/{coin}/pps")
        Observable<HttpResult<EarningsPPSBean>> getPps(@Path("coin") String coin, @Query("page") int page, @Query("limit") int limit);

        @GET("/res/profit/{coin}/pplns")
        Observable<HttpResult<EarningsPPLNSBean>> getPplns(@Path("coin") String coin, @Query("page") int page, @Query("limit") int limit);

        @GET("/res/profit/{coin}/solo")
        Observable<HttpResult<EarningsSOLOBean>> getSolo(@Path("coin") String coin, @Query("page") int page, @Query("limit") int limit);
    }

    /** Hands a loaded page to the view. */
    private interface Delivery<T> {
        /**
         * Keeps load() generic: each caller's lambda picks the view setter and captures that
         * call's append flag.
         */
        void deliver(EarningsView view, T data);
    }

    private EarningsView view;

    public void attachView(EarningsView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void loadOverview(final boolean append, String coin, int page, int limit) {
        load(HttpRequestManager.createApi(ApiService.class).getEarningsOverview(coin, page, limit, null, null),
                (v, data) -> v.setOverviewData(append, data));
    }

    public void loadPps(final boolean append, String coin, int page, int limit) {
        load(HttpRequestManager.createApi(EarningsApi.class).getPps(coin, page, limit), (v, data) -> v.setPpsData(append, data));
    }

    public void loadPplns(final boolean append, String coin, int page, int limit) {
        load(HttpRequestManager.createApi(EarningsApi.class).getPplns(coin, page, limit), (v, data) -> v.setPplnsData(append, data));
    }

    public void loadSolo(final boolean append, String coin, int page, int limit) {
        load(HttpRequestManager.createApi(EarningsApi.class).getSolo(coin, page, limit), (v, data) -> v.setSoloData(append, data));
    }

    private <T> void load(Observable<HttpResult<T>> request, final Delivery<T> delivery) {
        if (view == null) {
            return;
        }
        // Loading is shown before the request and hidden on both reply paths while a view is
        // attached.
        view.showLoading();
        request.compose(HttpRequestManager.<HttpResult<T>>createDefaultTransformer(view.getContext()))
                .subscribe(new HttpRequestManager.SimpleObserver<HttpResult<T>>(view.getContext()) {
                    @Override
                    protected void onSuccess(HttpResult<T> result) {
                        // The view may have been detached while the request ran.
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        // Only a zero code with non-null data counts as success. Otherwise the
                        // server message is shown and no setter runs.
                        if (result.getCode() != 0 || result.getData() == null) {
                            view.showError(result.getMessage());
                            return;
                        }
                        // The lambda built by the calling loader runs here, with that load's
                        // append flag.
                        delivery.deliver(view, result.getData());
                    }

                    // Request failures arrive here and follow the same hide-then-show-error order
                    // as a bad reply.
                    @Override
                    protected void onError(ApiException.ResponseThrowable responseThrowable) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        view.showError(responseThrowable.getMessage());
                    }
                });
    }
}
