/*
 * Runs a coin withdrawal screen. It reads the current coin and an optional coin list from the
 * launching intent, loads that coin's available balance from the API, and collects the address,
 * optional memo, amount, TOTP code and captcha before posting a withdraw request. Switching coins
 * through a popup resets the balance and refreshes the labels, fee tips and memo row, then
 * reloads. A QR scan fills the address or memo field; scanRequestCode records which field the
 * result belongs to. The all-in button fills the amount from the balance, subtracting the fee
 * unless the server reports the address as internal.
 */
package com.dallavan.pool.main.wallet;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.event.WithDrawSuccessEvent;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.base.BaseLightActionBarModeActivity;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.AmountUtils;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinUtil;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.LogUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.bean.BalanceDetailBean;
import com.dallavan.pool.model.bean.WithdrawBean;
import com.dallavan.pool.model.system.CoinTypeInfo;
import com.dallavan.pool.model.withdraw.InnerTransferAddressData;
import com.dallavan.pool.widget.ClearEditText;
import com.dallavan.pool.widget.SimpleTextWatcher;
import com.dallavan.pool.widget.popup.CoinSelectPopup;
import com.dallavan.pool.widget.textview.CustomFontHelper;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;
import com.dallavan.pool.widget.wallet.SafeGetCaptchaView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

@Deprecated
public class WithDrawActivityNew extends BaseLightActionBarModeActivity {
    private TextViewWithCustomFont balanceText;
    private TextView coinNameText;
    private ImageView scanAddressButton;
    private EditText addressInput;
    private EditText amountInput;
    private TextView allInButton;
    private EditText googleCodeInput;
    private SafeGetCaptchaView captchaView;
    private TextView submitButton;
    private TextView feeTipsText;
    private RelativeLayout googleAuthLayout;

    /**
     * Null until loadBalanceDetail succeeds, and set back to null on every coin switch; submit and
     * fillMaxAmount do nothing while it is null.
     */
    private BalanceDetailBean balanceDetail;
    private String coinName;

    private List<String> coinList;

    /**
     * Set to 2222 for the address field or 2223 for the memo field just before each scan. It is
     * passed to startActivityForResult and matched again in onActivityResult, so it must be set
     * before launchCaptureActivity runs.
     */
    private int scanRequestCode = -1;
    /**
     * Follows window attachment through onAttachedToWindow and onDetachedFromWindow;
     * showCoinPicker refuses to show its anchored popup while this is false.
     */
    private boolean attached = false;

    /**
     * innerTransfer holds the result of the most recent checkInnerTransfer and decides whether
     * fillMaxAmount subtracts the fee. requesting keeps at most one inner-transfer check in
     * flight; it is cleared in that request's callbacks.
     */
    private boolean innerTransfer = false;
    private boolean requesting = false;

    private LinearLayout memoLayout;
    private AppCompatCheckBox noMemoCheckBox;
    private ClearEditText memoInput;
    private ImageView scanMemoButton;

