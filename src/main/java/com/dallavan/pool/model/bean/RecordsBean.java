/*
 * Holds one page of records. It keeps paging counters and a list of nested DataBean rows, and each
 * row carries an amount, a fee, an address and transaction identifiers with their URLs, a status
 * and confirmation counts. Every row value except is_inner and time is a String, so comparisons
 * such as confirmations against need_confirmations require parsing by the caller. Both classes are
 * plain mutable holders with no checks in their setters.
 */
package com.dallavan.pool.model.bean;

import java.util.List;

public class RecordsBean {
    /**
     * The primitive paging values default to 0, and has_next to false, when never set.
     */
    private int count;
    private int curr_page;
    private int total;
    private int total_page;
    /**
     * Stays null until setData runs, and getData returns this same list rather than a copy.
     */
    private List<DataBean> data;
    private boolean has_next;

    public int getCount() {
        return count;
    }

    public int getCurr_page() {
        return curr_page;
    }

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
     * One record, with its numeric-looking values kept as text. For example, with confirmations
     * "10" and need_confirmations "6", a string comparison puts "10" before "6", so parse both
     * with Integer.parseInt before comparing.
     */
    public static class DataBean {
        private String id;
        private String business_name;
        private String amount;
        /**
         * Primitive, so a record never given a value reads as false.
         */
        private boolean is_inner;
        private String address;
        private String address_url;
        /**
         * The URL strings are stored as given, and nothing here builds them from tx or address.
         */
        private String tx_url;
        private String external_system;
        private String tx;
        private String status;
        private String tx_fee;
        /**
         * A raw long with no unit enforced, which reads as 0 when unset.
         */
        private long time;
        private String coin;
        private String confirmations;
        private String business;
        private String need_confirmations;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBusiness_name() {
            return business_name;
        }

        public void setBusiness_name(String business_name) {
            this.business_name = business_name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public boolean isIs_inner() {
            return is_inner;
        }

        public void setIs_inner(boolean is_inner) {
            this.is_inner = is_inner;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress_url() {
            return address_url;
        }

        public void setAddress_url(String address_url) {
            this.address_url = address_url;
        }

        public String getTx_url() {
            return tx_url;
        }

        public void setTx_url(String tx_url) {
            this.tx_url = tx_url;
        }

        public String getExternal_system() {
            return external_system;
        }

        public void setExternal_system(String external_system) {
            this.external_system = external_system;
        }

        public String getTx() {
            return tx;
        }

        public void setTx(String tx) {
            this.tx = tx;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTx_fee() {
            return tx_fee;
        }

        public void setTx_fee(String tx_fee) {
            this.tx_fee = tx_fee;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getConfirmations() {
            return confirmations;
        }

        public void setConfirmations(String confirmations) {
            this.confirmations = confirmations;
        }

        public String getBusiness() {
            return business;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public String getNeed_confirmations() {
            return need_confirmations;
        }

        public void setNeed_confirmations(String need_confirmations) {
            this.need_confirmations = need_confirmations;
        }
    }
}
