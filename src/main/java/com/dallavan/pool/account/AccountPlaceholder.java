/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.dallavan.pool.account;

public final class AccountPlaceholder {

}
