/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.dallavan.pool.base.extensions;

public final class ExtensionsPlaceholderA {

}
