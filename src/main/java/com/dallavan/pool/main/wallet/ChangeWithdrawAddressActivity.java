/*
 * Lets the user set or change the withdrawal address for one coin, guarded by a password and an
 * SMS or TOTP code. onCreate reads the coin and address-action extras and then builds the views;
 * onClick routes the commit button, the SMS send button, the method toggle, and the clear and scan
 * icons. A commit validates the input, shows a LoadingDialog and posts a WithdrawAddressInfo
 * through ApiClient. The callbacks broadcast an AddressChangedEvent on EventBus and report the
 * outcome on the shared loadingDialog. The scan icon either checks the runtime camera permission
 * or probes the camera, then starts CaptureActivity with request code 1, and onActivityResult
 * copies the decoded text into the address field.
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.BaseActionBarActivity;
import com.dallavan.pool.base.HttpSubscriber;
import com.dallavan.pool.event.AddressChangedEvent;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.WithdrawAddressInfo;
import com.dallavan.pool.model.system.CoinTypeInfo;
import com.dallavan.pool.util.AccountCoinUtils;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.util.AppUtils;
import com.dallavan.pool.util.ConfigManager;
import com.dallavan.pool.util.LocaleUtil;
import com.dallavan.pool.utils.LogUtils;
import com.dallavan.pool.utils.StatusBarUtil;
import com.dallavan.pool.utils.ToastUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

public class ChangeWithdrawAddressActivity extends BaseActionBarActivity
    implements View.OnClickListener {
  private LinearLayout commitButton;
  /**
   * Coin symbol from the "coin" extra; it is mapped with AppUtils.getDataCoin only at submission
   * and is appended as-is to the minimum-payment notice.
   */
  private String coin;
  private EditText passwordInput;
  private TextView verificationTitle;
  private EditText verificationInput;
  private TextView sendPhoneVerification;
  private EditText addressInput;
  /**
   * Created lazily on the first SMS request and reused for later ones; onDestroy cancels it so
   * that ticks stop touching this screen's views.
   */
  private CountDownTimer countDownTimer;
  private LinearLayout sendPhoneVerificationContainer;
  private LinearLayout googleVerificationContainer;
  private TextView googleVerification;
  private TextView needKnowInfo;

  private ImageView deleteButton;
  private ImageView scanButton;
  /**
   * Replaced by showLoadingDialog on every submission; the request callbacks mark whichever
   * instance is current as succeeded or failed.
   */
  private LoadingDialog loadingDialog;
  /**
   * -1 when the extra is absent; onStart shows the "set" title only for 1 and the "change" title
   * for every other value.
   */
  private int addressAction;

  private RelativeLayout passwordInputContainer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_with_draw_address);

    // The extras must be read before initViews, because initViews uses coin to look up and print
    // the minimum payment.
    Intent intent = getIntent();
    coin = intent.getStringExtra("coin");
    addressAction = intent.getIntExtra("addressAction", -1);
    initViews();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.withdraw_commit_button:
        // Every field is trimmed before the emptiness check, so an address made only of spaces
        // counts as empty.
        if (TextUtils.isEmpty(addressInput.getText().toString().trim())) {
          ToastUtil.showToast(this, getResources().getString(R.string.please_input_address));
          return;
        }
        // A verification code is demanded only when the account requires security verification,
        // which is the same condition that shows the password row in initViews.
        if (AccountUtils.isSecurityVerifyRequired(this)
            && TextUtils.isEmpty(verificationInput.getText().toString().trim())) {
          ToastUtil.showToast(this, getResources().getString(R.string.please_input_verification));
          return;
        }


        // isFastClick debounces repeated taps; the method sent is "sms" exactly when the SMS row
        // is visible and "totp" otherwise, so the toggle's visibility state decides the auth
        // method.
        if (!AppUtils.isFastClick()) {
          showLoadingDialog();
          String datacoin = AppUtils.getDataCoin(coin);
          postWithdrawAddress(
              new WithdrawAddressInfo(
                  datacoin,
                  passwordInput.getText().toString().trim(),
                  addressInput.getText().toString().trim(),
                  verificationInput.getText().toString(),
                  sendPhoneVerificationContainer.getVisibility() == View.VISIBLE
                      ? "sms"
                      : "totp"));
        }

        return;
      case R.id.withdraw_send_phone_verification:
        startSmsCountdown(sendPhoneVerification);
        return;
      case R.id.withdraw_google_verification_container:
        boolean googleAuthOpen = AccountUtils.isGoogleAuthOpen(this);
        boolean smsAuthOpen = AccountUtils.isSmsAuthOpen(this);
        // Switching between SMS and 2FA is only possible when both are enabled
        if (googleAuthOpen && smsAuthOpen) {
          googleVerificationContainer.setVisibility(View.VISIBLE);
          // Each tap flips the SMS row, and the toggle label always names the method the next tap
          // would switch to.
          if (sendPhoneVerificationContainer.getVisibility() == View.VISIBLE) {
            sendPhoneVerificationContainer.setVisibility(View.GONE);
            verificationTitle.setText(R.string.code_2fa);
            String useSMSVerify = getResources().getString(R.string.sms_verify);
            googleVerification.setText(useSMSVerify);
          } else {
            sendPhoneVerificationContainer.setVisibility(View.VISIBLE);
            verificationTitle.setText(R.string.code_sms);
            String useGoogleVerify = getResources().getString(R.string.google_verify);
            googleVerification.setText(useGoogleVerify);
          }
        }
        return;
      case R.id.withdraw_address_delete:
        addressInput.setText("");
        return;
      case R.id.withdraw_address_scan:
        // Before Android 6.0 permissions are granted at install time, so availability is tested by
        // opening the camera; from 6.0 on, the runtime permission is checked instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
          openScannerIfCameraAvailable();
        } else {
          requestCameraPermission();
        }
        return;
      default:
    }
  }

  private void requestCameraPermission() {
    checkCameraPermission(this);
  }

  /**
   * Request code for the permission dialog, matched only in onRequestPermissionsResult; the
   * capture activity's result uses its own callback even though its code is also 1.
   */
  private static final int CAMARA_PERMISSION_REQUEST_CODE = 1;

  /**
   * When the permission is already held the scanner starts at once; otherwise the user's answer
   * arrives later in onRequestPermissionsResult. Any exception from the check falls back to the
   * permission dialog.
   */
  private void checkCameraPermission(Activity context) {
    try {
      int hasCameraPermission =
          ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
      if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(
            context, new String[] {Manifest.permission.CAMERA}, CAMARA_PERMISSION_REQUEST_CODE);
      } else {
        launchCaptureActivity();
      }
    } catch (Exception e) {
      showPermissionDialog();
      LogUtils.logException("ChangeWithdrawAddressActivity", "user denid permission", e);
    }
  }

  /**
   * Runs a 60-second countdown with one-second ticks and keeps the button unclickable until
   * onFinish restores it with the resend label. For example, with 42,000 ms left the label is
   * formatted with 42.
   */
  private void startSmsCountdown(final TextView sendPhoneVerification) {
    if (countDownTimer == null) {
      countDownTimer =
          new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
              sendPhoneVerification.setText(
                  String.format(
                      getResources().getString(R.string.count_down_timer),
                      (int) millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
              sendPhoneVerification.setText(R.string.resend);
              sendPhoneVerification.setClickable(true);
            }
          };
    }

    // The countdown starts and the button is disabled before the request goes out, whatever the
    // server later answers.
    countDownTimer.start();
    sendPhoneVerification.setClickable(false);

    // Same action string that WithdrawAddressActivity gives its captcha view for its SMS requests.
    queryPhoneVerifyCode("change_withdraw_address");

  }

  /**
   * Outcomes: an API error posts a failed event and marks the dialog failed; result code 0 clears
   * the inputs, posts a success event with the submitted address and marks the dialog succeeded;
   * any other code posts a failed event and shows the server message as the failure text. A null
   * result changes nothing.
   */
  private void postWithdrawAddress(final WithdrawAddressInfo info) {
    ApiClient.getInstance()
        .submitWithdrawAddress(info)
        .subscribe(
            new HttpSubscriber(this) {

              @Override
              public void onApiError(ApiErrors.ApiException e) {
                LogUtils.logMessage(
                    "ChangeWithdrawAddressActivity",
                    "postWithdrawAddress code:" + e.getCode() + " message:" + e.getMessage());
                EventBus.getDefault().post(new AddressChangedEvent(false, ""));
                if (loadingDialog != null) {
                  loadingDialog.loadFailed();
                }
              }

              // Not an override; it is reached only through onNext, which casts the emitted object
              // to HttpResult.
              public void handleResult(HttpResult httpResult) {
                if (httpResult != null) {
                  if (httpResult.getCode() == 0) {
                    clearInputs();
                    EventBus.getDefault()
                        .post(new AddressChangedEvent(true, info.getWithdraw_address()));

                    if (loadingDialog != null) {
                      loadingDialog.loadSuccess();
                    }
                  } else {
                    EventBus.getDefault().post(new AddressChangedEvent(false, ""));

                    if (loadingDialog != null) {
                      loadingDialog.setFailedText(httpResult.getMessage());
                      loadingDialog.loadFailed();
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

  private void initViews() {
    addressInput = findViewById(R.id.withdraw_address_input);
    // Exactly one of the delete and scan icons is visible: delete while the field has text, scan
    // while it is empty.
    addressInput.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void afterTextChanged(Editable editable) {
            // The watcher fires only on later edits, and deleteButton and scanButton are assigned
            // below before any edit can happen.
            if (!TextUtils.isEmpty(addressInput.getText().toString())) {
              deleteButton.setVisibility(View.VISIBLE);
              scanButton.setVisibility(View.GONE);
            } else {
              deleteButton.setVisibility(View.GONE);
              scanButton.setVisibility(View.VISIBLE);
            }
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

    deleteButton = findViewById(R.id.withdraw_address_delete);
    deleteButton.setOnClickListener(this);

    scanButton = findViewById(R.id.withdraw_address_scan);
    scanButton.setOnClickListener(this);

    passwordInput = findViewById(R.id.withdraw_password_input);

    passwordInputContainer = findViewById(R.id.change_withdraw_password_input_container);
    // The password row is shown only when security verification is required.
    if (AccountUtils.isSecurityVerifyRequired(this)) {
      passwordInputContainer.setVisibility(View.VISIBLE);
    } else {
      passwordInputContainer.setVisibility(View.GONE);
    }

    verificationTitle = findViewById(R.id.withdraw_verification_title);
    verificationInput = findViewById(R.id.withdraw_verification_input);
    verificationInput.setTypeface(AppUtils.getTypeface());
    sendPhoneVerification = findViewById(R.id.withdraw_send_phone_verification);
    sendPhoneVerification.setOnClickListener(this);
    googleVerification = findViewById(R.id.withdraw_google_verification);
    googleVerificationContainer = findViewById(R.id.withdraw_google_verification_container);
    googleVerificationContainer.setOnClickListener(this);
    sendPhoneVerificationContainer = findViewById(R.id.withdraw_send_phone_verification_container);
    boolean googleAuthOpen = AccountUtils.isGoogleAuthOpen(this);
    boolean smsAuthOpen = AccountUtils.isSmsAuthOpen(this);
    // TOTP alone shows the 2FA prompt with no toggle, and SMS alone shows the SMS row with no
    // toggle. Both enabled, or neither, falls into the last branch, which starts on 2FA with a
    // toggle offering SMS.
    if (googleAuthOpen && !smsAuthOpen) {
      verificationTitle.setText(R.string.code_2fa);
      sendPhoneVerificationContainer.setVisibility(View.GONE);
      googleVerificationContainer.setVisibility(View.GONE);
    } else if (!googleAuthOpen && smsAuthOpen) {
      verificationTitle.setText(R.string.code_sms);
      sendPhoneVerificationContainer.setVisibility(View.VISIBLE);
      googleVerificationContainer.setVisibility(View.GONE);
    } else {
      verificationTitle.setText(R.string.code_2fa);
      sendPhoneVerificationContainer.setVisibility(View.GONE);
      googleVerificationContainer.setVisibility(View.VISIBLE);
      String useSMSVerify = getResources().getString(R.string.sms_verify);
      googleVerification.setText(useSMSVerify);
    }

    commitButton = findViewById(R.id.withdraw_commit_button);
    commitButton.setOnClickListener(this);

    needKnowInfo = findViewById(R.id.withdraw_need_know_info);
    // getMinimalPayment yields "" when no coin info is found, so the text then holds just the coin
    // symbol; the amount and symbol are joined with no separator.
    String payMinimal = getMinimalPayment() + coin;
    // When getLanguage returns 3, the _en template with one placeholder is used; the other
    // template receives the same amount twice.
    if (LocaleUtil.getLanguage(this) == 3) {
      needKnowInfo.setText(
          String.format(
              getResources().getString(R.string.auto_withdraw_need_know_info_en), payMinimal));
    } else {
      needKnowInfo.setText(
          String.format(
              getResources().getString(R.string.auto_withdraw_need_know_info),
              payMinimal,
              payMinimal));
    }
  }

  /**
   * Looks up the coin info by the raw coin extra and returns its minimal_payment, or "" when no
   * info exists.
   */
  private String getMinimalPayment() {
    CoinTypeInfo coinTypeInfo = AccountCoinUtils.getCoinTypeInfo(this, coin);
    String payment = "";
    if (coinTypeInfo != null) {
      payment = coinTypeInfo.getMinimal_payment();
    }

    return payment;
  }

  private void showLoadingDialog() {
    // A new dialog is built per submission; back presses are not intercepted, the success
    // animation is off and the repeat count is 0.
    loadingDialog = new LoadingDialog(this);
    loadingDialog
        .setLoadingText(getString(R.string.loading))
        .setSuccessText(getResources().getString(R.string.change_success))
        .setInterceptBack(false)
        .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
        .closeSuccessAnim()
        .setRepeatCount(0);
    loadingDialog.show();
  }

  /**
   * Called only after a successful submission; emptying the address also brings the scan icon back
   * through the text watcher.
   */
  private void clearInputs() {
    verificationInput.setText("");
    addressInput.setText("");
    passwordInput.setText("");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 1 is the code both scanner launchers pass. result_type 1 carries the decoded text under
    // result_string, and 2 means decoding failed; the success toast is shown even when the
    // returned string is empty.
    if (requestCode == 1) {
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

  private void launchCaptureActivity() {
    Intent intent = new Intent(this, CaptureActivity.class);
    try {
      startActivityForResult(intent, 1);
    } catch (Exception e) {
      LogUtils.logException("ChangeWithdrawAddressActivity", "launchCaptureActivity", e);
    }
  }

  /**
   * Only reports back by toast; an API error is just logged, and the countdown already started
   * keeps running.
   */
  public void queryPhoneVerifyCode(String action) {
    ApiClient.getInstance()
        .sendPhoneVerifyCode(action)
        .subscribe(
            new HttpSubscriber(this) {
              @Override
              public void onApiError(ApiErrors.ApiException e) {
                LogUtils.logMessage(
                    "ChangeWithdrawAddressActivity",
                    "queryLoginPhoneVerifyCode code:" + e.getCode() + " message:" + e.getMessage());
              }

              public void handleResult(HttpResult httpResult) {
                if (httpResult != null) {
                  if (httpResult.getCode() == 0) {
                    ToastUtil.showToast(
                        ChangeWithdrawAddressActivity.this,
                        getResources().getString(R.string.send_success));
                  } else {
                    ToastUtil.showToast(ChangeWithdrawAddressActivity.this, httpResult.getMessage());
                  }
                }
              }

              @Override
              public void onNext(Object o) {
                handleResult((HttpResult) o);
              }
            });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      default:
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case CAMARA_PERMISSION_REQUEST_CODE:
        if (grantResults.length > 0) {
          if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchCaptureActivity();
          } else {

            // After a permanent denial the rationale check returns false, so only then is the
            // dialog shown asking the user to enable the permission.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.CAMERA)) {
              showPermissionDialog();
            }
          }
        }
        break;
      default:
    }
  }

  @Override
  protected void onStart() {
    // The bars and title are restyled on every start; the title depends on addressAction as read
    // in onCreate.
    super.onStart();
    setActionBarBackground(ConfigManager.getInstance().getActionBarBackground(), 255);
    setHeaderBackground(getResources().getDrawable(R.drawable.gradient_subsequent_wallet_bg), 255);
    StatusBarUtil.setStatusBarStyle(getWindow());
    String title = getString(R.string.change_withdraw_address);
    if (addressAction == 1) {
      title = getString(R.string.set_withdraw_address);
    }

    getTitleTextView().setText(title);
    getTitleTextView().setTextColor(getResources().getColor(R.color.light_text_color));
    getTitleTextView().setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        getResources().getDimensionPixelOffset(R.dimen.account_manager_text_size));
    getActionImageView().setVisibility(View.GONE);
    getSubTitleView().setVisibility(View.GONE);
    getActionTextView().setVisibility(View.GONE);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getToolbar().getNavigationIcon()
        .setColorFilter(
            getResources().getColor(R.color.actionbar_title_dark_color), PorterDuff.Mode.SRC_ATOP);
  }

  @Override
  protected void onDestroy() {
    // Cancelling stops onTick and onFinish from reaching the views after the activity is gone.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    super.onDestroy();
  }

  // Before runtime permissions, a denied camera permission only shows up as a failure to open it
  public void openScannerIfCameraAvailable() {
    boolean canOpenCamera;
    Camera camera = null;
    try {
      // The parameters are read and written back, so the probe also fails when the opened camera
      // cannot be configured.
      camera = Camera.open();
      Camera.Parameters cameraParameters = camera.getParameters();
      camera.setParameters(cameraParameters);
      canOpenCamera = true;
    } catch (Exception e) {
      canOpenCamera = false;
    }

    // The probe's camera is released before CaptureActivity starts so that the scanner can open
    // the camera itself.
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
        startActivityForResult(intent, 1);
      } catch (Exception e) {
        LogUtils.logException("ChangeWithdrawAddressActivity", "launchCaptureActivity", e);
      }
    } else {

      // A failed probe is treated as a missing permission.
      showPermissionDialog();
    }
  }

  /**
   * The OK button only dismisses the dialog.
   */
  public void showPermissionDialog() {
    AlertDialog.Builder ab =
        new AlertDialog.Builder(this);
    ab.setMessage(getResources().getString(R.string.please_open_permission))
        .setPositiveButton(
            getResources().getString(R.string.ok),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {}
            });
    final AlertDialog dialog = ab.create();
    dialog.show();
    // -1 is AlertDialog.BUTTON_POSITIVE; buttons exist only after show(), hence the null check and
    // the restyling after show.
    Button okButton = dialog.getButton(-1);
    if (okButton != null) {
      okButton.setAllCaps(false);
      okButton.setTextColor(getResources().getColor(R.color.dialog_ok_text_color));
    }
  }
}
