/*
 * Holds MineViewModel's fully qualified class name in a public, non-final static string.
 */
package com.dallavan.pool.modules.mine;

public final class MineViewModelNameCache {
    public static String mineViewModelClassName = "com.dallavan.pool.modules.mine.MineViewModel";
}
