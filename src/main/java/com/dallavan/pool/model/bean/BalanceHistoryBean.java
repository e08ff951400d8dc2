/*
 * Holds one page of balance-change entries. The outer object carries the paging counters and a
 * list of nested DataBean rows, and each row describes a single change with its before and after
 * values kept as text and a numeric time. Both classes are plain mutable holders whose setters
 * store whatever they receive without checks. Nothing keeps count, total or the list size
 * consistent with each other.
 */
package com.dallavan.pool.model.bean;

import java.util.List;

public class BalanceHistoryBean {
    /**
     * These primitive counters start at 0 and has_next at false, so a bean that was never filled
     * reads as zeros and false rather than failing.
     */
    private int count;
    private int curr_page;
    private int total;
    private int total_page;
    /**
     * Stays null until setData is called, so callers must check for null before iterating.
     */
    private List<DataBean> data;
    private boolean has_next;

    public int getCount() {
        return count;
    }

    public int getCurr_page() {
        return curr_page;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public int getTotal_page() {
        return total_page;
    }

    public boolean isHas_next() {
        return has_next;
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

    public void setHas_next(boolean has_next) {
        this.has_next = has_next;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }


    /**
     * One entry of the page. change, before and after are kept as text, so any arithmetic on them
     * needs parsing by the caller, and time is a raw long with no unit enforced here.
     */
    public static class DataBean {
        private String id;
        private String change;
        private long time;
        private String after;
        private String before;
        private String business;
        private String business_name;
        private String object_id;
        private String item;
        /**
         * Unlike its sibling fields this one is protected, so subclasses and other classes in this
         * package can read and write it directly, bypassing setStatus.
         */
        protected String status;
        /**
         * These two preformatted time strings sit beside the raw time, but nothing here derives
         * them from time, so whoever fills the bean must set them or they stay null.
         */
        private String heightFormatedTime;
        private String lowFormatedTime;
        /**
         * Reads as 0 when never set.
         */
        private int itemType;



        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChange() {
            return change;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getAfter() {
            return after;
        }

        public void setAfter(String after) {
            this.after = after;
        }

        public String getBefore() {
            return before;
        }

        public void setBefore(String before) {
            this.before = before;
        }

        public String getBusiness() {
            return business;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public String getBusiness_name() {
            return business_name;
        }

        public void setBusiness_name(String business_name) {
            this.business_name = business_name;
        }

        public String getObject_id() {
            return object_id;
        }

        public void setObject_id(String object_id) {
            this.object_id = object_id;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getHeightFormatedTime() {
            return heightFormatedTime;
        }

        public void setHeightFormatedTime(String heightFormatedTime) {
            this.heightFormatedTime = heightFormatedTime;
        }

        public String getLowFormatedTime() {
            return lowFormatedTime;
        }

        public void setLowFormatedTime(String lowFormatedTime) {
            this.lowFormatedTime = lowFormatedTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
