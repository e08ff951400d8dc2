/*
 * Second-factor step before a login password change. The token from verify2FA goes to
 * UpdateLoginPwdInputPwdActivity.start. Closing posts UpdateLoginPwdCloseEvent, after a
 * confirmation dialog in mode 0.
 */
package com.dallavan.pool.account.twofa;

import com.dallavan.pool.R;
import com.dallavan.pool.event.UpdateLoginPwdCloseEvent;
import com.dallavan.pool.account.inputpwd.UpdateLoginPwdInputPwdActivity;
import com.dallavan.pool.widget.dialog.AlertDialogBuilder;
import com.dallavan.pool.widget.dialog.DialogCallback;
import com.dallavan.pool.widget.dialog.DialogHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 更新登录密码前的二次验证
 */
public class UpdateLoginPwd2FAActivity extends Base2FAInputCaptchaActivity {
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onTokenReceived(String token) {
        // 进入输入新密码页面
        UpdateLoginPwdInputPwdActivity.start(this, token);
    }

    @Override
    protected void onCloseClick() {
        // Both branches post UpdateLoginPwdCloseEvent instead of finishing; mode 0 only adds the
        // confirmation first.
        if (mode == 0) {
            showErrorDialog(getString(R.string.operate_close_tip));
        } else {
            // 通知外围关闭更新登录密码业务流程
            EventBus.getDefault().post(new UpdateLoginPwdCloseEvent());
        }
    }

    private void showErrorDialog(String content) {
        AlertDialogBuilder builder = new AlertDialogBuilder<>(this);
        builder.setContent(content);
        builder.setDialogCallback(
                new DialogCallback() {
                    @Override
                    public void onConfirm(DialogHolder holder) {
                        super.onConfirm(holder);
                        // 通知外围关闭更新登录密码业务流程
                        EventBus.getDefault().post(new UpdateLoginPwdCloseEvent());
                    }
                });
        builder.show();
    }
}
