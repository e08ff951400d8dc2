/*
 * Mutable, Java-serializable data holder for one contract product: String and long fields with
 * getters and setters, plus a list of Term entries, each of which holds its own list of Discount
 * tiers. Data nests from the product to its terms to each term's tiers, and ContractDetail reuses
 * the Discount type here for its own tier list. Accessors store and return values unchanged, so
 * prices, counts and rates stay as text and times as raw long values, with any parsing left to
 * callers.
 */
package com.dallavan.pool.model.cloudmining;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, including the terms list, and the list
 * object held there must itself be serializable or writing fails with NotSerializableException. A
 * deserialized instance takes its field values from the stream, not from the "" initializers.
 */
public final class ContractProductItem implements Serializable {
    private String coin = "";
    private String daily_electricity_price = "";
    private String detail_url = "";
    private String electricity_price = "";
    /**
     * Primitive long, so it reads 0 rather than null when never set.
     */
    private long end_time;
    private String hash_unit = "";
    private String hashrate = "";
    private String id = "";
    private String manage_feerate = "";
    private String market_id = "";
    private String name = "";
    private String power = "";
    private String profit_mode = "";
    private String status = "";
    private String support_pool = "";
    /**
     * No initializer, so getTerms returns null until setTerms is called or a value is
     * deserialized.
     */
    private List<Term> terms;
    private String unit_profit = "";

    /**
     * Non-static inner class: every Term holds a reference to its enclosing ContractProductItem,
     * which Java serialization writes along with the Term. Java code must create it as product.new
     * Term().
     */
    public final class Term implements Serializable {
        private String hashrate_price = "";
        private String id = "";
        private String lowest_discount = "";
        private String max_purchase = "";
        private String min_purchase = "";
        private String remain_count = "";
        /**
         * Like end_time on the outer class, this is a primitive long that reads 0 when never set.
         */
        private long start_time;
        private String static_profit_rate = "";
        private String status = "";

        /**
         * Gson maps the JSON key "discount" onto this field, whose Java name differs only by the
         * trailing s.
         */
        @SerializedName("discount")
        private List<Discount> discounts;
        private String term_name = "";

        /**
         * Returns the stored list without copying, or null when none was set.
         */
        public final List<Discount> getDiscounts() {
            return this.discounts;
        }

        public final String getHashrate_price() {
            return this.hashrate_price;
        }

        public final String getId() {
            return this.id;
        }

        public final String getLowest_discount() {
            return this.lowest_discount;
        }

        public final String getMax_purchase() {
            return this.max_purchase;
        }

        public final String getMin_purchase() {
            return this.min_purchase;
        }

        public final String getRemain_count() {
            return this.remain_count;
        }

        public final long getStart_time() {
            return this.start_time;
        }

        public final String getStatic_profit_rate() {
            return this.static_profit_rate;
        }

        public final String getStatus() {
            return this.status;
        }

        public final String getTerm_name() {
            return this.term_name;
        }

        public final void setDiscounts(List<Discount> discounts) {
            this.discounts = discounts;
        }

        public final void setHashrate_price(String hashrate_price) {
            this.hashrate_price = hashrate_price;
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final void setLowest_discount(String lowest_discount) {
            this.lowest_discount = lowest_discount;
        }

        public final void setMax_purchase(String max_purchase) {
            this.max_purchase = max_purchase;
        }

        public final void setMin_purchase(String min_purchase) {
            this.min_purchase = min_purchase;
        }

        public final void setRemain_count(String remain_count) {
            this.remain_count = remain_count;
        }

        public final void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public final void setStatic_profit_rate(String static_profit_rate) {
            this.static_profit_rate = static_profit_rate;
        }

        public final void setStatus(String status) {
            this.status = status;
        }

        public final void setTerm_name(String term_name) {
            this.term_name = term_name;
        }
    }

    /**
     * Non-static inner class, so each tier carries a reference to an enclosing
     * ContractProductItem. Term and ContractDetail both hold lists of this type. Because it is
     * Serializable and that reference is not transient, serializing a tier also writes its
     * enclosing product.
     */
    public final class Discount implements Serializable {
        private String discount = "";
        /**
         * The bounds are stored as text and never compared, so a tier may hold any pair of
         * min_count and max_count values.
         */
        private String max_count = "";
        private String min_count = "";

        public final String getDiscount() {
            return this.discount;
        }

        public final String getMax_count() {
            return this.max_count;
        }

        public final String getMin_count() {
            return this.min_count;
        }

        public final void setDiscount(String discount) {
            this.discount = discount;
        }

        public final void setMax_count(String max_count) {
            this.max_count = max_count;
        }

        public final void setMin_count(String min_count) {
            this.min_count = min_count;
        }
    }

    public final String getCoin() {
        return this.coin;
    }

    public final String getDaily_electricity_price() {
        return this.daily_electricity_price;
    }

    public final String getDetail_url() {
        return this.detail_url;
    }

    public final String getElectricity_price() {
        return this.electricity_price;
    }

    public final long getEnd_time() {
        return this.end_time;
    }

    public final String getHash_unit() {
        return this.hash_unit;
    }

    public final String getHashrate() {
        return this.hashrate;
    }

    public final String getId() {
        return this.id;
    }

    public final String getManage_feerate() {
        return this.manage_feerate;
    }

    public final String getMarket_id() {
        return this.market_id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPower() {
        return this.power;
    }

    public final String getProfit_mode() {
        return this.profit_mode;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getSupport_pool() {
        return this.support_pool;
    }

    /**
     * Returns the live list, so callers that modify it change this product's terms.
     */
    public final List<Term> getTerms() {
        return this.terms;
    }

    public final String getUnit_profit() {
        return this.unit_profit;
    }

    public final void setCoin(String coin) {
        this.coin = coin;
    }

    public final void setDaily_electricity_price(String daily_electricity_price) {
        this.daily_electricity_price = daily_electricity_price;
    }

    public final void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public final void setElectricity_price(String electricity_price) {
        this.electricity_price = electricity_price;
    }

    /**
     * Stores the value unchanged, and no ordering against any Term's start_time is enforced.
     */
    public final void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public final void setHash_unit(String hash_unit) {
        this.hash_unit = hash_unit;
    }

    public final void setHashrate(String hashrate) {
        this.hashrate = hashrate;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setManage_feerate(String manage_feerate) {
        this.manage_feerate = manage_feerate;
    }

    public final void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPower(String power) {
        this.power = power;
    }

    public final void setProfit_mode(String profit_mode) {
        this.profit_mode = profit_mode;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setSupport_pool(String support_pool) {
        this.support_pool = support_pool;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getTerms.
     */
    public final void setTerms(List<Term> terms) {
        this.terms = terms;
    }

    public final void setUnit_profit(String unit_profit) {
        this.unit_profit = unit_profit;
    }
}
