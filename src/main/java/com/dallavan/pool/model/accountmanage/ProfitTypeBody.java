/*
 * Carries a coin, a new profit type and a user id as strings. All three are given at construction,
 * and each can be replaced through its setter.
 */
package com.dallavan.pool.model.accountmanage;

public class ProfitTypeBody {
    private String coin;
    private String new_profit_type;
    private String user_id;

    /**
     * Arguments go coin, new profit type, user id. All are String, so a swapped order is not
     * caught at compile time.
     */
    public ProfitTypeBody(String coin, String new_profit_type, String user_id) {
        this.coin = coin;
        this.new_profit_type = new_profit_type;
        this.user_id = user_id;
    }

    public String getCoin() {
        return coin;
    }

    public String getNew_profit_type() {
        return new_profit_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setNew_profit_type(String new_profit_type) {
        this.new_profit_type = new_profit_type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


}
