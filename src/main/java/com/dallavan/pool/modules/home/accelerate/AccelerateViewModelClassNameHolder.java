package com.dallavan.pool.modules.home.accelerate;

public final class AccelerateViewModelClassNameHolder {
    /**
     * Must equal AccelerateViewModel's fully qualified name; renaming that class breaks it.
     */
    public static String className = "com.dallavan.pool.modules.home.accelerate.AccelerateViewModel";
}
