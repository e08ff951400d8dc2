/*
 * Bundles a new profit coin, a pool, a user id and a mode as strings. The constructor supplies all
 * four, and each can be replaced through its setter.
 */
package com.dallavan.pool.model.accountmanage;

public class ProfitCoinBody {
    private String new_profit_coin;
    private String pool;
    private String user_id;
    private String mode;

    /**
     * The parameter order is coin, pool, user, mode, which differs from the getter order. Every
     * argument is a String, so a mix-up still compiles.
     */
    public ProfitCoinBody(String new_profit_coin, String pool, String user_id,String mode) {
        this.new_profit_coin = new_profit_coin;
        this.pool = pool;
        this.user_id = user_id;
        this.mode=mode;
    }

    public String getMode() {
        return mode;
    }

    public String getNew_profit_coin() {
        return new_profit_coin;
    }

    public String getPool() {
        return pool;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setNew_profit_coin(String new_profit_coin) {
        this.new_profit_coin = new_profit_coin;
    }

    public void setPool(String pool) {
        this.pool = pool;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
