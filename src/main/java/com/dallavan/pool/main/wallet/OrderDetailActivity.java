/*
 * Shows the details of one deposit, withdrawal or payment order and lets the user cancel a
 * withdrawal that is still processing. start passes the order id and a business type (0 deposit, 1
 * withdrawal, 2 payment); onCreate reads them, initViews binds the shared views and loadDetail
 * sends the matching detail request. Each request's onNext hands its data to a bind method, which
 * fills the same amount, coin, time, address, status and fee views and sets url. Clicking
 * linkLayout opens url in BaseHybridActivity, and the cancel button sends a cancel request through
 * initToolbar, which reloads the withdrawal on success.
 */
package com.dallavan.pool.main.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.BaseActionBarActivity;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.RxHelper;
import com.dallavan.pool.base.hybrid.BaseHybridActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.bean.DepositDetailBean;
import com.dallavan.pool.model.bean.PaymentDetailBean;
import com.dallavan.pool.model.bean.WithdrawDetailBean;
import com.dallavan.pool.model.system.CoinTypeInfo;
import com.dallavan.pool.utils.AmountUtils;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.LogUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.utils.StatusBarUtil;
import com.dallavan.pool.utils.ThemeManager;
import com.dallavan.pool.utils.ToastUtil;

public class OrderDetailActivity extends BaseActionBarActivity {
    private TextView feeText;
    /**
     * Selects the request, the bind method and the title: 0 deposit, 1 withdrawal, 2 payment. Any
     * other value loads nothing and leaves the title text untouched.
     */
    private int businessType;
    private String orderId;
    private TextView amountView;
    private TextView coinView;
    private TextView timeView;
    private TextView addressView;
    private TextView statusView;
    private Button actionButton;
    /**
     * Transaction link, set by every bind method and read by the linkLayout click handler. While
     * it is empty the click does nothing and the action button stays hidden.
     */
    private String url;
    private LinearLayout linkLayout;
    private TextView cancelButton;
    private RelativeLayout feeLayout;

