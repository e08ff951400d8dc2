/*
 * Describes one coin's settings: its names, confirmation counts, payment and withdraw minimums, a
 * 24-hour withdraw limit, a withdraw fee, the profit types it offers and whether it is mining.
 * Only getters and setters act on the fields, so the class itself validates and converts nothing.
 */
package com.dallavan.pool.model.bean;

import java.util.List;

public class CoinTypeInfo {


    private String local_name;
    private String full_name;
    private String frontend_coin;
    /**
     * Confirmation counts are strings here, while DepositDddressBean holds counts with the same
     * names as int, so comparing the two needs a parse.
     */
    private String accept_confirmations;
    /**
     * Amounts, the limit and the fee stay as strings, so callers must parse them before comparing.
     * A text comparison would put "10" before "9".
     */
    private String minimal_payment;
    private String minimal_withdraw;
    /**
     * Null until set. getProfit_types returns the stored list itself, so edits made through it
     * change this object.
     */
    private List<String> profit_types;
    private String unfreeze_confirmations;
    private String withdraw_amount_limit_24h;
    private String withdraw_tx_fee;
    /**
     * Defaults to false if never set. Its getter is isIs_mining.
     */
    private boolean is_mining;


    public String getAccept_confirmations() {
        return accept_confirmations;
    }

    public String getFrontend_coin() {
        return frontend_coin;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getLocal_name() {
        return local_name;
    }

    public String getMinimal_payment() {
        return minimal_payment;
    }

    public String getMinimal_withdraw() {
        return minimal_withdraw;
    }

    public List<String> getProfit_types() {
        return profit_types;
    }

    public String getUnfreeze_confirmations() {
        return unfreeze_confirmations;
    }

    public String getWithdraw_amount_limit_24h() {
        return withdraw_amount_limit_24h;
    }

    public String getWithdraw_tx_fee() {
        return withdraw_tx_fee;
    }

    public boolean isIs_mining() {
        return is_mining;
    }

    public void setAccept_confirmations(String accept_confirmations) {
        this.accept_confirmations = accept_confirmations;
    }

    public void setFrontend_coin(String frontend_coin) {
        this.frontend_coin = frontend_coin;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setIs_mining(boolean is_mining) {
        this.is_mining = is_mining;
    }

    public void setLocal_name(String local_name) {
        this.local_name = local_name;
    }

    public void setMinimal_payment(String minimal_payment) {
        this.minimal_payment = minimal_payment;
    }

    public void setMinimal_withdraw(String minimal_withdraw) {
        this.minimal_withdraw = minimal_withdraw;
    }

    public void setProfit_types(List<String> profit_types) {
        this.profit_types = profit_types;
    }

    public void setUnfreeze_confirmations(String unfreeze_confirmations) {
        this.unfreeze_confirmations = unfreeze_confirmations;
    }

    public void setWithdraw_amount_limit_24h(String withdraw_amount_limit_24h) {
        this.withdraw_amount_limit_24h = withdraw_amount_limit_24h;
    }

    public void setWithdraw_tx_fee(String withdraw_tx_fee) {
        this.withdraw_tx_fee = withdraw_tx_fee;
    }
}
