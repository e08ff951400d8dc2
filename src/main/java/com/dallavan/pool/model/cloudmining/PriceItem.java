/*
 * Serializable pair of a coin and its price text, plus a checked flag held only in memory.
 */
package com.dallavan.pool.model.cloudmining;

import java.io.Serializable;

public final class PriceItem implements Serializable {
    private String coin = "";
    private String coin_price = "";
    /**
     * Because the field is transient, Java serialization skips it, and a deserialized copy holds
     * null here since the false initializer does not run.
     */
    private transient Boolean checked = false;

    public final Boolean getChecked() {
        return this.checked;
    }

    public final String getCoin() {
        return this.coin;
    }

    public final String getCoin_price() {
        return this.coin_price;
    }

    public final void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public final void setCoin(String coin) {
        this.coin = coin;
    }

    public final void setCoin_price(String coin_price) {
        this.coin_price = coin_price;
    }
}
