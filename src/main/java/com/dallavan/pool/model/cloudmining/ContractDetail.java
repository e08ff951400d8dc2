/*
 * Mutable data holder for one contract's description: thirteen String fields, a list of discount
 * tiers and one nested ExtraDiscount object, each with a getter and setter that store or return
 * the value with no checks or conversion. Gson's SerializedName annotation ties the tier list to a
 * JSON key. The tier element type comes from ContractProductItem, so both classes share one
 * Discount shape. Amounts, prices and rates are kept as text, so callers must parse them before
 * doing arithmetic.
 */
package com.dallavan.pool.model.cloudmining;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ContractDetail {
    /**
     * String fields start as empty text, so a fresh object returns "" rather than null. The
     * setters accept null, and after that the getter returns null.
     */
    private String id = "";
    private String coin = "";
    private String name = "";
    private String period = "";
    private String hash_unit = "";
    private String min_purchase = "";
    private String max_purchase = "";
    private String hashrate_price = "";
    private String electricity_price = "";
    private String unit_profit = "";
    private String static_profit_rate = "";
    private String detail_url = "";
    private String status = "";

    /**
     * Gson reads and writes this field under the JSON key "discount" instead of its Java name.
     */
    @SerializedName("discount")
    private List<ContractProductItem.Discount> discounts;
    /**
     * Unlike the String fields, this field and the discount list have no initial value and stay
     * null until set.
     */
    private ExtraDiscount extra_discount;

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing ContractDetail,
     * and plain Java code must create it as outer.new ExtraDiscount().
     */
    public final class ExtraDiscount {
        public ExtraDiscount() {
        }

        private String hashrate = "";
        private String discount = "";
        private String desc = "";

        public final String getDesc() {
            return this.desc;
        }

        public final String getDiscount() {
            return this.discount;
        }

        public final String getHashrate() {
            return this.hashrate;
        }

        public final void setDesc(String desc) {
            this.desc = desc;
        }

        public final void setDiscount(String discount) {
            this.discount = discount;
        }

        public final void setHashrate(String hashrate) {
            this.hashrate = hashrate;
        }
    }

    public final String getCoin() {
        return this.coin;
    }

    public final String getDetail_url() {
        return this.detail_url;
    }

    /**
     * Returns the stored list itself, or null if none was set, so changes made through the result
     * are seen by this object.
     */
    public final List<ContractProductItem.Discount> getDiscounts() {
        return this.discounts;
    }

    public final String getElectricity_price() {
        return this.electricity_price;
    }

    public final ExtraDiscount getExtra_discount() {
        return this.extra_discount;
    }

    public final String getHash_unit() {
        return this.hash_unit;
    }

    public final String getHashrate_price() {
        return this.hashrate_price;
    }

    public final String getId() {
        return this.id;
    }

    public final String getMax_purchase() {
        return this.max_purchase;
    }

    public final String getMin_purchase() {
        return this.min_purchase;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPeriod() {
        return this.period;
    }

    public final String getStatic_profit_rate() {
        return this.static_profit_rate;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getUnit_profit() {
        return this.unit_profit;
    }

    public final void setCoin(String coin) {
        this.coin = coin;
    }

    public final void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public final void setDiscounts(List<ContractProductItem.Discount> discounts) {
        this.discounts = discounts;
    }

    public final void setElectricity_price(String electricity_price) {
        this.electricity_price = electricity_price;
    }

    public final void setExtra_discount(ExtraDiscount extra_discount) {
        this.extra_discount = extra_discount;
    }

    public final void setHash_unit(String hash_unit) {
        this.hash_unit = hash_unit;
    }

    public final void setHashrate_price(String hashrate_price) {
        this.hashrate_price = hashrate_price;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setMax_purchase(String max_purchase) {
        this.max_purchase = max_purchase;
    }

    public final void setMin_purchase(String min_purchase) {
        this.min_purchase = min_purchase;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPeriod(String period) {
        this.period = period;
    }

    public final void setStatic_profit_rate(String static_profit_rate) {
        this.static_profit_rate = static_profit_rate;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setUnit_profit(String unit_profit) {
        this.unit_profit = unit_profit;
    }
}
