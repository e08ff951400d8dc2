/*
 * Describes a deal as totals, amount, price, volume, fee and side as strings, plus a list of
 * Detail entries that each carry their own amount, fee, price, volume and long time. The outer
 * class holds the list by reference only: setDetails stores the list passed in and getDetails
 * returns that same list, so changes through either side are shared. No totals are computed from
 * the entries, so outer and inner values are independent fields that callers keep consistent.
 */
package com.dallavan.pool.model.cloudmining.trade;

import java.util.List;

public final class DealDetail {
    private String deal_amount;
    private String deal_price;
    private String deal_volume;
    /**
     * details has no default and stays null until setDetails is called, unlike the String fields,
     * which start as "".
     */
    private List<Detail> details;
    private String fee;
    private String side;

    /**
     * Detail is a non-static inner class, so creating one from Java code needs an enclosing
     * DealDetail, as in deal.new Detail().
     */
    public final class Detail {
        private String amount;
        private String fee;
        private String price;
        private long time;
        private String volume;

        public final String getAmount() {
            return this.amount;
        }

        public final String getFee() {
            return this.fee;
        }

        public final String getPrice() {
            return this.price;
        }

        public final long getTime() {
            return this.time;
        }

        public final String getVolume() {
            return this.volume;
        }

        public final void setAmount(String amount) {
            this.amount = amount;
        }

        public final void setFee(String fee) {
            this.fee = fee;
        }

        public final void setPrice(String price) {
            this.price = price;
        }

        public final void setTime(long time) {
            this.time = time;
        }

        public final void setVolume(String volume) {
            this.volume = volume;
        }

        /**
         * Starts the four String fields at "" so they never read as null; time stays 0.
         */
        public Detail() {
            this.amount = "";
            this.fee = "";
            this.price = "";
            this.volume = "";
        }
    }

    public final String getDeal_amount() {
        return this.deal_amount;
    }

    public final String getDeal_price() {
        return this.deal_price;
    }

    public final String getDeal_volume() {
        return this.deal_volume;
    }

    public final List<Detail> getDetails() {
        return this.details;
    }

    public final String getFee() {
        return this.fee;
    }

    public final String getSide() {
        return this.side;
    }

    public final void setDeal_amount(String deal_amount) {
        this.deal_amount = deal_amount;
    }

    public final void setDeal_price(String deal_price) {
        this.deal_price = deal_price;
    }

    public final void setDeal_volume(String deal_volume) {
        this.deal_volume = deal_volume;
    }

    public final void setDetails(List<Detail> details) {
        this.details = details;
    }

    public final void setFee(String fee) {
        this.fee = fee;
    }

    public final void setSide(String side) {
        this.side = side;
    }

    public DealDetail() {
        this.deal_amount = "";
        this.deal_price = "";
        this.deal_volume = "";
        this.fee = "";
        this.side = "";
    }
}
