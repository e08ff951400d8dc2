/*
 * Handles the email-captcha step of logging in: on open it only starts the countdown, and sending
 * requests a captcha with operateToken, keeping any token the server returns. Verifying the
 * captcha either completes the login, continues to two-factor binding, or reports an error. A
 * completed login saves the account data, posts LoginEvent and opens the main screen.
 */
package com.dallavan.pool.account.emailcaptcha;

import android.content.Intent;
import android.text.TextUtils;

import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.account.twofa.Bind2FAActivity;
import com.dallavan.pool.base.http.RxHelper.ApiObserver;
import com.dallavan.pool.event.LoginEvent;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.account.LoginData;
import com.dallavan.pool.model.account.register.ToGetTokenData;

import org.greenrobot.eventbus.EventBus;

public class VerifyEmailInputEmailCaptchaActivity extends BaseInputEmailCaptchaActivity {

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
		// The returned token replaces operateToken, so verifyCode uses the one issued with the
		// latest captcha.
		ApiClient.getInstance().sendVerifyEmailCaptcha(operateToken).subscribe(new ApiObserver<HttpResult<ToGetTokenData>>() {
			@Override
			public void onFailure(ApiErrors.ApiError e) {
				if (isFinishing()) {
					return;
				}
				ToastUtil.showToast(VerifyEmailInputEmailCaptchaActivity.this, e.getMessage());
			}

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
					if (data != null) {
						operateToken = data.getToken();
					}
				} else {
					ToastUtil.showToast(VerifyEmailInputEmailCaptchaActivity.this, result.getMessage());
				}
			}
		});
	}

	@Override
	protected void verifyCode(String code) {
		ApiClient.getInstance().verifyEmailCaptchaLogin(code, operateToken).subscribe(new ApiObserver<HttpResult<LoginData>>() {
			@Override
			public void onFailure(ApiErrors.ApiError e) {
				if (isFinishing()) {
					return;
				}
				// Unlike the other toasts in this file, this one and the one for other codes are
				// shown without passing the activity.
				ToastUtil.showToast(e.getMessage());
			}

			@Override
			public void onNext(HttpResult<LoginData> result) {
				if (isFinishing()) {
					return;
				}
				if (result == null) {
					return;
				}
				int code = result.getCode();
				if (code == 0) {
					clearError();
					LoginData data = result.getData();
					// Saved with the application context before LoginEvent is posted, so
					// subscribers can read the new login data.
					AccountUtils.saveLoginData(AppContext.getContext(), data);
					EventBus.getDefault().post(new LoginEvent(0));
					ToastUtil.showToast(getString(2131755661));
					MainActivity.Companion.forward2Main(VerifyEmailInputEmailCaptchaActivity.this);
				} else if (code == 3004) {
					// Two-factor authentication still has to be bound.
					clearError();
					// For code 3004 the response data carries the token the binding screen needs.
					String operateToken = result.getData().getToken();
					startBind2FAActivity(operateToken);
				} else if (code == 4003) {
					showError(result.getMessage());
				} else {
					ToastUtil.showToast(result.getMessage());
				}
			}
		});
	}

	private void startBind2FAActivity(String operateToken) {
		// An empty token leaves the user on this screen with the error line cleared and no
		// message.
		if (TextUtils.isEmpty(operateToken)) {
			return;
		}
		Intent intent = new Intent(this, Bind2FAActivity.class);
		intent.putExtra("operateToken", operateToken);
		startActivity(intent);
		finish();
	}
}
