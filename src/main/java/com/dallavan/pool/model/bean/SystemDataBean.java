/*
 * Holds system reference data in two parts: lists of coin type and contract type identifiers, and,
 * for each list, a Gson JsonObject with further detail kept as a raw JSON tree rather than typed
 * fields. The getters and setters only pass references through, so nothing keeps a list and its
 * info object consistent.
 */
package com.dallavan.pool.model.bean;

import com.google.gson.JsonObject;

import io.realm.RealmList;

public class SystemDataBean {
    /**
     * Realm's RealmList, not a plain java.util list.
     */
    private RealmList<String> coin_types;
    private JsonObject coin_types_info;
    private RealmList<String> contract_types;
    private JsonObject contract_types_info;

    public RealmList<String> getCoin_types() {
        return coin_types;
    }

    public JsonObject getCoin_types_info() {
        return coin_types_info;
    }

    public RealmList<String> getContract_types() {
        return contract_types;
    }

    public JsonObject getContract_types_info() {
        return contract_types_info;
    }

    public void setCoin_types(RealmList<String> coin_types) {
        this.coin_types = coin_types;
    }

    public void setCoin_types_info(JsonObject coin_types_info) {
        this.coin_types_info = coin_types_info;
    }

    public void setContract_types(RealmList<String> contract_types) {
        this.contract_types = contract_types;
    }

    public void setContract_types_info(JsonObject contract_types_info) {
        this.contract_types_info = contract_types_info;
    }
}
