/*
 * Groups five strings for adding a delegate: the account, a remark, a user id, and a verify code
 * with its verify type. All five come in through the constructor in that order, and each one has a
 * plain getter and setter.
 */
package com.dallavan.pool.model.httpbody.account;

public class AddAuthDelegateBody {

    private String account;
    private String remark;
    private String user_id;
    private String verify_code;
    private String verify_type;

    /**
     * Every parameter is a String, so swapping two arguments still compiles; keep the order
     * account, remark, user_id, verify_code, verify_type.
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
