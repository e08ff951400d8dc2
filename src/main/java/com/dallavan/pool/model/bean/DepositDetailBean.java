/*
 * Holds one deposit record as plain fields with getters and setters and no logic. Amounts, fee,
 * vout and txid are kept as text, confirmations and time as ints, and is_inner as a flag. Setters
 * store what they are given without checks, and unset fields read back as null, 0 or false.
 */
package com.dallavan.pool.model.bean;

public class DepositDetailBean {
    private String address;
    /**
     * Amount is a String, so sums or comparisons need it parsed first.
     */
    private String amount;
    private int confirmations;
    private String vout;
    private String txid;
    private String tx_fee;
    /**
     * The boolean getter is named isIs_inner, following the field name as it stands.
     */
    private boolean is_inner;
    private String coin;
    private String status;
    private String url;
    /**
     * As an int, time cannot hold values above 2147483647, so a larger number must be narrowed
     * before setTime.
     */
    private int time;

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getCoin() {
        return coin;
    }

    public int getConfirmations() {
        return confirmations;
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

    public String getVout() {
        return vout;
    }

    public boolean isIs_inner() {
        return is_inner;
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

    public void setConfirmations(int confirmations) {
        this.confirmations = confirmations;
    }

    public void setIs_inner(boolean is_inner) {
        this.is_inner = is_inner;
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

    public void setVout(String vout) {
        this.vout = vout;
    }
}
