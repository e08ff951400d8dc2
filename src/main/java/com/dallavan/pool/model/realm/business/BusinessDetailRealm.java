/*
 * Stores a name and type pair as a Realm object, routing every public getter and setter through
 * realmGet$ and realmSet$ accessors that read and write the plain fields. Both constructors first
 * call realm$injectObjectContext when the instance is a RealmObjectProxy.
 */
package com.dallavan.pool.model.realm.business;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class BusinessDetailRealm extends RealmObject {

    private String name;
    private String type;

    public BusinessDetailRealm() {
        // Realm proxy objects need their state initialised on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Injects the context before the realmSet$ calls, so that on a proxy the setters act on
     * initialised state; this form then fills name first and type second.
     */
    public BusinessDetailRealm(String name, String type) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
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

    /**
     * The public getName and setName delegate here, so any change to how name is read or written
     * belongs in these accessors.
     */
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
