/*
 * Holds the fully qualified PoolDetailViewModel class name in a non-final static field.
 */
package com.dallavan.pool.modules.home.pooldetail;

public final class PoolDetailViewModelName {
    public static String className = "com.dallavan.pool.modules.home.pooldetail.PoolDetailViewModel";
}
