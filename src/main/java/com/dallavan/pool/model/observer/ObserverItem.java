/*
 * Describes one observer: an access key, an int id and user id, a name, a remark, a URL, a global
 * flag, and two string lists for open auth entries and open coins. It is Serializable and has
 * plain getters and setters with no checks.
 */
package com.dallavan.pool.model.observer;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, changing the set of fields alters the computed one and breaks
 * reading of older serialized copies.
 */
public class ObserverItem implements Serializable {

    private String access_key;
    private boolean global;
    private int id;
    private String name;
    /**
     * Both lists are stored and returned as the same reference, so a caller that changes the
     * returned list changes this object; both stay null until set.
     */
    private List<String> open_auth;
    private List<String> open_coins;
    private String remark;
    private String url;
    /**
     * id and user_id are ints here, unlike the string ids in ObserverFavouritesItem, so moving
     * values between the two needs conversion.
     */
    private int user_id;

    public String getAccess_key() {
        return access_key;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getOpen_auth() {
        return open_auth;
    }

    public List<String> getOpen_coins() {
        return open_coins;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }

    public int getUser_id() {
        return user_id;
    }

    public boolean isGlobal() {
        return global;
    }

    public void setAccess_key(String access_key) {
        this.access_key = access_key;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen_auth(List<String> open_auth) {
        this.open_auth = open_auth;
    }

    public void setOpen_coins(List<String> open_coins) {
        this.open_coins = open_coins;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
