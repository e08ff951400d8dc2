/*
 * Mutable holder for one miner group's summary that stores every value as a String, counts and
 * hashrate included, so a caller must parse before doing arithmetic. It implements Serializable,
 * so it can pass through Java serialization with all its fields.
 */
package com.dallavan.pool.model.bean;

import java.io.Serializable;

public class MinerManagerGroupBean implements Serializable {
    private String active;
    private String group_id;
    private String group_name;
    private String hashrate;
    private String invalid;
    private String total;
    private String unactive;

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getHashrate() {
        return hashrate;
    }

    public void setHashrate(String hashrate) {
        this.hashrate = hashrate;
    }

    public String getInvalid() {
        return invalid;
    }

    public void setInvalid(String invalid) {
        this.invalid = invalid;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUnactive() {
        return unactive;
    }

    public void setUnactive(String unactive) {
        this.unactive = unactive;
    }

    /**
     * Sets only group_id, and every other field stays null until its setter runs.
     */
    public MinerManagerGroupBean(String group_id) {
        this.group_id = group_id;
    }

    /**
     * Leaves all fields null, including group_id.
     */
    public MinerManagerGroupBean() {
    }

}
