/*
 * Carries one string naming the new profit type, set through the constructor or the setter and
 * returned by the getter.
 */
package com.dallavan.pool.model.contract;

public class UpdateContractProfitCoinBody {

    private String new_profit_type;

    public UpdateContractProfitCoinBody(String new_profit_type) {
        this.new_profit_type = new_profit_type;
    }

    public String getNew_profit_type() {
        return new_profit_type;
    }

    public void setNew_profit_type(String new_profit_type) {
        this.new_profit_type = new_profit_type;
    }
}
