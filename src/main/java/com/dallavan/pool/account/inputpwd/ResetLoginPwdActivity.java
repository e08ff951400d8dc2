/*
 * Runs the first step of a login-password reset, which needs no signed-in user. It loads an image
 * captcha on start, then submits the typed account with the captcha answer and the captchaSequence
 * from the latest load. The reset_method in the reply picks the SMS or the email captcha screen,
 * which is given the operate token and the account. A ResetLoginPwdEvent, posted when the new
 * password is saved, finishes this screen.
 */
package com.dallavan.pool.account.inputpwd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dallavan.pool.R;
import com.dallavan.pool.account.emailcaptcha.ResetLoginPwdInputEmailCaptchaActivity;
import com.dallavan.pool.account.inputcaptcha.ResetLoginPwdInputCaptchaActivity;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.http.RxHelper.ApiObserver;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.event.ResetLoginPwdEvent;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.ImageCaptchaData;
import com.dallavan.pool.model.account.ResetLoginPwdGetCaptchaData;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.SimpleTextWatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResetLoginPwdActivity extends BaseActivity {
    @Override
    protected boolean isAuthRequired() {
        return false;
    }

    private EditText etAccount;
    private EditText captchaCodeInput;
    private ImageView ivCaptcha;
    /**
     * Null until the first image loads; it is replaced with every new image so the answer and its
     * sequence stay paired.
     */
    private String captchaSequence;

    /**
     * Decodes the Base64 image into a bitmap. A non-zero code or null data leaves the old image,
     * and the isFinishing checks skip view work once the screen is closing.
     */
    private void loadCaptchaImage() {
        ApiClient.getInstance().getImageCaptcha().subscribe(new ApiObserver<HttpResult<ImageCaptchaData>>() {
            @Override
            public void onFailure(ApiErrors.ApiError e) {
                if (isFinishing()) {
                    return;
                }
                ToastUtil.show(ResetLoginPwdActivity.this, e.getMessage());
            }

            @Override
            public void onNext(HttpResult<ImageCaptchaData> result) {
                if (isFinishing()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                if (result.getCode() == 0) {
                    ImageCaptchaData data = result.getData();
                    if (data == null) {
                        return;
                    }
                    byte[] bytes = Base64.decode(data.getImg(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    ivCaptcha.setImageBitmap(bitmap);
                    captchaSequence = data.getSequence();
                }
            }
        });
    }

    /**
     * "mobile" opens the SMS captcha step with smsOnly set and the account under key4Mobile, and
     * "email" opens the email step with key4Email. Any other method value opens nothing.
     */
    private void openNextStep(String account, ResetLoginPwdGetCaptchaData data) {
        String reset_method = data.getReset_method();
        String operateToken = data.getToken();
        Intent intent;
        if ("mobile".equals(reset_method)) {
            intent = new Intent(this, ResetLoginPwdInputCaptchaActivity.class);
            intent.putExtra("operateToken", operateToken);
            intent.putExtra("smsOnly", true);
            intent.putExtra("key4Mobile", account);
        } else if ("email".equals(reset_method)) {
            intent = new Intent(this, ResetLoginPwdInputEmailCaptchaActivity.class);
            intent.putExtra("operateToken", operateToken);
            intent.putExtra("key4Email", account);
        } else {
            return;
        }
        startActivity(intent);
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        EventBus.getDefault().register(this);

        // Uses size 14 while the field is empty and 18 once it holds text.
        etAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    etAccount.setTextSize(14);
                } else {
                    etAccount.setTextSize(18);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        loadCaptchaImage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_login_pwd;
    }

    @Override
    protected void initViews() {
        super.initViews();
        etAccount = findViewById(R.id.et_account);
        captchaCodeInput = findViewById(R.id.et_captcha_code);
        ivCaptcha = findViewById(R.id.iv_captcha);
    }

    @Override
    protected int getMenuId() {
        return 0;
    }

    /**
     * Takes a View so it can act as a click handler; each call fetches a new image and sequence.
     */
    public void refreshImageCode(View view) {
        loadCaptchaImage();
    }

    /**
     * Both fields must be non-empty before the request is made, and each missing field shows its
     * own toast.
     */
    public void submit(View view) {
        String account = etAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(this, getString(R.string.please_input_mobile_or_email));
            return;
        }
        String captchaCode = captchaCodeInput.getText().toString();
        if (TextUtils.isEmpty(captchaCode)) {
            ToastUtil.show(this, getString(R.string.please_input_image_captcha_code));
            return;
        }
        ApiClient.getInstance().getResetLoginPwdCaptcha(account, captchaCode, captchaSequence).subscribe(new ApiObserver<HttpResult<ResetLoginPwdGetCaptchaData>>() {
            @Override
            public void onFailure(ApiErrors.ApiError e) {
                if (isFinishing()) {
                    return;
                }
                ToastUtil.show(ResetLoginPwdActivity.this, e.getMessage());
            }

            @Override
            public void onNext(HttpResult<ResetLoginPwdGetCaptchaData> result) {
                if (isFinishing()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                if (result.getCode() == 0) {
                    ResetLoginPwdGetCaptchaData data = result.getData();
                    if (data == null) {
                        return;
                    }
                    openNextStep(account, data);
                } else if (result.getCode() == 4002) {
                    ToastUtil.show(ResetLoginPwdActivity.this, getString(R.string.image_code_expired));
                    loadCaptchaImage();
                } else {
                    ToastUtil.show(ResetLoginPwdActivity.this, result.getMessage());
                }
            }
        });
    }

    /**
     * Posted by ResetLoginPwdSubmitPwdActivity after a successful reset, so this earlier step
     * closes as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetLoginPwd(ResetLoginPwdEvent event) {
        finish();
    }
}
