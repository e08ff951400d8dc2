package com.dallavan.pool.main.mine.safecenter.google;

import com.dallavan.pool.modules.mine.safecenter.google.UpdateGoogleActivity;

/**
 * inject() in Hilt_UpdateGoogleActivity casts generatedComponent() to this type.
 */
public interface UpdateGoogleActivityComponent {
    void injectUpdateGoogleActivity(UpdateGoogleActivity activity);
}
