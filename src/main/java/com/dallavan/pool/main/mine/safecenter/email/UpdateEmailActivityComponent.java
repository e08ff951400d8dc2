package com.dallavan.pool.main.mine.safecenter.email;

import com.dallavan.pool.modules.mine.safecenter.email.UpdateEmailActivity;

/**
 * inject() in Hilt_UpdateEmailActivity casts generatedComponent() to this type.
 */
public interface UpdateEmailActivityComponent {
    void injectUpdateEmailActivity(UpdateEmailActivity activity);
}
