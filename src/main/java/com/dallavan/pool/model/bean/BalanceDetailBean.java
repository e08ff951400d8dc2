/*
 * Holds balance figures for one account (account, available, confirming, frozen and unconfirmed)
 * along with a withdraw address and an auto-pay flag. Amounts are kept as strings, so callers must
 * parse them before any arithmetic or comparison.
 */
package com.dallavan.pool.model.bean;

import java.io.Serializable;

/**
 * Implements Serializable, and every field is a String or boolean, so a whole instance can go
 * through Java serialization.
 */
public class BalanceDetailBean implements Serializable {


    /**
     * All balance fields start null, so callers should expect null before parsing.
     */
    private String account_balance;
    private String available_balance;
    private String confirming_balance;
    private String freezed_balance;
    private String unconfirmed_balance;
    private String withdraw_address;
    /**
     * Defaults to false when never set. Its getter is isIs_auto_pay.
     */
    private boolean is_auto_pay;

    public String getAccount_balance() {
        return account_balance;
    }

    public String getAvailable_balance() {
        return available_balance;
    }

    public String getConfirming_balance() {
        return confirming_balance;
    }

    public String getFreezed_balance() {
        return freezed_balance;
    }

    public String getUnconfirmed_balance() {
        return unconfirmed_balance;
    }

    public String getWithdraw_address() {
        return withdraw_address;
    }

    public boolean isIs_auto_pay() {
        return is_auto_pay;
    }

    public void setAccount_balance(String account_balance) {
        this.account_balance = account_balance;
    }

    public void setAvailable_balance(String available_balance) {
        this.available_balance = available_balance;
    }

    public void setConfirming_balance(String confirming_balance) {
        this.confirming_balance = confirming_balance;
    }

    public void setFreezed_balance(String freezed_balance) {
        this.freezed_balance = freezed_balance;
    }

    public void setIs_auto_pay(boolean is_auto_pay) {
        this.is_auto_pay = is_auto_pay;
    }

    public void setUnconfirmed_balance(String unconfirmed_balance) {
        this.unconfirmed_balance = unconfirmed_balance;
    }

    public void setWithdraw_address(String withdraw_address) {
        this.withdraw_address = withdraw_address;
    }

}
