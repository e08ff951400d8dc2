/*
 * Holds one withdrawal record as plain fields with getters and setters. Address, amount, fee,
 * txid, coin, status, url and business are text, confirmations and time are ints, and is_inner is
 * a flag. Nothing is validated or derived, and unset fields read back as null, 0 or false.
 */
package com.dallavan.pool.model.bean;

public class WithdrawDetailBean {

    private String address;
    private String amount;
    /**
     * Confirmations is a bare int with no lower-bound check, so a negative value set here is kept.
     */
    private int confirmations;
    private String txid;
    private String tx_fee;
    private boolean is_inner;
    private String coin;
    private String status;
    private String url;
    private int time;
    /**
     * business is a free-text String; no set of allowed values is enforced.
     */
    private String business;

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getBusiness() {
        return business;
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

    public String getTxid() {
        return txid;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The getter name isIs_inner follows the field name as it stands.
     */
    public boolean isIs_inner() {
        return is_inner;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBusiness(String business) {
        this.business = business;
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
}
