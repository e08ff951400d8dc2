/*
 * Describes one coin's reminder settings as a coin string plus a list of NoticeBusiness entries.
 * Each entry holds a business name, an on/off status, a unit and a value. There is no explicit
 * constructor, so both fields start null until their setters run.
 */
package com.dallavan.pool.model.accountmanage.notice;

import java.util.List;

public class ArithNoticeData {
    private String coin;
    private List<NoticeBusiness> remind_setting_list;

    public String getCoin() {
        return coin;
    }

    public List<NoticeBusiness> getRemind_setting_list() {
        return remind_setting_list;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setRemind_setting_list(List<NoticeBusiness> remind_setting_list) {
        this.remind_setting_list = remind_setting_list;
    }

    /**
     * This is a non-static inner class, so creating one in code needs an enclosing instance, as in
     * data.new NoticeBusiness().
     */
    public class NoticeBusiness {

        private String business;
        /**
         * Defaults to false. Its getter is named getStatus rather than using an is prefix.
         */
        private boolean status;
        private String unit;
        private String value;

        public String getBusiness() {
            return business;
        }

        public boolean getStatus() {
            return status;
        }

        public String getUnit() {
            return unit;
        }

        public String getValue() {
            return value;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
}
