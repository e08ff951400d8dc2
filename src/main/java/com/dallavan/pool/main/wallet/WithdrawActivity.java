/*
 * Lets the user withdraw a chosen coin to an address entered by hand or read from a QR scan. The
 * coin list and starting coin come from the launching Intent. Each coin change resets the per-coin
 * fee and limit hint and reloads the available balance, and a successful reload clears every input
 * field. All clicks go through onClick. Submit checks the fields in a fixed order, then posts a
 * WithdrawInfo whose verification method is read from whether the SMS layout is showing. The
 * send-code button sends a code and then stays disabled for a 60 second countdown.
 */
package com.dallavan.pool.main.wallet;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.BaseActionBarActivity;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.main.MinerManagerPopupAdapter;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.WithdrawInfo;
import com.dallavan.pool.model.bean.BalanceDetailBean;
import com.dallavan.pool.model.bean.WithdrawBean;
import com.dallavan.pool.model.system.CoinTypeInfo;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.LogUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.utils.StatusBarUtil;
import com.dallavan.pool.utils.ThemeManager;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.AutoResizeTextView;

/**
 * 提现
 */
@Deprecated
public class WithdrawActivity extends BaseActionBarActivity implements View.OnClickListener {
    private TextView coinNameText;
    private AutoResizeTextView balanceText;
    private TextView maxButton;
    private EditText addressEdit;
    private ImageView clearButton;
    private ImageView scanButton;
    private EditText amountEdit;
    private TextView coinLabel;
    /**
     * Its text goes into WithdrawInfo as the fourth argument, and submit requires it only while
     * AccountUtils.isSelectCoinsEnabled is true.
     */
    private EditText selectedCoinsIndex;
    private TextView verifyTitleText;
    private EditText codeEdit;
    private TextView sendCodeButton;
    private TextView verifyTypeHintText;
    private LinearLayout switchVerifyLayout;
    private LinearLayout smsLayout;
    private LinearLayout submitButton;
    private TextView feeHintText;

    private String[] coinList;
    private String selectedCoin;
    /**
     * Amounts are kept as decimal strings and compared through NumberUtils; all four stay "0"
     * until updateFeeHint or applyBalanceDetail sets them.
     */
    private String minWithdraw = "0";
    private String txFee = "0";
    private String availableBalance = "0";
    private String withdrawLimit24h = "0";

