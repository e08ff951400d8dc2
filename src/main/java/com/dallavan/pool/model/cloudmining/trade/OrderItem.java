/*
 * Represents a trade order with strings for deal amount, deal price, deal volume, id, amount left,
 * limit price, side and submitted amount, plus a long time. equals and hashCode both look only at
 * id, so items can act as hash keys and List.contains or indexOf match an order by id even when
 * its other fields differ.
 */
package com.dallavan.pool.model.cloudmining.trade;

import kotlin.jvm.internal.Intrinsics;

public final class OrderItem {
    private String deal_amount;
    private String deal_price;
    private String deal_volume;
    private String id;
    private String left_amount;
    private String limit_price;
    private String side;
    private String submit_amount;
    private long time;

    // Orders are identified by their id alone.
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OrderItem)) {
            return false;
        }
        // Intrinsics.areEqual treats two null ids as equal and otherwise calls String.equals, so
        // an item with id "42" equals any other OrderItem with id "42".
        return Intrinsics.areEqual(((OrderItem) obj).id, this.id);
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

    public final String getId() {
        return this.id;
    }

    public final String getLeft_amount() {
        return this.left_amount;
    }

    public final String getLimit_price() {
        return this.limit_price;
    }

    public final String getSide() {
        return this.side;
    }

    public final String getSubmit_amount() {
        return this.submit_amount;
    }

    public final long getTime() {
        return this.time;
    }

    @Override
    public int hashCode() {
        // 527 is 17 * 31 with no other field mixed in, so items with equal ids get equal hashes as
        // equals requires; a null id hashes to 527.
        return 527 + (this.id != null ? this.id.hashCode() : 0);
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

    /**
     * Changing id on an item already held in a HashSet or used as a HashMap key changes its hash,
     * so remove it first and re-add it after setting.
     */
    public final void setId(String id) {
        this.id = id;
    }

    public final void setLeft_amount(String left_amount) {
        this.left_amount = left_amount;
    }

    public final void setLimit_price(String limit_price) {
        this.limit_price = limit_price;
    }

    public final void setSide(String side) {
        this.side = side;
    }

    public final void setSubmit_amount(String submit_amount) {
        this.submit_amount = submit_amount;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public OrderItem() {
        this.deal_amount = "";
        this.deal_price = "";
        this.deal_volume = "";
        this.id = "";
        this.left_amount = "";
        this.limit_price = "";
        this.side = "";
        this.submit_amount = "";
    }
}
