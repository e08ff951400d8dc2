/*
 * Holds one payment record as plain fields: address, amount, coin, status, fee, txid and url as
 * text, and time as an int. Setters store values without checks, and unset fields read back as
 * null or 0.
 */
package com.dallavan.pool.model.bean;

public class PaymentDetailBean {

    private String address;
    /**
     * Amount stays text, so any arithmetic must parse it first.
     */
    private String amount;
    private String coin;
    private String status;
    /**
     * As an int, time cannot exceed 2147483647, so a wider value must be narrowed before setTime.
     */
    private int time;
    private String tx_fee;
    private String txid;
    private String url;

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getCoin() {
        return coin;
    }

    public String getStatus() {
        return status;
    }

    public int getTime() {
        return time;
    }

    public String getTx_fee() {
        return tx_fee;
    }

    public Object getTxid() {
        return txid;
    }

    public String getUrl() {
        return url;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTx_fee(String tx_fee) {
        this.tx_fee = tx_fee;
    }

    public void setTxid(String txid) {
        this.txid = txid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
