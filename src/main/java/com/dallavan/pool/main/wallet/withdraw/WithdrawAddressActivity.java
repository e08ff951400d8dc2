/*
 * Lets the user type or scan a withdrawal address for a coin and submit it with an operate token
 * obtained earlier. requestData reads the coin, token and add/edit flag from the launching intent,
 * sets the title and asks the server which address kinds the coin supports. updateAddressType then
 * chooses COINEX or CHAIN mode, or null when neither applies, and refreshViews adjusts the hint,
 * the scan button and the kind selector. Submit validates the input for the chosen mode and sends
 * it; on success it posts a CloseUpdateWithdrawAddressEvent, which this activity also receives
 * through EventBus and which makes it finish.
 */
package com.dallavan.pool.main.wallet.withdraw;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.base.BaseNormalActivity;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.RxHelper;
import com.dallavan.pool.main.setting.coupon.CommonExplainDialog;
import com.dallavan.pool.main.wallet.event.CloseUpdateWithdrawAddressEvent;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.withdraw.WithdrawAddressBody;
import com.dallavan.pool.model.withdraw.WithdrawAddressType;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.EmailValidator;
import com.dallavan.pool.utils.LogUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.SimpleTextWatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WithdrawAddressActivity extends BaseNormalActivity {

    private EditText addressInput;
    private ImageView scanButton;
    private TextView submitButton;
    private TextView chainSelector;
    private TextView tipText;
    private ImageView contactButton;
    private TextView explainButton;

    /**
     * These three come only from the launching intent and are read in requestData. For
     * operateBusiness, "0" means add and "1" means edit.
     */
    private String coin;
    private String operateToken;
    private String operateBusiness;

    /**
     * Starts as COINEX until the server response replaces it. Null means the coin supports neither
     * kind, and then submit, scan and the kind selector do nothing.
     */
    private AddressMode addressType = AddressMode.COINEX;

    /**
     * The server's answer for the current coin; it stays null until loadAddressInfo succeeds.
     */
    private WithdrawAddressType addressInfo;

    private void refreshViews() {
        // The label is set before the null check, so a null mode shows an empty selector label.
        chainSelector.setText(getAddressTypeName());

        if (addressType == null) {
            return;
        }

        switch (addressType) {
            case CHAIN:
                tipText.setText(getString(R.string.withdraw_address_input_hint, coin));
                scanButton.setVisibility(View.VISIBLE);
                break;
            case COINEX:
                tipText.setText(getString(R.string.withdraw_address_input_hint_coinex));
                scanButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // The selector is clickable, with its down arrow, only when the coin supports both kinds.
        // Otherwise the user stays on the single kind that updateAddressType chose.
        if (addressInfo != null) {
            boolean isChain = addressInfo.isChain();
            if (addressInfo.isCoinex() && isChain) {
                chainSelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_triangle_blue_down, 0);
                chainSelector.setEnabled(true);
            } else {
                chainSelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                chainSelector.setEnabled(false);
            }
        }

    }

    /**
     * 重置标题显示内容
     */
    private void updateTitle() {
        // Any other flag value leaves the title unchanged.
        if ("0".equals(operateBusiness)) {
            titleView.setText(getString(R.string.add_withdraw_address));
        } else if ("1".equals(operateBusiness)) {
            titleView.setText(getString(R.string.edit_withdraw_address));
        }
    }

    private String getAddressTypeName() {
        if (addressType == null) {
            return "";
        }
        switch (addressType) {
            case CHAIN:
                return getString(R.string.withdraw_address_tyoe_chain);
            case COINEX:
                return getString(R.string.withdraw_address_tyoe_coinex);
            default:
                return "";
        }
    }

    /**
     * 加载提现地址信息
     */
    private void loadAddressInfo() {
        // On code 0 the content is shown, then the mode and the views are updated in that order,
        // because refreshViews reads the mode that updateAddressType sets. A non-zero code or a
        // transport error shows the error state, from which onErrorRetry reloads.
        RxHelper.createApi(ApiService.class)
                .getWithdrawAddressType(coin)
                .compose(RxHelper.applySchedulers(this))
                .subscribe(new RxHelper.ApiObserver<HttpResult<WithdrawAddressType>>(this) {
                    @Override
                    protected void onSuccess(HttpResult<WithdrawAddressType> result) {
                        if (result.getCode() == 0) {
                            showContent();
                            WithdrawAddressType data = result.getData();
                            addressInfo = data;
                            updateAddressType();
                            refreshViews();
                        } else {
                            showError();
                            ToastUtil.showToast(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ApiErrors.ApiError error) {
                        ToastUtil.showToast(error.getMessage());
                        showError();
                    }
                });
    }

    // 判断相机是否可用
    private boolean isCameraAvailable() {
        // Used only below API 23, where there is no runtime camera permission, so actually opening
        // the camera and applying its parameters is the test. Camera.open() returns null on a
        // device without a back-facing camera; the next call then throws and the result is false.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // Releases the camera so that CaptureActivity can open it next.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCanUse;
    }

    /**
     * COINEX wins when the coin supports both kinds. For example, isCoinex false with isChain true
     * gives CHAIN, and both false gives null; a null addressInfo keeps the current mode.
     */
    private void updateAddressType() {
        if (addressInfo != null) {
            boolean chain = addressInfo.isChain();
            if (addressInfo.isCoinex()) {
                addressType = AddressMode.COINEX;
            } else if (chain) {
                addressType = AddressMode.CHAIN;
            } else {
                addressType = null;
            }
        }
    }

    private void showExplainDialog() {
        CommonExplainDialog.Companion.newInstance(getString(R.string.the_difference_between_coinex_chain_and_chain), getString(R.string.the_difference_between_coinex_chain_and_chain_tip))
                .show(getSupportFragmentManager());
    }

    /**
     * The verification screen calls this with the token it received. The extra keys must match the
     * ones read in requestData.
     */
    public static void start(Context context, String coin, String operateToken, String operateBusiness) {
        Intent intent = new Intent(context, WithdrawAddressActivity.class);
        intent.putExtra("operateToken", operateToken);
        intent.putExtra("key4Coin", coin);
        intent.putExtra("operateBusiness", operateBusiness);
        context.startActivity(intent);
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        addressInput = findViewById(R.id.address_input);
        scanButton = findViewById(R.id.button_scan);
        submitButton = findViewById(R.id.text_submit);
        chainSelector = findViewById(R.id.text_chain_address);
        tipText = findViewById(R.id.text_tip);
        contactButton = findViewById(R.id.ibt_contact_customer_service);
        explainButton = findViewById(R.id.txt_coinex_and_chain_explain);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        // Registered so that any CloseUpdateWithdrawAddressEvent finishes this screen.
        EventBus.getDefault().register(this);

        submitButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        // The text size is 14 sp while the field is empty and the hint shows, and 17 sp once
        // anything is typed.
        addressInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    addressInput.setTextSize(14);
                } else {
                    addressInput.setTextSize(17);
                }
            }
        });
        chainSelector.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        explainButton.setOnClickListener(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_withdraw_address;
    }

    @Override
    protected void onErrorRetry() {
        showProgress();
        loadAddressInfo();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // 获取初始数据
        Intent intent = getIntent();
        coin = intent.getStringExtra("key4Coin");
        operateToken = intent.getStringExtra("operateToken");
        operateBusiness = intent.getStringExtra("operateBusiness");

        // 重置标题
        updateTitle();

        //加载提现地址信息
        showProgress();
        // The mode stays at its initial COINEX until this request succeeds.
        loadAddressInfo();
    }
    public void showCameraPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.camera_permission_prompt))
                .setPositiveButton(getResources().getString(R.string.got_it),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the button only after show(), so the styling must follow show(). The
        // empty positive handler leaves the dialog's default dismiss as the only effect.
        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (null != btnPositive) {
            btnPositive.setAllCaps(false);
            btnPositive.setTextColor(Color.parseColor("#27ADC7"));
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2222 is the request code that the scan button passes. result_type 1 means a decoded code
        // and 2 a failed decode. A successful scan with empty text keeps the current input but
        // still shows the success toast.
        if (requestCode == 2222) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (!TextUtils.isEmpty(result)) {
                        addressInput.setText(result);
                    }
                    ToastUtil.showToast(AppContext.getContext(), R.string.code_catching_success);
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtil.showToast(AppContext.getContext(), R.string.code_catching_failed);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_submit:
                // Every button except contact is guarded against rapid repeated taps through
                // ClickUtils.isFastClick.
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                if (addressType == null) {
                    return;
                }

                // The checks run in order: the address must be non-empty, then it must be in
                // e-mail format in COINEX mode only. CHAIN addresses are sent without a format
                // check; for example, "abc" in COINEX mode shows the e-mail error and is not sent.
                String address = addressInput.getText().toString().trim();

                if (TextUtils.isEmpty(address)) {
                    String tip = "";
                    if (addressType == AddressMode.CHAIN) {
                        tip = getString(R.string.input_withdraw_address);
                    } else if (addressType == AddressMode.COINEX) {
                        tip = getString(R.string.input_money_address);
                    }
                    ToastUtil.showToast(tip);
                    return;
                }
                if (addressType == AddressMode.COINEX && !EmailValidator.isEmail(address)) {
                    ToastUtil.showToast(getString(R.string.email_error));
                    return;
                }

                submitWithdrawAddress(address);

                break;
            case R.id.button_scan:
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                if (addressType == null) {
                    return;
                }
                checkCameraAndScan(2222);
                break;
            case R.id.text_chain_address:
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                if (addressType == null) {
                    return;
                }
                showTypeMenu(v);
                break;
            case R.id.txt_coinex_and_chain_explain:
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                showExplainDialog();
                break;
            default:
        }
    }

    private void checkCameraAndScan(int requestCode) {
        // Below API 23 the permission is granted at install, so the check is whether the camera
        // opens. From API 23 on, the runtime permission is requested.
        if (Build.VERSION.SDK_INT < 23) {
            if (isCameraAvailable()) {
                startCapture(requestCode);
            } else {
                showCameraPermissionDialog();
            }
        } else {
            // Bound to the DESTROY event so the result is dropped once the activity is gone. It is
            // observed on the main thread because both outcomes touch the UI.
            new RxPermissions(WithdrawAddressActivity.this)
                    .request(new String[]{Manifest.permission.CAMERA})
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                startCapture(requestCode);
                            } else {
                                showCameraPermissionDialog();
                            }
                        }
                    });
        }
    }

    private void startCapture(int requestCode) {
        Intent intent = new Intent(WithdrawAddressActivity.this, CaptureActivity.class);
        try {
            // A failure to launch the scanner, such as the activity not resolving, is only logged.
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogUtils.error("WithdrawAddressActivity", "launchCaptureActivity" + e.toString());
        }
    }

    /**
     * The arrow points up while the popup is open and is reset on dismiss. parseAddressType maps
     * the chosen entry's text back to a mode, so the address_type array entries must equal the two
     * type-name strings; any other text sets the mode to null and blocks submit.
     */
    private void showTypeMenu(View v) {
        String[] typeEntries = getResources().getStringArray(R.array.address_type);
        ListCheckPopupWindow window = new ListCheckPopupWindow(this, typeEntries, getAddressTypeName(), v);
        window.setOnItemSelectListener(new ListCheckPopupWindow.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position, CharSequence title, String checkText) {
                addressType = parseAddressType(checkText);
                refreshViews();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                chainSelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_triangle_blue_down, 0);
            }
        });
        window.show(v);
        chainSelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_triangle_blue_top, 0);
    }

    private AddressMode parseAddressType(String str) {
        if (str.equals(getString(R.string.withdraw_address_tyoe_chain))) {
            return AddressMode.CHAIN;
        } else if (str.equals(getString(R.string.withdraw_address_tyoe_coinex))) {
            return AddressMode.COINEX;
        } else {
            return null;
        }
    }

    /**
     * 请求修改提现地址
     *
     * @param address 提现地址
     */
    private void submitWithdrawAddress(final String address) {
        // addressType is non-null here because onClick returns early when it is null. typeCode is
        // captured once, so the event carries the code actually sent even if the mode changes
        // before the reply.
        showProgressDialog(false);
        final String typeCode = addressType.getCode();
        RxHelper.createApi(ApiService.class)
                .updateWithdrawAddress(new WithdrawAddressBody(coin, address, operateToken, typeCode))
                .compose(RxHelper.applySchedulers(this))
                .subscribe(new RxHelper.ApiObserver<HttpResult>(this) {

                    @Override
                    protected void onSuccess(HttpResult result) {
                        dismissProgressDialog();
                        if (result == null) {
                            return;
                        }
                        // Only code 0 counts as success. Any other code shows the server message
                        // and keeps the screen open for another attempt.
                        if (result.getCode() == 0) {
                            if ("0".equals(operateBusiness)) {
                                ToastUtil.showToast(getString(R.string.add_withdraw_address_success));
                            } else if ("1".equals(operateBusiness)) {
                                ToastUtil.showToast(getString(R.string.edit_withdraw_address_success));
                            }
                            // Sends the new address and type code to every subscriber; this
                            // activity finishes on the event through onCloseUpdateWithdrawAddress.
                            EventBus.getDefault().post(new CloseUpdateWithdrawAddressEvent(true, address, typeCode));
                        } else {
                            ToastUtil.showToast(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ApiErrors.ApiError error) {
                        dismissProgressDialog();
                        ToastUtil.showToast(error.getMessage());
                    }
                });
    }

    /**
     * Finishes on any CloseUpdateWithdrawAddressEvent, including the empty one posted when the verification
     * screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateWithdrawAddress(CloseUpdateWithdrawAddressEvent event){
        finish();
    }
}
