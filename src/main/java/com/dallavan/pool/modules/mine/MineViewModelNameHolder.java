/*
 * A public static field carrying the fully qualified MineViewModel class name; it is not final.
 */
package com.dallavan.pool.modules.mine;

public final class MineViewModelNameHolder {
    public static String mineViewModelClassName = "com.dallavan.pool.modules.mine.MineViewModel";
}
