/*
 * Holds one coin's settings as flat fields: names, confirmation counts, amounts and fees as
 * strings, many boolean flags, a list of profit types and a map of string keys to
 * external-withdraw flags. Only the default constructor exists, so every field starts at Java's
 * default except support_deposit and support_withdraw, which start true, and is_external_withdraw,
 * which starts as an empty HashMap. Getters hand back the stored list and map themselves, so a
 * caller that changes them changes this object. toString prints every field by name.
 */
package com.dallavan.pool.model.system;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoinTypeInfo implements Serializable {
    private String main_net;

    private String asset_format;

    /**
     * A primitive int, so a value that is never set reads as 0, not null; the same holds for
     * unfreeze_confirmations.
     */
    private int accept_confirmations;

    private String frontend_coin;

    private String full_name;

    /**
     * is_deposit and support_deposit are separate fields with separate initial values, false and
     * true, and nothing here keeps them in step; the withdraw pair is the same.
     */
    private boolean is_deposit;

    private boolean is_mining;

    private boolean is_withdraw;

    private String local_name;

    /**
     * Amounts such as this minimum, the 24h withdraw limit and the fee are kept as strings, so
     * nothing is rounded here and callers must parse them before comparing or doing arithmetic.
     */
    private String minimal_payment;

    private String minimal_withdraw;

    /**
     * Unlike is_external_withdraw this list has no initial value, so it is null until set and
     * callers must check before iterating.
     */
    private List<String> profit_types;

    private int unfreeze_confirmations;

    private String withdraw_amount_limit_24h;

    private String withdraw_tx_fee;

    private String mining_type;

    /**
     * This and the following plain booleans start false, so a flag that is never set reads as off.
     */
    private boolean is_payment;

    private boolean is_exchange;

    private boolean is_external_payment;

    private boolean support_external_payment;

    private boolean support_payment;

    private boolean is_inner_withdraw;

    private boolean display_gift_profit;

    /**
     * Starts true, so an object whose value was never set reports this as on; only a later
     * setSupport_deposit(false) turns it off.
     */
    private boolean support_deposit = true;

    /**
     * Starts true for the same reason as support_deposit.
     */
    private boolean support_withdraw = true;

    /**
     * Starts as an empty map, so the getter returns a non-null map until the setter is given null;
     * a missing key yields a null Boolean, which throws NullPointerException if unboxed straight
     * into a boolean.
     */
    private Map<String, Boolean> is_external_withdraw = new HashMap<>();

    public int getAccept_confirmations() {
        return accept_confirmations;
    }

    public String getAsset_format() {
        return asset_format;
    }

    public String getFrontend_coin() {
        return frontend_coin;
    }

    public String getFull_name() {
        return full_name;
    }

    /**
     * Returns the live map, so puts through it change this object.
     */
    public Map<String, Boolean> getIs_external_withdraw() {
        return is_external_withdraw;
    }

    public String getLocal_name() {
        return local_name;
    }

    public String getMain_net() {
        return main_net;
    }

    public String getMinimal_payment() {
        return minimal_payment;
    }

    public String getMinimal_withdraw() {
        return minimal_withdraw;
    }

    public String getMining_type() {
        return mining_type;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<String> getProfit_types() {
        return profit_types;
    }

    public int getUnfreeze_confirmations() {
        return unfreeze_confirmations;
    }

    public String getWithdraw_amount_limit_24h() {
        return withdraw_amount_limit_24h;
    }

    public String getWithdraw_tx_fee() {
        return withdraw_tx_fee;
    }

    public boolean isDisplay_gift_profit() {
        return display_gift_profit;
    }

    public boolean isIs_deposit() {
        return is_deposit;
    }

    public boolean isIs_exchange() {
        return is_exchange;
    }

    public boolean isIs_external_payment() {
        return is_external_payment;
    }

    public boolean isIs_inner_withdraw() {
        return is_inner_withdraw;
    }

    public boolean isIs_mining() {
        return is_mining;
    }

    public boolean isIs_payment() {
        return is_payment;
    }

    public boolean isIs_withdraw() {
        return is_withdraw;
    }

    public boolean isSupport_deposit() {
        return support_deposit;
    }

    public boolean isSupport_external_payment() {
        return support_external_payment;
    }

    public boolean isSupport_payment() {
        return support_payment;
    }

    public boolean isSupport_withdraw() {
        return support_withdraw;
    }

    public void setAccept_confirmations(int accept_confirmations) {
        this.accept_confirmations = accept_confirmations;
    }

    public void setAsset_format(String asset_format) {
        this.asset_format = asset_format;
    }

    public void setDisplay_gift_profit(boolean display_gift_profit) {
        this.display_gift_profit = display_gift_profit;
    }

    public void setFrontend_coin(String frontend_coin) {
        this.frontend_coin = frontend_coin;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setIs_deposit(boolean is_deposit) {
        this.is_deposit = is_deposit;
    }

    public void setIs_exchange(boolean is_exchange) {
        this.is_exchange = is_exchange;
    }

    public void setIs_external_payment(boolean is_external_payment) {
        this.is_external_payment = is_external_payment;
    }

    /**
     * Replaces the map wholesale; passing null loses the empty-map default that keeps the getter
     * from returning null.
     */
    public void setIs_external_withdraw(Map<String, Boolean> is_external_withdraw) {
        this.is_external_withdraw = is_external_withdraw;
    }

    public void setIs_inner_withdraw(boolean is_inner_withdraw) {
        this.is_inner_withdraw = is_inner_withdraw;
    }

    public void setIs_mining(boolean is_mining) {
        this.is_mining = is_mining;
    }

    public void setIs_payment(boolean is_payment) {
        this.is_payment = is_payment;
    }

    public void setIs_withdraw(boolean is_withdraw) {
        this.is_withdraw = is_withdraw;
    }

    public void setLocal_name(String local_name) {
        this.local_name = local_name;
    }

    public void setMain_net(String main_net) {
        this.main_net = main_net;
    }

    public void setMinimal_payment(String minimal_payment) {
        this.minimal_payment = minimal_payment;
    }

    public void setMinimal_withdraw(String minimal_withdraw) {
        this.minimal_withdraw = minimal_withdraw;
    }

    public void setMining_type(String mining_type) {
        this.mining_type = mining_type;
    }

    public void setProfit_types(List<String> profit_types) {
        this.profit_types = profit_types;
    }

    /**
     * Passing false overrides the true initial value.
     */
    public void setSupport_deposit(boolean support_deposit) {
        this.support_deposit = support_deposit;
    }

    public void setSupport_external_payment(boolean support_external_payment) {
        this.support_external_payment = support_external_payment;
    }

    public void setSupport_payment(boolean support_payment) {
        this.support_payment = support_payment;
    }

    public void setSupport_withdraw(boolean support_withdraw) {
        this.support_withdraw = support_withdraw;
    }

    public void setUnfreeze_confirmations(int unfreeze_confirmations) {
        this.unfreeze_confirmations = unfreeze_confirmations;
    }

    public void setWithdraw_amount_limit_24h(String withdraw_amount_limit_24h) {
        this.withdraw_amount_limit_24h = withdraw_amount_limit_24h;
    }

    public void setWithdraw_tx_fee(String withdraw_tx_fee) {
        this.withdraw_tx_fee = withdraw_tx_fee;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while numbers, booleans, the list and the map
        // print bare; a null full_name prints as full_name='null'.
        return "CoinTypeInfo{" + "main_net='" + main_net + '\'' + ", asset_format='" + asset_format + '\'' + ", accept_confirmations=" + accept_confirmations + ", frontend_coin='" + frontend_coin + '\'' + ", full_name='" + full_name + '\'' + ", is_deposit=" + is_deposit + ", is_mining=" + is_mining + ", is_withdraw=" + is_withdraw + ", local_name='" + local_name + '\'' + ", minimal_payment='" + minimal_payment + '\'' + ", minimal_withdraw='" + minimal_withdraw + '\'' + ", profit_types=" + profit_types + ", unfreeze_confirmations=" + unfreeze_confirmations + ", withdraw_amount_limit_24h='" + withdraw_amount_limit_24h + '\'' + ", withdraw_tx_fee='" + withdraw_tx_fee + '\'' + ", mining_type='" + mining_type + '\'' + ", is_payment=" + is_payment + ", is_exchange=" + is_exchange + ", is_external_payment=" + is_external_payment + ", support_external_payment=" + support_external_payment + ", support_payment=" + support_payment + ", is_inner_withdraw=" + is_inner_withdraw + ", display_gift_profit=" + display_gift_profit + ", support_deposit=" + support_deposit + ", support_withdraw=" + support_withdraw + ", is_external_withdraw=" + is_external_withdraw + '}';
    }
}
