/*
 * Builds a read-only AlertDialog from one account's NoticeSettingData. Callers set the data and
 * the account name or id through the setters, then call show(), which turns the on/off state, the
 * rate and the addresses into a message of several lines and keeps the result in the inherited
 * dialog field.
 */
package com.dallavan.pool.widget.dialog.accountmanage;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.dallavan.pool.R;
import com.dallavan.pool.model.accountmanage.NoticeSettingData;
import com.dallavan.pool.widget.dialog.DialogHolder;

/**
 * Shows one account's hashrate notice settings: whether notices are on, the fluctuation rate that
 * triggers one and the addresses they go to.
 */
public class NoticeSettingDialog extends DialogHolder<NoticeSettingDialog> {
    private NoticeSettingData noticeData;
    private String account;
    private String accountId;

    public NoticeSettingDialog(Context context) {
        super(context);
    }

    public void setNoticeData(NoticeSettingData noticeData) {
        this.noticeData = noticeData;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * noticeData must be set before show(), because it is read with no null check. Lines are
     * joined with '\n'. For example, notices on, rate "5" and two addresses give four lines. An
     * empty rate, or a null or empty address list, drops its lines.
     */
    public void show() {
        StringBuilder message = new StringBuilder(context.getString(
                noticeData.isIs_on() ? R.string.notice_setting_on : R.string.notice_setting_off));
        if (!TextUtils.isEmpty(noticeData.getFloat_rate())) {
            message.append('\n').append(context.getString(R.string.notice_setting_rate, noticeData.getFloat_rate()));
        }
        if (noticeData.getNotice_emails() != null && !noticeData.getNotice_emails().isEmpty()) {
            message.append('\n').append(TextUtils.join("\n", noticeData.getNotice_emails()));
        }
        // The title falls back to accountId when account is null or empty. The OK button has no
        // listener, so it only closes the dialog.
        dialog = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(account) ? accountId : account)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
