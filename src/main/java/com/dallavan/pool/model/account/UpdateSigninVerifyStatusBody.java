/*
 * Request body that pairs a sign-in verification flag with a token; both are fixed in the
 * constructor and, having no getters, are only readable by reflection.
 */
package com.dallavan.pool.model.account;

public class UpdateSigninVerifyStatusBody {
    private boolean is_signin_verify;
    private String token;

    public UpdateSigninVerifyStatusBody(boolean isVerify, String tk) {
        this.is_signin_verify = isVerify;
        this.token = tk;
    }
}
