package com.dallavan.pool.modules.home.pledge.loan;

/**
 * Component contract that performs member injection into a LoanVerifyActivity.
 */
public interface LoanVerifyActivityInjector {
    void injectLoanVerifyActivity(LoanVerifyActivity activity);
}