    private ListPopupWindow coinPopup;
    private MinerManagerPopupAdapter popupAdapter;
    /**
     * Created on the first send-code click, reused on later clicks and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before updateFeeHint, which writes into feeHintText, and coinList
        // must be read before initPopup hands it to the adapter.
        super.onCreate(savedInstanceState);
        setContentView(2131493023);

        Intent intent = getIntent();
        // May be null when the extra is absent; syncCoinSelection then returns early.
        coinList = intent.getStringArrayExtra("coin");
        selectedCoin = intent.getStringExtra("selected_coin");

        initViews();
        initPopup();
        updateFeeHint();
        loadBalanceDetail(selectedCoin);
    }

    /**
     * Highlights the popup row matching selectedCoin case-insensitively, and the first match wins:
     * "btc" against ["ETH","BTC"] selects position 1. It does nothing until initPopup has created
     * popupAdapter.
     */
    private void syncCoinSelection() {
        if (coinList == null || TextUtils.isEmpty(selectedCoin)) {
            return;
        }
        if (popupAdapter == null) {
            return;
        }
        for (int i = 0; i < coinList.length; i++) {
            String coin = coinList[i];
            if (selectedCoin.equalsIgnoreCase(coin)) {
                popupAdapter.setSelectedPosition(i);
                popupAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The three values are reset to "0" first so that a coin with no CoinTypeInfo does not keep
     * the previous coin's limits. The format string takes six arguments, alternating a formatted
     * amount with the coin name.
     */
    private void updateFeeHint() {
        minWithdraw = "0";
        txFee = "0";
        withdrawLimit24h = "0";

        CoinTypeInfo coinTypeInfo = CoinUtils.getCoinTypeInfo(this, selectedCoin);
        if (coinTypeInfo != null) {
            minWithdraw = coinTypeInfo.getMinimal_withdraw();
            txFee = coinTypeInfo.getWithdraw_tx_fee();
            withdrawLimit24h = coinTypeInfo.getWithdraw_amount_limit_24h();
        }
        String feeHint = String.format(getResources().getString(2131756432),
                NumberUtils.formatAmount(minWithdraw), selectedCoin,
                NumberUtils.formatAmount(txFee), selectedCoin,
                NumberUtils.formatAmount(withdrawLimit24h), selectedCoin);
        feeHintText.setText(feeHint);
    }

    /**
     * Only code 0 counts as success and applies the data; any other code shows the server message.
     * A null result is ignored and API errors are only logged.
     */
    public void loadBalanceDetail(String coin) {
        ApiClient.getApi().getBalanceDetail(coin).subscribe(new BaseObserver<HttpResult<BalanceDetailBean>>(this) {
            @Override
            public void onNext(HttpResult<BalanceDetailBean> httpResult) {
                if (null == httpResult) {
                    return;
                }
                if (httpResult.getCode() == 0) {
                    applyBalanceDetail(httpResult.getData());
                } else {
                    ToastUtil.showToast(WithdrawActivity.this, httpResult.getMessage());
                }
            }

            @Override
            public void onApiError(ApiErrors.ApiError apiError) {
                LogUtils.debug("WithdrawActivity", "getBalanceDetail code:" + apiError.getCode() + " message:" + apiError.getMessage());
            }
        });
    }

    /**
     * The type string names the purpose of the code; startCountdown passes "submit_withdraw".
     * Success shows a fixed resource message, and failure shows the server message.
     */
    public void sendVerifyCode(String type) {
        ApiClient.getApi().queryVerifyCode(type).subscribe(new BaseObserver<HttpResult>(this) {
            @Override
            public void onNext(HttpResult httpResult) {
                if (null == httpResult) {
                    return;
                }
                if (httpResult.getCode() == 0) {
                    ToastUtil.showToast(WithdrawActivity.this, getResources().getString(2131756208));
                } else {
                    ToastUtil.showToast(WithdrawActivity.this, httpResult.getMessage());
                }
            }

            @Override
            public void onApiError(ApiErrors.ApiError apiError) {
                LogUtils.debug("WithdrawActivity", "queryLoginPhoneVerifyCode code:" + apiError.getCode() + " message:" + apiError.getMessage());
            }
        });
    }

    /**
     * Stores the balance string used by the max button and the submit check. It also clears
     * address, amount, select-coins and code, so input typed for one coin is not submitted for
     * another after a switch.
     */
    private void applyBalanceDetail(BalanceDetailBean balanceDetailBean) {
        availableBalance = balanceDetailBean.getAvailable_balance();
        balanceText.setText(availableBalance);
        addressEdit.setText("");
        amountEdit.setText("");
        selectedCoinsIndex.setText("");
        codeEdit.setText("");
    }

    /**
     * The popup is modal and anchored below the toolbar with a 6dp offset, and its rows come from
     * coinList.
     */
    private void initPopup() {

        coinPopup = new ListPopupWindow(this);
        coinPopup.setWidth(ListPopupWindow.MATCH_PARENT);
        coinPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
        coinPopup.setVerticalOffset(DensityUtils.dp2px(6));
        coinPopup.setAnchorView(getToolbar());
        coinPopup.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        coinPopup.setModal(true);
        popupAdapter = new MinerManagerPopupAdapter(this);
        coinPopup.setAnimationStyle(2131821268);
        coinPopup.setBackgroundDrawable(getResources().getDrawable(2131231324));
        popupAdapter.setData(coinList);
        coinPopup.setAdapter(popupAdapter);
        // Runs after setData so the highlighted row matches the coin passed in the Intent.
        syncCoinSelection();
        coinPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupAdapter.setSelectedPosition(position);
                coinPopup.dismiss();

                // selectedCoin must change before updateFeeHint and loadBalanceDetail, because
                // both read it.
                selectedCoin = coinList[position];
                coinNameText.setText(selectedCoin);
                coinLabel.setText(selectedCoin);

                getCenterTitle().setText(String.format(getResources().getString(2131755285), selectedCoin));
                updateFeeHint();
                loadBalanceDetail(selectedCoin);
            }
        });
    }

