/*
 * Describes one miner: its coin, group id, id, name, owning user, status and last active value,
 * plus hashrates for 10 minutes, 1 hour, 1 day and a recent value, all kept as strings. Besides
 * these stored values it carries a selection flag, isSellect, which starts false. Every method is
 * a plain getter or setter with no parsing or checks.
 */
package com.dallavan.pool.model.minergroup;

public class MinerItem {

    private String coin;
    private String group_id;
    /**
     * Hashrates are strings, so sorting or summing them needs parsing first; compared as text, "9"
     * sorts after "10".
     */
    private String hashrate_10min;
    private String hashrate_1day;
    private String hashrate_1hour;
    private String id;
    private String last_active;
    private String name;
    private String recent_hashrate;
    private String status;
    private String user;
    /**
     * Public and also reachable through isSellect() and setSellect(), so it can be changed
     * directly or through the setter; it defaults to false.
     */
    public boolean isSellect = false;

    public String getCoin() {
        return coin;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getHashrate_10min() {
        return hashrate_10min;
    }

    public String getHashrate_1day() {
        return hashrate_1day;
    }

    public String getHashrate_1hour() {
        return hashrate_1hour;
    }

    public String getId() {
        return id;
    }

    public String getLast_active() {
        return last_active;
    }

    public String getName() {
        return name;
    }

    public String getRecent_hashrate() {
        return recent_hashrate;
    }

    public String getStatus() {
        return status;
    }

    public String getUser() {
        return user;
    }

    public boolean isSellect() {
        return isSellect;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setHashrate_10min(String hashrate_10min) {
        this.hashrate_10min = hashrate_10min;
    }

    public void setHashrate_1day(String hashrate_1day) {
        this.hashrate_1day = hashrate_1day;
    }

    public void setHashrate_1hour(String hashrate_1hour) {
        this.hashrate_1hour = hashrate_1hour;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_active(String last_active) {
        this.last_active = last_active;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecent_hashrate(String recent_hashrate) {
        this.recent_hashrate = recent_hashrate;
    }

    /**
     * The parameter is named sellect, so the plain assignment writes the field without needing
     * this.
     */
    public void setSellect(boolean sellect) {
        isSellect = sellect;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
