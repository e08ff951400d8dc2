/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.dallavan.pool.modules.wallet;

public final class WalletHolder {
}
