/*
 * Carries the captcha, sequence and email of an email registration request. The getters and
 * setters are plain and accept any value, null included.
 */
package com.dallavan.pool.model.account.register;

public class RegisterByEmailBody {

    /**
     * captcha : jsjk
     * sequence : dhshd
     */

    private String captcha;
    private String sequence;
    private String email;

    /**
     * Argument order is captcha, sequence, email. In the phone variant, captcha and sequence
     * instead come after country code and mobile.
     */
    public RegisterByEmailBody(String captcha, String sequence, String email) {
        this.captcha = captcha;
        this.sequence = sequence;
        this.email = email;
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getEmail() {
        return email;
    }

    public String getSequence() {
        return sequence;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }
}