    private void initViews() {
        balanceText = (AutoResizeTextView) findViewById(R.id.balance_text);
        balanceText.setTypeface(ClickUtils.getNumberTypeface());
        coinNameText = (TextView) findViewById(R.id.coin_name_text);
        maxButton = (TextView) findViewById(R.id.max_button);
        maxButton.setOnClickListener(this);
        addressEdit = (EditText) findViewById(R.id.address_edit);
        // A non-empty address shows the clear button and hides scan; an empty address does the
        // reverse. Listeners only fire on later text changes, after clearButton and scanButton are
        // bound below.
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(addressEdit.getText().toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                    scanButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.GONE);
                    scanButton.setVisibility(View.VISIBLE);
                }
            }
        });
        clearButton = (ImageView) findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);
        scanButton = (ImageView) findViewById(R.id.scan_button);
        scanButton.setOnClickListener(this);
        amountEdit = (EditText) findViewById(R.id.amount_edit);
        amountEdit.setTypeface(ClickUtils.getNumberTypeface());
        coinLabel = (TextView) findViewById(R.id.coin_label);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips a leading dot, so ".5" becomes "5".
                if (s.toString().startsWith(".")) {
                    s.delete(0, 1);
                }
                // Editing the Editable inside afterTextChanged re-enters this watcher, so each
                // deletion is checked again.
                limitDecimals(s);
            }
        });

        selectedCoinsIndex = (EditText) findViewById(R.id.select_coins_edit);
        selectedCoinsIndex.setTypeface(ClickUtils.getNumberTypeface());
        RelativeLayout selectCoinsLayout = (RelativeLayout) findViewById(R.id.select_coins_layout);
        // The same flag decides whether submit demands a select-coins value.
        if (AccountUtils.isSelectCoinsEnabled(this)) {
            selectCoinsLayout.setVisibility(View.VISIBLE);
        } else {
            selectCoinsLayout.setVisibility(View.GONE);
        }

        verifyTitleText = (TextView) findViewById(R.id.verify_title_text);
        codeEdit = (EditText) findViewById(R.id.verify_code_edit);
        codeEdit.setTypeface(ClickUtils.getNumberTypeface());
        sendCodeButton = (TextView) findViewById(R.id.send_code_button);
        sendCodeButton.setOnClickListener(this);
        verifyTypeHintText = (TextView) findViewById(R.id.verify_type_hint_text);
        switchVerifyLayout = (LinearLayout) findViewById(R.id.switch_verify_layout);
        switchVerifyLayout.setOnClickListener(this);
        smsLayout = (LinearLayout) findViewById(R.id.sms_code_layout);
        boolean hasSms = AccountUtils.hasSmsVerify(this);
        boolean hasTotp = AccountUtils.hasTotpVerify(this);

        // TOTP only shows the TOTP title with no switch. Equal flags, whether both or neither,
        // show the TOTP title with the switch. SMS only shows the SMS layout with no switch. The
        // switch click toggles only when both flags are true.
        if (hasTotp && !hasSms) {
            verifyTitleText.setText(2131755269);
            smsLayout.setVisibility(View.GONE);
            switchVerifyLayout.setVisibility(View.GONE);
        } else if (hasSms == hasTotp) {
            verifyTitleText.setText(2131755269);
            smsLayout.setVisibility(View.GONE);
            switchVerifyLayout.setVisibility(View.VISIBLE);
            String hint = getResources().getString(2131756252);
            verifyTypeHintText.setText(hint);
        } else {
            verifyTitleText.setText(2131755270);
            smsLayout.setVisibility(View.VISIBLE);
            switchVerifyLayout.setVisibility(View.GONE);
        }

        submitButton = (LinearLayout) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        feeHintText = (TextView) findViewById(R.id.fee_hint_text);

        // Uses the Intent's coin until the popup changes it.
        coinNameText.setText(selectedCoin);
        coinLabel.setText(selectedCoin);
    }

    /**
     * Allows at most 8 digits after the first dot, and a trailing dot such as "3." is left alone.
     * Each call removes the last character when there are more than 8, so "1.123456789" with 9
     * decimals becomes "1.12345678". Longer pasted input is trimmed one character per watcher
     * re-entry.
     */
    private void limitDecimals(Editable editable) {
        String values = editable.toString();
        int posDot = values.indexOf(".");
        if (posDot == -1) {
            return;
        }
        if (posDot + 1 >= values.length()) {
            return;
        }
        String decimals = values.substring(posDot + 1);
        if (decimals.length() > 8) {
            editable.delete(values.length() - 1, values.length());
        }
    }

    /**
     * The timer is built once, capturing the first view passed, and is only ever given
     * sendCodeButton. Each tick shows the remaining seconds: the cast applies before the division,
     * so 59500 ms shows 59. The button stays unclickable until onFinish, and the code request is
     * sent on every call.
     */
    private void startCountdown(final TextView view) {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    view.setText(String.format(getResources().getString(2131755354), (int) millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    view.setText(2131756163);
                    view.setClickable(true);
                }
            };
        }
        countDownTimer.start();
        view.setClickable(false);
        sendVerifyCode("submit_withdraw");
    }

    @Override
    public void onClick(View v) {
        // Read once here for the range checks in the submit case.
        String amountStr = amountEdit.getText().toString();
        // Each case that fails sets this message and breaks out of the switch, and a single toast
        // is shown after it.
        String errorMsg = null;
        switch (v.getId()) {
            case R.id.name_container:
                showCoinPopup();
                break;
            case R.id.clear_button:
                addressEdit.setText("");
                break;
            case R.id.scan_button:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openCameraAndScan();
                } else {
                    requestCameraPermission();
                }
                break;
            case R.id.max_button:
                // The maximum is the balance minus the fee: a balance of 1.5 with fee 0.001 fills
                // in 1.499. A result of zero or less shows the balance error instead.
                String maxAmount = NumberUtils.subtract(availableBalance, txFee);
                if (NumberUtils.compare(maxAmount, "0") <= 0) {
                    errorMsg = getResources().getString(2131755961);
                    break;
                }
                amountEdit.setText(NumberUtils.formatAmount(maxAmount));
                break;
            case R.id.switch_verify_layout:
                boolean hasSms = AccountUtils.hasSmsVerify(this);
                boolean hasTotp = AccountUtils.hasTotpVerify(this);
                // Toggling only happens when both methods exist. Submit reads the SMS layout's
                // visibility to choose "sms" or "totp", so this toggle decides the method sent.
                if (hasSms && hasTotp) {
                    if (smsLayout.getVisibility() == View.VISIBLE) {
                        smsLayout.setVisibility(View.GONE);
                        verifyTitleText.setText(2131755269);
                        String hint = getResources().getString(2131756252);
                        verifyTypeHintText.setText(hint);
                    } else {
                        smsLayout.setVisibility(View.VISIBLE);
                        verifyTitleText.setText(2131755270);
                        String hint = getResources().getString(2131755562);
                        verifyTypeHintText.setText(hint);
                    }
                }
                break;
            case R.id.send_code_button:
                startCountdown(sendCodeButton);
                break;
            case R.id.submit_button:
                // The checks run in this order and stop at the first failure. The select-coins
                // value is not trimmed, unlike the other fields.
                if (TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
                    errorMsg = getResources().getString(2131756020);
                    break;
                } else if (TextUtils.isEmpty(amountEdit.getText().toString().trim())) {
                    errorMsg = getResources().getString(2131756059);
                    break;
                } else if (AccountUtils.isSelectCoinsEnabled(this) && TextUtils.isEmpty(selectedCoinsIndex.getText().toString())){
                    errorMsg = getResources().getString(2131756045);
                    break;
                } else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    errorMsg = getResources().getString(2131756057);
                    break;
                } else if (NumberUtils.compare(amountStr, minWithdraw) < 0) {
                    errorMsg = String.format(getResources().getString(2131755962), minWithdraw);
                    break;
                } else if (NumberUtils.compare(NumberUtils.add(amountStr, txFee), availableBalance) > 0) {
                    errorMsg = getResources().getString(2131755961);
                    break;
                } else {

                    // Drops repeated taps that ClickUtils treats as too fast, so one intent does
                    // not post twice.
                    if (ClickUtils.isFastClick()) {
                        break;
                    }

                    WithdrawInfo withdrawInfo = new WithdrawInfo(
                            addressEdit.getText().toString().trim(),
                            amountEdit.getText().toString().trim(),
                            selectedCoin,
                            selectedCoinsIndex.getText().toString(),
                            codeEdit.getText().toString().trim(),
                            smsLayout.getVisibility() == View.VISIBLE ? "sms" : "totp");
                    onSubmitStarted();
                    postWithdraw(withdrawInfo);
                }
                break;
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showToast(this, errorMsg);
        }

    }

    private void onSubmitStarted() {
    }

    private void postWithdraw(WithdrawInfo info) {
        ApiClient.getApi().postWithdraw(info).subscribe(new BaseObserver<HttpResult<WithdrawBean>>(this) {

            @Override
            public void onNext(HttpResult<WithdrawBean> httpResult) {
            }

            @Override
            public void onApiError(ApiErrors.ApiError apiError) {
                LogUtils.debug("WithdrawActivity", "postWithdraw code:" + apiError.getCode() + " message:" + apiError.getMessage());
            }
        });
    }

    /**
     * Delegates to the overload, passing this activity.
     */
    private void requestCameraPermission() {
        // 申请权限
        requestCameraPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the one passed to requestPermissions. A grant launches the
        // scanner. A denial for which the system offers no rationale, such as after "don't ask
        // again", shows the permission dialog. A denial where a rationale may be shown does
        // nothing.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCapture();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showCameraPermissionDialog();
            }
        }
    }

    /**
     * If the permission is already granted, the scanner launches at once without a request. Any
     * exception from the check or the request shows the dialog and is logged.
     */
    private void requestCameraPermission(Activity activity) {
        //判断是否有相机权限，没有权限会报错的
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                launchCapture();
            }
        } catch (Exception r) {
            showCameraPermissionDialog();
            LogUtils.error("WithdrawActivity", "user denid permission", r);
        }
    }

    private void launchCapture() {
        // Request code 0 is the one onActivityResult checks for the scan result.
        Intent intent = new Intent(WithdrawActivity.this, CaptureActivity.class);
        try {
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            LogUtils.error("WithdrawActivity", "launchCaptureActivity", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 处理扫描结果（在界面上显示）
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // Result type 1 fills the address when the string is non-empty, and its message is
            // shown even when the string is empty. Type 2 only shows a different message.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                if (!TextUtils.isEmpty(result)) {
                    addressEdit.setText(result);
                }
                ToastUtil.showToast(this, 2131755967);
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtil.showToast(this, 2131755966);
            }
        }
    }

    /**
     * Used below Android M, where there is no runtime permission request. It probes the camera by
     * opening it and reapplying its own parameters, and any failure counts as no access. The
     * camera is released before the scanner starts, and errors during release are only printed.
     */
    public void openCameraAndScan() {
        Camera camera = null;
        boolean cameraOpen = true;
        try {
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
        } catch (Exception ex) {
            cameraOpen = false;
        }
        try {
            if (null != camera) {
                camera.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!cameraOpen) {
            showCameraPermissionDialog();
            return;
        }

        Intent intent = new Intent(WithdrawActivity.this, CaptureActivity.class);
        try {
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            LogUtils.error("WithdrawActivity", "launchCaptureActivity", e);
        }

    }

    /**
     * The positive button adds no action beyond the dialog's default dismissal. getButton is
     * called after show() because the button may not exist before then.
     */
    public void showCameraPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(2131756062))
                .setPositiveButton(getResources().getString(2131755940), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setAllCaps(false);
            positiveButton.setTextColor(getResources().getColor(2131099786));
        }
    }

    /**
     * The list view is only available after show(), so divider and background are applied
     * afterwards.
     */
    private void showCoinPopup() {
        if (coinPopup != null) {
            coinPopup.show();
            if (coinPopup.getListView() != null) {
                coinPopup.getListView().setDivider(getResources().getDrawable(2131230948));
                coinPopup.getListView().setBackground(getResources().getDrawable(2131230947));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The toolbar is restyled on every start.
        setStatusBarBackground(ThemeManager.getInstance().getStatusBarColor(), 255);
        setToolbarBackground(getResources().getDrawable(2131230969), 255);
        StatusBarUtil.setStatusBarStyle(getWindow());
        getLeftContainer().setVisibility(View.GONE);

        // The title is rebuilt from selectedCoin, and the center container sends its clicks to
        // onClick.
        getCenterTitle().setText(String.format(getResources().getString(2131755285), selectedCoin));
        getCenterContainer().setOnClickListener(this);
        getCenterTitle().setTextColor(getResources().getColor(2131099860));

        getRightContainer().setVisibility(View.GONE);
        setDividerVisible(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The navigation icon exists once home-as-up is enabled, which is why the tint comes after
        // that call.
        getToolbar().getNavigationIcon().setColorFilter(
                getResources().getColor(2131099681), PorterDuff.Mode.SRC_ATOP);

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from writing to the button after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
