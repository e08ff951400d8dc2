/*
 * Declares an empty class without fields or methods, so instances carry only their type.
 */
package com.dallavan.pool.event

class WithDrawSuccessEvent
