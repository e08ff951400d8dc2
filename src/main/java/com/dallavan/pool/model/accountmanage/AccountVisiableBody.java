/*
 * Mutable holder for an account id and a visibility value, both plain strings. Neither the
 * constructor nor the setters check them, so null or empty values are kept as given.
 */
package com.dallavan.pool.model.accountmanage;

public class AccountVisiableBody {
    private String id;
    private String visiable;

    public AccountVisiableBody(String id, String visiable) {
        this.id = id;
        this.visiable = visiable;
    }

    public String getId() {
        return id;
    }

    public String getVisiable() {
        return visiable;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVisiable(String visiable) {
        this.visiable = visiable;
    }
}
