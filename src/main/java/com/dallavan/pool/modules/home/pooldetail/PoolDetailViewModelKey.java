/*
 * Holds the fully qualified PoolDetailViewModel class name in a mutable static string.
 */
package com.dallavan.pool.modules.home.pooldetail;

public final class PoolDetailViewModelKey {
    public static String className = "com.dallavan.pool.modules.home.pooldetail.PoolDetailViewModel";
}
