/*
 * Holds the view model's fully qualified class name as a mutable public static string.
 */
package com.dallavan.pool.modules.home;

public final class CallBoardViewModelAlias {
    public static String className = "com.dallavan.pool.modules.home.CallBoardViewModel";
}
