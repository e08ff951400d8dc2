/*
 * Shows the detail of one deposit or withdrawal record fetched from the server, and lets a
 * withdrawal that is still processing be canceled. The launcher passes an order id and a business
 * kind as intent extras, and handleIntent stores them. updateTitle and loadDetail then read those
 * values, and renderDetail fills the views from the returned record. The business kind picks which
 * status rules apply. The status view keeps the last rendered record as its tag so onClick can
 * open its link in a hybrid page. A successful cancel reloads the detail so the views pick up the
 * new status.
 */
package com.dallavan.pool.main.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.hybrid.BaseHybridActivity;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinInfoUtils;
import com.dallavan.pool.utils.DateUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.databinding.ActivityOrderDetailBinding;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.system.CoinTypeInfo;
import com.dallavan.pool.model.wallet.AssetRecordDetail;

public final class OrderDetailActivity extends BaseViewBindingActivity<ActivityOrderDetailBinding> {
    /**
     * Starts as empty so the string hashing in renderDetail and updateTitle never meets null;
     * handleIntent also turns a missing extra into empty.
     */
    private String business = "";
    /**
     * May stay null when the extra is absent; onClick swaps null for an empty string before
     * canceling, while loadDetail passes it as it is.
     */
    private String orderId;

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * The extra keys written here must match the ones read in handleIntent, or the screen
         * opens with an empty business and a null order id.
         */
        public final void start(Context context, String orderId, String business) {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("business", business);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        // The loading state shown here is dismissed by loadDetail whether the request succeeds or
        // fails.
        showLoading();
        loadDetail();
    }

    @Override
    protected void onRefresh() {
        // A refresh reloads the record without showing the loading overlay.
        loadDetail();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Both views route to this activity's onClick, which tells them apart by view id.
        getMBinding().txStatus.setOnClickListener(this);
        getMBinding().txCancel.setOnClickListener(this);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        showLoading();
        loadDetail();
    }

    @Override
    protected void handleIntent(Intent intent) {
        String stringExtra = intent.getStringExtra("business");
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.business = stringExtra;
        this.orderId = intent.getStringExtra("orderId");
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        updateTitle();
    }

    private final void cancelOrder(String orderId) {
        // The progress shown here is hidden in both callbacks below.
        showProgress(false);
        HttpClient.create(ApiService.class).cancelWithdraw(orderId).compose(HttpClient.applyTransformer(this)).subscribe(new HttpClient.HttpObserver<HttpResult<?>>(this) {
            @Override
            protected void onSuccess(HttpResult<?> httpResult) {
                OrderDetailActivity.this.hideProgress();
                int code = httpResult.getCode();
                // The server message is toasted whatever the code; only code 0 reloads the detail,
                // so the screen then shows the new status.
                ToastUtil.show(httpResult.getMessage());
                if (code == 0) {
                    OrderDetailActivity.this.loadDetail();
                }
            }

            @Override
            protected void onError(ExceptionHandler.ApiException apiException) {
                ToastUtil.show(apiException.getMessage());
                OrderDetailActivity.this.hideProgress();
            }
        });
    }

