/*
 * Holds the three Strings account, captcha and sequence, all set together through the constructor.
 */
package com.dallavan.pool.model.account;

public class ResetLoginPwdGetCaptchaBody {
    private String account;
    private String captcha;
    private String sequence;

    /**
     * All three parameters are Strings, so passing them in the wrong order compiles and silently
     * stores swapped values. The order is account, captcha, sequence.
     */
    public ResetLoginPwdGetCaptchaBody(String account, String captcha, String sequence) {
        this.account = account;
        this.captcha = captcha;
        this.sequence = sequence;
    }

    public String getAccount() {
        return account;
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getSequence() {
        return sequence;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }
}
