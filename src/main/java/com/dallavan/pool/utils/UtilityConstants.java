/*
 * Empty final class with no members.
 */
package com.dallavan.pool.utils;

public final class UtilityConstants {
}
