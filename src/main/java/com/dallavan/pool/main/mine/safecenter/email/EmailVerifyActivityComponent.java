package com.dallavan.pool.main.mine.safecenter.email;

import com.dallavan.pool.modules.mine.safecenter.email.EmailVerifyActivity;

/**
 * inject() in Hilt_EmailVerifyActivity casts generatedComponent() to this type.
 */
public interface EmailVerifyActivityComponent {
    void injectEmailVerifyActivity(EmailVerifyActivity activity);
}
