/*
 * Carries the values of one withdrawal request: coin, address, amount, the is_inner flag and the
 * verification inputs. They are set once through a constructor and can be changed through setters.
 * The two constructors differ only in business and external_system: the eight-argument form leaves
 * both null, so callers that need them use the ten-argument form or the setters. Nothing here
 * checks, trims or converts any value.
 */
package com.dallavan.pool.model.withdraw;

public class WithdrawBody {

    private String address;
    /**
     * Kept as text; this class never parses or checks it.
     */
    private String amount;
    private String business;
    private String coin;
    private String email_captcha;
    private String external_system;
    /**
     * A primitive, so unlike the String fields it can never be null, and both constructors set it.
     */
    private boolean is_inner;
    private String payment_password;
    private String verify_code;
    private String verify_type;

    /**
     * Sets all ten fields. The parameter order differs from the field order (coin first, business
     * and external_system last), so check positions when calling.
     */
    public WithdrawBody(String coin, String address, String amount, boolean is_inner, String payment_password, String verify_code, String verify_type, String email_captcha, String business, String external_system) {
        this.coin = coin;
        this.address = address;
        this.amount = amount;
        this.is_inner = is_inner;
        this.payment_password = payment_password;
        this.verify_code = verify_code;
        this.verify_type = verify_type;
        this.email_captcha = email_captcha;
        this.business = business;
        this.external_system = external_system;
    }

    /**
     * Sets the same eight fields as the full form and leaves business and external_system null.
     */
    public WithdrawBody(String coin, String address, String amount, boolean is_inner, String payment_password, String verify_code, String verify_type, String email_captcha) {
        this.coin = coin;
        this.address = address;
        this.amount = amount;
        this.is_inner = is_inner;
        this.payment_password = payment_password;
        this.verify_code = verify_code;
        this.verify_type = verify_type;
        this.email_captcha = email_captcha;
    }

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

    public String getEmail_captcha() {
        return email_captcha;
    }

    public String getExternal_system() {
        return external_system;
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

    /**
     * Getter for is_inner; the doubled prefix comes straight from the field name.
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

    public void setEmail_captcha(String email_captcha) {
        this.email_captcha = email_captcha;
    }

    public void setExternal_system(String external_system) {
        this.external_system = external_system;
    }

    public void setIs_inner(boolean is_inner) {
        this.is_inner = is_inner;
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
