/*
 * Holds a new password, the old password and a token as Strings, all set in the constructor.
 */
package com.dallavan.pool.model.account;

public class UpdateLoginPwdBody {
    private String new_password;
    private String old_password;
    private String token;

    /**
     * The new password is the first argument and the old one the second. Since both are Strings,
     * reversing them compiles and stores them crossed.
     */
    public UpdateLoginPwdBody(String new_password, String old_password, String token) {
        this.new_password = new_password;
        this.old_password = old_password;
        this.token = token;
    }

    public String getNew_password() {
        return new_password;
    }

    public String getOld_password() {
        return old_password;
    }

    public String getToken() {
        return token;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
