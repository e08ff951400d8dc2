/*
 * Holds a deposit address, a cash address and two confirmation counts, each with a getter and a
 * setter.
 */
package com.dallavan.pool.model.bean;

public class DepositDddressBean {

    private String deposit_address;
    /**
     * The counts are int here and start at 0 when never set, unlike the string counts in
     * CoinTypeInfo.
     */
    private int accept_confirmations;
    private int unfreeze_confirmations;
    /**
     * Null until setCash_address runs; it is set independently of deposit_address.
     */
    private String cash_address;

    public int getAccept_confirmations() { return accept_confirmations; }

    public void setAccept_confirmations(int accept_confirmations) { this.accept_confirmations = accept_confirmations; }

    public String getDeposit_address() {
        return deposit_address;
    }

    public void setDeposit_address(String deposit_address) { this.deposit_address = deposit_address; }

    public int getUnfreeze_confirmations() { return unfreeze_confirmations; }

    public void setUnfreeze_confirmations(int unfreeze_confirmations) { this.unfreeze_confirmations = unfreeze_confirmations; }

    public String getCash_address() {
        return cash_address;
    }

    public void setCash_address(String cash_address) {this.cash_address = cash_address;}
}
