package com.dallavan.pool.model.realm.business;

import io.realm.internal.j;
import io.realm.l;

public class BusinessDetailRealm extends l {

    private String name;
    private String type;

    public BusinessDetailRealm() {
        // Realm proxy objects need their state initialised on construction
        if (this instanceof j) {
            ((j) this).b();
        }
    }

    /**
     * Runs the same instanceof check as the no-arg constructor before assigning anything. It then
     * sets the fields through realmSet$, so an overriding subclass receives both values.
     */
    public BusinessDetailRealm(String name, String type) {
        if (this instanceof j) {
            ((j) this).b();
        }
        realmSet$name(name);
        realmSet$type(type);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String realmGet$name() {
        return this.name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public String realmGet$type() {
        return this.type;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }
}
