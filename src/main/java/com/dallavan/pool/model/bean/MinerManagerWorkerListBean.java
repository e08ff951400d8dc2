/*
 * Describes a page of workers together with their status totals. The outer bean holds paging
 * counters, three status counts as text, a nested WorkerCount with the same counts plus a total,
 * and a list of DataBean rows, one per worker. Nothing links the outer counts to those in
 * worker_count or to the list size, so a caller reading both must pick one source. Only DataBean
 * implements Serializable and the outer bean and WorkerCount do not, so only single rows can go
 * through Java serialization.
 */
package com.dallavan.pool.model.bean;

import java.io.Serializable;
import java.util.List;

public class MinerManagerWorkerListBean {
    /**
     * These status counts are Strings, unlike the int paging fields below, and they stay null
     * until set.
     */
    private String active;
    private String invalid;
    private String unactive;
    /**
     * The primitive paging values read as 0, and has_next as false, when never set.
     */
    private int count;
    private int curr_page;
    private int total;
    private int total_page;
    /**
     * Stays null until setData runs, and getData hands back this same list, so edits through it
     * change the bean.
     */
    private List<DataBean> data;
    private boolean has_next;
    /**
     * Stays null until set, so reading its counts needs a null check first.
     */
    private WorkerCount worker_count;

    public String getActive() {
        return active;
    }

    public int getCount() {
        return count;
    }

    public int getCurr_page() {
        return curr_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getInvalid() {
        return invalid;
    }

    public int getTotal() {
        return total;
    }

    public int getTotal_page() {
        return total_page;
    }

    public String getUnactive() {
        return unactive;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurr_page(int curr_page) {
        this.curr_page = curr_page;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setInvalid(String invalid) {
        this.invalid = invalid;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setUnactive(String unactive) {
        this.unactive = unactive;
    }

    public boolean isHas_next() {
        return has_next;
    }

    public void setHas_next(boolean has_next) {
        this.has_next = has_next;
    }

    public WorkerCount getWorker_count() {
        return worker_count;
    }

    public void setWorker_count(WorkerCount worker_count) {
        this.worker_count = worker_count;
    }

    /**
     * Holds the same three counts as the outer bean plus total, all as Strings. Nothing computes
     * total from the other three, so they may disagree.
     */
    public static class WorkerCount {
        private String active;
        private String invalid;
        private String unactive;
        private String total;

        public String getActive() {
            return active;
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


    /**
     * One worker row, in which the hashrates and the reject rate are Strings, while last_active is
     * a long that reads as 0 when unset.
     */
    public static class DataBean  implements Serializable {

        private String hashrate_10min;
        private long last_active;
        private String name;
        private String coin;
        private String hashrate_1hour;

        public String getHashrate_1day() {
            return hashrate_1day;
        }

        public void setHashrate_1day(String hashrate_1day) {
            this.hashrate_1day = hashrate_1day;
        }

        /**
         * Declared after its accessors, which has no effect on them because field order in a class
         * does not matter to its methods.
         */
        private String hashrate_1day;

        private String reject_rate;
        private String recent_hashrate;
        private String status;
        private String id;
        private String user;
        private String group_id;
        /**
         * Marked transient, so Java serialization skips it and a row read back that way has
         * checked false whatever it was when written.
         */
        private transient  boolean checked;

        public String getCoin() {
            return coin;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getHashrate_10min() {
            return hashrate_10min;
        }

        public String getHashrate_1hour() {
            return hashrate_1hour;
        }

        public String getId() {
            return id;
        }

        public long getLast_active() {
            return last_active;
        }

        public String getName() {
            return name;
        }

        public String getRecent_hashrate() {
            return recent_hashrate;
        }

        public String getReject_rate() {
            return reject_rate;
        }

        public String getStatus() {
            return status;
        }

        public String getUser() {
            return user;
        }
        public boolean isChecked() {
            return checked;
        }

        /**
         * This is the only value in the row that serialization does not carry, so set it again
         * after reading rows back if it matters.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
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

        public void setHashrate_1hour(String hashrate_1hour) {
            this.hashrate_1hour = hashrate_1hour;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLast_active(long last_active) {
            this.last_active = last_active;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRecent_hashrate(String recent_hashrate) {
            this.recent_hashrate = recent_hashrate;
        }

        public void setReject_rate(String reject_rate) {
            this.reject_rate = reject_rate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUser(String user) {
            this.user = user;
        }


    }
}
