/*
 * Screen for binding or changing the second factor, with two modes toggled by mode_switch_text.
 * Mode 0 shows an authenticator secret and QR code, and mode 1 shows a phone form.
 * readIntentExtras stores operateToken and at once calls requestGoogleAuthKey. That request
 * chooses bind or change from the stored account state and fills the QR image and secret through
 * showAuthKey. In authenticator mode, the change button opens UpdateGoogleInputCaptchaActivity
 * with the token that came with the key. In phone mode, requestPhoneCode gets a mobile token and
 * then opens Bind2FAInputCaptchaActivity. EventBus subscriptions close the page on
 * CloseGoogleEvent or ClosePhoneEvent and update the country prefix when a CountryCodeItem is
 * posted.
 */
package com.dallavan.pool.account.twofa;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.event.CloseGoogleEvent;
import com.dallavan.pool.event.ClosePhoneEvent;
import com.dallavan.pool.account.inputcaptcha.Bind2FAInputCaptchaActivity;
import com.dallavan.pool.modules.login.register.ChoseCountryCodeActivity;
import com.dallavan.pool.account.register.UpdateGoogleInputCaptchaActivity;
import com.dallavan.pool.base.http.RxHelper.ApiObserver;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.base.http.ExceptionHandler.ApiException;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.QrCodeUtil;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.modules.login.LoginActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.GetGoogleAuthKeyData;
import com.dallavan.pool.model.account.register.CountryCodeItem;
import com.dallavan.pool.model.account.register.ToGetTokenData;
import com.dallavan.pool.widget.textview.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Bind2FAActivity extends BaseActivity {
    private String operateToken;
    // 当前选中的国家代码
    private String countryCode;
    /**
     * Null until the key request succeeds; while it is null, goToUpdateGoogle does nothing, so
     * tapping the change button early has no effect.
     */
    private GetGoogleAuthKeyData authKeyData;
    /**
     * The secret text shown and copied; while it is null or empty, the copy button does nothing.
     */
    private String googleAuthKey;
    // 当前模式 mode = 0 为谷歌验证, 1 为手机验证
    private int mode;
    private AutofitTextView titleText;
    private TextView modeSwitchText;
    private LinearLayout googleLayout;
    // scan google account with qr code image
    private ImageView qrImage;
    // secret key
    private TextView secretText;
    // button to copy google key
    private TextView copyKeyButton;
    // button to open google captcha input page
    private TextView changeGoogleButton;
    private LinearLayout phoneLayout;
    // button to chose country code
    private TextView countryCodeText;
    // the phone number
    private EditText phoneInput;
    // button to open verify page
    private TextView submitButton;

    /**
     * Only the fields are set here; the country label is changed only later by
     * onUpdateCountryCode, so its initial text comes from the layout.
     */
    public Bind2FAActivity() {
        // 默认国家代码
        countryCode = "86";
        // 默认进来为谷歌验证
        mode = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_2fa;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // the titleText text
        titleText = findViewById(R.id.title_text);
        // button to switch to phone if mode == 0 or back to google if mode == 1
        modeSwitchText = findViewById(R.id.mode_switch_text);
        // the layout to hold the google key
        googleLayout = findViewById(R.id.google_layout);
        // scan google account with qr code image
        qrImage = findViewById(R.id.qr_image);
        // secret key
        secretText = findViewById(R.id.google_secret);
        // button to copy google key
        copyKeyButton = findViewById(R.id.copy_key_button);
        // button to open google captcha input page
        changeGoogleButton = findViewById(R.id.change_google_button);
        // the layout to input phone
        phoneLayout = findViewById(R.id.phone_layout);
        // button to chose country code
        countryCodeText = findViewById(R.id.country_code_text);
        // the phone number
        phoneInput = findViewById(R.id.phone_input);
        // button to open verify page
        submitButton = findViewById(R.id.submit_button);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        EventBus.getDefault().register(this);
        // All five buttons share this activity as listener, and onClick dispatches on the view id.
        copyKeyButton.setOnClickListener(this);
        changeGoogleButton.setOnClickListener(this);
        countryCodeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        modeSwitchText.setOnClickListener(this);
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        Intent intent = getIntent();
        // 凭证
        operateToken = intent.getStringExtra("operateToken");
        // 请求谷歌验证秘钥信息
        requestGoogleAuthKey();
    }

    /**
     * 点击事件响应方法
     *
     * @param v 被点击的View
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 复制秘钥
            case R.id.copy_key_button:
                copyGoogleKey();
                break;
            // 打开输入google验证码页面
            case R.id.change_google_button:
                goToUpdateGoogle();
                break;
            // 下一步
            case R.id.submit_button:
                String phone = phoneInput.getText().toString();
                // An empty phone stops here with a toast and sends no request. No other format
                // check is made, and the country code comes from the field.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(this, getString(R.string.please_input_phone));
                    return;
                }
                // 请求手机验证凭证，成功后去验证码校验页面
                requestPhoneCode(phone);
                break;
            // 切换谷歌验证和手机验证
            case R.id.mode_switch_text:
                // mode is only ever assigned 0 or 1. For example, from 0 a tap sets 1, switches
                // the title and link text to the Google wording, hides the Google layout and shows
                // the phone layout; the next tap reverses each step.
                if (mode == 0) {
                    mode = 1;
                    titleText.setText(getString(R.string.captcha_bind_2fa_title_phone));
                    modeSwitchText.setText(getString(R.string.input_with_google_code));
                    googleLayout.setVisibility(View.GONE);
                    phoneLayout.setVisibility(View.VISIBLE);
                } else if (mode == 1) {
                    mode = 0;
                    titleText.setText(getString(R.string.captcha_bind_2fa_title));
                    modeSwitchText.setText(getString(R.string.input_with_google_auth));
                    googleLayout.setVisibility(View.VISIBLE);
                    phoneLayout.setVisibility(View.GONE);
                }
                break;
            // 选择国家
            case R.id.country_code_text:
                chooseCountryCode();
                break;

            default:
                break;
        }
    }

    /**
     * 复制谷歌验证秘钥
     */
    private void copyGoogleKey() {
        // Copies the secret as plain text under the label "GoogleAuthKey" and confirms with a
        // toast; nothing happens before the key has loaded.
        if (!TextUtils.isEmpty(googleAuthKey)) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("GoogleAuthKey", googleAuthKey);
            cmb.setPrimaryClip(clipData);
            ToastUtil.show(this, getString(R.string.copy_success));
        }
    }

    /**
     * 关闭更新Google业务流程
     *
     * @param closeEvent 关闭更新Google业务流程页面EventBus事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdateGoogle(CloseGoogleEvent closeEvent) {
        // Runs for every CloseGoogleEvent, including the ones UpdateGoogleInputCaptchaActivity
        // posts on close and on success, so this page leaves the stack with it.
        finish();
    }

    /**
     * 关闭更新手机业务流程
     *
     * @param closeEvent 关闭更新手机业务流程页面EventBus事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseUpdatePhone(ClosePhoneEvent closeEvent) {
        // Finishes when a ClosePhoneEvent is posted, ending the phone branch of this flow.
        finish();
    }

    /**
     * 更新国家代码选择
     *
     * @param countryCodeItem 选中的国家代码对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCountryCode(CountryCodeItem countryCodeItem) {
        // A null item is ignored; otherwise the key replaces countryCode and the label shows it
        // with a "+", for example "+44".
        if (countryCodeItem != null) {
            countryCode = countryCodeItem.getKey();
            countryCodeText.setText("+" + countryCode);
        }
    }

    /**
     * 跳转输入google验证码页面
     */
    private void goToUpdateGoogle() {
        if (authKeyData != null) {
            Intent intent = new Intent(this, UpdateGoogleInputCaptchaActivity.class);
            // Passes the token that came back with the key data, not this page's operateToken, and
            // passes business as the int 0.
            intent.putExtra("operateToken", authKeyData.getToken());
            intent.putExtra("business", 0);
            startActivity(intent);
        }
    }

    /**
     * 进入选择国家代码的页面
     */
    private void chooseCountryCode() {
        Intent intent = new Intent(this, ChoseCountryCodeActivity.class);
        // The activity is started without expecting a result; the choice comes back as a
        // CountryCodeItem event handled by onUpdateCountryCode.
        startActivity(intent);
    }

    @Override
    protected void onCloseClick() {
        // 跳转登陆页面
        LoginActivity.Companion.forward2Login(this);
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    protected boolean isLoginRequired() {
        return false;
    }

    /**
     * 请求谷歌验证秘钥
     */
    private void requestGoogleAuthKey() {
        // For example, an account that already has Google auth requests "change_google_auth"; any
        // other account requests "bind_google_auth".
        String business = "bind_google_auth";
        if (AccountUtils.hasGoogleAuth(this)) {
            business = "change_google_auth";
        }
        ApiClient.getApi()
                .getGoogleAuthKey(business, operateToken)
                .subscribe(
                        new ApiObserver<HttpResult<GetGoogleAuthKeyData>>() {
                            @Override
                            public void onNext(HttpResult<GetGoogleAuthKeyData> result) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (result == null) {
                                    return;
                                }
                                // Code 0 with data fills the key views; code 0 without data is
                                // ignored silently; any other code shows the server message as a
                                // toast.
                                if (result.getCode() == 0) {
                                    GetGoogleAuthKeyData data = result.getData();
                                    if (data == null) {
                                        return;
                                    }
                                    showAuthKey(data);
                                } else {
                                    ToastUtil.show(Bind2FAActivity.this, result.getMessage());
                                }
                            }

                            @Override
                            public void onApiError(ApiException e) {
                                if (isFinishing()) {
                                    return;
                                }
                                ToastUtil.show(Bind2FAActivity.this, e.getMessage());
                            }
                        });
    }

    /**
     * 展示谷歌验证秘钥信息 并生成二维码
     *
     * @param data 谷歌认证秘钥数据
     */
    private void showAuthKey(GetGoogleAuthKeyData data) {
        authKeyData = data;
        googleAuthKey = data.getTotp_key();
        // The QR content is drawn as a 100dp by 100dp bitmap, with both sides converted to pixels
        // for the screen density.
        Bitmap bitmap = QrCodeUtil.createQRImage(data.getQrcode(), DensityUtils.dp2px(this, 100.0F), DensityUtils.dp2px(this, 100.0F));
        qrImage.setImageBitmap(bitmap);
        secretText.setText(googleAuthKey);
    }

    /**
     * 开始验证手机业务流程
     *
     * @param phone 手机号码
     * @param token 凭证
     */
    private void gotoInputCaptcha(String phone, String token) {
        // The next page receives the token from requestMobileToken, the phone number without
        // prefix, the country code separately, and smsOnly set to true.
        Intent intent = new Intent(this, Bind2FAInputCaptchaActivity.class);
        intent.putExtra("operateToken", token);
        intent.putExtra("key4Mobile", phone);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("smsOnly", true);
        startActivity(intent);
    }

    /**
     * phone is final so the response callback can pass it to gotoInputCaptcha.
     */
    private void requestPhoneCode(final String phone) {
        // Uses "change_mobile" when the stored account already has a mobile number, otherwise
        // "bind_mobile".
        String type = "bind_mobile";
        if (AccountUtils.hasMobile(this)) {
            type = "change_mobile";
        }
        ApiClient.getApi()
                .requestMobileToken(type, countryCode, phone, operateToken)
                .subscribe(
                        new ApiObserver<HttpResult<ToGetTokenData>>() {
                            @Override
                            public void onNext(HttpResult<ToGetTokenData> result) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (result == null) {
                                    return;
                                }
                                if (result.getCode() == 0) {
                                    ToGetTokenData data = result.getData();
                                    // Only a success that carries data opens the captcha page; a
                                    // success without data leaves the user on this form.
                                    if (data != null) {
                                        String accessToken = data.getToken();
                                        // 开始验证手机业务流程
                                        gotoInputCaptcha(phone, accessToken);
                                    }
                                } else {
                                    ToastUtil.show(Bind2FAActivity.this, result.getMessage());
                                }
                            }

                            @Override
                            public void onApiError(ApiException e) {
                                if (isFinishing()) {
                                    return;
                                }
                                ToastUtil.show(Bind2FAActivity.this, e.getMessage());
                            }
                        });
    }
}
