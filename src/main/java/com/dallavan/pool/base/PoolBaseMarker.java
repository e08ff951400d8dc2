/*
 * Declares an empty final class with no fields or methods.
 */
package com.dallavan.pool.base;

public final class PoolBaseMarker {
}
