/*
 * Holds one set of mining figures: a shared coin price, currency symbol, difficulty and
 * electricity price, plus a list of per-miner rows of the nested MinersBean type. Every value,
 * whether or not it looks numeric, is a String, so any arithmetic needs parsing first and must
 * cope with text that is not a number. The getters and setters only store and return references
 * and make no checks.
 */
package com.dallavan.pool.model;

import java.util.List;

public class PoolMinerInfo {

    private String coin_price;
    private String currency_symbol;
    /**
     * Difficulty is kept as text, like the prices around it, and no unit or scale is attached to
     * it here.
     */
    private String diff;
    private String electricity_price;
    /**
     * The list is null until setMiners is called, and getMiners hands back this same list object,
     * so changes made through it show up here.
     */
    private List<MinersBean> miners;

    public String getCoin_price() {
        return coin_price;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public String getDiff() {
        return diff;
    }

    public String getElectricity_price() {
        return electricity_price;
    }

    public List<MinersBean> getMiners() {
        return miners;
    }

    public void setCoin_price(String coin_price) {
        this.coin_price = coin_price;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public void setElectricity_price(String electricity_price) {
        this.electricity_price = electricity_price;
    }

    /**
     * The list is stored as given, not copied, so the caller keeps sharing it with this object.
     */
    public void setMiners(List<MinersBean> miners) {
        this.miners = miners;
    }

    /**
     * The class is static nested, so a row can be built without an outer PoolMinerInfo instance.
     * Each row is a flat set of Strings for one miner entry.
     */
    public static class MinersBean {

        private String coin;
        private String electricity_fee_currency;
        private String electricity_fee_percent;
        /**
         * The rate and its unit are separate fields. Any display that needs hashrate followed by
         * hash_unit has to join them, because nothing here does.
         */
        private String hash_unit;
        private String hashrate;
        private String name;
        private String payout;
        /**
         * Power has its own unit field, and unit_power is a further separate value; the code does
         * not link any of them.
         */
        private String power;
        private String power_unit;
        /**
         * Profit and its currency are separate strings, independent of the outer currency_symbol
         * field.
         */
        private String profit;
        private String profit_currency;
        /**
         * This is stored as text like every other field here, so comparing it with coin_price
         * needs both values parsed.
         */
        private String shutdown_coin_price;
        private String unit_output;
        private String unit_output_currency;
        private String unit_power;

        public String getCoin() {
            return coin;
        }

        public String getElectricity_fee_currency() {
            return electricity_fee_currency;
        }

        public String getElectricity_fee_percent() {
            return electricity_fee_percent;
        }

        public String getHash_unit() {
            return hash_unit;
        }

        public String getHashrate() {
            return hashrate;
        }

        public String getName() {
            return name;
        }

        public String getPayout() {
            return payout;
        }

        public String getPower() {
            return power;
        }

        public String getPower_unit() {
            return power_unit;
        }

        public String getProfit() {
            return profit;
        }

        public String getProfit_currency() {
            return profit_currency;
        }

        public String getShutdown_coin_price() {
            return shutdown_coin_price;
        }

        public String getUnit_output() {
            return unit_output;
        }

        public String getUnit_output_currency() {
            return unit_output_currency;
        }

        public String getUnit_power() {
            return unit_power;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setElectricity_fee_currency(String electricity_fee_currency) {
            this.electricity_fee_currency = electricity_fee_currency;
        }

        public void setElectricity_fee_percent(String electricity_fee_percent) {
            this.electricity_fee_percent = electricity_fee_percent;
        }

        public void setHash_unit(String hash_unit) {
            this.hash_unit = hash_unit;
        }

        public void setHashrate(String hashrate) {
            this.hashrate = hashrate;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPayout(String payout) {
            this.payout = payout;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public void setPower_unit(String power_unit) {
            this.power_unit = power_unit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public void setProfit_currency(String profit_currency) {
            this.profit_currency = profit_currency;
        }

        public void setShutdown_coin_price(String shutdown_coin_price) {
            this.shutdown_coin_price = shutdown_coin_price;
        }

        public void setUnit_output(String unit_output) {
            this.unit_output = unit_output;
        }

        public void setUnit_output_currency(String unit_output_currency) {
            this.unit_output_currency = unit_output_currency;
        }

        public void setUnit_power(String unit_power) {
            this.unit_power = unit_power;
        }
    }
}
