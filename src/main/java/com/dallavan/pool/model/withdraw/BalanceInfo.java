/*
 * Holds one coin's balance figures as strings, filled by the no-argument constructor and setters,
 * while the coin-only constructor builds a lookup key. Equality and hashing look only at coin. So
 * two instances for the same coin match in lists and hash sets whatever their balances, and a
 * coin-only instance can find a fully filled one.
 */
package com.dallavan.pool.model.withdraw;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class BalanceInfo implements Serializable {

    private String account_balance;
    private String available_balance;
    private String coin;
    private String freezed_balance;
    private String freezed_profit;

    public BalanceInfo() {
    }


    public BalanceInfo(String coin) {
        this.coin = coin;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof BalanceInfo) {
            BalanceInfo temp = (BalanceInfo) obj;
            // Calls getCoin() on the other instance, so its coin must be non-null; the comparison
            // is case-sensitive.
            return temp.getCoin().equals(coin);
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int base = 17;
        final int multiplier = 31;
        int result = base;
        // Example: 31 * 17 = 527, plus coin.hashCode(); as in equals, coin must be set before this
        // runs.
        result = multiplier * result + coin.hashCode();
        return result;
    }

    public String getAccount_balance() {
        return account_balance;
    }

    public String getAvailable_balance() {
        return available_balance;
    }

    public String getCoin() {
        return coin;
    }

    public String getFreezed_balance() {
        return freezed_balance;
    }

    public String getFreezed_profit() {
        return freezed_profit;
    }

    public void setAccount_balance(String account_balance) {
        this.account_balance = account_balance;
    }

    public void setAvailable_balance(String available_balance) {
        this.available_balance = available_balance;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setFreezed_balance(String freezed_balance) {
        this.freezed_balance = freezed_balance;
    }

    public void setFreezed_profit(String freezed_profit) {
        this.freezed_profit = freezed_profit;
    }
}
