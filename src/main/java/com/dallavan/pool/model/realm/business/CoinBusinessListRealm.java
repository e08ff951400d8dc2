package com.dallavan.pool.model.realm.business;

import io.realm.RealmList;
import io.realm.RealmObject;

public class CoinBusinessListRealm extends RealmObject {

    /**
     * Same field name as in BalanceBusinessRealm, but one level deeper. That one holds these coin
     * lists, and each of these holds BusinessDetailRealm entries.
     */
    private RealmList<BusinessDetailRealm> coin_business_list;

    private String coin_type;

    public CoinBusinessListRealm() {
        // Realm proxy objects need their state initialised on construction
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public RealmList<BusinessDetailRealm> getCoin_business_list() {
        return realmGet$coin_business_list();
    }

    public void setCoin_business_list(RealmList<BusinessDetailRealm> coin_business_list) {
        realmSet$coin_business_list(coin_business_list);
    }

    public String getCoin_type() {
        return realmGet$coin_type();
    }

    public void setCoin_type(String coin_type) {
        realmSet$coin_type(coin_type);
    }

    /**
     * Raw RealmList; the getter returns it as RealmList<BusinessDetailRealm> without a check, so only lists of
     * that element type should be stored here.
     */
    public RealmList realmGet$coin_business_list() {
        return this.coin_business_list;
    }

    public  void realmSet$coin_business_list(RealmList coin_business_list) {
        this.coin_business_list = coin_business_list;
    }

    public String realmGet$coin_type() {
        return this.coin_type;
    }

    public  void realmSet$coin_type(String coin_type) {
        this.coin_type = coin_type;
    }
}
