/*
 * Takes an account name and password and creates the account through the email or phone endpoint,
 * chosen by the registerBy intent extra and sent with the operateToken extra. Response code 0
 * saves the login data, then loads system data, opens the main screen and finishes. Code 3004
 * saves whatever login data came back and opens 2FA binding with the setup token from that data.
 * Every network callback does nothing once the activity is finishing. BindPhoneEvent or
 * BindGoogleEvent from the event bus closes the screen.
 */
package com.dallavan.pool.account.register;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dallavan.pool.R;
import com.dallavan.pool.account.twofa.Bind2FAActivity;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.event.BindGoogleEvent;
import com.dallavan.pool.event.BindPhoneEvent;
import com.dallavan.pool.modules.login.LoginActivity;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.system.SystemData;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.SimpleTextWatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateAccountActivity extends BaseActivity {

    private TextInputLayout passwordLayout;
    private TextInputEditText etPassword;
    private EditText etAccount;
    private LinearLayout submitButton;
    /**
     * Passed unchanged to both create-account requests.
     */
    private String operateToken;
    /**
     * 0 means email and 1 means phone. The default -1, or any other value, makes a submit that
     * passes validation do nothing and show no toast.
     */
    private int registerBy = -1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_create_user;
    }

    @Override
    protected int getTitleResId() {
        return 2131756149;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        passwordLayout = (TextInputLayout) findViewById(R.id.password_layout);
        Drawable drawable = getResources().getDrawable(R.drawable.cbx_eyes_create_user);
        passwordLayout.setPasswordVisibilityToggleDrawable(drawable);
        etPassword = (TextInputEditText) findViewById(R.id.et_register_pwd);
        etAccount = (EditText) findViewById(R.id.et_account);
        submitButton = (LinearLayout) findViewById(R.id.ok_btn);
    }

    @Override
    protected void onBackClick() {
        LoginActivity.Companion.forward2Login(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ok_btn:
                // Drops repeated taps so one submit cannot start two create requests.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                String account = etAccount.getText().toString();
                String password = etPassword.getText().toString();
                // Checks run in order and the first failure wins. Example: account "abc" with an
                // empty password shows only user_name_hint, because the length test comes before
                // the password test. The password length is not checked.
                int errorTextId;
                if (TextUtils.isEmpty(account)) {
                    errorTextId = R.string.email_address_hint_error;
                } else if (account.length() < 4) {
                    errorTextId = R.string.user_name_hint;
                } else if (TextUtils.isEmpty(password)) {
                    errorTextId = R.string.password_null_hint;
                } else {
                    if (registerBy == 0) {
                        registerByEmail(account, password);
                    } else if (registerBy == 1) {
                        registerByPhone(account, password);
                    }
                    // Returning here skips the toast below, which only shows validation errors.
                    return;
                }
                ToastUtil.showToast(this, getString(errorTextId));
                break;
            default:
                break;
        }
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        Intent intent = getIntent();
        operateToken = intent.getStringExtra("operateToken");
        registerBy = intent.getIntExtra("registerBy", -1);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        // Registers for the two @Subscribe handlers below, which run on the main thread.
        EventBus.getDefault().register(this);

        submitButton.setOnClickListener(this);

        etAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // setTextSize(float) uses sp, so empty fields show their hint at 14sp and typed
                // text at 18sp. The password watcher below does the same.
                etAccount.setTextSize(TextUtils.isEmpty(s.toString()) ? 14 : 18);
            }
        });

        etPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                etPassword.setTextSize(TextUtils.isEmpty(s.toString()) ? 14 : 18);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBindPhone(BindPhoneEvent bindPhoneEvent) {
        // Closes this screen once a phone binding is reported through the event bus.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBindGoogle(BindGoogleEvent bindGoogleEvent) {
        finish();
    }

    /**
     * 使用邮箱注册
     *
     * @param account  账户名
     * @param password 密码
     */
    private void registerByEmail(String account, String password) {
        ApiClient.getInstance().createAccountByEmail(account, password, operateToken).subscribe(new BaseObserver<HttpResult<LoginData>>() {
            @Override
            public void onApiError(ApiErrors.ApiError responseThrowable) {
                // The response can arrive after the user has left, so no UI work is done then.
                if (isFinishing()) {
                    return;
                }
                ToastUtil.showToast(CreateAccountActivity.this, responseThrowable.getMessage());
            }

            @Override
            public void onNext(HttpResult<LoginData> httpResult) {
                if (isFinishing()) {
                    return;
                }
                if (httpResult == null) {
                    return;
                }
                switch (httpResult.getCode()) {
                    // No toast here: fetchSystemInfo shows the success toast when it finishes. If
                    // data is null, nothing happens and the user stays on this screen.
                    case 0:
                        LoginData data = httpResult.getData();
                        if (data != null) {
                            AccountUtils.saveLoginData(CreateAccountActivity.this, data);
                            fetchSystemInfo();
                        }
                        break;
                    // The success toast shows even when data is null, but startBind2FA then
                    // returns without opening anything.
                    case 3004:
                        data = httpResult.getData();
                        if (data != null) {
                            AccountUtils.saveLoginData(CreateAccountActivity.this, data);
                        }
                        ToastUtil.showToast(CreateAccountActivity.this, getString(R.string.create_user_success));
                        startBind2FA(data);
                        break;
                    default:
                        ToastUtil.showToast(CreateAccountActivity.this, httpResult.getMessage());
                        break;
                }

            }
        });
    }

    /**
     * 使用手机注册
     *
     * @param account  账户名
     * @param password 密码
     */
    private void registerByPhone(String account, String password) {
        ApiClient.getInstance().createAccountByPhone(account, password, operateToken).subscribe(new BaseObserver<HttpResult<LoginData>>() {
            @Override
            public void onApiError(ApiErrors.ApiError responseThrowable) {
                if (isFinishing()) {
                    return;
                }
                ToastUtil.showToast(CreateAccountActivity.this, responseThrowable.getMessage());
            }

            @Override
            public void onNext(HttpResult<LoginData> httpResult) {
                if (isFinishing()) {
                    return;
                }
                if (httpResult == null) {
                    return;
                }
                switch (httpResult.getCode()) {
                    // Unlike the email path, success is toasted here before the system info
                    // request, and fetchSystemInfo toasts again when it succeeds.
                    case 0:
                        ToastUtil.showToast(CreateAccountActivity.this, getString(R.string.create_user_success));
                        LoginData data = httpResult.getData();
                        if (data != null) {
                            AccountUtils.saveLoginData(CreateAccountActivity.this, data);
                            fetchSystemInfo();
                        }
                        break;
                    case 3004:
                        data = httpResult.getData();
                        if (data != null) {
                            AccountUtils.saveLoginData(CreateAccountActivity.this, data);
                        }
                        ToastUtil.showToast(CreateAccountActivity.this, getString(R.string.create_user_success));
                        startBind2FA(data);
                        break;
                    default:
                        ToastUtil.showToast(CreateAccountActivity.this, httpResult.getMessage());
                        break;
                }
            }
        });
    }

    /**
     * 获取系统数据
     */
    private void fetchSystemInfo() {
        // Login data is already saved when this runs. Only code 0 stores the system data, opens
        // the main screen and closes this one. Any other code shows the server message and leaves
        // the user here.
        ApiClient.getInstance().getSystemInfo().subscribe(new BaseObserver<HttpResult<SystemData>>() {
            @Override
            public void onApiError(ApiErrors.ApiError responseThrowable) {
                if (isFinishing()) {
                    return;
                }
                ToastUtil.showToast(CreateAccountActivity.this, responseThrowable.getMessage());
            }

            @Override
            public void onNext(HttpResult<SystemData> httpResult) {
                if (isFinishing()) {
                    return;
                }
                if (httpResult == null) {
                    return;
                }
                if (httpResult.getCode() == 0) {
                    SystemData systemData = httpResult.getData();
                    CoinUtils.saveSystemData(CreateAccountActivity.this, systemData);
                    ToastUtil.showToast(CreateAccountActivity.this, getString(R.string.create_user_success));
                    MainActivity.Companion.forward2Main(CreateAccountActivity.this);
                    finish();
                } else {
                    ToastUtil.showToast(CreateAccountActivity.this, httpResult.getMessage());
                }
            }
        });
    }

    /**
     * 开启绑定2FA页面
     *
     * @param data 登录返回数据
     */
    private void startBind2FA(LoginData data) {
        // A missing data object or an empty setup token returns silently, so a 3004 response can
        // show success and still stay on this screen.
        if (data == null) {
            return;
        }
        String setup_2fa_token = data.getSetup_2fa_token();
        if (TextUtils.isEmpty(setup_2fa_token)) {
            return;
        }
        Intent intent = new Intent(this, Bind2FAActivity.class);
        // Uses the same "operateToken" key that readIntentExtras reads in this class.
        intent.putExtra("operateToken", setup_2fa_token);
        startActivity(intent);
    }
}
