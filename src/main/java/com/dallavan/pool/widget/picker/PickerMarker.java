/*
 * Declares the empty final class PickerMarker, which has no members at all.
 */
package com.dallavan.pool.widget.picker;

public final class PickerMarker {
}
