/*
 * Wraps a single amount string; the constructor starts it at "0" so an unset balance reads as
 * zero.
 */
package com.dallavan.pool.model.cloudmining.trade;

public final class ContractBalance {
    private String amount;

    public final String getAmount() {
        return this.amount;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public ContractBalance() {
        this.amount = "0";
    }
}
