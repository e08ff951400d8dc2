/*
 * Second-factor step before an email change. The token from verify2FA opens
 * UpdateEmailInputEmailActivity, and the optional "from" value is forwarded. Closing posts
 * EmailUpdatedEvent, after a confirmation dialog in mode 0, instead of finishing the page
 * directly.
 */
package com.dallavan.pool.account.twofa;

import android.content.Intent;
import android.text.TextUtils;

import com.dallavan.pool.R;
import com.dallavan.pool.event.EmailUpdatedEvent;
import com.dallavan.pool.account.inputemail.UpdateEmailInputEmailActivity;
import com.dallavan.pool.widget.dialog.AlertDialogBuilder;
import com.dallavan.pool.widget.dialog.DialogCallback;
import com.dallavan.pool.widget.dialog.DialogHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 更新邮箱前的二次验证
 */
public class UpdateEmail2FAActivity extends Base2FAInputCaptchaActivity {

    /**
     * The caller's "from" extra, null when absent, passed through unchanged to the email input
     * page.
     */
    private String from;
    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        from = intent.getStringExtra("from");
    }

    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onTokenReceived(String token) {
        // 进入输入新邮箱页面
        Intent intent = new Intent(this, UpdateEmailInputEmailActivity.class);
        intent.putExtra("operateToken", token);
        // A null or empty value is not forwarded, so the next page sees the extra as missing
        // rather than empty.
        if (!TextUtils.isEmpty(this.from)) {
            intent.putExtra("from", this.from);
        }
        // This page is not finished, so it stays under the email input page.
        startActivity(intent);
    }

    @Override
    protected void onCloseClick() {
        // In mode 0 the user confirms first; both paths end by posting EmailUpdatedEvent, and the
        // page is not finished here.
        if (mode == 0) {
            showErrorDialog(getString(R.string.operate_close_tip));
        } else {
            // 通知外围关闭更新Email业务流程
            EventBus.getDefault().post(new EmailUpdatedEvent());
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
                        // 通知外围关闭更新Email业务流程
                        EventBus.getDefault().post(new EmailUpdatedEvent());
                    }
                });
        builder.show();
    }
}
