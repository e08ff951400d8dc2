/*
 * Collects an account name, checks it locally and submits it through setAccount. The "from" extra
 * passed to start decides where the flow goes next: "0" sends the user to MainActivity on back and
 * after success, and any other value just finishes. Submission shows a progress dialog that both
 * response paths dismiss. On success the account is saved, and it is also copied into the login
 * data if the user is logged in.
 */
package com.dallavan.pool.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.base.BaseActivity;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.register.SetAccountBody;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.InputValidator;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.UserUtils;
import com.dallavan.pool.widget.input.InputLayout;

public class SetAccountActivity extends BaseActivity {

    private InputLayout inputLayout;
    private TextView submitButton;

    /**
     * Only the value "0" is acted on; null or any other value means back and success simply finish
     * this screen.
     */
    private String fromSource;

    /**
     * Stores fromSource under the "from" key that readIntentExtras reads back.
     */
    public static void start(Context context, String fromSource) {
        Intent intent = new Intent(context, SetAccountActivity.class);
        intent.putExtra("from", fromSource);
        context.startActivity(intent);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        fromSource = getIntent().getStringExtra("from");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_account;
    }

    @Override
    protected int getTitleRes() {
        return R.string.account_manage;
    }

    @Override
    protected void onNavigateBack() {
        // The constant is on the left, so a missing (null) extra takes the finish branch.
        if ("0".equals(fromSource)) {
            MainActivity.Companion.start(this);
        } else {
            finish();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        inputLayout = findViewById(R.id.input_layout);
        submitButton = findViewById(R.id.tx_confirm);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tx_confirm) {
            // The fast-click check runs first so that repeated taps cannot send several requests.
            if (ClickUtils.isFastClick(view)) {
                return;
            }
            String account = inputLayout.getInputContent();
            // Empty input gets a toast, while a badly formatted account gets an inline error on
            // the input field, and neither sends a request.
            if (TextUtils.isEmpty(account)) {
                ToastUtil.show(getString(R.string.account_input_empty));
                return;
            }
            if (!InputValidator.isValidAccount(account)) {
                inputLayout.setError(getString(R.string.account_format_error));
                return;
            }
            submitAccount(account);
        }
    }

    private void submitAccount(String account) {
        // The dialog is dismissed at the start of onSuccess and onError, so it closes whatever the
        // outcome.
        showProgressDialog(false);
        HttpClient.create(ApiService.class)
                .setAccount(new SetAccountBody(account))
                .compose(HttpClient.lifecycleTransformer(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult>(this) {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        SetAccountActivity.this.dismissProgressDialog();
                        // A null result closes the progress dialog but leaves the screen open with
                        // no message.
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            // The account is saved on its own, and the login data is only updated
                            // while the user is logged in.
                            UserUtils.saveAccount(account);
                            if (UserUtils.isLogin(AppContext.getContext())) {
                                // 是否登录，更改登录信息中的account
                                LoginData loginData = UserUtils.getLoginData(AppContext.getContext());
                                if (loginData != null) {
                                    loginData.setAccount(account);
                                }
                                UserUtils.saveLoginData(AppContext.getContext(), loginData);
                            }
                            // For "0" the main screen is started before this one finishes;
                            // otherwise this screen just finishes.
                            if ("0".equals(fromSource)) {
                                MainActivity.Companion.start(SetAccountActivity.this);
                            }
                            SetAccountActivity.this.finish();
                        } else {
                            // A non-zero code keeps the screen open with the server message, so
                            // the user can edit the account and try again.
                            ToastUtil.show(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ExceptionHandler.ApiException error) {
                        SetAccountActivity.this.dismissProgressDialog();
                        ToastUtil.show(error.getMessage());
                    }
                });
    }
}
