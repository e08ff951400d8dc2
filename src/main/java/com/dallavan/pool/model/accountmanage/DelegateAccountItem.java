/*
 * Mutable holder for a remark plus a target user's id and name, each exposed through a plain
 * getter and setter and null until set, with no validation or derived values.
 */
package com.dallavan.pool.model.accountmanage;

public class DelegateAccountItem {
    private String remark;
    private String target_user_id;
    private String target_user_name;

    public String getRemark() {
        return remark;
    }

    public String getTarget_user_id() {
        return target_user_id;
    }

    public String getTarget_user_name() {
        return target_user_name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTarget_user_id(String target_user_id) {
        this.target_user_id = target_user_id;
    }

    public void setTarget_user_name(String target_user_name) {
        this.target_user_name = target_user_name;
    }
}
