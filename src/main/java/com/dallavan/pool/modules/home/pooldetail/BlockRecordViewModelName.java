/*
 * Holds the fully qualified BlockRecordViewModel class name in a non-final static field.
 */
package com.dallavan.pool.modules.home.pooldetail;

public final class BlockRecordViewModelName {
    public static String className = "com.dallavan.pool.modules.home.pooldetail.BlockRecordViewModel";
}
