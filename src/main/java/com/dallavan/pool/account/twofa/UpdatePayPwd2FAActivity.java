/*
 * After a second-factor check, opens the screen for entering the current payment password if one
 * exists, or for setting one if not, and passes the operation token as the "operateToken" extra.
 * Once the captcha is verified, a PayPwdUpdateEvent is posted on the default EventBus. In mode 0
 * that happens only when the success dialog is confirmed. The captcha step is never skipped.
 */
package com.dallavan.pool.account.twofa;

import android.content.Intent;

import com.dallavan.pool.R;
import com.dallavan.pool.event.PayPwdUpdateEvent;
import com.dallavan.pool.account.inputpwd.UpdatePayPwdInputPwdActivity;
import com.dallavan.pool.account.inputpwd.UpdatePayPwdSetPwdActivity;
import com.dallavan.pool.utils.AccountUtils;
import com.dallavan.pool.widget.dialog.ConfirmDialog;
import com.dallavan.pool.widget.dialog.ConfirmDialogView;
import com.dallavan.pool.widget.dialog.ConfirmListener;

import org.greenrobot.eventbus.EventBus;

public class UpdatePayPwd2FAActivity extends Base2FAInputCaptchaActivity {

    @Override
    protected void onTokenReceived(String operateToken) {
        Intent intent;
        // Both branches send the token under the same key, so whichever screen opens reads it from
        // "operateToken".
        if(AccountUtils.hasPayPwd(this)) {
            intent = new Intent(this, UpdatePayPwdInputPwdActivity.class);
        } else {
            intent = new Intent(this, UpdatePayPwdSetPwdActivity.class);
        }
        intent.putExtra("operateToken", operateToken);
        startActivity(intent);
    }

    protected void onCaptchaVerified() {
        // In SMS mode (mode 0), the update event is posted only after the user confirms the success
        // dialog. Otherwise it is posted at once.
        if(mode == 0) {
            showConfirmDialog(getString(R.string.update_success));
        } else {
            EventBus.getDefault().post(new PayPwdUpdateEvent());
        }
    }

    private void showConfirmDialog(String message) {
        ConfirmDialog dialog = new ConfirmDialog<>(this);
        dialog.setMessage(message);
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm(ConfirmDialogView dialog) {
                // The listener's own confirm handling runs first, then the event is posted.
                super.onConfirm(dialog);
                EventBus.getDefault().post(new PayPwdUpdateEvent());
            }
        });
        dialog.show();
    }

    /**
     * Returning false keeps the captcha required for this flow.
     */
    protected boolean shouldSkipCaptcha() {
        return false;
    }
}
