/*
 * Holds one profit type string, which stays null until the setter stores a value for the getter to
 * return.
 */
package com.dallavan.pool.model.contract;

public class UpdateContractProfitCoinData {

    private String profit_type;

    public String getProfit_type() {
        return profit_type;
    }

    public void setProfit_type(String profit_type) {
        this.profit_type = profit_type;
    }
}
