/*
 * Pairs a coin with a setting string; the constructor sets both and each can be replaced later.
 */
package com.dallavan.pool.model.accountmanage;

public class ProfitSettingsData {
    private String coin;
    private String setting;

    /**
     * There is no no-argument constructor, so both values must be given to create an instance.
     */
    public ProfitSettingsData(String coin, String setting) {
        this.coin = coin;
        this.setting = setting;
    }

    public String getCoin() {
        return coin;
    }

    public String getSetting() {
        return setting;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }
}
