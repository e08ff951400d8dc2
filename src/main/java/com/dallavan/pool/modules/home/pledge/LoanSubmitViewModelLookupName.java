/*
 * Holds the fully qualified LoanSubmitViewModel name in a non-final static field.
 */
package com.dallavan.pool.modules.home.pledge;

public final class LoanSubmitViewModelLookupName {
    public static String loanSubmitViewModelLookupName = "com.dallavan.pool.modules.home.pledge.LoanSubmitViewModel";
}
