/*
 * Holds a single boolean flag, which reads false until its setter is called.
 */
package com.dallavan.pool.model.account;

public class UpdateSignVerifyStatusData {
    private boolean is_signin_verify;

    public boolean isIs_signin_verify() {
        return is_signin_verify;
    }

    public void setIs_signin_verify(boolean is_signin_verify) {
        this.is_signin_verify = is_signin_verify;
    }
}
