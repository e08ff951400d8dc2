package com.dallavan.pool.model.realm.business;

import io.realm.j;
import io.realm.l;

public class BalanceBusinessRealm extends l {

    /**
     * Public, but the getter and setter route through realmGet$ and realmSet$. A subclass that
     * overrides those sees every access; direct field use bypasses it.
     */
    public  j<CoinBusinessListRealm> coin_business_list;

    public BalanceBusinessRealm() {
        // Realm proxy objects need their state initialised on construction
        if (this instanceof io.realm.internal.j) {
            ((io.realm.internal.j) this).b();
        }
    }

    public j<CoinBusinessListRealm> getCoin_business_list() {
        return realmGet$coin_business_list();
    }

    public void setCoin_business_list(j<CoinBusinessListRealm> coin_business_list) {
        realmSet$coin_business_list(coin_business_list);
    }

    /**
     * Returns the raw type j; the typed getter hands it back as j<CoinBusinessListRealm> without a
     * check.
     */
    public j realmGet$coin_business_list() {
        return this.coin_business_list;
    }

    public void realmSet$coin_business_list(j coin_business_list) {
        this.coin_business_list = coin_business_list;
    }
}
