/*
 * Pairs a boolean flag with a token String, set together by the constructor.
 */
package com.dallavan.pool.model.account;

public class UpdateSignVerifyStatusBody {
    private String token;
    private boolean is_signin_verify;

    /**
     * The flag comes first in the constructor even though the token is declared first. The getter
     * for the flag is named isIs_signin_verify.
     */
    public UpdateSignVerifyStatusBody(boolean is_signin_verify, String token) {
        this.is_signin_verify = is_signin_verify;
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isIs_signin_verify() {
        return is_signin_verify;
    }

    public void setIs_signin_verify(boolean is_signin_verify) {
        this.is_signin_verify = is_signin_verify;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