    @Override
    protected int getLayoutId() {
        return 2131493024;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // ADJUST_RESIZE shrinks the layout when the keyboard opens, which keeps the lower inputs
        // and the submit button reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        captchaView = findViewById(R.id.captcha_view);
        captchaView.setSmsTypeHint(getString(2131755270));
        captchaView.setGoogleTypeHint(getString(2131755269));
        captchaView.setEtHintTextSize(15);
        captchaView.setEtTextSize(15);
        captchaView.setSmsType("submit_withdraw");
        balanceText = findViewById(R.id.text_balance_amount);
        coinNameText = findViewById(R.id.text_coin_name);
        addressInput = findViewById(R.id.input_address);
        scanAddressButton = findViewById(R.id.button_scan_address);
        amountInput = findViewById(R.id.input_amount);
        allInButton = findViewById(R.id.text_amount_all_in);
        googleCodeInput = findViewById(R.id.input_google_auth_code);
        submitButton = findViewById(R.id.submit);
        feeTipsText = findViewById(R.id.text_fee_tips);
        googleAuthLayout = findViewById(R.id.google_auth_layout);

        memoLayout = findViewById(R.id.withdraw_memo_layout);
        noMemoCheckBox = findViewById(R.id.no_memo_check_box);
        memoInput = findViewById(R.id.memo);
        scanMemoButton = findViewById(R.id.coin_addr_scan2);

        // setCompoundDrawables draws the icon with the bounds exactly as given, so the 16x16 dp
        // bounds must be set before the drawable is attached.
        Drawable drawable = getResources().getDrawable(2131231387);
        drawable.setBounds(0, 0, DensityUtils.dp2px(this, 16), DensityUtils.dp2px(this, 16));
        noMemoCheckBox.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        amountInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                if (TextUtils.isEmpty(str)) {
                    amountInput.setTextSize(14);
                    amountInput.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    amountInput.setTextSize(20);
                    amountInput.setTypeface(CustomFontHelper.getTypeface(WithDrawActivityNew.this));
                }

                // 不允许以 . 开头
                if (str.startsWith(".")) {
                    editable.delete(0, 1);
                }
                limitDecimalPlaces(editable);
            }
        });
        addressInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Only the text size changes here: 14 when empty and 17 otherwise. The address
                // itself is not validated.
                if (TextUtils.isEmpty(editable.toString())) {
                    addressInput.setTextSize(14);
                } else {
                    addressInput.setTextSize(17);
                }
            }
        });
        scanAddressButton.setOnClickListener(this);
        allInButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        noMemoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking "no memo" wipes the memo and disables both the memo input and its scan
                // button. Unchecking enables them again but does not restore the earlier text.
                if (isChecked) {
                    memoInput.setText("");
                }
                memoInput.setEnabled(!isChecked);
                scanMemoButton.setEnabled(!isChecked);
            }
        });
        scanMemoButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // The labels, memo row and fee tips are all driven by coinName, so they are updated before
        // the balance arrives. showProgress stays on screen until loadBalanceDetail's callbacks
        // switch to content or a network error.
        coinName = intent.getStringExtra("coin");
        // If the "coins" extra is absent, coinList stays null and showCoinPicker returns without
        // showing anything.
        coinList = (List<String>) intent.getSerializableExtra("coins");

        updateMemoVisibility();
        updateGoogleCodeVisibility();
        updateFeeTips();
        updateCoinLabels();
        showProgress();
        loadBalanceDetail();
    }

    @Override
    protected void showCoinPicker(View view) {
        // The popup is anchored to divider with showAsDropDown, which needs the activity window to
        // be attached.
        if (!attached) {
            return;
        }
        if (coinList == null || coinList.size() <= 0) {
            return;
        }
        CoinSelectPopup popup = new CoinSelectPopup(this);
        popup.setCoins(coinList);
        popup.setSelectedCoin(coinName);
        popup.setOnItemClickListener(new CoinSelectPopup.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Nulling balanceDetail blocks submit and all-in until the new coin's balance
                // loads. Clearing balanceText stops the old coin's amount from showing under the
                // new coin's name.
                coinName = coinList.get(i);
                balanceDetail = null;
                balanceText.setText(null);
                updateCoinLabels();
                updateFeeTips();
                loadBalanceDetail();
                updateMemoVisibility();
            }
        });
        popup.showAsDropDown(divider);
    }

    public void testCamera() {
        // Used before Android M, where there are no runtime permissions. Permission is probed by
        // actually opening the legacy Camera and setting its parameters; any exception counts as
        // unusable and shows the permission dialog.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }

        // The camera is released before launching the scanner so that CaptureActivity can open it
        // again.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (canUse) {
            launchCaptureActivity();
        } else {
            showCameraPermissionDialog();
        }
    }

    public void showCameraPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The positive button's listener is empty because an AlertDialog dismisses itself on a
        // button click.
        builder.setMessage(getResources().getString(2131756062))
        .setPositiveButton(getResources().getString(2131755940), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        // getButton returns a button only after show() has built the dialog, so the styling has to
        // come after show().
        Button okBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (okBtn != null) {
            okBtn.setAllCaps(false);
            okBtn.setTextColor(getResources().getColor(2131099786));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2222 and 2223 are the values scanRequestCode takes for the address and memo scans. A
        // result_type of 1 writes result_string into the matching field; an empty string leaves
        // the field unchanged but still shows the toast. A result_type of 2 shows a different
        // toast and leaves the field alone.
        if (requestCode == 2222) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String address = bundle.getString("result_string");
                    if (!TextUtils.isEmpty(address)) {
                        addressInput.setText(address);
                    }
                    ToastUtil.show(this, 2131755967);
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtil.show(this, 2131755966);
                }
            }
        } else if (requestCode == 2223) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String address = bundle.getString("result_string");
                    if (!TextUtils.isEmpty(address)) {
                        memoInput.setText(address);
                    }
                    ToastUtil.show(this, 2131755967);
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtil.show(this, 2131755966);
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The address is read once before the switch; both the all-in and submit branches use it.
        String address = addressInput.getText().toString().trim();
        switch (view.getId()) {
            case R.id.button_scan_address:
            case R.id.coin_addr_scan2:
                // Both scan buttons share this case, and only the request code tells them apart.
                if (view.getId() == R.id.button_scan_address) {
                    scanRequestCode = 2222;
                } else {
                    scanRequestCode = 2223;
                }
                startScan();
                break;
            case R.id.text_amount_all_in:
                // The inner-transfer check needs an address, so all-in refuses to run without one.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.show(getString(2131756020));
                    return;
                }
                // The amount is filled first using the last known innerTransfer. The server check
                // then refills it (flag true) once the address type is known. If a check is
                // already running, only this first fill happens.
                fillMaxAmount();
                // 检查是否内部转账
                if (!requesting) {
                    requesting = true;
                    checkInnerTransfer(address, true);
                }
                break;
            case R.id.submit:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Checks run in order, and the first failure returns: balance loaded, address,
                // amount, TOTP code (only when TOTP is bound), captcha, a positive available
                // balance, the minimum withdrawal when coin info is known, then the memo.
                if (balanceDetail == null) {
                    return;
                }
                String amount = amountInput.getText().toString().trim();
                String code = googleCodeInput.getText().toString().trim();
                String captcha = captchaView.getInputCaptcha().trim();
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.show(getString(2131756020));
                    return;
                }
                if (TextUtils.isEmpty(amount)) {
                    ToastUtil.show(getString(2131756059));
                    return;
                }
                if (AccountUtils.isTotpBound(this) && TextUtils.isEmpty(code)) {
                    ToastUtil.show(getString(2131756045));
                    return;
                }
                if (TextUtils.isEmpty(captcha)) {
                    ToastUtil.show(getString(2131756057));
                    return;
                }
                String available = balanceDetail.getAvailable_balance();
                int result = AmountUtils.signum(available);
                if (result <= 0) {
                    ToastUtil.show(getString(2131755961));
                    return;
                }
                CoinTypeInfo typeInfo = CoinUtils.getCoinTypeInfo(this, coinName);
                if (typeInfo != null) {
                    String min = typeInfo.getMinimal_withdraw();
                    // Example: an amount of "0.005" against a minimum of "0.01" gives ret < 0, so
                    // a toast shows with the minimum and nothing is sent. If typeInfo is null, the
                    // minimum check is skipped.
                    int ret = AmountUtils.compare(amount, min);
                    if (ret < 0) {
                        ToastUtil.show(this, String.format(getString(2131755962), min));
                        return;
                    }
                }

                String memo = memoInput.getText().toString();
                // A memo is required only for coins that need one, and only while "no memo" is
                // unchecked.
                if (CoinUtil.needMemo(coinName)) {
                    if (!noMemoCheckBox.isChecked()) {
                        if (TextUtils.isEmpty(memo)) {
                            ToastUtil.show(getString(2131756047));
                            return;
                        }
                    }
                }

                // 组装地址字符串
                String payload = address;
                // The memo is appended to the address after a colon: address "abc" with memo "123"
                // sends "abc:123". With "no memo" checked the memo was already cleared, so the
                // plain address is sent.
                if (CoinUtil.needMemo(coinName)) {
                    if (!TextUtils.isEmpty(memo)) {
                        payload = address + ":" + memo;
                    }
                }

                int method = captchaView.getAuthMethod();
                String authMethod = null;
                // Auth method 0 maps to "totp" and 1 to "sms"; any other value sends a null
                // method.
                if (method == 0) {
                    authMethod = "totp";
                } else if (method == 1) {
                    authMethod = "sms";
                }
                // The loading indicator shown here is dismissed in submitWithdraw's callbacks.
                showLoading(false);
                submitWithdraw(payload, amount, code, captcha, authMethod);
                break;
            default:
                break;
        }
    }

    private void updateGoogleCodeVisibility() {
        // When TOTP is bound, the Google code row is shown and a -10 dp top margin pulls the
        // captcha view up under it; otherwise the row is hidden and the margin is reset to 0. The
        // cast assumes captchaView sits inside a RelativeLayout.
        if (AccountUtils.isTotpBound(this)) {
            googleAuthLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) captchaView.getLayoutParams();
            lp.topMargin = DensityUtils.dp2px(this, -10);
            captchaView.setLayoutParams(lp);
        } else {
            googleAuthLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) captchaView.getLayoutParams();
            lp.topMargin = DensityUtils.dp2px(this, 0);
            captchaView.setLayoutParams(lp);
        }
    }

    private void updateFeeTips() {
        // Without coin info nothing changes, so the previous coin's tips can stay visible after a
        // switch. The format string takes six arguments: minimum, coin, fee, coin, 24-hour limit,
        // coin.
        CoinTypeInfo info = CoinUtils.getCoinTypeInfo(this, coinName);
        if (info != null) {
            String minimal = info.getMinimal_withdraw();
            String fee = info.getWithdraw_tx_fee();
            String limit = info.getWithdraw_amount_limit_24h();
            String content = String.format(getResources().getString(2131756434), AmountUtils.formatDisplay(minimal), coinName, AmountUtils.formatDisplay(fee), coinName, AmountUtils.formatDisplay(limit), coinName);
            feeTipsText.setText(content);
        }
    }

    private void updateMemoVisibility() {
        if (CoinUtil.needMemo(coinName)) {
            memoLayout.setVisibility(View.VISIBLE);
        } else {
            memoLayout.setVisibility(View.GONE);
        }
    }

    private void updateCoinLabels() {
        coinNameText.setText(coinName);
        // The title is re-formatted with the coin name, and a 16x10 dp drawable is set as its end
        // compound drawable; its bounds are set before attaching, as setCompoundDrawables
        // requires.
        actionBarTitle.setText(String.format(getString(2131755285), coinName));
        Drawable drawable = ContextCompat.getDrawable(this, 2131230886);
        drawable.setBounds(0, 0, DensityUtils.dp2px(AppContext.get(), 16), DensityUtils.dp2px(AppContext.get(), 10));
        actionBarTitle.setCompoundDrawables(null, null, drawable, null);
    }

    private void startScan() {
        // Below M the camera permission is granted at install time, so the camera is probed
        // directly; from M on, the runtime permission is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            testCamera();
        } else {
            requestCameraScan();
        }
    }

    private void requestCameraScan() {
        checkCameraPermission();
    }

    /**
     * 获取相机权限
     */
    private void checkCameraPermission() {
        try {
            // Request code 23456 is answered in onRequestPermissionsResult. If the permission is
            // already granted, the scanner opens at once. Any exception shows the permission
            // dialog and is logged.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.CAMERA }, 23456);
            } else {
                launchCaptureActivity();
            }
        } catch (Exception e) {
            showCameraPermissionDialog();
            LogUtils.error("WithDrawActivityNew", "user denid permission", e);
        }
    }

    /**
     * 调用相机扫描
     */
    private void launchCaptureActivity() {
        // The zxing CaptureActivity is started with scanRequestCode so its result reaches the
        // right branch of onActivityResult.
        Intent intent = new Intent(this, CaptureActivity.class);
        try {
            startActivityForResult(intent, scanRequestCode);
        } catch (Exception e) {
            LogUtils.error("WithdrawActivity", "launchCaptureActivity" + e.toString());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 23456) {
            // An empty grantResults array means the request was interrupted, and it is ignored. On
            // denial, the dialog shows only when shouldShowRequestPermissionRationale is false, as
            // after "don't ask again"; otherwise nothing is shown.
            if (grantResults.length > 0) {
                // 1 permission
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCaptureActivity();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        showCameraPermissionDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    private void limitDecimalPlaces(Editable editable) {

        // 保留8位小数
        String temp = editable.toString();
        // 找到小数点
        int posDecimal = temp.indexOf(".");
        // The method returns early when there is no dot or when the dot is the last character.
        if (posDecimal == -1) {
            return;
        }
        if (posDecimal + 1 >= temp.length()) {
            return;
        }
        // Only one trailing character is removed per call; the re-triggered watcher repeats it.
        // Example: "1.123456789" has posDecimal 1 and a 9-digit fraction, so the last digit is
        // dropped, leaving "1.12345678".
        temp = temp.substring(posDecimal + 1);
        if (temp.length() <= 8) {
            return;
        }
        editable.delete(editable.length() - 1, editable.length());
    }

    private void submitWithdraw(String address, String amount, String google, String captcha, String method) {
        // The address argument is the combined address-and-memo payload built in onClick. Both
        // callbacks do nothing if the activity is finishing.
        ApiClient
                .getApi().withdraw(address, amount, coinName, google, captcha, method)
                .subscribe(new BaseObserver<HttpResult<WithdrawBean>>() {
                    @Override
                    public void onApiError(ApiErrors.ApiError error) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onNext(HttpResult<WithdrawBean> result) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        if (result == null) {
                            return;
                        }
                        // A code of 0 shows a toast, posts WithDrawSuccessEvent on the default
                        // EventBus, clears all inputs and reloads the balance. Any other code
                        // shows the server's message.
                        if (result.getCode() == 0) {
                            // prompt
                            ToastUtil.show(getString(2131756435));

                            EventBus.getDefault().post(new WithDrawSuccessEvent());

                            // clear inputs etc
                            clearInputs();
                            // reload data
                            loadBalanceDetail();
                        } else {
                            ToastUtil.show(result.getMessage());
                        }
                    }
                });
    }

    /**
     * flag true asks for the amount to be refilled once the result arrives. innerTransfer changes
     * only on code 0 with non-null data; on an error it keeps its previous value.
     */
    private void checkInnerTransfer(String address, boolean flag) {
        ApiClient
                .getApi().checkInnerTransferAddress(coinName, address)
                .subscribe(new BaseObserver<HttpResult<InnerTransferAddressData>>() {
                    @Override
                    public void onApiError(ApiErrors.ApiError error) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        requesting = false;
                    }

                    @Override
                    public void onNext(HttpResult<InnerTransferAddressData> result) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        // requesting is cleared here and in onApiError, which lets the next all-in
                        // start a new check.
                        requesting = false;
                        if (result.getCode() == 0) {
                            InnerTransferAddressData data = result.getData();
                            if (data != null) {
                                innerTransfer = data.isIs_inner();
                                if (flag) {
                                    fillMaxAmount();
                                }
                            }
                        }
                    }
                });
    }

    private void fillMaxAmount() {
        // Example for an external withdrawal: balance "1.5" and fee "0.001" give "1.499". A result
        // at or below zero shows a toast and leaves the field unchanged. An internal transfer
        // fills the whole formatted balance. The cursor moves to the end of the new text.
        if (balanceDetail == null) {
            return;
        }
        String balance = balanceDetail.getAvailable_balance();

        String amount;
        if (innerTransfer) { // 内部充币
            amount = AmountUtils.formatBalance(balance);
            amountInput.setText(amount);
            amountInput.setSelection(TextUtils.isEmpty(amount) ? 0 : amount.length());
        } else { // 外部提币
            CoinTypeInfo typeInfo = CoinUtils.getCoinTypeInfo(this, coinName);
            if (typeInfo == null) {
                return;
            }
            String fee = typeInfo.getWithdraw_tx_fee();
            amount = AmountUtils.subtract(balance, fee);
            int result = AmountUtils.signum(amount);
            if (result <= 0) {
                ToastUtil.show(getString(2131755961));
                return;
            }
            amountInput.setText(amount);
            amountInput.setSelection(TextUtils.isEmpty(amount) ? 0 : amount.length());
        }
    }

    /**
     * Called after a successful withdrawal. Unlike updateBalanceAndReset, it also clears the memo
     * but does not touch the balance text.
     */
    private void clearInputs() {
        addressInput.setText(null);
        amountInput.setText(null);
        googleCodeInput.setText(null);
        memoInput.setText(null);
        captchaView.clear();
    }

    private void updateBalanceAndReset() {
        // Runs after every successful balance load, including the first one and each coin switch,
        // so typed address, amount, code and captcha are cleared whenever a balance arrives; the
        // memo is kept.
        if (balanceDetail != null) {
            String avail = balanceDetail.getAvailable_balance();
            balanceText.setText(AmountUtils.formatBalance(avail));
        }
        addressInput.setText(null);
        amountInput.setText(null);
        googleCodeInput.setText(null);
        captchaView.clear();
    }

    private void loadBalanceDetail() {
        // On an API error the network-error view is shown and the error is logged. A null result
        // is ignored and the progress view stays. A non-zero code shows the content with a toast,
        // but balanceDetail keeps its old value, or null after a coin switch.
        ApiClient.getApi().getBalanceDetail(coinName).subscribe(new BaseObserver<HttpResult<BalanceDetailBean>>(this) {
            @Override
            public void onApiError(ApiErrors.ApiError error) {
                if (isFinishing()) {
                    return;
                }
                showNetError();
                LogUtils.error("WithDrawActivityNew", "getBalanceDetail code:" + error.getCode() +
                        " message:" + error.getMessage());
            }

            @Override
            public void onNext(HttpResult<BalanceDetailBean> result) {
                if (isFinishing()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                showContent();
                if (result.getCode() == 0) {
                    balanceDetail = result.getData();
                    updateBalanceAndReset();
                } else {
                    ToastUtil.show(WithDrawActivityNew.this, result.getMessage());
                }
            }
        });
    }
}
