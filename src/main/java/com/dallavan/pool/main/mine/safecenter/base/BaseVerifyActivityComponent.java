package com.dallavan.pool.main.mine.safecenter.base;

import com.dallavan.pool.modules.security.verify.BaseVerifyActivity;

/**
 * inject() in Hilt_BaseVerifyActivity casts generatedComponent() to this type.
 */
public interface BaseVerifyActivityComponent {
    void injectBaseVerifyActivity(BaseVerifyActivity activity);
}
