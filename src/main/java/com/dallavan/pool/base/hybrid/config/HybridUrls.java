package com.dallavan.pool.base.hybrid.config;

import com.dallavan.pool.config.ResourceUrls;

/**
 * Web pages the older settings screen opens in the hybrid page (BaseHybridActivity.openHybridPage),
 * under the H5 domain like config.HelpUrls.
 */
public final class HybridUrls {
    /** The theme page of the settings screen's theme item. */
    public static final String themePage = ResourceUrls.h5Domain + "/theme";

    private HybridUrls() {
    }
}
