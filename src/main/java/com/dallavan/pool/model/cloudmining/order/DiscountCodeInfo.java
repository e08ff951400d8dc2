/*
 * Holds four string fields for a discount code, desc, price_off, tag and unable_desc, behind plain
 * getters and setters; price_off stays a string and is never parsed here.
 */
package com.dallavan.pool.model.cloudmining.order;

public final class DiscountCodeInfo {
    private String desc;
    private String price_off;
    private String tag;
    private String unable_desc;

    public final String getDesc() {
        return this.desc;
    }

    public final String getPrice_off() {
        return this.price_off;
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getUnable_desc() {
        return this.unable_desc;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setPrice_off(String price_off) {
        this.price_off = price_off;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setUnable_desc(String unable_desc) {
        this.unable_desc = unable_desc;
    }

    /**
     * Sets all four fields to "" so none reads as null before its setter runs.
     */
    public DiscountCodeInfo() {
        this.desc = "";
        this.price_off = "";
        this.tag = "";
        this.unable_desc = "";
    }
}
