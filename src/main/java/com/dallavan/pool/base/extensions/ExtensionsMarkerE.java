/*
 * Declares an empty final class with no members or behaviour.
 */
package com.dallavan.pool.base.extensions;

public final class ExtensionsMarkerE {
}
