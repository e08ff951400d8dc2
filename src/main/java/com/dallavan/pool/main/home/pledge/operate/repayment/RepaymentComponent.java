package com.dallavan.pool.main.home.pledge.operate.repayment;

/**
 * inject() in Hilt_RepaymentActivity casts generatedComponent() to this type.
 */
public interface RepaymentComponent {
    void injectRepaymentActivity(RepaymentActivity activity);
}
