/*
 * Declares the one method the Hilt activity base calls to inject a
 * PledgeCoinRepaymentVerifyActivity.
 */
package com.dallavan.pool.modules.home.pledge.repayment;

public interface PledgeCoinRepaymentVerifyComponent {
    void injectPledgeCoinRepaymentVerifyActivity(PledgeCoinRepaymentVerifyActivity pledgeCoinRepaymentVerifyActivity);
}
