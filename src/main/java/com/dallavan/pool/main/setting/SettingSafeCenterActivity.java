/*
 * Shows the phone, email and two-factor status that AccountUtils holds for the account on the
 * safe-center settings screen, using the unset string for any missing value. The phone and email
 * rows register this activity as their click listener.
 */
package com.dallavan.pool.main.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.AccountUtils;

/**
 * 安全中心
 */
public class SettingSafeCenterActivity extends BaseSettingActivity implements View.OnClickListener {
    private void initViews() {
        ((RelativeLayout) findViewById(R.id.rl_phone)).setOnClickListener(this);
        TextView phoneView = (TextView) findViewById(R.id.tv_phone);
        String phone = AccountUtils.getPhone(this);
        // TextUtils.isEmpty covers both null and an empty string, so a missing phone also shows
        // the unset text.
        if (TextUtils.isEmpty(phone)) {
            phoneView.setText(R.string.unset);
        } else {
            phoneView.setText(phone);
        }
        ((RelativeLayout) findViewById(R.id.rl_email)).setOnClickListener(this);
        TextView emailView = (TextView) findViewById(R.id.tv_email);
        String email = AccountUtils.getEmail(this);
        if (TextUtils.isEmpty(email)) {
            emailView.setText(R.string.unset);
        } else {
            emailView.setText(email);
        }
        ((RelativeLayout) findViewById(R.id.rl_phone)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_two_security)).setText(AccountUtils.isTwoFactorEnabled(this) ? R.string.opened : R.string.unset);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.rl_phone && view.getId() != R.id.rl_email) {
            view.getId();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting_safe_center);
        // initViews needs the inflated layout, so it must follow setContentView.
        initViews();
    }

    @Override
    public String initToolbar() {
        return getResources().getString(R.string.safe_center);
    }
}
