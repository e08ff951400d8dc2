package com.dallavan.pool.main.home.pledge

import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.pledge.PledgeAccountBalance
import com.dallavan.pool.model.pledge.PledgeData
import com.dallavan.pool.model.pledge.PledgePositionItem
import com.dallavan.pool.model.pledge.PledgeSummary
import io.reactivex.Observable
import io.reactivex.functions.Function3

/** Merges the balance, position and summary responses into one [PledgeData]. */
class PledgeDataCombiner : Function3<HttpResult<PledgeAccountBalance>, HttpResult<List<PledgePositionItem>>,
        HttpResult<PledgeSummary>, PledgeData> {
    override fun apply(
        t1: HttpResult<PledgeAccountBalance>,
        t2: HttpResult<List<PledgePositionItem>>,
        t3: HttpResult<PledgeSummary>
    ): PledgeData {
        // Any non-zero code drops all three payloads and fails with an error, even if the
        // other responses succeeded.
        return if (t1.code != 0 || t2.code != 0 || t3.code != 0) {
            // Messages from all three responses are joined with commas, successful ones included.
            throw Throwable("${t1.message},${t2.message},${t3.message}")
        } else {
            PledgeData().apply {
                this.balance = t1.data
                this.position = t2.data as MutableList<PledgePositionItem>
                this.summary = t3.data
            }
        }
    }
}
