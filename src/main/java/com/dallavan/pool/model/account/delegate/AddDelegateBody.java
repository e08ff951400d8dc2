/*
 * Holds the six string values of a request to add a delegate account. The constructor sets them
 * once and the getters read them back. There is no setter, so changing any value means building a
 * new instance.
 */
package com.dallavan.pool.model.account.delegate;

public class AddDelegateBody {

    /**
     * user_id : 用户id
     * account : 待添加委托地址
     * token : 当前用户凭证token
     * verify_code : 验证码
     * verify_type : 验证码类型
     * remark : 委托地址 标签
     */

    private String user_id;
    private String account;
    private String token;
    private String verify_code;
    private String verify_type;
    private String remark;

    /**
     * All six parameters are Strings, so passing two of them in the wrong order still compiles.
     * None is checked, so a null is stored as is.
     */
    public AddDelegateBody(String user_id, String account, String token,
                           String verify_code, String verify_type, String remark) {
        this.user_id = user_id;
        this.account = account;
        this.token = token;
        this.verify_code = verify_code;
        this.verify_type = verify_type;
        this.remark = remark;
    }

    public String getAccount() {
        return account;
    }

    public String getRemark() {
        return remark;
    }

    public String getToken() {
        return token;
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
}
