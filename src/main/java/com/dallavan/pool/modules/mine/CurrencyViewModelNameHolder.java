/*
 * Exposes CurrencyViewModel's fully qualified class name as a mutable public static string.
 */
package com.dallavan.pool.modules.mine;

public final class CurrencyViewModelNameHolder {
    public static String currencyViewModelClassName = "com.dallavan.pool.modules.mine.CurrencyViewModel";
}
