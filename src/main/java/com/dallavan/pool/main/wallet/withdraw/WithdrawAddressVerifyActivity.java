/*
 * Checks the user's account, password and a Google or SMS code before a withdrawal address can be
 * added or edited. It fills hooks of BaseWithdrawVerifyActivity. handleIntent stores the add/edit
 * flag and sets the business type, and getTitleRes picks the title from that flag. checkInput
 * validates the fields before deferring to the parent's checks, and onSubmit sends them. A
 * successful reply carries a token, which is passed to WithdrawAddressActivity with the coin and
 * the flag.
 */
package com.dallavan.pool.main.wallet.withdraw;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.base.http.RxHelper;
import com.dallavan.pool.main.wallet.event.CloseUpdateWithdrawAddressEvent;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.TokenData;
import com.dallavan.pool.model.withdraw.UpdateWithdrawAddressVerifyBody;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.EmailValidator;
import com.dallavan.pool.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class WithdrawAddressVerifyActivity extends BaseWithdrawVerifyActivity {

    private String operateBusiness; // 0 添加提现地址，1 修改提现地址

    /**
     * Callers pass "0" to add or "1" to edit. The coin goes under "key4Coin", the same key
     * WithdrawAddressActivity reads.
     */
    public static void start(Context context, String coin, String operateBusiness) {
        Intent intent = new Intent(context, WithdrawAddressVerifyActivity.class);
        intent.putExtra("key4Coin", coin);
        intent.putExtra("operateBusiness", operateBusiness);
        context.startActivity(intent);
    }

    /**
     * Code 0 with non-null data yields the operate token that opens the address screen; null data
     * ends with no message. Any other code shows the server message.
     */
    private void submitVerify(String account, String password, String code, String codeType) {
        showProgressDialog(false);
        RxHelper.createApi(ApiService.class)
                .verifyWithdrawAddressUpdate(new UpdateWithdrawAddressVerifyBody(coin, code, codeType, password, account))
                .compose(RxHelper.applySchedulers(this))
                .subscribe(new RxHelper.ApiObserver<HttpResult<TokenData>>(this) {

                    @Override
                    protected void onSuccess(HttpResult<TokenData> result) {
                        dismissProgressDialog();
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            TokenData data = result.getData();
                            if (data == null) {
                                return;
                            }
                            String operateToken = data.getToken();
                            WithdrawAddressActivity.start(WithdrawAddressVerifyActivity.this, coin, operateToken, operateBusiness);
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

    @Override
    protected boolean checkInput(String account, String password, String codeType, String code) {
        // The account is checked only when AccountUtils reports that one is required. An empty
        // account gets a toast, and a malformed one gets an error on the field.
        if (AccountUtils.isAccountRequired(AppContext.getContext())) {
            if (TextUtils.isEmpty(account)) {
                ToastUtil.showToast(getString(R.string.account_null));
                return false;
            }
            if (!EmailValidator.isValidAccount(account)) {
                accountInput.setError(getString(R.string.account_error));
                return false;
            }
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(getString(R.string.password_null));
            return false;
        }
        // The message depends on the code type, "google_code" or "sms_code".
        if (TextUtils.isEmpty(code)) {
            String text = null;
            if ("google_code".equals(codeType)) {
                text = getString(R.string.withdraw_hint_code);
            } else if ("sms_code".equals(codeType)) {
                text = getString(R.string.withdraw_hint_sms_code);
            }
            ToastUtil.showToast(text);
            return false;
        }
        return super.checkInput(account, password, codeType, code);
    }

    @Override
    protected void onClose() {
        // Posts an event with no address; any WithdrawAddressActivity registered for it finishes.
        EventBus.getDefault().post(new CloseUpdateWithdrawAddressEvent());
    }

    @Override
    protected void handleIntent(Intent intent) {
        operateBusiness = intent.getStringExtra("operateBusiness");
        // A fixed business type for this flow, set on the inherited field.
        businessType = "change_withdraw_address";
    }

    @Override
    protected int getTitleRes() {
        // Any flag other than "0" or "1" falls back to the parent's title.
        if ("0".equals(operateBusiness)) {
            return R.string.add_withdraw_address;
        } else if ("1".equals(operateBusiness)) {
            return R.string.edit_withdraw_address;
        } else {
            return super.getTitleRes();
        }
    }

    @Override
    protected void onSubmit(String account, String password, String codeType, String code) {
        // The argument order differs: onSubmit receives codeType before code, while submitVerify
        // takes code before codeType, so this call swaps them.
        submitVerify(account, password, code, codeType);

    }
}
