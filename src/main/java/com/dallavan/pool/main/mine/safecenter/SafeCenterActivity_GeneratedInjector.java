package com.dallavan.pool.main.mine.safecenter;

import com.dallavan.pool.modules.mine.safecenter.SafeCenterActivity;

/**
 * inject() in Hilt_SafeCenterActivity casts generatedComponent() to this type.
 */
public interface SafeCenterActivity_GeneratedInjector {
    void injectSafeCenterActivity(SafeCenterActivity activity);
}
