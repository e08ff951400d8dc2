/*
 * Event object carrying one miner group, which may be null.
 */
package com.dallavan.pool.main.miner.event

import com.dallavan.pool.model.bean.MinerManagerGroupBean

class GroupsChangedEvent(val group: MinerManagerGroupBean?)
