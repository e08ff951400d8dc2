/*
 * Holds a captcha, a reset_method and a token as Strings, all fixed at construction and changeable
 * through setters.
 */
package com.dallavan.pool.model.account;

public class VerifyResetLoginPwdCaptchaBody {
    private String captcha;
    private String reset_method;
    private String token;

    /**
     * All three parameters are Strings, so the compiler does not check the order captcha,
     * reset_method, token.
     */
    public VerifyResetLoginPwdCaptchaBody(String captcha, String reset_method, String token) {
        this.captcha = captcha;
        this.reset_method = reset_method;
        this.token = token;
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getReset_method() {
        return reset_method;
    }

    public String getToken() {
        return token;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setReset_method(String reset_method) {
        this.reset_method = reset_method;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
