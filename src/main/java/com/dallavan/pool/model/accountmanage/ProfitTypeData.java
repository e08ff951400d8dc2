/*
 * Pairs a coin with its profit type. The only constructor needs both values, and setters can
 * replace either one afterwards.
 */
package com.dallavan.pool.model.accountmanage;

public class ProfitTypeData {
    private String coin;
    private String profit_type;

    public ProfitTypeData(String coin, String profit_type) {
        this.coin = coin;
        this.profit_type = profit_type;
    }

    public String getCoin() {
        return coin;
    }

    public String getProfit_type() {
        return profit_type;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setProfit_type(String profit_type) {
        this.profit_type = profit_type;
    }


}
