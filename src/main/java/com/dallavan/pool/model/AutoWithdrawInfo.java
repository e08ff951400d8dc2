/*
 * Holds one coin's automatic-payment setting and withdrawal address. The constructor sets all
 * three values, and plain getters and setters change them.
 */
package com.dallavan.pool.model;

public class AutoWithdrawInfo {
    private String coin;
    private boolean is_auto_pay;
    private String withdraw_address;

    public AutoWithdrawInfo(String coin, boolean is_auto_pay, String withdraw_address) {
        this.coin = coin;
        this.is_auto_pay = is_auto_pay;
        this.withdraw_address = withdraw_address;
    }

    public String getCoin() {
        return coin;
    }

    public String getWithdraw_address() {
        return withdraw_address;
    }

    /**
     * Adds the JavaBean "is" prefix for booleans to a field name that already starts with is_.
     */
    public boolean isIs_auto_pay() {
        return is_auto_pay;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setIs_auto_pay(boolean is_auto_pay) {
        this.is_auto_pay = is_auto_pay;
    }

    public void setWithdraw_address(String withdraw_address) {
        this.withdraw_address = withdraw_address;
    }
}
