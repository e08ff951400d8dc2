package com.dallavan.pool.main.mine.safecenter.phone;

import com.dallavan.pool.modules.mine.safecenter.phone.UpdatePhoneActivity;

/**
 * inject() in Hilt_UpdatePhoneActivity casts generatedComponent() to this type.
 */
public interface UpdatePhoneActivityComponent {
    void injectUpdatePhoneActivity(UpdatePhoneActivity activity);
}
