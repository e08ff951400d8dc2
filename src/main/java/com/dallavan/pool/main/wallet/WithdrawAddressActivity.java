/*
 * Second screen for setting or changing a coin's withdrawal address, built on
 * BaseLightActionBarModeActivity's hooks. initializeView finds the views and configures a
 * SafeGetCaptchaView that owns the code input and the SMS/TOTP choice, and registerListener wires
 * the clicks and a text-size watcher. requestData reads the coin and businessType extras that
 * start() packs, then fills the title and the minimum-withdrawal notice; it uses titleView and
 * remindTips, so it must run after initializeView. Submitting requires an address, a password and
 * a code, calls updateWithdrawAddress, posts an AddressChangedEvent and toasts the server message.
 * Scanning follows the permission-or-probe path and returns through request code 12345.
 */
package com.dallavan.pool.main.wallet;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.HttpSubscriber;
import com.dallavan.pool.base.base.BaseLightActionBarModeActivity;
import com.dallavan.pool.event.AddressChangedEvent;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.system.CoinTypeInfo;
import com.dallavan.pool.util.AccountCoinUtils;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.util.AppUtils;
import com.dallavan.pool.util.LocaleUtil;
import com.dallavan.pool.utils.LogUtils;
import com.dallavan.pool.util.NumberFormatUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.SimpleTextWatcher;
import com.dallavan.pool.widget.wallet.SafeGetCaptchaView;

import org.greenrobot.eventbus.EventBus;

public class WithdrawAddressActivity extends BaseLightActionBarModeActivity {
    private String coin;
    /**
     * 0 selects the "change" title and 1 the "set" title; any other value leaves the title as the
     * layout has it.
     */
    private int businessType = 0;
    private EditText addressInput;
    private EditText passwordInput;
    private TextView submitButton;
    private TextView remindTips;

    private ImageView scanButton;

    /**
     * Source of the verification code and of the auth method index read at submission.
     */
    private SafeGetCaptchaView captchaView;

    private void updateTitle() {
        if (businessType == 0) {
            titleView.setText(getString(R.string.change_withdraw_address));
        } else if (businessType == 1) {
            titleView.setText(getString(R.string.set_withdraw_address));
        }
    }

    /**
     * Looks the coin up by its data-coin form and uses minimal_withdraw, formatted, followed by
     * the coin unit. When no coin info exists the tip text is left untouched.
     */
    private void updateRemindTips() {
        CoinTypeInfo coinTypeInfo = AccountCoinUtils.getCoinTypeInfo(this, AppUtils.getDataCoin(coin));
        if (coinTypeInfo != null) {
            String payMinimal = NumberFormatUtils.formatAmount(coinTypeInfo.getMinimal_withdraw()) + AppUtils.getCoinUnit(coin);
            if (LocaleUtil.isEnglish(this)) {
                // The English template takes the amount once; the other template takes it twice.
                remindTips.setText(String.format(getResources().getString(R.string.auto_withdraw_need_know_info_en), payMinimal));
            } else {
                remindTips.setText(String.format(getResources().getString(R.string.auto_withdraw_need_know_info), payMinimal, payMinimal));
            }
        }
    }

    /**
     * Called after a successful update; the captcha view clears its own input.
     */
    private void clearInputs() {
        addressInput.setText(null);
        passwordInput.setText(null);
        captchaView.clearInput();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first, so this switch sees only this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_scan_for_address:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openScannerIfCameraAvailable();
                } else {
                    requestCameraPermission();
                }
                break;
            case R.id.tx_submit:
                String address = addressInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                // All three values are trimmed, so whitespace-only input fails the emptiness
                // checks below in the order address, password, code.
                String verification = captchaView.getInputCaptcha().trim();

                if (TextUtils.isEmpty(address)) {
                    ToastUtil.showToast(getString(R.string.please_input_address));
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(getString(R.string.please_input_password));
                    return;
                }

                if (TextUtils.isEmpty(verification)) {
                    ToastUtil.showToast(getString(R.string.please_input_verification));
                    return;
                }

