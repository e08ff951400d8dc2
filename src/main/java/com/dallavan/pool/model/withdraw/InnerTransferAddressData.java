/*
 * Carries one boolean, is_inner, read and written through its getter and setter.
 */
package com.dallavan.pool.model.withdraw;

public class InnerTransferAddressData {
    private boolean is_inner;

    public boolean isIs_inner() {
        return is_inner;
    }

    public void setIs_inner(boolean b) {
        this.is_inner = b;
    }
}
