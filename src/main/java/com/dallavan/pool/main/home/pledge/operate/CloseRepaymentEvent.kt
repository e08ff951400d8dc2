/*
 * Has no fields, so only its type tells a receiver what happened.
 */
package com.dallavan.pool.main.home.pledge.operate

class CloseRepaymentEvent
