/*
 * Holds one user's mining view: balance, hashrates over three windows, payment and profit totals,
 * stratum addresses and backup port lists, and active and inactive counts. It also holds a
 * per-coin profit list and nested notification settings. Each level is a plain bean of fields with
 * getters and setters, nested as ProfitBean, NoticeSettingsBean, HashrateFloatBean and DetailBean.
 * Values move in and out unchanged; nothing computes, validates or defaults them, so unset objects
 * and lists read as null and counts as 0.
 */
package com.dallavan.pool.model.bean;

import java.util.List;

public class UserPoolBean {
    /**
     * account_balance : 0
     * backup_stratum_ports : []
     * hash_unit : PH/s
     * hashrate_10min : 0
     * hashrate_1day : 0
     * hashrate_1hour : 0
     * mining_guide_url : /guide/bitcoin-cash/
     * notice_settings : null
     * payment_total : 0.00000000
     * private_stratum_url :
     * profit_24hour :
     * profit_total :
     * profits : []
     * quick_switch_stratum_url :
     * total_active : 0
     * total_unactive : 0
     */

    private String account_balance;
    /**
     * The unit label, PH/s in the sample, sits apart from the three hashrate strings, which hold
     * bare numbers such as 0.
     */
    private String hash_unit;
    private String hashrate_10min;
    private String hashrate_1day;
    private String hashrate_1hour;
    private String mining_guide_url;
    /**
     * May be null, as in the sample, so callers must check it before reaching hashrate_float
     * through it.
     */
    private NoticeSettingsBean notice_settings;
    /**
     * Stored as text, so the sample 0.00000000 keeps its eight decimals. Converting it to a double
     * would drop the trailing zeros.
     */
    private String payment_total;
    /**
     * These URL strings may be empty, as the sample shows for the private and quick-switch
     * addresses. Callers need an empty check as well as a null check.
     */
    private String private_stratum_url;
    private String profit_24hour;
    private String profit_total;
    private String quick_switch_stratum_url;
    private String stratum_url;
    /**
     * Two independent int counts that start at 0. Nothing keeps them in step with any list in this
     * bean.
     */
    private int total_active;
    private int total_unactive;
    /**
     * Ports are held as strings. The sample shows backup_stratum_ports as an empty list, so both
     * an empty list and null are possible.
     */
    private List<String> backup_quick_switch_stratum_ports;
    private List<String> backup_stratum_ports;
    /**
     * Per-coin profits, one ProfitBean each. profit_24hour and profit_total above are separate
     * top-level strings and are not summed from this list.
     */
    private List<ProfitBean> profits;

    public String getAccount_balance() {
        return account_balance;
    }

    public List<String> getBackup_quick_switch_stratum_ports() {
        return backup_quick_switch_stratum_ports;
    }

    public List<String> getBackup_stratum_ports() {
        return backup_stratum_ports;
    }

