/*
 * Sends loan borrow, pledge-coin repayment and balance transfer requests to the repository and
 * reports each outcome as a Result on one shared stream. Every call launches its own coroutine, so
 * results arrive in completion order.
 */
package com.dallavan.pool.modules.home.pledge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.home.pledge.model.LoanBalanceTransferBody
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBorrowBody
import com.dallavan.pool.modules.home.pledge.model.PledgeCoinRepaymentBody
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class LoanSubmitViewModel @Inject constructor(
    private val repository: LoanRepository,
) : ViewModel() {
    /**
     * The buffer holds results while nothing collects them; receiveAsFlow gives each result to a
     * single collector and never replays it.
     */
    private val _submitResult = Channel<Result<Unit>>(Channel.BUFFERED)
    val submitResult: Flow<Result<Unit>> = _submitResult.receiveAsFlow()

    private fun submit(request: suspend () -> Unit) {
        viewModelScope.launch {
            val result = try {
                request()
                Result.success(Unit)
            } catch (e: BizException) {
                Result.failure(e)
            }
            _submitResult.send(result)
        }
    }

    fun borrow(body: LoanPositionBorrowBody) = submit { repository.borrow(body) }

    fun repayWithPledgeCoin(body: PledgeCoinRepaymentBody) =
        submit { repository.repayWithPledgeCoin(body) }

    fun transfer(body: LoanBalanceTransferBody) = submit { repository.transfer(body) }
}
