/*
 * Holds a contract's amount, frozen amount, hash unit, profit type, symbol, list of profit coins
 * and a profit summary. A nested ProfitDetailBean pairs a total profit with yesterday's profit.
 * The summary stays a raw Gson JsonObject, so callers read its keys at run time instead of through
 * typed fields. toString prints every field of the outer class.
 */
package com.dallavan.pool.model.bean;

import com.google.gson.JsonObject;

import java.util.List;

public class ContractProfitBean {

    private String contract_amount;
    private String contract_amount_freeze;
    private String hash_unit;
    private String profit_type;
    private String symbol;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<String> profit_coin_list;
    /**
     * This is a Gson JsonObject, not a typed bean, so missing or renamed keys only show up when a
     * caller looks them up.
     */
    private JsonObject profit_summary;

    public String getContract_amount() {
        return contract_amount;
    }

    public String getContract_amount_freeze() {
        return contract_amount_freeze;
    }

    public String getHash_unit() {
        return hash_unit;
    }

    public List<String> getProfit_coin_list() {
        return profit_coin_list;
    }

    public JsonObject getProfit_summary() {
        return profit_summary;
    }

    public String getProfit_type() {
        return profit_type;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setContract_amount(String contract_amount) {
        this.contract_amount = contract_amount;
    }

    public void setContract_amount_freeze(String contract_amount_freeze) {
        this.contract_amount_freeze = contract_amount_freeze;
    }

    public void setHash_unit(String hash_unit) {
        this.hash_unit = hash_unit;
    }

    public void setProfit_coin_list(List<String> profit_coin_list) {
        this.profit_coin_list = profit_coin_list;
    }

    public void setProfit_summary(JsonObject profit_summary) {
        this.profit_summary = profit_summary;
    }

    public void setProfit_type(String profit_type) {
        this.profit_type = profit_type;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        // Prints all seven fields, with profit_summary placed before profit_type. Null fields
        // print as the text null, and the JsonObject appears as its JSON text.
        return "ContractProfitBean{" +
                "contract_amount='" + contract_amount + '\'' +
                ", contract_amount_freeze='" + contract_amount_freeze + '\'' +
                ", hash_unit='" + hash_unit + '\'' +
                ", profit_summary=" + profit_summary +
                ", profit_type='" + profit_type + '\'' +
                ", symbol='" + symbol + '\'' +
                ", profit_coin_list=" + profit_coin_list +
                '}';
    }

    /**
     * Static nested class holding two profit strings; it can be created without a
     * ContractProfitBean instance.
     */
    public static class ProfitDetailBean {
        private String profit_total;
        private String profit_yesterday;

        public String getProfit_total() {
            return profit_total;
        }

        public String getProfit_yesterday() {
            return profit_yesterday;
        }

        public void setProfit_total(String profit_total) {
            this.profit_total = profit_total;
        }

        public void setProfit_yesterday(String profit_yesterday) {
            this.profit_yesterday = profit_yesterday;
        }

    }
}