    public String getHash_unit() {
        return hash_unit;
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

    public String getMining_guide_url() {
        return mining_guide_url;
    }

    public NoticeSettingsBean getNotice_settings() {
        return notice_settings;
    }

    public String getPayment_total() {
        return payment_total;
    }

    public String getPrivate_stratum_url() {
        return private_stratum_url;
    }

    public String getProfit_24hour() {
        return profit_24hour;
    }

    public String getProfit_total() {
        return profit_total;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this bean.
     */
    public List<ProfitBean> getProfits() {
        return profits;
    }

    public String getQuick_switch_stratum_url() {
        return quick_switch_stratum_url;
    }

    public String getStratum_url() {
        return stratum_url;
    }

    public int getTotal_active() {
        return total_active;
    }

    public int getTotal_unactive() {
        return total_unactive;
    }

    public void setAccount_balance(String account_balance) {
        this.account_balance = account_balance;
    }

    public void setBackup_quick_switch_stratum_ports(List<String> backup_quick_switch_stratum_ports) {
        this.backup_quick_switch_stratum_ports = backup_quick_switch_stratum_ports;
    }

    public void setBackup_stratum_ports(List<String> backup_stratum_ports) {
        this.backup_stratum_ports = backup_stratum_ports;
    }

    public void setHash_unit(String hash_unit) {
        this.hash_unit = hash_unit;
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

    public void setMining_guide_url(String mining_guide_url) {
        this.mining_guide_url = mining_guide_url;
    }

    public void setNotice_settings(NoticeSettingsBean notice_settings) {
        this.notice_settings = notice_settings;
    }

    public void setPayment_total(String payment_total) {
        this.payment_total = payment_total;
    }

    public void setPrivate_stratum_url(String private_stratum_url) {
        this.private_stratum_url = private_stratum_url;
    }

    public void setProfit_24hour(String profit_24hour) {
        this.profit_24hour = profit_24hour;
    }

    public void setProfit_total(String profit_total) {
        this.profit_total = profit_total;
    }

    /**
     * Stores the given list reference, not a copy.
     */
    public void setProfits(List<ProfitBean> profits) {
        this.profits = profits;
    }

    public void setQuick_switch_stratum_url(String quick_switch_stratum_url) {
        this.quick_switch_stratum_url = quick_switch_stratum_url;
    }

    public void setStratum_url(String stratum_url) {
        this.stratum_url = stratum_url;
    }

    public void setTotal_active(int total_active) {
        this.total_active = total_active;
    }

    public void setTotal_unactive(int total_unactive) {
        this.total_unactive = total_unactive;
    }


    /**
     * One coin's profit pair, for example ETC with 0.00000233 over 24 hours and 0.00000196 in
     * total in the sample. Both stay strings, so no rounding happens here.
     */
    public static class ProfitBean {
        /**
         * coin : ETC
         * profit_24hour : 0.00000233
         * profit_total : 0.00000196
         */

        private String coin;
        private String profit_24hour;
        private String profit_total;

        public String getCoin() {
            return coin;
        }

        public String getProfit_24hour() {
            return profit_24hour;
        }

        public String getProfit_total() {
            return profit_total;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setProfit_24hour(String profit_24hour) {
            this.profit_24hour = profit_24hour;
        }

        public void setProfit_total(String profit_total) {
            this.profit_total = profit_total;
        }
    }
    /**
     * Wraps a single hashrate_float setting. The nesting mirrors the sample shape, where detail
     * and is_on sit under hashrate_float.
     */
    public static class NoticeSettingsBean {
        /**
         * hashrate_float : {"detail":{"float_rate":"20","notice_emails":[]},"is_on":true}
         */

        private HashrateFloatBean hashrate_float;

        /**
         * Returns null until set, so a caller must check before reading is_on or detail.
         */
        public HashrateFloatBean getHashrate_float() {
            return hashrate_float;
        }

        public void setHashrate_float(HashrateFloatBean hashrate_float) {
            this.hashrate_float = hashrate_float;
        }

        /**
         * Pairs an on/off flag with its detail. is_on defaults to false and detail to null, so an
         * unset setting reads as off with no detail.
         */
        public static class HashrateFloatBean {
            /**
             * detail : {"float_rate":"20","notice_emails":[]}
             * is_on : true
             */

            private DetailBean detail;
            private boolean is_on;

            public DetailBean getDetail() {
                return detail;
            }

            /**
             * The getter is named isIs_on because the is prefix is added to a field already named
             * is_on.
             */
            public boolean isIs_on() {
                return is_on;
            }

            public void setDetail(DetailBean detail) {
                this.detail = detail;
            }

            public void setIs_on(boolean is_on) {
                this.is_on = is_on;
            }

            /**
             * float_rate is a string such as "20", with no percent sign and no range check.
             * notice_emails may be empty, as in the sample, or null when never set.
             */
            public static class DetailBean {
                /**
                 * float_rate : 20
                 */

                private String float_rate;
                private List<String> notice_emails;

                public String getFloat_rate() {
                    return float_rate;
                }

                /**
                 * Returns the stored list itself, so a caller's edits change these settings.
                 */
                public List<String> getNotice_emails() {
                    return notice_emails;
                }

                public void setFloat_rate(String float_rate) {
                    this.float_rate = float_rate;
                }

                public void setNotice_emails(List<String> notice_emails) {
                    this.notice_emails = notice_emails;
                }
            }
        }
    }
}