    /**
     * These extra keys must match the ones onCreate reads; business falls back to 0 there when it
     * is missing.
     */
    public static void start(final Context context, final String orderId, final int business) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("business", business);
        context.startActivity(intent);
    }

    private void bindDepositDetail(final DepositDetailBean data) {
        final String txFee = data.getTx_fee();
        final String coin = data.getCoin();
        // The fee row is shown only when the parsed fee is above zero (0 is View.VISIBLE, 8 is
        // View.GONE). For example, fee "0.0005" with coin "eth" shows "0.0005 eth", while "0"
        // hides the row.
        if (AmountUtils.parse(txFee) <= 0) {
            this.feeLayout.setVisibility(8);
        } else {
            this.feeLayout.setVisibility(0);
            this.feeText.setText(txFee + " " + coin);
        }
        this.amountView.setText(NumberUtils.formatAmount(data.getAmount()));
        // A coin reported as BCC, in any letter case, is shown as BCH; other coins are
        // upper-cased.
        if ("BCC".equalsIgnoreCase(data.getCoin())) {
            this.coinView.setText("BCH");
        } else {
            this.coinView.setText(data.getCoin().toUpperCase());
        }
        this.timeView.setText(ClickUtils.formatTime((long) data.getTime()));
        String address = data.getAddress();
        TextView textView = this.addressView;
        if (TextUtils.isEmpty(address)) {
            // An empty or null address is shown as a dash placeholder rather than a blank field.
            address = "━ ━";
        }
        textView.setText(address);
        String status = data.getStatus();
        String statusText = this.formatDepositStatus(status);
        // Both counts are parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException. The shown count is capped at the required one: 9 confirmations
        // with 6 required displays as 6 and 6.
        int confirmations = Integer.valueOf(data.getConfirmations());
        int required = Integer.valueOf(this.getConfirmationsRequired(data.getCoin().toUpperCase()));
        if (confirmations > required) {
            confirmations = required;
        }

        this.url = data.getUrl();
        // An inner transfer always reads as completed (inner), while the color and the action
        // button below still follow the status string.
        if (data.isIs_inner()) {
            this.statusView.setText(this.getString(R.string.completed) + "(" + this.getString(R.string.inner) + ")");
        } else {
            // The status text is used as a format string. Java ignores the two counts when the
            // text has no placeholders, as with a raw status or the completed text.
            this.statusView.setText(String.format(statusText, String.valueOf(confirmations), String.valueOf(required)));
        }

        // Completed deposits get the success color and background, and every other status gets the
        // processing ones. In both cases the button is hidden when there is no url.
        if ("completed".equals(status)) {
            this.statusView.setTextColor(this.getResources().getColor(R.color.withdraw_success));
            if (!TextUtils.isEmpty(this.url)) {
                this.actionButton.setBackgroundResource(R.mipmap.withdraw_success);
                this.actionButton.setVisibility(0);
            } else {
                this.actionButton.setVisibility(8);
            }
        } else {
            this.statusView.setTextColor(this.getResources().getColor(R.color.processing));
            if (!TextUtils.isEmpty(this.url)) {
                this.actionButton.setVisibility(0);
                this.actionButton.setBackgroundDrawable(this.getResources().getDrawable(R.mipmap.withdraw_processing));
            } else {
                this.actionButton.setVisibility(8);
            }
        }

        // Deposits always leave the link row clickable, whatever the status.
        this.linkLayout.setClickable(true);
    }

    private void bindPaymentDetail(final PaymentDetailBean data) {
        String txFee = data.getTx_fee();
        String coin = data.getCoin();
        if (AmountUtils.parse(txFee) <= 0) {
            this.feeLayout.setVisibility(8);
        } else {
            this.feeLayout.setVisibility(0);
            this.feeText.setText(txFee + " " + coin);
        }
        this.amountView.setText(NumberUtils.formatAmount(data.getAmount()));
        if ("BCC".equalsIgnoreCase(data.getCoin())) {
            this.coinView.setText("BCH");
        } else {
            this.coinView.setText(data.getCoin().toUpperCase());
        }
        this.url = data.getUrl();
        this.timeView.setText(ClickUtils.formatTime((long) data.getTime()));
        this.addressView.setText(data.getAddress());
        String status = data.getStatus();
        // Payment status reuses the withdrawal status texts.
        String statusText = this.getWithdrawStatusText(status);
        this.statusView.setText(statusText);
        // Payments count confirming as well as completed as success, both for the color and for
        // showing the action button, which also needs a url.
        this.statusView.setTextColor("completed".equals(status) || "confirming".equals(status)
                ? getResources().getColor(R.color.withdraw_success) : getResources().getColor(R.color.processing));

        if (!TextUtils.isEmpty(this.url) && ("completed".equals(status) || "confirming".equals(status))) {
            this.actionButton.setBackgroundResource(R.mipmap.withdraw_success);
            this.actionButton.setVisibility(0);
        } else {
            this.actionButton.setVisibility(8);
        }

    }


    private void bindWithdrawDetail(WithdrawDetailBean data) {
        String txFee = data.getTx_fee();
        String coin = data.getCoin();
        // Unlike deposits and payments, a withdrawal always shows its fee row, even for a zero
        // fee, and applies no BCC mapping.
        this.feeLayout.setVisibility(0);
        this.feeText.setText(txFee + " " + coin);
        this.amountView.setText(NumberUtils.formatAmount(data.getAmount()));
        this.coinView.setText(data.getCoin().toUpperCase());
        this.url = data.getUrl();
        this.timeView.setText(ClickUtils.formatTime((long) data.getTime()));
        this.addressView.setText(data.getAddress());
        String status = data.getStatus();
        String statusText = this.getWithdrawStatusText(status);
        boolean isInner = data.isIs_inner();
        // Inner withdrawals append the txid in parentheses to the status text.
        if (isInner) {
            statusText = statusText + "(" + data.getTxid() + ")";
        }

        this.statusView.setText(statusText);
        // Only a processing, non-inner withdrawal returns early and so keeps the cancel button
        // visible; every other branch reaches the last line and hides it. Pending keeps the link
        // row clickable. Any status other than processing, pending, confirming or completed, such
        // as failed or canceled, makes the row unclickable.
        if (!"completed".equals(status) && !"confirming".equals(status)) {
            if ("processing".equals(status)) {
                this.statusView.setTextColor(this.getResources().getColor(R.color.processing));
                this.actionButton.setVisibility(8);
                this.linkLayout.setClickable(true);
                if (!isInner) {
                    this.cancelButton.setVisibility(0);
                    return;
                }
            } else if ("pending".equals(status)) {
                this.statusView.setTextColor(this.getResources().getColor(R.color.processing));
                this.actionButton.setVisibility(8);
                this.linkLayout.setClickable(true);
            } else {
                this.statusView.setTextColor(this.getResources().getColor(R.color.processing));
                this.actionButton.setVisibility(8);
                this.linkLayout.setClickable(false);
            }
        } else {
            this.statusView.setTextColor(this.getResources().getColor(R.color.withdraw_success));
            if (TextUtils.isEmpty(this.url)) {
                this.actionButton.setVisibility(8);
            } else {
                this.actionButton.setBackgroundResource(R.mipmap.withdraw_success);
                this.actionButton.setVisibility(0);
            }

            this.linkLayout.setClickable(true);
        }

        this.cancelButton.setVisibility(8);
    }

    /**
     * Processing, confirming and failed all map to the deposit-processing string, and completed
     * maps to deposit-success. Anything else is shown as the raw status, or as an empty string
     * when it is null or empty.
     */
    private String formatDepositStatus(String status) {
        String result;
        if (!"processing".equals(status) && !"confirming".equals(status) && !"failed".equals(status)) {
            if ("completed".equals(status)) {
                result = this.getResources().getString(R.string.deposit_success);
            } else {
                result = TextUtils.isEmpty(status) ? "" : status;
            }
        } else {
            result = this.getResources().getString(R.string.deposit_processing);
        }

        return result;
    }

    /**
     * Reads the coin's unfreeze_confirmations from the stored coin type info. When no info exists
     * for the coin, 6 is used.
     */
    private String getConfirmationsRequired(String coinName) {
        CoinTypeInfo coinType = CoinUtils.getCoinTypeInfo(this, coinName);
        return coinType != null ? String.valueOf(coinType.getUnfreeze_confirmations()) : "6";
    }

    /**
     * Pending and processing map to processing, rejected and failed to failed, and confirming and
     * completed to completed. Canceled and sending get their own strings, and unknown values show
     * the raw status, or an empty string for null.
     */
    private String getWithdrawStatusText(String status) {
        String result;
        if (!"pending".equals(status) && !"processing".equals(status)) {
            if (!"rejected".equals(status) && !"failed".equals(status)) {
                if (!"confirming".equals(status) && !"completed".equals(status)) {
                    if ("canceled".equals(status)) {
                        result = this.getResources().getString(R.string.canceled);
                    } else if ("sending".equals(status)) {
                        result = this.getString(R.string.transferring);
                    } else {
                        result = status == null ? "" : status;
                    }
                } else {
                    result = this.getResources().getString(R.string.status_completed);
                }
            } else {
                result = this.getResources().getString(R.string.failed);
            }
        } else {
            result = this.getResources().getString(R.string.processing);
        }

        return result;
    }

    /**
     * Sends the cancel-withdrawal request for orderId; in this class it is called only from the
     * cancel button. Both callbacks dismiss the progress dialog shown here and toast the server
     * message. On code 0 the withdrawal detail is reloaded, so bindWithdrawDetail decides the
     * cancel button's visibility again.
     */
    private void initToolbar() {
        this.showProgressDialog(false);
        RxHelper.create(ApiService.class)
                .cancelWithdraw(String.valueOf(this.orderId))
                .compose(RxHelper.applySchedulers(this))
                .subscribe(new RxHelper.ApiObserver<HttpResult>(this) {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        OrderDetailActivity.this.dismissProgressDialog();
                        // A null result dismisses the dialog but shows no message.
                        if (result == null) {
                            return;
                        }

                        int code = result.getCode();
                        ToastUtil.show(result.getMessage());
                        if (code == 0) {
                            OrderDetailActivity.this.requestWithdrawDetail(OrderDetailActivity.this.orderId);
                        }

                    }

                    @Override
                    protected void onFailure(ApiErrors.ApiError e) {
                        ToastUtil.show(e.getMessage());
                        OrderDetailActivity.this.dismissProgressDialog();
                    }
                });
    }

    private void loadDetail() {
        if (this.businessType == 0) {
            this.requestDepositDetail(this.orderId);
        } else if (this.businessType == 1) {
            this.requestWithdrawDetail(this.orderId);
        } else if (this.businessType == 2) {
            this.requestPaymentDetail(this.orderId);
        }

    }

    private void initViews() {
        this.amountView = (TextView) this.findViewById(R.id.tv_amount);
        this.amountView.setTypeface(ClickUtils.getNumberTypeface());
        this.coinView = (TextView) this.findViewById(R.id.tv_symbol);
        this.linkLayout = (LinearLayout) this.findViewById(R.id.link_layout);
        this.timeView = (TextView) this.findViewById(R.id.tv_time);
        this.addressView = (TextView) this.findViewById(R.id.tv_deposit_add);
        this.statusView = (TextView) this.findViewById(R.id.tv_status);
        this.actionButton = (Button) this.findViewById(R.id.tv_action);
        // The click is ignored while url is empty and for rapid repeat taps detected by
        // ClickUtils.isFastClick.
        this.linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(OrderDetailActivity.this.url)) {
                    return;
                }

                if (ClickUtils.isFastClick(view)) {
                    return;
                }

                BaseHybridActivity.start(OrderDetailActivity.this, OrderDetailActivity.this.url);
            }
        });
        this.cancelButton = (TextView) this.findViewById(R.id.tv_cancel);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click check keeps a double tap from sending two cancel requests.
                if (ClickUtils.isFastClick(v)) {
                    return;
                }

                OrderDetailActivity.this.initToolbar();
            }
        });
        this.feeLayout = (RelativeLayout) this.findViewById(R.id.rl_fee);
        this.feeText = (TextView) this.findViewById(R.id.tv_fee);
        TextView remarkText = (TextView) this.findViewById(R.id.tv_remark);
    }

    public void requestDepositDetail(String id) {
        // Network failures are only logged. A response with a non-zero code shows its message, and
        // only code 0 binds the data; the payment and withdrawal requests below follow the same
        // pattern.
        ApiClient.getInstance().getDepositDetail(id).subscribe(new BaseObserver<HttpResult<DepositDetailBean>>(this) {
            @Override
            public void onFailure(ApiErrors.ApiError exception) {
                LogUtils.e("OrderDetailActivity", "getDelegateData code:" + exception.getCode() + " message:" + exception.getMessage());
            }

            @Override
            public void onNext(HttpResult<DepositDetailBean> result) {
                if (result == null) {
                    return;
                }

                if (result.getCode() == 0) {
                    DepositDetailBean data = result.getData();
                    OrderDetailActivity.this.bindDepositDetail(data);
                } else {
                    ToastUtil.show(OrderDetailActivity.this, result.getMessage());
                }

            }
        });
    }

    public void requestPaymentDetail(String businessId) {
        ApiClient.getInstance().getPaymentDetail(businessId).subscribe(new BaseObserver<HttpResult<PaymentDetailBean>>(this) {
            @Override
            public void onFailure(ApiErrors.ApiError exception) {
                LogUtils.e("OrderDetailActivity", "getWithdrawInfo code:" + exception.getCode() + " message:" + exception.getMessage());
            }

            @Override
            public void onNext(HttpResult<PaymentDetailBean> result) {
                if (result == null) {
                    return;
                }

                if (result.getCode() == 0) {
                    PaymentDetailBean data = result.getData();
                    OrderDetailActivity.this.bindPaymentDetail(data);
                } else {
                    ToastUtil.show(OrderDetailActivity.this, result.getMessage());
                }

            }
        });
    }

    public void requestWithdrawDetail(String id) {
        ApiClient.getInstance().getWithdrawDetail(id).subscribe(new BaseObserver<HttpResult<WithdrawDetailBean>>(this) {
            @Override
            public void onFailure(ApiErrors.ApiError exception) {
                LogUtils.e("OrderDetailActivity", "getWithdrawInfo code:" + exception.getCode() + " message:" + exception.getMessage());
            }

            @Override
            public void onNext(HttpResult<WithdrawDetailBean> result) {
                if (result == null) {
                    return;
                }

                if (result.getCode() == 0) {
                    WithdrawDetailBean data = result.getData();
                    OrderDetailActivity.this.bindWithdrawDetail(data);
                } else {
                    ToastUtil.show(OrderDetailActivity.this, result.getMessage());
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_withdraw_detail);
        Intent intent = this.getIntent();
        this.businessType = intent.getIntExtra("business", 0);
        this.orderId = intent.getStringExtra("order_id");
        // initViews must run before loadDetail, because the bind methods called from the responses
        // write into the view fields it assigns.
        this.initViews();
        this.loadDetail();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this screen, and other items go to the base class.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the toolbar styling is applied again after returning from the
        // hybrid page.
        this.setStatusBarBackground(ThemeManager.getInstance().getPrimaryColor(), 255);
        this.setToolbarBackground(this.getResources().getDrawable(R.drawable.app_background_blue), 255);
        StatusBarUtil.setStatusBarStyle(this.getWindow());
        // The left container, center icon and right container are hidden, leaving only the white
        // centered title and the up arrow.
        this.getLeftContainer().setVisibility(8);
        TextView title = null;
        // Types 1 and 2 both get the withdrawal-list title, and 0 gets the deposit-list title.
        if (this.businessType != 1) {
            if (this.businessType == 0) {
                title = this.getCenterTitle();
                title.setText(R.string.deposit_list);
            } else if (this.businessType == 2) {
                title = this.getCenterTitle();
                title.setText(R.string.withdrawal_list);
            }
        } else {
            title = this.getCenterTitle();
            title.setText(R.string.withdrawal_list);
        }

        this.getCenterTitle().setTextColor(this.getResources().getColor(R.color.white));
        this.getCenterIcon().setVisibility(8);
        this.getRightContainer().setVisibility(8);
        this.setDividerVisible(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon exists once home-as-up is enabled on the line above, and it is
        // tinted white to match the title.
        this.getToolbar().getNavigationIcon().setColorFilter(this.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
    }
}
