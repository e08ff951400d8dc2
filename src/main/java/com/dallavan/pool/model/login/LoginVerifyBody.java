/*
 * Carries the four strings of a login verification request, all supplied by the constructor and
 * replaceable through setters.
 */
package com.dallavan.pool.model.login;

public class LoginVerifyBody {

    /**
     * account : {{account}}
     * verify_code : {{verify_code}}
     * verify_type : {{verify_type}}
     * token : {{token}}
     */

    private String account;
    /**
     * Field names keep snake_case, matching the keys listed in the comment above, so a serializer
     * that uses field names emits those keys unchanged.
     */
    private String verify_code;
    private String verify_type;
    private String token;

    /**
     * Stores the arguments as given with no checks, so null or empty strings reach whatever sends
     * this body.
     */
    public LoginVerifyBody(String account, String verify_code, String verify_type, String token) {
        this.account = account;
        this.verify_code = verify_code;
        this.verify_type = verify_type;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public String getVerify_type() {
        return verify_type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public void setVerify_type(String verify_type) {
        this.verify_type = verify_type;
    }
}
