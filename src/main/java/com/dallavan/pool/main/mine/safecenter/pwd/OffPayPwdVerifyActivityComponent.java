package com.dallavan.pool.main.mine.safecenter.pwd;

import com.dallavan.pool.modules.mine.safecenter.pwd.OffPayPwdVerifyActivity;

/**
 * inject() in Hilt_OffPayPwdVerifyActivity casts generatedComponent() to this type.
 */
public interface OffPayPwdVerifyActivityComponent {
    void injectOffPayPwdVerifyActivity(OffPayPwdVerifyActivity activity);
}
