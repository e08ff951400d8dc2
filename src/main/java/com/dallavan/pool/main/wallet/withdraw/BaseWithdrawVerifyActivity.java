/*
 * Base screen for a withdrawal form that collects an address, an amount and a one-time code and
 * hands them to a subclass through submitWithdraw. initViews binds the widgets and calls
 * updateVerifyView, which picks the authenticator or SMS code input from the account's bindings
 * and records the choice in verifyType. onClick later reads verifyType to decide which input and
 * which otpType label to submit. The code-request buttons call the API and, on a zero result code,
 * start a 60-second countdown on the button. initData passes the launching Intent to handleIntent,
 * and two EventBus events, received after initListeners registers the activity, close the screen.
 */
package com.dallavan.pool.main.wallet.withdraw;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.hybrid.BaseHybridActivity;
import com.dallavan.pool.base.hybrid.link.LinkInfo;
import com.dallavan.pool.main.wallet.event.CloseUpdateWithdrawAddressEvent;
import com.dallavan.pool.main.wallet.event.CloseWithdrawEvent;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.widget.input.InputLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseWithdrawVerifyActivity extends BaseActivity {
    private RelativeLayout rlSmsVerify;
    private InputLayout inputSmsCode;
    private InputLayout inputGoogleCode;
    private TextView tvSwitchVerify;
    private TextView tvSubmit;
    private TextView tvVerifyMethod;
    private TextView tvHelp;
    protected RelativeLayout rlVerifyContainer;
    protected InputLayout inputWithdrawAddress;
    protected InputLayout inputAmount;
    protected TextView tvSendEmailCode;
    protected RelativeLayout rlContainer;
    protected TextView tvSendSmsCode;

    /**
     * Selected verification method: -1 until updateVerifyView runs for a logged-in account, 0 for
     * the authenticator code and 1 for the SMS code. onClick uses it to choose the submitted
     * otpType and to toggle between the two inputs; with -1 neither branch runs.
     */
    private int verifyType = -1;
    /**
     * Sent as the only argument of sendEmailCode and sendSmsCode; nothing in this class assigns
     * it, so a subclass has to set it, for example in handleIntent, before a code is requested.
     */
    protected String coin;

    /**
     * Receives the Intent that started the screen, called from initData; this is where subclasses
     * read their extras.
     */
    protected abstract void handleIntent(Intent intent);

    /**
     * Called from onClick only after validateInput returned true; otpType is "google_code" or
     * "sms_code" according to verifyType, and both otp values are null while verifyType is still
     * -1.
     */
    protected abstract void submitWithdraw(String address, String amount, String otpType, String otpCode);

    @Override
    protected int getLayoutId() {
        return 2131492906;
    }

    @Override
    protected int getTitleResId() {
        return 2131756032;
    }

    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initViews() {
        // The lookups below run after super.initViews(), and the visibility calls that follow need
        // these fields non-null, so the lookups must stay ahead of them.
        super.initViews();
        inputWithdrawAddress = findViewById(2131296824);
        inputAmount = findViewById(2131296820);
        tvSendEmailCode = findViewById(2131297735);
        rlSmsVerify = findViewById(2131297141);
        rlVerifyContainer = findViewById(2131297142);
        inputSmsCode = findViewById(2131296813);
        inputGoogleCode = findViewById(2131296812);
        tvSwitchVerify = findViewById(2131297994);
        tvSendSmsCode = findViewById(2131297731);
        tvSubmit = findViewById(2131297877);
        tvVerifyMethod = findViewById(2131297824);
        tvHelp = findViewById(2131297723);

        // The address input and the help link are shown or hidden together on this one check.
        boolean addressRequired = AccountUtils.isLogin(this);
        inputWithdrawAddress.setVisibility(addressRequired ? View.VISIBLE : View.GONE);
        tvHelp.setVisibility(addressRequired ? View.VISIBLE : View.GONE);

        // if not login, hide all verify part
        updateVerifyView();

        rlContainer = findViewById(2131297151);
    }

    /**
     * Hides the whole verification area when not logged in. Otherwise the switch link appears only
     * when both email and TOTP are bound, and the first method is the authenticator code whenever
     * TOTP is bound, else SMS. Example: TOTP bound and email not bound gives the authenticator
     * input, no switch link and verifyType 0.
     */
    private void updateVerifyView() {
        if (!AccountUtils.isLoggedIn(this)) {
            rlVerifyContainer.setVisibility(View.GONE);
            tvVerifyMethod.setVisibility(View.GONE);
            return;
        }

        tvVerifyMethod.setVisibility(View.VISIBLE);
        rlVerifyContainer.setVisibility(View.VISIBLE);
        if (AccountUtils.isEmailBound(this)
                && AccountUtils.isTotpBound(this)) {
            tvSwitchVerify.setVisibility(View.VISIBLE);
        } else {
            tvSwitchVerify.setVisibility(View.GONE);
        }

        if (AccountUtils.isTotpBound(this)) {
            showGoogleVerify();
        } else {
            showSmsVerify();
        }
    }

    /**
     * Shows the authenticator input, hides the SMS row and sets verifyType to 0; the switch and
     * method labels get their matching strings.
     */
    private void showGoogleVerify() {
        inputGoogleCode.setVisibility(View.VISIBLE);
        rlSmsVerify.setVisibility(View.GONE);
        verifyType = 0;
        tvSwitchVerify.setText(getString(2131755243));
        tvVerifyMethod.setText(getString(2131755663));
    }

    /**
     * Mirror of showGoogleVerify for the SMS row, setting verifyType to 1.
     */
    private void showSmsVerify() {
        inputGoogleCode.setVisibility(View.GONE);
        rlSmsVerify.setVisibility(View.VISIBLE);
        verifyType = 1;
        tvSwitchVerify.setText(getString(2131755242));
        tvVerifyMethod.setText(getString(2131755664));
    }

    /**
     * Disables the given button and counts down on it once per second. interval(0, 1s) emits 0, 1,
     * 2 and so on; take(60) stops after 60 values, and map turns each value into 60 - aLong, so
     * the label runs 60s, 59s and so on down to 1s. onComplete then restores the enabled state,
     * colour and text, and onError restores the same state.
     */
    protected void startCountdown(TextView textView) {
        textView.setEnabled(false);
        textView.setTextColor(Color.parseColor("#4a4a4a"));
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 60 - aLong;
                    }
                })
                .compose(this.<Long>bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        textView.setText(aLong + "s");
                    }

                    @Override
                    public void onError(Throwable e) {
                        textView.setEnabled(true);
                        textView.setTextColor(Color.parseColor("#ad85c2"));
                        textView.setText(getString(2131755577));
                    }

                    @Override
                    public void onComplete() {
                        textView.setEnabled(true);
                        textView.setTextColor(Color.parseColor("#ad85c2"));
                        textView.setText(getString(2131755577));
                    }
                });
    }

    /**
     * Asks the server to send an email code for coin. A result code of 0 starts the countdown on
     * the email button, any other code shows the server message, and a failure shows the exception
     * message. A null body is ignored and leaves the button enabled.
     */
    private void requestEmailCode() {
        ApiService apiService = HttpClient.create(ApiService.class);
        apiService.sendEmailCode(coin)
                .compose(HttpClient.<HttpResult>bindLifecycle(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult>(this) {
                    @Override
                    protected void onSuccess(HttpResult data) {
                        if (data == null) {
                            return;
                        }
                        if (data.getCode() == 0) {
                            startCountdown(tvSendEmailCode);
                        } else {
                            ToastUtil.showToast(data.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(ExceptionHandler.ApiException e) {
                        ToastUtil.showToast(e.getMessage());
                    }
                });
    }

    /**
     * Same flow as requestEmailCode for SMS, except the countdown runs on the TextView passed in,
     * which onClick gives as tvSendSmsCode.
     */
    private void requestSmsCode(final TextView textView) {
        ApiService apiService = HttpClient.create(ApiService.class);
        apiService.sendSmsCode(coin)
                .compose(HttpClient.<HttpResult>bindLifecycle(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult>(this) {
                    @Override
                    protected void onSuccess(HttpResult data) {
                        if (data == null) {
                            return;
                        }
                        if (data.getCode() == 0) {
                            startCountdown(textView);
                        } else {
                            ToastUtil.showToast(data.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(ExceptionHandler.ApiException e) {
                        ToastUtil.showToast(e.getMessage());
                    }
                });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Registration is what lets onCloseUpdateWithdrawAddress and onCloseWithdraw receive
        // events; it must happen once per instance, since EventBus rejects a second registration
        // of the same subscriber.
        EventBus.getDefault().register(this);
        // All six clickable views route to this activity's onClick, which dispatches on the view
        // id.
        tvSubmit.setOnClickListener(this);
        tvSendEmailCode.setOnClickListener(this);
        tvSwitchVerify.setOnClickListener(this);
        tvSendSmsCode.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvVerifyMethod.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        intent.getStringExtra("key4Coin");
        // The subclass receives the Intent after super.initData() has run.
        handleIntent(intent);
    }

    @Override
    public void onClick(View view) {
        // The base class sees the click first; the switch then matches the ids used for the views
        // in initViews.
        super.onClick(view);
        // Only the method-guide and help branches set url and break out to open a hybrid page;
        // every other branch returns.
        String url = null;
        switch (view.getId()) {
            case 2131297877:
                // Each branch first drops rapid repeat taps through ClickUtils.isFastClick.
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                String address = inputWithdrawAddress.getInputContent();
                String amount = inputAmount.getInputContent();
                // These stay null when verifyType is -1, which is the case when the verification
                // area was hidden for a logged-out account.
                String otpType = null;
                String otpCode = null;
                if (verifyType == 0) {
                    // google
                    otpType = "google_code";
                    otpCode = inputGoogleCode.getInputContent();
                } else if (verifyType == 1) {
                    otpType = "sms_code";
                    otpCode = inputSmsCode.getInputContent();
                }
                // validateInput returns true in this class, so a subclass overrides it to block
                // submission; false ends the click with nothing submitted.
                if (!validateInput(address, amount, otpType, otpCode)) {
                    return;
                }
                submitWithdraw(address, amount, otpType, otpCode);
                return;
            case 2131297735:
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                requestEmailCode();
                return;
            case 2131297731:
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                requestSmsCode(tvSendSmsCode);
                return;
            case 2131297994:
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                // Toggles between the two inputs; the switch link is only visible when both email
                // and TOTP are bound.
                if (verifyType == 0) {
                    // google verify
                    showSmsVerify();
                } else if (verifyType == 1) {
                    showGoogleVerify();
                }
                return;
            case 2131297824:
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                // Opens the guide for the current method; with verifyType -1 nothing opens.
                if (verifyType == 0) {
                    url = LinkInfo.URL_GOOGLE_GUIDE;
                } else if (verifyType == 1) {
                    url = LinkInfo.URL_PHONE_GUIDE;
                } else {
                    return;
                }
                break;
            case 2131297723:
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                url = LinkInfo.URL_WITHDRAW_HELP;
                break;
            default:
                return;
        }
        // Reached only from the two branches that break, each of which sets url first.
        BaseHybridActivity.openHybridPage(this, url);
    }

    /**
     * Hook for subclasses, which return false to stop submitWithdraw from running; here every
     * input passes.
     */
    protected boolean validateInput(String address, String amount, String otpType, String otpCode) {
        return true;
    }

    /**
     * Both handlers run on the main thread and finish the screen, so posting either event closes
     * every registered instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateWithdrawAddress(CloseUpdateWithdrawAddressEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWithdraw(CloseWithdrawEvent event) {
        finish();
    }
}
