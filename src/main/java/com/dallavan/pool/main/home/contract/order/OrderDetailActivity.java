/*
 * Shows one order's details. Companion.start puts the order number into the intent, and
 * readIntentExtras stores it. initData then shows the loading state and calls requestOrderDetail,
 * which fetches the order through ApiService. A reply with code 0 goes to fillDetail, which writes
 * each field into OrderDetailItemLayout rows and styles the status label through setStatusStyle.
 * Any other code, or a failed request, shows the error state and a toast. onRetry and onRefresh
 * repeat the same request, and getViewById caches view lookups by id in viewCache.
 */
package com.dallavan.pool.main.home.contract.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.http.ExceptionHandler.ApiException;
import com.dallavan.pool.utils.DateUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.cloudmining.order.OrderDetail;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class OrderDetailActivity extends BaseNormalActivity {
    public static final Companion companion = new Companion(null);
    private HashMap viewCache;
    /**
     * Holds the order number read from the intent, or "" when the extra is missing. It is the only
     * key the request sends.
     */
    private String orderNo;

    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {}

        public final void start(Context context, String orderNo) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(orderNo, "orderNo");
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("orderNo", orderNo);
            context.startActivity(intent);
        }
    }

    /**
     * Both callbacks end with the loading state hidden. The request is composed with
     * HttpClient.bindLifecycle(this), so it is tied to this activity.
     */
    private final void requestOrderDetail() {
        ((ApiService) HttpClient.createApi(ApiService.class)).getOrderDetail(orderNo)
                .compose(HttpClient.bindLifecycle(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult<OrderDetail>>(this) {
                    @Override
                    protected void onError(ApiException apiException) {
                        OrderDetailActivity.this.showError();
                        OrderDetailActivity.this.hideLoading();
                        // With a null exception, the toast receives null instead of a message.
                        ToastUtil.showToast(apiException != null ? apiException.getMessage() : null);
                    }

                    @Override
                    protected void onSuccess(HttpResult<OrderDetail> httpResult) {
                        Intrinsics.checkNotNullParameter(httpResult, "t");
                        // Loading is hidden before the code is checked, so neither branch leaves
                        // the spinner up.
                        OrderDetailActivity.this.hideLoading();
                        // Only code 0 counts as success. For any other code the server message is
                        // toasted and the data is ignored.
                        if (httpResult.getCode() == 0) {
                            OrderDetailActivity.this.fillDetail(httpResult.getData());
                            OrderDetailActivity.this.showContent();
                            return;
                        }
                        ToastUtil.showToast(httpResult.getMessage());
                        OrderDetailActivity.this.showError();
                    }
                });
    }

    /**
     * A null detail leaves every view as laid out, yet showContent still runs afterwards.
     */
    private final void fillDetail(OrderDetail orderDetail) {
        if (orderDetail != null) {
            TextView textView = (TextView) getViewById(R.id.tx_order_id);
            Intrinsics.checkNotNullExpressionValue(textView, "tx_order_id");
            textView.setText(getString(2131755843, new Object[] {orderDetail.getOrder_no()}));
            setStatusStyle(orderDetail.getStatus());
            // Rows without a unit go through setValue$default, which leaves the second argument at
            // its default. The hashrate and pay amount rows call setValue with their unit
            // directly.
            OrderDetailItemLayout.setValue$default((OrderDetailItemLayout) getViewById(R.id.order_contract_name),
                    orderDetail.getContract_name(), null, 2, null);
            OrderDetailItemLayout.setValue$default((OrderDetailItemLayout) getViewById(R.id.order_mining_coin),
                    orderDetail.getCoin(), null, 2, null);
            ((OrderDetailItemLayout) getViewById(R.id.order_hashrate)).setValue(orderDetail.getHashrate(),
                    orderDetail.getHash_unit());
            OrderDetailItemLayout.setValue$default((OrderDetailItemLayout) getViewById(R.id.order_effective_days),
                    orderDetail.getPeriod(), null, 2, null);
            OrderDetailItemLayout orderDetailItemLayout =
                    (OrderDetailItemLayout) getViewById(R.id.order_effective_time);
            StringBuilder sb = new StringBuilder();
            // All three timestamps pass through DateUtils.formatTime and get the suffix " (UTC)"
            // appended.
            sb.append(DateUtils.formatTime(orderDetail.getStart_time()));
            sb.append(" (UTC)");
            OrderDetailItemLayout.setValue$default(orderDetailItemLayout, sb.toString(), null, 2, null);
            OrderDetailItemLayout orderDetailItemLayout2 = (OrderDetailItemLayout) getViewById(R.id.order_end_time);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(DateUtils.formatTime(orderDetail.getEnd_time()));
            sb2.append(" (UTC)");
            OrderDetailItemLayout.setValue$default(orderDetailItemLayout2, sb2.toString(), null, 2, null);
            OrderDetailItemLayout orderDetailItemLayout3 = (OrderDetailItemLayout) getViewById(R.id.order_create_time);
            StringBuilder sb3 = new StringBuilder();
            sb3.append(DateUtils.formatTime(orderDetail.getCreate_time()));
            sb3.append(" (UTC)");
            OrderDetailItemLayout.setValue$default(orderDetailItemLayout3, sb3.toString(), null, 2, null);
            OrderDetailItemLayout.setValue$default((OrderDetailItemLayout) getViewById(R.id.order_count),
                    orderDetail.getCount(), null, 2, null);
            OrderDetailItemLayout.setValue$default((OrderDetailItemLayout) getViewById(R.id.order_order_amount),
                    "$" + orderDetail.getOrder_amount(), null, 2, null);
            String pay_coin = orderDetail.getPay_coin();
            OrderDetailItemLayout.setValue$default((OrderDetailItemLayout) getViewById(R.id.order_pay_way), pay_coin,
                    null, 2, null);
            // With coin price "30000" and pay coin "USDT", this row reads "$30000/USDT".
            OrderDetailItemLayout.setValue$default((OrderDetailItemLayout) getViewById(R.id.order_exchange_rate),
                    "$" + orderDetail.getCoin_price() + "/" + pay_coin, null, 2, null);
            ((OrderDetailItemLayout) getViewById(R.id.order_pay_amount))
                    .setValue(orderDetail.getPay_amount(), pay_coin);
        }
    }

    /**
     * Recognizes only "ready", "finish" and "effective". The string's hash narrows the branch and
     * equals confirms the match, so a colliding string is not styled. A null or unknown status
     * leaves the text, color and background as the layout set them.
     */
    private final void setStatusStyle(String str) {
        TextView textView = (TextView) getViewById(R.id.tx_status);
        if (str != null) {
            int hashCode = str.hashCode();
            if (hashCode != -1468651097) {
                if (hashCode != -1274442605) {
                    if (hashCode == 108386723 && str.equals("ready")) {
                        textView.setTextColor(textView.getResources().getColor(2131100083));
                        textView.setText(getString(2131756234));
                        textView.setBackgroundResource(2131231473);
                    }
                } else if (str.equals("finish")) {
                    textView.setTextColor(textView.getResources().getColor(2131099840));
                    textView.setText(getString(2131755098));
                    textView.setBackgroundResource(2131231378);
                }
            } else if (str.equals("effective")) {
                textView.setTextColor(textView.getResources().getColor(2131099857));
                textView.setText(getString(2131755558));
                textView.setBackgroundResource(2131231409);
            }
        }
    }

    @Override
    protected void initData() {
        showLoading();
        requestOrderDetail();
    }

    @Override
    protected void onRetry() {
        // Unlike onRefresh, this re-requests without calling showLoading first.
        requestOrderDetail();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        showLoading();
        requestOrderDetail();
    }

    /**
     * Creates the map on first use. A lookup that returns null is stored too, but get treats it as
     * a miss, so that id is looked up again on every call.
     */
    public View getViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        String stringExtra = intent.getStringExtra("orderNo");
        // A missing extra becomes "" so that orderNo is never null when the request is built.
        if (stringExtra == null) {
            stringExtra = "";
        }
        orderNo = stringExtra;
    }

    @Override
    protected int getLayoutId() {
        return 2131492916;
    }

    @Override
    protected int getTitleResId() {
        return 2131755841;
    }
}
