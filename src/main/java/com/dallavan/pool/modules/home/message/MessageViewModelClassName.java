/*
 * Holds the fully qualified MessageViewModel class name in a mutable static field.
 */
package com.dallavan.pool.modules.home.message;

public final class MessageViewModelClassName {
    public static String viewModelClassName = "com.dallavan.pool.modules.home.message.MessageViewModel";
}
