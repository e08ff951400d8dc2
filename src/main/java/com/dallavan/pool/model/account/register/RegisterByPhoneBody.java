/*
 * Carries the country code, mobile number, captcha and sequence of a phone registration request.
 * Values are stored and returned unchanged, with no validation or formatting.
 */
package com.dallavan.pool.model.account.register;

public class RegisterByPhoneBody {

    /**
     * country_code : 86
     * captcha : jskj
     * sequence : ahhj
     */

    private String country_code;
    /**
     * The mobile is held apart from country_code, and nothing here joins the two into one number.
     */
    private String mobile;
    private String captcha;
    private String sequence;

    /**
     * All four parameters are Strings, in the order country code, mobile, captcha, sequence. A
     * swapped pair compiles without error.
     */
    public RegisterByPhoneBody(String country_code, String mobile, String captcha, String sequence) {
        this.country_code = country_code;
        this.mobile = mobile;
        this.captcha = captcha;
        this.sequence = sequence;
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSequence() {
        return sequence;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }
}
