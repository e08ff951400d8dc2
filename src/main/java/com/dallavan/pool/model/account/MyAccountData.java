/*
 * Pairs a list of coin strings with a page of account rows, where each row is an untyped
 * String-to-Object map.
 */
package com.dallavan.pool.model.account;

import com.dallavan.pool.model.PageData;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public final class MyAccountData {

    /**
     * Row values are typed as Object, so readers must cast each one and must handle the null the
     * map returns for a missing key.
     */
    private PageData<Map<String, Object>> accounts;

    private List<String> coins;

    /**
     * Both arguments go through Intrinsics.checkNotNullParameter before they are stored. The
     * setters skip that call, so they can store null.
     */
    public MyAccountData(List<String> coins, PageData<Map<String, Object>> data) {
        Intrinsics.checkNotNullParameter(coins, "coins");
        Intrinsics.checkNotNullParameter(data, "data");
        this.coins = coins;
        // The constructor parameter named data is what getAccounts later returns.
        this.accounts = data;
    }

    public final PageData<Map<String, Object>> getAccounts() {
        return this.accounts;
    }

    public final List<String> getCoins() {
        return this.coins;
    }

    public final void setAccounts(PageData<Map<String, Object>> accounts) {
        this.accounts = accounts;
    }

    public final void setCoins(List<String> coins) {
        this.coins = coins;
    }
}
