/*
 * Holds one miner group's id, name, hashrate and counts as strings. Identity rests on group_id
 * alone: equals and hashCode ignore every other field, so two items with the same id but different
 * counts are equal and collapse to one entry in a HashSet or one HashMap key.
 */
package com.dallavan.pool.model.minergroup;

import java.io.Serializable;

public class MinerGroupItem implements Serializable{
    private String active;
    private String group_id;
    private String group_name;
    private String hashrate;
    private String invalid;
    private String total;
    private String unactive;

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if(obj instanceof  MinerGroupItem){
            return this.getGroup_id().equals(((MinerGroupItem) obj).getGroup_id());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; otherwise the id's own hash is used, so equal ids give equal
        // hashes as equals requires.
        return group_id == null ? 0 : group_id.hashCode();
    }

    public String getActive() {
        return active;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getHashrate() {
        return hashrate;
    }

    public String getInvalid() {
        return invalid;
    }

    public String getTotal() {
        return total;
    }

    public String getUnactive() {
        return unactive;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setHashrate(String hashrate) {
        this.hashrate = hashrate;
    }

    public void setInvalid(String invalid) {
        this.invalid = invalid;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUnactive(String unactive) {
        this.unactive = unactive;
    }
}
