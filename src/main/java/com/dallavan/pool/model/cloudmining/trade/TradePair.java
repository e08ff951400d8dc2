/*
 * Holds one trading pair's id, name, price, last price, money and status as strings behind plain
 * getters and setters.
 */
package com.dallavan.pool.model.cloudmining.trade;

import java.io.Serializable;

/**
 * Implementing Serializable lets a TradePair go through Java object serialization, and every field
 * is a String, so all of them are written out; equals is not overridden, so two pairs with the
 * same id are still unequal.
 */
public final class TradePair implements Serializable {
    private String id;
    private String last_price;
    private String money;
    private String name;
    private String price;
    private String status;

    public final String getId() {
        return this.id;
    }

    public final String getLast_price() {
        return this.last_price;
    }

    public final String getMoney() {
        return this.money;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLast_price(String last_price) {
        this.last_price = last_price;
    }

    public final void setMoney(String money) {
        this.money = money;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    /**
     * All six fields start as "" so a pair read before its setters run returns empty strings, not
     * null.
     */
    public TradePair() {
        this.id = "";
        this.last_price = "";
        this.money = "";
        this.name = "";
        this.price = "";
        this.status = "";
    }
}
