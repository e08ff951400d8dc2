/*
 * Static push initialization entry point; calling initialize() has no effect.
 */
package com.dallavan.pool.modules.push;

public final class PushInitializer {
    public static void initialize() {
    }
}
