/*
 * Declares an empty class with no members, so an instance conveys nothing beyond its type.
 */
package com.dallavan.pool.event.account

class OnCloseRegisterSuccessEvent
