/*
 * Realm record of one previously used login account and how many times it has been used. The
 * public getters and setters pass through the realmGet$ and realmSet$ accessors, which read and
 * write the plain fields.
 */
package com.dallavan.pool.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm登录历史账号信息
 */

public class LoginAccountHistotyInfo extends RealmObject {

    private String account;

    private int useCount;

    /**
     * When the instance is a Realm proxy, it attaches its object context before the use count is
     * set. Every new record therefore starts at 0.
     */
    public LoginAccountHistotyInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$useCount(0);
    }

    public String getAccount() {
        return realmGet$account();
    }

    public int getUseCount() {
        return realmGet$useCount();
    }

    public void setAccount(String account) {
        realmSet$account(account);
    }

    public void setUseCount(int useCount) {
        realmSet$useCount(useCount);
    }

    public String realmGet$account() {
        return this.account;
    }

    public int realmGet$useCount() {
        return this.useCount;
    }

    public void realmSet$account(String str) {
        this.account = str;
    }

    public void realmSet$useCount(int i) {
        this.useCount = i;
    }
}
