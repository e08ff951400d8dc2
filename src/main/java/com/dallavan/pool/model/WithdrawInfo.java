/*
 * Carries one withdrawal request: destination address, amount, coin, payment password, and a
 * verification code with its type. Each value is a String set by the constructor or a setter, and
 * none is parsed or checked.
 */
package com.dallavan.pool.model;

public class WithdrawInfo {
    private String address;
    /**
     * Kept as text, so its format and precision are whatever the caller supplies, for example
     * "0.5".
     */
    private String amount;
    private String coin;
    private String payment_password;
    private String verify_code;
    private String verify_type;

    /**
     * The order is address, amount, coin, password, code, type. Unlike WithdrawAddressInfo, the
     * address comes first here, and because all six are Strings a mix-up still compiles.
     */
    public WithdrawInfo(String address, String amount, String coin, String payment_password, String verify_code, String verify_type) {
        this.address = address;
        this.amount = amount;
        this.coin = coin;
        this.payment_password = payment_password;
        this.verify_code = verify_code;
        this.verify_type = verify_type;
    }

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getCoin() {
        return coin;
    }

    public String getPayment_password() {
        return payment_password;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public String getVerify_type() {
        return verify_type;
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

    public void setPayment_password(String payment_password) {
        this.payment_password = payment_password;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public void setVerify_type(String verify_type) {
        this.verify_type = verify_type;
    }
}
