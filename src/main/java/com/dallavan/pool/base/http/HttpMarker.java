/*
 * Declares an empty final class with no members or behaviour.
 */
package com.dallavan.pool.base.http;

public final class HttpMarker {
}