    private final void renderDetail(AssetRecordDetail assetRecordDetail) {
        // the status view carries the record so a click can open its link
        getMBinding().txStatus.setTag(assetRecordDetail);
        String coin = assetRecordDetail.getCoin();
        // The fee row shows only when compareWithZero reports a fee above zero. For example, fee
        // "0.0005" with coin "ETH" shows "0.0005 ETH", while zero or less hides the row.
        if (NumberUtils.compareWithZero(assetRecordDetail.getTx_fee()) > 0) {
            ViewGroup feeContainer = getMBinding().clFeeContainer;
            feeContainer.setVisibility(View.VISIBLE);
            TextView feeAmountView = getMBinding().txFeeAmount;
            feeAmountView.setText(assetRecordDetail.getTx_fee() + " " + coin);
        } else {
            ViewGroup feeContainer = getMBinding().clFeeContainer;
            feeContainer.setVisibility(View.GONE);
        }
        long time = assetRecordDetail.getTime();
        TextView timeView = getMBinding().txTime;
        // The record time is formatted to minute precision.
        timeView.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
        TextView changeAmountView = getMBinding().txChangeAmount;
        changeAmountView.setText(NumberUtils.formatAmount(assetRecordDetail.getAmount()));
        TextView addressView = getMBinding().txAddress;
        addressView.setText(assetRecordDetail.getAddress());
        String status = assetRecordDetail.getStatus();
        boolean is_inner = assetRecordDetail.is_inner();
        String business = this.business;
        // Each branch needs a matching hash and also equals, so only exactly "deposit" or
        // "withdraw" sets the status. Any other business leaves the status, title and cancel views
        // as laid out.
        int hashCode = business.hashCode();
        if (hashCode != -940242166) {
            if (hashCode == 1554454174 && business.equals("deposit")) {
                TextView cancelView = getMBinding().txCancel;
                cancelView.setVisibility(View.GONE);
                TextView businessTitleView = getMBinding().txBusinessTitle;
                businessTitleView.setText(getString(2131755371, coin));
                // An internal deposit gets a fixed, non-clickable status, and the early return
                // skips all the confirmation logic.
                if (is_inner) {
                    TextView statusView = getMBinding().txStatus;
                    statusView.setText(getString(2131755114) + "(" + getString(2131755567) + ")");
                    statusView.setClickable(false);
                    getMBinding().txStatus.setTextColor(ContextCompat.getColor(this, 2131099845));
                    return;
                }
                String confirmations = assetRecordDetail.getConfirmations();
                // The threshold comes from the coin configuration, or from the fallback in
                // getUnfreezeConfirmations.
                String unfreezeConfirmations = getUnfreezeConfirmations(coin);
                // never show more confirmations than the unfreeze threshold
                if (NumberUtils.compare(confirmations, unfreezeConfirmations) > 0) {
                    confirmations = unfreezeConfirmations;
                }
                TextView statusView = getMBinding().txStatus;
                // The status must be non-null here, because a switch on a null String throws
                // NullPointerException.
                switch (status) {
                    case "completed":
                        // Completed deposits show confirmations against the threshold. For
                        // example, "8" against "6" is clamped above, so the text shows 6 of 6. The
                        // view also gets the end drawable and is always clickable.
                        statusView.setText(getString(2131755844, confirmations, unfreezeConfirmations));
                        statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 2131231007, 0);
                        statusView.setTextColor(ContextCompat.getColor(this, 2131099845));
                        statusView.setClickable(true);
                        break;
                    case "failed":
                    case "processing":
                    case "confirming":
                        // The in-progress and failed states show no drawable and are clickable
                        // only when the record has a non-empty link.
                        statusView.setText(getString(2131755840, confirmations, unfreezeConfirmations));
                        statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        statusView.setTextColor(ContextCompat.getColor(this, 2131100090));
                        String url = assetRecordDetail.getUrl();
                        statusView.setClickable(!(url == null || url.length() == 0));
                        break;
                    // Any other deposit status leaves the status view's drawable, color and
                    // clickability as they were.
                    default:
                        break;
                }
            }
        } else if (business.equals("withdraw")) {
            TextView businessTitleView = getMBinding().txBusinessTitle;
            businessTitleView.setText(getString(2131756245, coin));
            // The text comes from getStatusText. Internal withdrawals append the txid in
            // parentheses, for example the remitted text followed by "(abc123)".
            String statusText = getStatusText(status);
            if (is_inner) {
                statusText = statusText + "(" + assetRecordDetail.getTxid() + ")";
            }
            TextView statusTextView = getMBinding().txStatus;
            statusTextView.setText(statusText);
            TextView statusView = getMBinding().txStatus;
            // The cases that return skip the final setClickable. Only "processing" and unmatched
            // statuses fall through and end up non-clickable.
            switch (status) {
                case "completed":
                case "confirming": {
                    TextView cancelView = getMBinding().txCancel;
                    cancelView.setVisibility(View.GONE);
                    String url = assetRecordDetail.getUrl();
                    // only a non-empty link shows the arrow and is clickable
                    statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, url == null || url.length() == 0 ? 0 : 2131231007, 0);
                    statusView.setTextColor(ContextCompat.getColor(this, 2131099845));
                    statusView.setClickable(url != null && url.length() > 0);
                    return;
                }
                case "pending": {
                    statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    statusView.setClickable(false);
                    statusView.setTextColor(ContextCompat.getColor(this, 2131100090));
                    TextView cancelView = getMBinding().txCancel;
                    cancelView.setVisibility(View.GONE);
                    return;
                }
                case "sending": {
                    statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    statusView.setClickable(false);
                    statusView.setTextColor(ContextCompat.getColor(this, 2131099845));
                    TextView cancelView = getMBinding().txCancel;
                    cancelView.setVisibility(View.GONE);
                    return;
                }
                // This is the only withdrawal state in which the cancel button can appear.
                case "processing": {
                    statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    statusView.setTextColor(ContextCompat.getColor(this, 2131100090));
                    TextView cancelView = getMBinding().txCancel;
                    // internal transfers cannot be canceled
                    cancelView.setVisibility(is_inner ? View.GONE : View.VISIBLE);
                    break;
                }
                default: {
                    statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    statusView.setTextColor(ContextCompat.getColor(this, 2131100013));
                    TextView cancelView = getMBinding().txCancel;
                    cancelView.setVisibility(View.GONE);
                    break;
                }
            }
            // Reached only after the "processing" case or an unmatched status.
            statusView.setClickable(false);
        }
    }

    /**
     * Several statuses share one string: failed and rejected, pending and processing, completed
     * and confirming. Null or unknown statuses give an empty string.
     */
    private final String getStatusText(String status) {
        if (status != null) {
            switch (status) {
                case "completed":
                    return getString(R.string.order_amount_remitted);
                case "failed":
                    return getString(R.string.order_rejected);
                case "pending":
                    return getString(R.string.order_processing);
                case "rejected":
                    return getString(R.string.order_rejected);
                case "canceled":
                    return getString(R.string.order_cancel);
                case "processing":
                    return getString(R.string.order_processing);
                case "confirming":
                    return getString(R.string.order_amount_remitted);
                case "sending":
                    return getString(R.string.has_review);
                default:
                    return "";
            }
        }
        return "";
    }

    private final void loadDetail() {
        // Uses business and orderId as handleIntent stored them; loading is dismissed on every
        // outcome.
        HttpClient.create(ApiService.class).getOrderDetail(this.business, this.orderId).compose(HttpClient.applyTransformer(this)).subscribe(new HttpClient.HttpObserver<HttpResult<AssetRecordDetail>>(this) {
            @Override
            protected void onError(ExceptionHandler.ApiException apiException) {
                OrderDetailActivity.this.dismissLoading();
                OrderDetailActivity.this.showError();
                // The message is read only when the exception is non-null.
                ToastUtil.show(apiException != null ? apiException.getMessage() : null);
            }

            @Override
            protected void onSuccess(HttpResult<AssetRecordDetail> httpResult) {
                OrderDetailActivity.this.dismissLoading();
                // Code 0 shows the content even when data is null, in which case the views keep
                // their layout values. Any other code shows the error state with the server
                // message.
                if (httpResult.getCode() == 0) {
                    OrderDetailActivity.this.showContent();
                    AssetRecordDetail data = httpResult.getData();
                    if (data != null) {
                        OrderDetailActivity.this.renderDetail(data);
                        return;
                    }
                    return;
                }
                OrderDetailActivity.this.showError();
                ToastUtil.show(httpResult.getMessage());
            }
        });
    }

    /**
     * Uses the same dispatch as renderDetail. A business other than exactly "deposit" or
     * "withdraw" leaves the title untouched.
     */
    private final void updateTitle() {
        TextView textView;
        int i;
        String business = this.business;
        int hashCode = business.hashCode();
        if (hashCode != -940242166) {
            if (hashCode == 1554454174 && business.equals("deposit")) {
                textView = this.mTxTitle;
                i = 2131755372;
                textView.setText(getString(i));
            }
        } else if (business.equals("withdraw")) {
            textView = this.mTxTitle;
            i = 2131756247;
            textView.setText(getString(i));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Fast repeat clicks are ignored. The tag is type-checked, so a status click before the
        // first render, or with a foreign tag, opens nothing.
        if (view != null && view.getId() == R.id.tx_status) {
            if (!ClickUtils.isFastClick(view)) {
                Object tag = view.getTag();
                if (!(tag instanceof AssetRecordDetail)) {
                    tag = null;
                }
                AssetRecordDetail assetRecordDetail = (AssetRecordDetail) tag;
                if (assetRecordDetail != null) {
                    BaseHybridActivity.openHybridPage(this, assetRecordDetail.getUrl());
                }
            }
        } else if (view != null && view.getId() == R.id.tx_cancel && !ClickUtils.isFastClick(view)) {
            // A missing order id is sent as an empty string, not null.
            String id = this.orderId;
            if (id == null) {
                id = "";
            }
            cancelOrder(id);
        }
    }

    /**
     * Returns the threshold as a string so NumberUtils.compare and the status format can use it
     * directly. It falls back to "6" when no coin info is found.
     */
    private final String getUnfreezeConfirmations(String coin) {
        CoinTypeInfo info = CoinInfoUtils.getCoinTypeInfo(this, coin);
        return info != null ? String.valueOf(info.getUnfreeze_confirmations()) : "6";
    }
}
