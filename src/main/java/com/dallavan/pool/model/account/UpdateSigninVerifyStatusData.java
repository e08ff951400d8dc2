/*
 * Holds one sign-in verification flag behind a plain getter and setter, with nothing checked or
 * derived.
 */
package com.dallavan.pool.model.account;

public class UpdateSigninVerifyStatusData {
    private boolean is_signin_verify;

    public boolean isIs_signin_verify() {
        return is_signin_verify;
    }

    public void setIs_signin_verify(boolean is_signin_verify) {
        this.is_signin_verify = is_signin_verify;
    }
}
