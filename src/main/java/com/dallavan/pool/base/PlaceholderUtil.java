/*
 * Declares one static method that takes no arguments and does nothing.
 */
package com.dallavan.pool.base;

public final class PlaceholderUtil {

    public static void doNothing() {
    }
}
