/*
 * Carries one contract order as a mutable record: strings for coin, prices, count, hashrate,
 * amounts, pay coin, period, status and ids, plus three long time fields, each behind a getter and
 * setter pair. No arithmetic or validation happens here, so amounts and counts stay exactly the
 * strings they were set to and any parsing falls to the caller. The field set matches OrderDetail
 * one for one, but the two types are unrelated, so one cannot be passed where the other is
 * expected. equals and hashCode are inherited from Object, so two instances holding the same
 * values are still unequal.
 */
package com.dallavan.pool.model.cloudmining.order;

public final class ContractOrderItem {
    private String coin;
    private String coin_price;
    private String contract_id;
    private String contract_name;
    private String count;
    /**
     * create_time, end_time and start_time are primitive longs, so they cannot be null and read 0
     * until set; no ordering between start_time and end_time is enforced here.
     */
    private long create_time;
    private long end_time;
    private String hash_unit;
    private String hashrate;
    /**
     * order_amount and pay_amount are separate fields and neither is derived from the other, so
     * each must be set on its own.
     */
    private String order_amount;
    private String order_no;
    private String pay_amount;
    private String pay_coin;
    private String period;
    private long start_time;
    private String status;
    private String user_id;

    public final String getCoin() {
        return this.coin;
    }

    public final String getCoin_price() {
        return this.coin_price;
    }

    public final String getContract_id() {
        return this.contract_id;
    }

    public final String getContract_name() {
        return this.contract_name;
    }

    public final String getCount() {
        return this.count;
    }

    public final long getCreate_time() {
        return this.create_time;
    }

    public final long getEnd_time() {
        return this.end_time;
    }

    public final String getHash_unit() {
        return this.hash_unit;
    }

    public final String getHashrate() {
        return this.hashrate;
    }

    public final String getOrder_amount() {
        return this.order_amount;
    }

    public final String getOrder_no() {
        return this.order_no;
    }

    public final String getPay_amount() {
        return this.pay_amount;
    }

    public final String getPay_coin() {
        return this.pay_coin;
    }

    public final String getPeriod() {
        return this.period;
    }

    public final long getStart_time() {
        return this.start_time;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getUser_id() {
        return this.user_id;
    }

    /**
     * Setters store the argument as given, so passing null replaces the empty-string default and
     * the matching getter then returns null.
     */
    public final void setCoin(String coin) {
        this.coin = coin;
    }

    public final void setCoin_price(String coin_price) {
        this.coin_price = coin_price;
    }

    public final void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public final void setContract_name(String contract_name) {
        this.contract_name = contract_name;
    }

    public final void setCount(String count) {
        this.count = count;
    }

    public final void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public final void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public final void setHash_unit(String hash_unit) {
        this.hash_unit = hash_unit;
    }

    public final void setHashrate(String hashrate) {
        this.hashrate = hashrate;
    }

    public final void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public final void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public final void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public final void setPay_coin(String pay_coin) {
        this.pay_coin = pay_coin;
    }

    public final void setPeriod(String period) {
        this.period = period;
    }

    public final void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Starts every String field at "" so getters return an empty string rather than null for
     * fields never set; the three long fields keep their default 0.
     */
    public ContractOrderItem() {
        this.coin = "";
        this.coin_price = "";
        this.contract_id = "";
        this.contract_name = "";
        this.count = "";
        this.hash_unit = "";
        this.hashrate = "";
        this.order_amount = "";
        this.order_no = "";
        this.pay_amount = "";
        this.pay_coin = "";
        this.period = "";
        this.status = "";
        this.user_id = "";
    }
}
