/*
 * Carries whether a withdrawal succeeded as one immutable flag.
 */
package com.dallavan.pool.main.wallet.event

class CloseWithdrawEvent(val isWithdrawSuccess: Boolean)
