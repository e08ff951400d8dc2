package com.dallavan.pool.main.home.pledge.operate.repayment;

/**
 * inject() in Hilt_RepaymentVerifyActivity casts generatedComponent() to this type.
 */
public interface RepaymentVerifyComponent {
    void injectRepaymentVerifyActivity(RepaymentVerifyActivity activity);
}
