/*
 * Verification step that comes before UpdatePhoneActivity. It sets the operation type from whether
 * a mobile is already bound and hides the verify layout. When the base class hands it a token, it
 * opens the phone form with that token and the forward target it was started with.
 */
package com.dallavan.pool.account.phone;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dallavan.pool.R;
import com.dallavan.pool.account.UpdateSource;
import com.dallavan.pool.account.inputpwd.BaseVerifyActivity;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.AccountUtils;

public class UpdatePhoneVerifyActivity extends BaseVerifyActivity {
    private UpdateSource forwardTarget = UpdateSource.BACK;

    public static void start(Context context, UpdateSource forwardTarget) {
        Intent intent = new Intent(context, UpdatePhoneVerifyActivity.class);
        intent.putExtra("bind2FAForward", forwardTarget);
        context.startActivity(intent);
    }

    @Override
    protected boolean isUpdateMode() {
        return true;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        operateType = AccountUtils.hasBoundMobile(AppContext.getContext()) ? "change_mobile" : "bind_mobile";
        // Passed on unchanged to UpdatePhoneActivity in onTokenReceived.
        forwardTarget = (UpdateSource) intent.getSerializableExtra("bind2FAForward");
    }

    /**
     * Left empty; a call to submitVerify does nothing on this screen.
     */
    @Override
    protected void submitVerify(String scene, String verifyCode, String payPwdHash) {
    }

    @Override
    protected void onTokenReceived(String token) {
        UpdatePhoneActivity.start(this, token, forwardTarget);
    }

    @Override
    protected int getTitleRes() {
        return AccountUtils.hasBoundMobile(AppContext.getContext())
                ? R.string.input_new_phone
                : R.string.bind_phone_title;
    }

    @Override
    protected void initViews() {
        super.initViews();
        verifyLayout.setVisibility(View.GONE);
    }
}
