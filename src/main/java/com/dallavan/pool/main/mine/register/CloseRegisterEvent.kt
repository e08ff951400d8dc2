/*
 * Marker class with no members; any meaning comes from its type alone.
 */
package com.dallavan.pool.main.mine.register

class CloseRegisterEvent
