/*
 * Bundles a token, a verify code and a verify type, fixed at construction because the class offers
 * no getters or setters.
 */
package com.dallavan.pool.model.httpbody;

public class TwoFactorLoginBody {

    private String token;
    private String verify_code;
    private String verify_type;

    public TwoFactorLoginBody(String token, String verify_code, String verify_type) {
        this.token = token;
        this.verify_code = verify_code;
        this.verify_type = verify_type;
    }
}
