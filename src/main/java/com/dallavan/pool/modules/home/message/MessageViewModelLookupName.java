/*
 * Holds the fully qualified MessageViewModel name in a non-final static field.
 */
package com.dallavan.pool.modules.home.message;

public final class MessageViewModelLookupName {
    public static String viewModelLookupName = "com.dallavan.pool.modules.home.message.MessageViewModel";
}
