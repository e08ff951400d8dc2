/*
 * Holds an account, an id, a value and per-coin strings for ETH, DASH, BCC, BTC, LTC and ZEC, with
 * getters and setters for the coin strings, the account and the id.
 */
package com.dallavan.pool.model.bean;

public class AccountUserBean {
    /**
     * Stays null until setETH is called; each of the other coin fields behaves the same way.
     */
    private String ETH;
    private String DASH;
    private String BCC;
    private String BTC;
    private String LTC;
    private String account;
    private String id;
    private String value;
    private String ZEC;

    public String getAccount() {
        return account;
    }

    public String getBCC() {
        return BCC;
    }

    public String getBTC() {
        return BTC;
    }

    public String getDASH() {
        return DASH;
    }

    public String getETH() {
        return ETH;
    }

    public String getId() {
        return id;
    }

    public String getLTC() {
        return LTC;
    }

    public String getZEC() {
        return ZEC;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBCC(String BCC) {
        this.BCC = BCC;
    }

    public void setBTC(String BTC) {
        this.BTC = BTC;
    }

    public void setDASH(String DASH) {
        this.DASH = DASH;
    }

    public void setETH(String ETH) {
        this.ETH = ETH;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLTC(String LTC) {
        this.LTC = LTC;
    }

    public void setZEC(String ZEC) {
        this.ZEC = ZEC;
    }

}