                if (!AppUtils.isFastClick()) {
                    // 0 maps to "totp" and 1 to "sms"; any other index leaves authMethod null and
                    // it is sent as null.
                    int authType = captchaView.getAuthMethod();
                    String authMethod = null;
                    if (authType == 0) {
                        authMethod = "totp";
                    } else if (authType == 1) {
                        authMethod = "sms";
                    }
                    // The progress dialog is dismissed in both callbacks, unless the activity is
                    // finishing by then.
                    showProgressDialog(false);
                    submitWithdraw(password, address, verification, authMethod);
                }
                break;
            default:
                break;
        }
    }

    private void requestCameraPermission() {
        checkCameraPermission();
    }

    /**
     * Permission request code, kept apart from the capture request code 12345.
     */
    private static final int CAMARA_PERMISSION_REQUEST_CODE = 23456;

    private void checkCameraPermission() {
        try {
            int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        CAMARA_PERMISSION_REQUEST_CODE);
            } else {
                launchCaptureActivity();
            }
        } catch (Exception e) {
            showPermissionDialog();
            LogUtils.logException("WithdrawAddressActivity", "user denid permission", e);
        }
    }

    /**
     * Static launcher that packs the two extras which requestData reads back; the default for a
     * missing businessType is 0.
     */
    public static void start(Context context, String coin, int businessType) {
        Intent intent = new Intent(context, WithdrawAddressActivity.class);
        intent.putExtra("coin", coin);
        intent.putExtra("businessType", businessType);
        context.startActivity(intent);

    }

    /**
     * address is final so the success callback can put the submitted value into the event.
     */
    private void submitWithdraw(String password, final String address, String captcha, String authType) {
        String data_coin = AppUtils.getDataCoin(coin);
        ApiClient.getInstance().updateWithdrawAddress(data_coin, password, address, captcha, authType)
                .subscribe(new HttpSubscriber(this) {
                    @Override
                    public void onApiError(ApiErrors.ApiException e) {
                        // Once the activity is finishing, the callbacks neither dismiss the dialog
                        // nor post any event.
                        if (!isFinishing()) {
                            WithdrawAddressActivity.this.dismissProgressDialog();
                            EventBus.getDefault().post(new AddressChangedEvent(false, null));
                        }
                    }

                    public void handleResult(HttpResult httpResult) {
                        if (!isFinishing()) {
                            WithdrawAddressActivity.this.dismissProgressDialog();
                            if (httpResult != null) {
                                if (httpResult.getCode() == 0) {
                                    // The server's message is toasted on success as well as on
                                    // failure.
                                    ToastUtil.showToast(httpResult.getMessage());
                                    clearInputs();
                                    EventBus.getDefault()
                                            .post(new AddressChangedEvent(true, address));
                                } else {
                                    EventBus.getDefault().post(new AddressChangedEvent(false, null));
                                    ToastUtil.showToast(httpResult.getMessage());
                                }

                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((HttpResult) o);
                    }
                });
    }

    private void launchCaptureActivity() {
        Intent intent = new Intent(this, CaptureActivity.class);
        try {
            startActivityForResult(intent, 12345);
        } catch (Exception e) {
            LogUtils.logException("WithdrawAddressActivity", "launchCaptureActivity", e);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_withdraw_address;
    }

    @Override
    protected void requestData() {
        super.requestData();
        Intent intent = getIntent();
        businessType = intent.getIntExtra("businessType", 0);
        coin = intent.getStringExtra("coin");
        updateTitle();
        updateRemindTips();

    }

    @Override
    protected void initializeView() {
        super.initializeView();
        captchaView = (SafeGetCaptchaView) findViewById(R.id.view_safe_get_captcha);
        captchaView.setSmsTypeHint(getString(R.string.code_sms));
        captchaView.setGoogleTypeHint(getString(R.string.code_2fa));
        captchaView.setEtHintTextSize(15);
        captchaView.setEtTextSize(15);
        // Same action string the other address screen sends with its SMS code request.
        captchaView.setSmsType("change_withdraw_address");
        addressInput = (EditText) findViewById(R.id.et_withdraw_address);
        scanButton = (ImageView) findViewById(R.id.image_scan_for_address);
        passwordInput = (EditText) findViewById(R.id.et_withdraw_password);
        submitButton = (TextView) findViewById(R.id.tx_submit);
        remindTips = (TextView) findViewById(R.id.tx_withdraw_remind_tips);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        submitButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        addressInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The field uses 14 sp while empty, when the hint shows, and 17 sp once it holds
                // text.
                if (TextUtils.isEmpty(s.toString())) {
                    addressInput.setTextSize(14);
                } else {
                    addressInput.setTextSize(17);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 12345 is the code both scanner launchers pass. result_type 1 carries the decoded text
        // under result_string and 2 means decoding failed; the success toast appears even if the
        // string is empty.
        if (requestCode == 12345) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    if (bundle.getInt("result_type") == 1) {
                        String resultString = bundle.getString("result_string");
                        if (!TextUtils.isEmpty(resultString)) {
                            addressInput.setText(resultString);
                        }
                        ToastUtil.showToast(this, R.string.parse_qr_success);
                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(this, R.string.parse_qr_failed, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case CAMARA_PERMISSION_REQUEST_CODE:
                // An empty grant array does nothing; a denial shows the dialog only once the
                // rationale check returns false, which follows a permanent denial.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        launchCaptureActivity();
                    } else {

                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            showPermissionDialog();
                        }
                    }
                }
                break;
            default:
        }
    }

    // Before runtime permissions, a denied camera permission only shows up as a failure to open it
    public void openScannerIfCameraAvailable() {
        boolean canOpenCamera;
        Camera camera = null;
        try {
            // Reading and writing back the parameters makes the probe fail when the camera opens
            // but cannot be configured.
            camera = Camera.open();
            Camera.Parameters cameraParameters = camera.getParameters();
            camera.setParameters(cameraParameters);
            canOpenCamera = true;
        } catch (Exception e) {
            canOpenCamera = false;
        }

        // The probe's camera is released before CaptureActivity starts so that the scanner can
        // open it.
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (canOpenCamera) {
            Intent intent = new Intent(this, CaptureActivity.class);
            try {
                startActivityForResult(intent, 12345);
            } catch (Exception e) {
                LogUtils.logException("WithdrawAddressActivity", "launchCaptureActivity", e);
            }
        } else {

            showPermissionDialog();
        }
    }

    /**
     * The OK button only dismisses the dialog; it is restyled after show() because the button does
     * not exist before then.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setMessage(getResources().getString(R.string.please_open_permission))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        final AlertDialog dialog = ab.create();
        dialog.show();
        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (okButton != null) {
            okButton.setAllCaps(false);
            okButton.setTextColor(getResources().getColor(R.color.dialog_ok_text_color));
        }
    }
}
