/*
 * Holds a static initialize() method whose body does nothing when called.
 */
package com.dallavan.pool.base;

public final class BaseFunctionsKt {
    public static void initialize() {
    }

}
