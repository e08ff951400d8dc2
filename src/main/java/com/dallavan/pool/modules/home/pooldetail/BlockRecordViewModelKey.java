/*
 * Holds the fully qualified BlockRecordViewModel class name in a mutable static string.
 */
package com.dallavan.pool.modules.home.pooldetail;

public final class BlockRecordViewModelKey {
    public static String className = "com.dallavan.pool.modules.home.pooldetail.BlockRecordViewModel";
}
