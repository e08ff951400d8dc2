/*
 * Holds a reset_method and a token as Strings, both set by the one constructor.
 */
package com.dallavan.pool.model.account;

public class ResetLoginPwdGetCaptchaData {
    private String reset_method;
    private String token;

    /**
     * There is no no-argument constructor, so any code that creates this type with new must supply
     * both values.
     */
    public ResetLoginPwdGetCaptchaData(String reset_method, String token) {
        this.reset_method = reset_method;
        this.token = token;
    }

    public String getReset_method() {
        return reset_method;
    }

    public String getToken() {
        return token;
    }

    public void setReset_method(String reset_method) {
        this.reset_method = reset_method;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
