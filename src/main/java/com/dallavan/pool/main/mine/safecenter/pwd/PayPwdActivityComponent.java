package com.dallavan.pool.main.mine.safecenter.pwd;

import com.dallavan.pool.modules.mine.safecenter.pwd.PayPwdActivity;

/**
 * inject() in Hilt_PayPwdActivity casts generatedComponent() to this type.
 */
public interface PayPwdActivityComponent {
    void injectPayPwdActivity(PayPwdActivity activity);
}
