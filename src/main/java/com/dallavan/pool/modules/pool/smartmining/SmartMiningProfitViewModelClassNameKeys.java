/*
 * Keeps SmartMiningProfitViewModel's fully qualified class name in a public, non-final static
 * string.
 */
package com.dallavan.pool.modules.pool.smartmining;

public final class SmartMiningProfitViewModelClassNameKeys {
    public static String viewModelClassName = "com.dallavan.pool.modules.pool.smartmining.SmartMiningProfitViewModel";
}
