/*
 * Runs the check step for changing the login password. It checks the current login password and,
 * when the account has security verification, a code, then sends both to verifyUpdateLoginPwd. On
 * result code 0 with data, it opens UpdateLoginPwdSubmitActivity with the returned token. It plugs
 * into BaseVerifyActivity through overrides: handleIntent fixes changeType, initViews sets up the
 * shared main input, and checkInputs runs its own rules before the base ones. Leaving the screen
 * posts an empty UpdateLoginPwdEvent.
 */
package com.dallavan.pool.account.pwd.loginpwd;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.event.UpdateLoginPwdEvent;
import com.dallavan.pool.account.inputpwd.BaseVerifyActivity;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.InputValidator;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.TokenData;
import com.dallavan.pool.model.pwd.Verify4UpdatePwdBody;

import org.greenrobot.eventbus.EventBus;

public class UpdateLoginPwdVerifyActivity extends BaseVerifyActivity {
    /**
     * Needs no extras, since handleIntent sets changeType itself rather than reading it from the
     * intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, UpdateLoginPwdVerifyActivity.class));
    }

    @Override
    protected void postCancelEvent() {
        EventBus.getDefault().post(new UpdateLoginPwdEvent());
    }

    @Override
    protected boolean checkInputs(String old, String google, String sms) {
        // Checks stop at the first failure. An empty password gets a toast, a badly formed one
        // gets an error on the field, and only a valid password goes on to the code check.
        if (TextUtils.isEmpty(old)) {
            ToastUtil.show(getString(2131755920));
            return false;
        } else if (!InputValidator.isValidLoginPwd(old)) {
            mainInput.setError(getString(2131755986));
            return false;
        } else if (AccountUtils.hasSecurityVerify(AppContext.getContext()) && TextUtils.isEmpty(google)) {
            String errorMsg = null;
            if ("google_code".equals(sms)) {
                errorMsg = getString(2131755918);
            } else if ("sms_code".equals(sms)) {
                errorMsg = getString(2131755927);
            }
            ToastUtil.show(errorMsg);
            return false;
        } else {
            // Base rules run only after every check here has passed.
            return super.checkInputs(old, google, sms);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Assigned after super.handleIntent, so this value replaces whatever the base set.
        changeType = "change_signin_password";
    }

    @Override
    protected void submitVerify(String old, String google, String sms) {
        // The observer is built with this activity, as is applySchedulers, so the response is
        // handled in the context of this screen.
        HttpClient.create(ApiService.class)
                .verifyUpdateLoginPwd(new Verify4UpdatePwdBody(old, google, sms))
                .compose(HttpClient.applySchedulers(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult<TokenData>>(this) {
                    @Override
                    protected void onSuccess(HttpResult<TokenData> result) {
                        // A null result, or a success with no data, ends quietly and leaves the
                        // user on this screen.
                        if (result == null) {
                            return;
                        }
                        // Code 0 counts as success; any other code shows the server's message as a
                        // toast.
                        if (result.getCode() == 0) {
                            TokenData data = result.getData();
                            if (data == null) {
                                return;
                            }
                            String operateToken = data.getToken();
                            // The token is passed as the only argument to the submit screen.
                            UpdateLoginPwdSubmitActivity.start(UpdateLoginPwdVerifyActivity.this, operateToken);
                        } else {
                            ToastUtil.show(result.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ApiErrors.ApiException e) {
                        // Request failures surface only as a toast of the exception message.
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    @Override
    protected int getTitleRes() {
        return 2131756207;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mainInput.setTitle(getString(2131755660));
        // The hint reuses the same string that the empty-password toast shows.
        mainInput.setHint(getString(2131755920));
        mainInput.setInputType(1);
        confirmButton.setVisibility(View.GONE);
    }
}
