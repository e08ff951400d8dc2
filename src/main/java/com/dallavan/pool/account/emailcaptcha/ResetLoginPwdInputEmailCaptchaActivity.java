/*
 * Handles the email-captcha step of a login-password reset, with "email" as the business for both
 * calls. On open it only starts the countdown; sending requests a captcha with the current
 * operateToken and keeps the token the server returns. A verified captcha passes the server's
 * token on to the password-submission screen and closes this one, while back leaves for the login
 * screen.
 */
package com.dallavan.pool.account.emailcaptcha;

import android.content.Intent;

import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.account.inputpwd.ResetLoginPwdSubmitPwdActivity;
import com.dallavan.pool.base.http.RxHelper.ApiObserver;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.modules.login.LoginActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.ResetLoginPwdGetCaptchaData;
import com.dallavan.pool.model.account.register.ToGetTokenData;

public class ResetLoginPwdInputEmailCaptchaActivity extends BaseInputEmailCaptchaActivity {
	private String business = "email";

	protected boolean isBackEnabled() {
		return false;
	}

	@Override
	protected boolean shouldSendCodeOnStart() {
		return false;
	}

	@Override
	protected void handleIntent(Intent intent) {

	}

	@Override
	protected void sendCode() {
		ApiClient.getInstance().getResetLoginPwdCaptcha(business, operateToken).subscribe(new ApiObserver<HttpResult<ResetLoginPwdGetCaptchaData>>() {
			@Override
			public void onFailure(ApiErrors.ApiError e) {
				// The response may arrive after the screen started closing; no toast is shown
				// then.
				if (isFinishing()) {
					return;
				}
				ToastUtil.showToast(ResetLoginPwdInputEmailCaptchaActivity.this, e.getMessage());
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
					if (data != null) {
						// Replaces the intent's token, so the next verifyCode call sends the one
						// issued with this captcha.
						operateToken = data.getToken();
					}
				} else {
					ToastUtil.showToast(ResetLoginPwdInputEmailCaptchaActivity.this, result.getMessage());
				}
			}
		});
	}

	@Override
	protected void verifyCode(String code) {
		ApiClient.getInstance().verifyResetLoginPwdCaptcha(code, business, operateToken).subscribe(new ApiObserver<HttpResult<ToGetTokenData>>() {
			@Override
			public void onFailure(ApiErrors.ApiError e) {
				if (isFinishing()) {
					return;
				}
				ToastUtil.showToast(ResetLoginPwdInputEmailCaptchaActivity.this, e.getMessage());
			}

			@Override
			public void onNext(HttpResult<ToGetTokenData> result) {
				if (isFinishing()) {
					return;
				}
				if (result == null) {
					return;
				}
				int code = result.getCode();
				// Code 0 moves on, 4003 shows its message in the inline error line, and any other
				// code, e.g. 5000, only shows a toast and keeps the screen open.
				if (code == 0) {
					clearError();
					ToGetTokenData data = result.getData();
					if (data != null) {
						String token = data.getToken();
						startSubmitPwdActivity(token);
					}
				} else if (code == 4003) {
					showError(result.getMessage());
				} else {
					ToastUtil.showToast(ResetLoginPwdInputEmailCaptchaActivity.this, result.getMessage());
				}
			}
		});
	}

	private void startSubmitPwdActivity(String operateToken) {
		Intent intent = new Intent(this, ResetLoginPwdSubmitPwdActivity.class);
		intent.putExtra("operateToken", operateToken);
		startActivity(intent);
		// Closing here keeps this step out of the back stack of the password screen.
		finish();
	}


	@Override
	protected void onBackClick() {
		// Replaces the base confirmation dialog: back goes directly to the login screen.
		LoginActivity.Companion.forward2Login(this);
	}
}
