package com.dallavan.pool.model.realm.business;

import io.realm.RealmList;
import io.realm.RealmObject;

public class BalanceBusinessRealm extends RealmObject {

    /**
     * Public, but the getter and setter route through realmGet$ and realmSet$. A subclass that
     * overrides those sees every access; direct field use bypasses it.
     */
    public  RealmList<CoinBusinessListRealm> coin_business_list;

    public BalanceBusinessRealm() {
        // Realm proxy objects need their state initialised on construction
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public RealmList<CoinBusinessListRealm> getCoin_business_list() {
        return realmGet$coin_business_list();
    }

    public void setCoin_business_list(RealmList<CoinBusinessListRealm> coin_business_list) {
        realmSet$coin_business_list(coin_business_list);
    }

    /**
     * Returns the raw type RealmList; the typed getter hands it back as RealmList<CoinBusinessListRealm> without a
     * check.
     */
    public RealmList realmGet$coin_business_list() {
        return this.coin_business_list;
    }

    public void realmSet$coin_business_list(RealmList coin_business_list) {
        this.coin_business_list = coin_business_list;
    }
}
