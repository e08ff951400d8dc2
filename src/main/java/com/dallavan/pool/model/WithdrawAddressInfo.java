/*
 * Carries the data for setting a coin's withdrawal address: the coin, the address, the payment
 * password, and a verification code with its type. All five values are strings set together by the
 * constructor and changed through setters. Nothing is checked, so null or empty values pass
 * through as given.
 */
package com.dallavan.pool.model;

public class WithdrawAddressInfo {
    private String coin;
    /**
     * Kept as plain text, exactly as the caller passed it.
     */
    private String payment_password;
    private String withdraw_address;
    private String verify_code;
    private String verify_type;

    /**
     * The order is coin, payment password, address, code, type. All five parameters are Strings,
     * so swapping two still compiles, and callers must keep this order.
     */
    public WithdrawAddressInfo(String coin, String payment_password, String withdraw_address,
                               String verify_code, String verify_type) {
        this.coin = coin;
        this.payment_password = payment_password;
        this.withdraw_address = withdraw_address;
        this.verify_code = verify_code;
        this.verify_type = verify_type;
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

    public String getWithdraw_address() {
        return withdraw_address;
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

    public void setWithdraw_address(String withdraw_address) {
        this.withdraw_address = withdraw_address;
    }
}
