/*
 * Holds the fully qualified LoanSubmitViewModel class name in a mutable static field.
 */
package com.dallavan.pool.modules.home.pledge;

public final class LoanSubmitViewModelClassName {
    public static String loanSubmitViewModelClassName = "com.dallavan.pool.modules.home.pledge.LoanSubmitViewModel";
}
