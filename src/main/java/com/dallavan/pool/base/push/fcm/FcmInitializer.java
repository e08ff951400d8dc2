/*
 * Exposes a static initialize() whose body does nothing.
 */
package com.dallavan.pool.base.push.fcm;

public final class FcmInitializer {

    public static void initialize() {
        // No-op
    }
}
