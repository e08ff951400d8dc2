/*
 * An empty class with no members, distinguished only by its type.
 */
package com.dallavan.pool.event

class PledgeEvent
