/*
 * Holds one deal entry with amount, price and side as strings and a long time, through plain
 * getters and setters.
 */
package com.dallavan.pool.model.cloudmining.trade;

public final class DealItem {
    private String amount;
    private String price;
    private String side;
    private long time;

    public final String getAmount() {
        return this.amount;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getSide() {
        return this.side;
    }

    public final long getTime() {
        return this.time;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setSide(String side) {
        this.side = side;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    /**
     * The three String fields default to "" so they never read as null before being set; time
     * defaults to 0.
     */
    public DealItem() {
        this.amount = "";
        this.price = "";
        this.side = "";
    }
}
