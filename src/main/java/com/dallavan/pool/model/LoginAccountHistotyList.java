/*
 * Holds a RealmList of login-history records, taken and returned by reference through the
 * constructor, getter and setter.
 */
package com.dallavan.pool.model;

import io.realm.RealmList;
import io.realm.RealmModel;

/**
 * Realm历史账号信息列表类
 */

public class LoginAccountHistotyList implements RealmModel {

    /**
     * Holds whatever list was last passed in, including null.
     */
    private RealmList<LoginAccountHistotyInfo> mLoginAccountHistotyList;

    public LoginAccountHistotyList(RealmList<LoginAccountHistotyInfo> loginAccountHistotyList) {
        mLoginAccountHistotyList = loginAccountHistotyList;
    }

    public RealmList<LoginAccountHistotyInfo> getLoginAccountHistotyList() {
        return mLoginAccountHistotyList;
    }

    public void setLoginAccountHistotyList(RealmList<LoginAccountHistotyInfo> loginAccountHistotyList) {
        mLoginAccountHistotyList = loginAccountHistotyList;
    }
}
