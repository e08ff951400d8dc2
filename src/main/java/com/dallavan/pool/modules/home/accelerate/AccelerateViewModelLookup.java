package com.dallavan.pool.modules.home.accelerate;

public final class AccelerateViewModelLookup {
    /**
     * Fully qualified name as a plain string. It must follow any rename of AccelerateViewModel.
     */
    public static String className = "com.dallavan.pool.modules.home.accelerate.AccelerateViewModel";
}
