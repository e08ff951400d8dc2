/*
 * Exposes SmartMiningProfitViewModel's fully qualified class name as a public, non-final static
 * string.
 */
package com.dallavan.pool.modules.pool.smartmining;

public final class SmartMiningProfitViewModelClassNameRegistry {
    public static String viewModelClassName = "com.dallavan.pool.modules.pool.smartmining.SmartMiningProfitViewModel";
}
