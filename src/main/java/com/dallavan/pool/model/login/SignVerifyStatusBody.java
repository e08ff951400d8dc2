/*
 * Carries a verification code, its type and one required boolean flag for a verification request,
 * all set together by the constructor.
 */
package com.dallavan.pool.model.login;

public class SignVerifyStatusBody {

    /**
     * verify_code : {verfiy_code}
     * verify_type : {verify_type}
     * is_signin_verify : [true|false, 必填，验证是因为登录还是查询充提状态]
     */

    private String verify_code;
    private String verify_type;
    /**
     * A primitive boolean, so it always has a value and is never null, unlike the two strings.
     */
    private boolean is_signin_verify;

    public SignVerifyStatusBody(String verify_code, String verify_type, boolean is_signin_verify) {
        this.verify_code = verify_code;
        this.verify_type = verify_type;
        this.is_signin_verify = is_signin_verify;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public String getVerify_type() {
        return verify_type;
    }

    /**
     * The getter name is the bean prefix "is" added to a field name that already starts with is.
     */
    public boolean isIs_signin_verify() {
        return is_signin_verify;
    }

    public void setIs_signin_verify(boolean is_signin_verify) {
        this.is_signin_verify = is_signin_verify;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public void setVerify_type(String verify_type) {
        this.verify_type = verify_type;
    }
}
