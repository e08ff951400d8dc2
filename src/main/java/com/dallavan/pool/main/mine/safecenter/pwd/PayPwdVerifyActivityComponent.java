package com.dallavan.pool.main.mine.safecenter.pwd;

import com.dallavan.pool.modules.mine.safecenter.pwd.PayPwdVerifyActivity;

/**
 * inject() in Hilt_PayPwdVerifyActivity casts generatedComponent() to this type.
 */
public interface PayPwdVerifyActivityComponent {
    void injectPayPwdVerifyActivity(PayPwdVerifyActivity activity);
}
