/*
 * Confirms a mining-contract purchase by reusing the withdrawal verification screen to collect a
 * payment password and a verification code, then submitting the order. Companion.start passes the
 * order details as extras, and parseIntent copies them into fields. validateInput gates
 * submission, and submitWithdraw builds the JSON request from those fields. The server's result
 * code decides the outcome. Code 0 finishes and opens PaySuccessActivity. Some codes post an
 * EventBus event and finish. Any other code only shows the message and leaves the screen open for
 * another try.
 */
package com.dallavan.pool.main.home.contract.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.dallavan.pool.event.PaySuccessEvent;
import com.dallavan.pool.event.VerifyErrorEvent;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.http.ExceptionHandler.ApiException;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.InputValidator;
import com.dallavan.pool.utils.LogUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.main.wallet.withdraw.BaseWithdrawVerifyActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.cloudmining.PriceItem;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;

public final class PayVerifyActivity extends BaseWithdrawVerifyActivity {
    public static final Companion companion = new Companion(null);
    /**
     * parseIntent sets these order fields, turning absent string extras into empty strings. The
     * exception is discounts, which stays null when absent.
     */
    private String contractId = "";

    private PriceItem priceItem;
    private long startTime;
    private String termId = "";
    private String count = "1";
    private String payAmount = "";
    private String discounts;

    /**
     * Returns false after showing a hint unless a code is present and the base check passes. A
     * logged-in user with empty input is stopped first. An empty code shows a hint chosen by
     * verifyType, and any other type shows a null message.
     */
    @Override
    protected boolean validateInput(String input, String extraInput, String verifyType, String verifyCode) {
        String string;
        if (AccountUtils.isLogin(AppContext.getContext())) {
            if (TextUtils.isEmpty(input)) {
                ToastUtil.show(getString(R.string.withdrawal_address_empty_hint));
                return false;
            }
        }
        if (!TextUtils.isEmpty(verifyCode)) {
            return super.validateInput(input, extraInput, verifyType, verifyCode);
        }
        if ("google_code".equals(verifyType)) {
            string = getString(R.string.email_captcha_empty_hint);
        } else {
            string = "sms_code".equals(verifyType) ? getString(R.string.captcha_empty_hint) : null;
        }
        ToastUtil.show(string);
        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, String contractId, String termId, String count, String payAmount, PriceItem priceItem, String discounts, long startTime) {
            Intent intent = new Intent(context, PayVerifyActivity.class);
            intent.putExtra("contractId", contractId);
            intent.putExtra("termId", termId);
            intent.putExtra("count", count);
            intent.putExtra("payAmount", payAmount);
            intent.putExtra("priceItem", priceItem);
            intent.putExtra("discounts", discounts);
            intent.putExtra("startTime", startTime);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        RelativeLayout relativeLayout = mRlEmailContainer;
        // 8 is GONE, so the email container takes no space on this screen.
        relativeLayout.setVisibility(8);
    }

    @Override
    protected void parseIntent(Intent intent) {
        String contractIdExtra = intent.getStringExtra("contractId");
        if (contractIdExtra == null) {
            contractIdExtra = "";
        }
        this.contractId = contractIdExtra;
        String termIdExtra = intent.getStringExtra("termId");
        if (termIdExtra == null) {
            termIdExtra = "";
        }
        this.termId = termIdExtra;
        String countExtra = intent.getStringExtra("count");
        if (countExtra == null) {
            countExtra = "";
        }
        this.count = countExtra;
        String payAmountExtra = intent.getStringExtra("payAmount");
        this.payAmount = payAmountExtra != null ? payAmountExtra : "";
        this.priceItem = (PriceItem) intent.getSerializableExtra("priceItem");
        this.discounts = intent.getStringExtra("discounts");
        LogUtils.logger.d("PayVerifyActivity", "strDiscounts = " + this.discounts);
        this.startTime = intent.getLongExtra("startTime", 0);
        // Gives the inherited coin field the same fixed value for every purchase.
        this.coin = "purchase_mining_contract";
    }

    @Override
    protected void submitWithdraw(String input, String extraInput, String verifyType, String verifyCode) {
        showLoading(false);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("contract_id", this.contractId);
        jsonObject.addProperty("term_id", this.termId);
        jsonObject.addProperty("count", this.count);
        jsonObject.addProperty("pay_amount", this.payAmount);
        PriceItem priceItem = this.priceItem;
        String coinPrice = "";
        String payCoin;
        // pay_coin and coin_price fall back to empty strings when priceItem, or the value read
        // from it, is null.
        if (priceItem == null || (payCoin = priceItem.getCoin()) == null) {
            payCoin = "";
        }
        jsonObject.addProperty("pay_coin", payCoin);
        PriceItem priceItem2 = this.priceItem;
        if (priceItem2 != null) {
            String itemCoinPrice = priceItem2.getCoin_price();
            if (itemCoinPrice != null) {
                coinPrice = itemCoinPrice;
            }
        }
        jsonObject.addProperty("coin_price", coinPrice);
        // The text typed into the main input is sent as payment_password.
        jsonObject.addProperty("payment_password", input);
        String discountsJson = this.discounts;
        // discounts is parsed and added as a nested JSON element rather than a string. Malformed
        // text makes Gson's parser throw before the request is created.
        if (!(discountsJson == null || discountsJson.length() == 0)) {
            jsonObject.add("discounts", new JsonParser().parse(this.discounts));
        }
        jsonObject.addProperty("verify_type", verifyType);
        jsonObject.addProperty("verify_code", verifyCode);
        // The showLoading call above is matched by hideLoading at the start of both callbacks, so
        // the spinner clears on every outcome.
        HttpClient.create(ApiService.class).purchaseContract(jsonObject).compose(HttpClient.bindLifecycle(this)).subscribe(new HttpClient.HttpObserver<HttpResult<JsonObject>>(this) {
            @Override
            protected void onSuccess(HttpResult<JsonObject> result) {
                PayVerifyActivity.this.hideLoading();
                int code = result.getCode();
                if (code == 0) {
                    JsonObject data = result.getData();
                    PayVerifyActivity.this.finish();
                    // The order id passed on is empty; the start time is the one received in the
                    // intent.
                    PaySuccessActivity.companion.start(PayVerifyActivity.this, "", PayVerifyActivity.this.startTime);
                } else {
                    EventBus eventBus;
                    Object event;
                    // Codes 14005, 14002, 14012 and 8020 post PaySuccessEvent and close this
                    // screen. Codes 14001 and 14011 post VerifyErrorEvent and close it. Any other
                    // nonzero code only shows the message, so the user can try again. For example,
                    // 14011 shows its message, posts VerifyErrorEvent, then finishes.
                    if (code != 14005 && code != 14002 && code != 14012 && code != 8020) {
                        if (code != 14001 && code != 14011) {
                            ToastUtil.show(result.getMessage());
                            return;
                        }
                        ToastUtil.show(result.getMessage());
                        eventBus = EventBus.getDefault();
                        event = new VerifyErrorEvent();
                    } else {
                        ToastUtil.show(result.getMessage());
                        eventBus = EventBus.getDefault();
                        event = new PaySuccessEvent();
                    }
                    eventBus.post(event);
                    PayVerifyActivity.this.finish();
                }
            }

            @Override
            protected void onFailure(ApiException apiException) {
                PayVerifyActivity.this.hideLoading();
                // A null exception shows a null message instead of throwing.
                ToastUtil.show(apiException != null ? apiException.getMessage() : null);
            }
        });
    }
}
