/*
 * Pairs a list of coin names with a list of accounts, where each account is a map from string keys
 * to string values.
 */
package com.dallavan.pool.model.accountmanage.manage;

import java.util.List;
import java.util.Map;

public class AccountManage {
    private List<String>coins;
    private List<Map<String ,String>> accounts;

    /**
     * Stores the given lists themselves, not copies, so later changes the caller makes to them
     * show through the getters.
     */
    public AccountManage(List<String> coins, List<Map<String, String>> accounts) {
        this.coins = coins;
        this.accounts = accounts;
    }

    public List<Map<String, String>> getAccounts() {
        return accounts;
    }

    public List<String> getCoins() {
        return coins;
    }

    public void setAccounts(List<Map<String, String>> accounts) {
        this.accounts = accounts;
    }

    public void setCoins(List<String> coins) {
        this.coins = coins;
    }
}
