/*
 * Holder for the five strings sent when a delegate is added: the account, a remark, a user id, and
 * a verification code with its type. The constructor and setters only store what they receive, so
 * nothing ties verify_code to verify_type or checks any field.
 */
package com.dallavan.pool.model.accountmanage;

public class AddAuthDelegateBody {
    private String account;
    private String remark;
    private String user_id;
    private String verify_code;
    private String verify_type;

    /**
     * Arguments follow field order; since all five are strings, swapping two of them still
     * compiles.
     */
    public AddAuthDelegateBody(String account, String remark, String user_id, String verify_code, String verify_type) {
        this.account = account;
        this.remark = remark;
        this.user_id = user_id;
        this.verify_code = verify_code;
        this.verify_type = verify_type;
    }

    public String getAccount() {
        return account;
    }

    public String getRemark() {
        return remark;
    }

    public String getUser_id() {
        return user_id;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public void setVerify_type(String verify_type) {
        this.verify_type = verify_type;
    }
}
