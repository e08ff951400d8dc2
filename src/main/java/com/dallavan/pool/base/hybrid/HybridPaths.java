package com.dallavan.pool.base.hybrid;

import com.dallavan.pool.config.ResourceUrls;

/**
 * Web pages the older screens open in the hybrid page (BaseHybridActivity.openHybridPage), under
 * the H5 domain like config.HelpUrls.
 */
public final class HybridPaths {
    private HybridPaths() {
    }

    public static final class HybridUrls {
        /** The contract-trading risk notice that ContractTradeRemindDialog leads to. */
        public static final String contractTradeRemind = ResourceUrls.h5Domain + "/agreement/contract-trade";

        private HybridUrls() {
        }
    }

    public static final class Urls {
        /** The lever (margin) agreement, which LeverAgreementActivity asks the user to accept. */
        public static final String LEVER_AGREEMENT = ResourceUrls.h5Domain + "/agreement/leverage";

        private Urls() {
        }
    }
}
