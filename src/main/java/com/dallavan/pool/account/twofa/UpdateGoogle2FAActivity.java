/*
 * Second-factor step before updating the authenticator. The token from verify2FA opens
 * UpdateGoogleActivity. Closing posts CloseGoogleEvent, after a confirmation dialog in mode 0.
 * Subscribers such as Bind2FAActivity and UpdateGoogleInputCaptchaActivity finish when that event
 * is posted.
 */
package com.dallavan.pool.account.twofa;

import android.content.Intent;

import com.dallavan.pool.R;
import com.dallavan.pool.event.CloseGoogleEvent;
import com.dallavan.pool.modules.mine.safecenter.google.UpdateGoogleActivity;
import com.dallavan.pool.widget.dialog.AlertDialogBuilder;
import com.dallavan.pool.widget.dialog.DialogCallback;
import com.dallavan.pool.widget.dialog.DialogHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 更新谷歌验证码先验证
 */
public class UpdateGoogle2FAActivity extends Base2FAInputCaptchaActivity {
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onCloseClick() {
        // Both branches post CloseGoogleEvent; mode 0 only adds the confirmation dialog first.
        if (mode == 0) {
            showErrorDialog(getString(R.string.operate_close_tip));
        } else {
            // 通知外围关闭更新Google业务流程
            EventBus.getDefault().post(new CloseGoogleEvent());
        }
    }

    @Override
    protected void onTokenReceived(String token) {
        // 跳转更新google验证页面，走业务流程
        Intent intent = new Intent(this, UpdateGoogleActivity.class);
        // UpdateGoogleActivity receives the verified token as its operateToken; this page is not
        // finished and stays beneath it.
        intent.putExtra("operateToken", token);
        startActivity(intent);
    }

    private void showErrorDialog(String content) {
        AlertDialogBuilder builder = new AlertDialogBuilder<>(this);
        builder.setContent(content);
        builder.setDialogCallback(
                new DialogCallback() {
                    @Override
                    public void onConfirm(DialogHolder holder) {
                        super.onConfirm(holder);
                        // 通知外围关闭更新Google业务流程
                        EventBus.getDefault().post(new CloseGoogleEvent());
                    }
                });
        builder.show();
    }
}
