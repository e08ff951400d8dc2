/*
 * Phone-input screen whose submit view shows the register text. It reads no extras and does
 * nothing with a submitted number.
 */
package com.dallavan.pool.account.inputphone;

import android.content.Intent;

import com.dallavan.pool.R;

public class RegisterBindPhoneActivity extends BaseInputPhoneActivity {
    @Override
    protected int getHintResId() {
        return R.string.register;
    }

    @Override
    protected void handleIntent(Intent intent) {}

    @Override
    protected void submitPhone(String phone) {}
}
