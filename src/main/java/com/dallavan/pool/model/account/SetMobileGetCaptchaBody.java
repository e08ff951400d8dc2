/*
 * Groups four Strings (business, country_code, mobile and token) into one object filled by its
 * constructor.
 */
package com.dallavan.pool.model.account;

public class SetMobileGetCaptchaBody {
    private String business;
    private String country_code;
    private String mobile;
    private String token;

    /**
     * The country code and the mobile number are kept apart, not joined into one number. All four
     * parameters are Strings, so the order business, country_code, mobile, token has to be kept by
     * hand.
     */
    public SetMobileGetCaptchaBody(String business, String country_code, String mobile, String token) {
        this.business = business;
        this.country_code = country_code;
        this.mobile = mobile;
        this.token = token;
    }

    public String getBusiness() {
        return business;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
