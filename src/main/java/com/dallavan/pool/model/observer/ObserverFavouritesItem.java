/*
 * Describes one favourite observer entry with coin, hashrate, id, name, observer id, remark and
 * URL strings, plus a global flag. It implements Serializable, and the global flag defaults to
 * false until setGlobal runs; all other methods simply store or return their field.
 */
package com.dallavan.pool.model.observer;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing a field changes it, and previously serialized instances then fail to deserialize.
 */
public class ObserverFavouritesItem implements Serializable {

    private String coin;
    private String hashrate;
    private String id;
    private String name;
    private String observer_id;
    private String remark;
    private String url;
    private boolean global;
    public String getCoin() {
        return coin;
    }

    public String getHashrate() {
        return hashrate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getObserver_id() {
        return observer_id;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }

    public boolean isGlobal() {
        return global;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    public void setHashrate(String hashrate) {
        this.hashrate = hashrate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObserver_id(String observer_id) {
        this.observer_id = observer_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
