/*
 * Carries the login request fields, which only the constructor sets. There are no getters.
 */
package com.dallavan.pool.model;

public class LoginBodyInfo {

    private String account;
    private String password;
    private String captcha;
    private String sequence;

    /**
     * captchaOutSide is stored as captcha and captchaInSide as sequence.
     */
    public LoginBodyInfo(String account, String password,
                         String captchaOutSide, String captchaInSide) {
        this.account = account;
        this.password = password;
        this.captcha = captchaOutSide;
        this.sequence = captchaInSide;
    }
}
