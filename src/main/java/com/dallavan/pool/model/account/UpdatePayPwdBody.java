/*
 * Carries a new password, the old password and a token as three plain strings; the constructor
 * sets all three and setters can change each one afterwards.
 */
package com.dallavan.pool.model.account;

public class UpdatePayPwdBody {
    private String new_password;
    private String old_password;
    private String token;

    /**
     * Arguments go in the order new password, old password, token. All three are String, so
     * passing the two passwords swapped still compiles.
     */
    public UpdatePayPwdBody(String new_password, String old_password, String token) {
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
