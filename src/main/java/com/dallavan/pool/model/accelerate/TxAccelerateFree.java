/*
 * Holds two counts as Strings. Both start at "0", so the getters return "0" rather than null
 * before any setter runs.
 */
package com.dallavan.pool.model.accelerate;

public final class TxAccelerateFree {
    private String rest_num = "0";
    private String total_num = "0";

    public final String getRest_num() {
        return rest_num;
    }

    public final String getTotal_num() {
        return total_num;
    }

    public final void setRest_num(String rest_num) {
        this.rest_num = rest_num;
    }

    public final void setTotal_num(String total_num) {
        this.total_num = total_num;
    }
}
