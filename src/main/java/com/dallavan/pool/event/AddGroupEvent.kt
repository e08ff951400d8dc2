package com.dallavan.pool.event

import com.dallavan.pool.model.minergroup.MinerGroupItem

/**
 * A miner group was created.
 */
class AddGroupEvent(val minerGroupItem: MinerGroupItem)
