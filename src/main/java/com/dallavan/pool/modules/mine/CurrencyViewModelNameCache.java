/*
 * Keeps the fully qualified CurrencyViewModel class name in a public, non-final static field.
 */
package com.dallavan.pool.modules.mine;

public final class CurrencyViewModelNameCache {
    public static String currencyViewModelClassName = "com.dallavan.pool.modules.mine.CurrencyViewModel";
}
