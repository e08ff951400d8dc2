/*
 * Second-factor step of changing the phone number: once an operation token arrives, it opens the
 * new-phone input screen with the token as "operateToken". On captcha verification in mode 0, a
 * success dialog is shown and confirming it finishes this activity. In any other mode an
 * AccountChangedEvent is posted on the default EventBus.
 */
package com.dallavan.pool.account.twofa;

import android.content.Intent;

import com.dallavan.pool.R;
import com.dallavan.pool.event.AccountChangedEvent;
import com.dallavan.pool.account.inputphone.UpdatePhoneInputPhoneActivity;
import com.dallavan.pool.widget.dialog.ConfirmDialog;
import com.dallavan.pool.widget.dialog.ConfirmDialogView;
import com.dallavan.pool.widget.dialog.ConfirmListener;

import org.greenrobot.eventbus.EventBus;

public class UpdatePhone2FAActivity extends Base2FAInputCaptchaActivity {

    @Override
    protected void onTokenReceived(String operateToken) {
        Intent intent = new Intent(this, UpdatePhoneInputPhoneActivity.class);
        intent.putExtra("operateToken", operateToken);
        startActivity(intent);
    }

    protected void onCaptchaVerified() {
        // In SMS mode (mode 0), a success dialog is shown and confirming it finishes this screen, with
        // no event posted. Otherwise the event is posted without a dialog.
        if(mode == 0) {
            showConfirmDialog(getString(R.string.update_success));
        } else {
            EventBus.getDefault().post(new AccountChangedEvent());
        }
    }

    private void showConfirmDialog(String message) {
        ConfirmDialog dialog = new ConfirmDialog<>(this);
        dialog.setMessage(message);
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm(ConfirmDialogView dialog) {
                super.onConfirm(dialog);
                // The qualified this is needed because inside the anonymous listener a plain this
                // refers to the listener.
                UpdatePhone2FAActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * The captcha is always required here.
     */
    protected boolean shouldSkipCaptcha() {
        return false;
    }
}
