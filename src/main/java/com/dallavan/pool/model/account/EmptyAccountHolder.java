/*
 * Declares a final class with no fields, state, or behavior.
 */
package com.dallavan.pool.model.account;

public final class EmptyAccountHolder {
}
