/*
 * Wraps the loan and pledge endpoints of LoanApi as suspend calls and paging sources for callers
 * in this module. Each suspend method runs a single LoanApi request inside apiCall, and the ones
 * declared to return Unit drop whatever apiCall yields. List endpoints are exposed as
 * NetPagingSource objects built by the private pagingSource helper, which forwards a page number
 * and size into one LoanApi fetch. The class is a Hilt singleton, and code that cannot use
 * constructor injection reaches the same instance through get() and the Provider entry point.
 */
package com.dallavan.pool.modules.home.pledge

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.NetPagingSource
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.core.network.Page
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.home.pledge.model.BorrowDetailItem
import com.dallavan.pool.modules.home.pledge.model.BorrowLimitBean
import com.dallavan.pool.modules.home.pledge.model.CoinRepaymentBean
import com.dallavan.pool.modules.home.pledge.model.CoinRepaymentBody
import com.dallavan.pool.modules.home.pledge.model.FinishOrderBean
import com.dallavan.pool.modules.home.pledge.model.InterestDetailItem
import com.dallavan.pool.modules.home.pledge.model.LoanBalanceBean
import com.dallavan.pool.modules.home.pledge.model.LoanBalanceTransferBody
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBody
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBorrowBody
import com.dallavan.pool.modules.home.pledge.model.LoanPositionEntrustBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionOrderBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionPledgeBean
import com.dallavan.pool.modules.home.pledge.model.PledgeBalanceBean
import com.dallavan.pool.modules.home.pledge.model.PledgeCoinRepaymentBody
import com.dallavan.pool.modules.home.pledge.model.PledgeHistoryItem
import com.dallavan.pool.modules.home.pledge.model.RepaymentDetailItem
import com.dallavan.pool.modules.home.pledge.model.RepaymentLimitBean
import com.dallavan.pool.modules.home.pledge.model.TransferLimitBean
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LoanRepository @Inject constructor(private val api: LoanApi) {

    /**
     * The apiCall result is not returned, so the caller gets no response body and learns the
     * outcome only from how apiCall completes.
     */
    suspend fun borrow(body: LoanPositionBorrowBody) {
        apiCall { api.borrow(body) }
    }

    suspend fun transfer(body: LoanBalanceTransferBody) {
        apiCall { api.transfer(body) }
    }

    /**
     * Unlike repayWithPledgeCoin, this repayment hands its CoinRepaymentBean back to the caller.
     */
    suspend fun repayWithBorrowCoin(body: CoinRepaymentBody): CoinRepaymentBean = apiCall { api.repayWithBorrowCoin(body) }

    suspend fun repayWithPledgeCoin(body: PledgeCoinRepaymentBody) {
        apiCall { api.repayWithPledgeCoin(body) }
    }

    suspend fun fetchOrders(): List<LoanPositionOrderBean> = apiCall { api.fetchOrders() }

    suspend fun fetchPosition(): LoanPositionBean = apiCall { api.fetchPosition() }

    /**
     * This is the only method that builds its own request body, putting the flag first and the
     * position id second in LoanPositionBody.
     */
    suspend fun updateAutoAdd(autoAdd: Boolean, positionId: String) {
        apiCall { api.updatePosition(LoanPositionBody(autoAdd, positionId)) }
    }

    suspend fun fetchPrice(): Map<String, String> = apiCall { api.fetchPrice() }

    suspend fun fetchBorrowCoinBalances(coin: String): List<LoanBalanceBean> = apiCall { api.fetchBorrowCoinBalances(coin) }

    suspend fun fetchPledgeCoinBalances(account: String): List<PledgeBalanceBean> = apiCall { api.fetchPledgeCoinBalances(account) }

    suspend fun fetchConfig(): LoanConfig = apiCall { api.fetchConfig() }

    suspend fun fetchPledgeAssets(): List<LoanPositionPledgeBean> = apiCall { api.fetchPledgeAssets() }

    suspend fun fetchBorrowLimit(coin: String): BorrowLimitBean = apiCall { api.fetchBorrowLimit(coin) }

    suspend fun fetchTransferLimit(coin: String): TransferLimitBean = apiCall { api.fetchTransferLimit(coin) }

    suspend fun fetchRepaymentLimit(coin: String): RepaymentLimitBean = apiCall { api.fetchRepaymentLimit(coin) }

    suspend fun fetchRecordOptions(): Map<String, List<Map<String, String>>> = apiCall { api.fetchRecordOptions() }

    /**
     * The coin and business filters may be null and are passed to fetchPledgeHistory unchanged.
     * onComplete goes to the NetPagingSource constructor, and when the caller omits it the empty
     * lambda is used.
     */
    fun pledgeHistoryPagingSource(
        coin: String?,
        business: String?,
        onComplete: (Throwable?) -> Unit = {}
    ): NetPagingSource<PledgeHistoryItem> = pagingSource(onComplete) { page, pageSize ->
        api.fetchPledgeHistory(coin, business, page, pageSize)
    }

    /**
     * The shape matches pledgeHistoryPagingSource, with repaymentType as the second filter and
     * items nested in LoanPositionEntrustBean.
     */
    fun entrustRecordsPagingSource(
        coin: String?,
        repaymentType: String?,
        onComplete: (Throwable?) -> Unit = {}
    ): NetPagingSource<LoanPositionEntrustBean.LoanPositionEntrustItem> = pagingSource(onComplete) { page, pageSize ->
        api.fetchEntrustRecords(coin, repaymentType, page, pageSize)
    }

    /**
     * No onComplete is passed here, so the helper's empty default callback is used. The same holds
     * for the borrow and interest detail sources below.
     */
    fun repaymentDetailsPagingSource(orderId: String): NetPagingSource<RepaymentDetailItem> = pagingSource { page, pageSize ->
        api.fetchRepaymentDetails(orderId, page, pageSize)
    }

    fun borrowDetailsPagingSource(orderId: String): NetPagingSource<BorrowDetailItem> = pagingSource { page, pageSize ->
        api.fetchBorrowDetails(orderId, page, pageSize)
    }

    fun interestDetailsPagingSource(orderId: String): NetPagingSource<InterestDetailItem> = pagingSource { page, pageSize ->
        api.fetchInterestDetails(orderId, page, pageSize)
    }

    fun finishedOrdersPagingSource(
        coin: String?,
        status: String?,
        onComplete: (Throwable?) -> Unit = {}
    ): NetPagingSource<FinishOrderBean.OrderItem> = pagingSource(onComplete) { page, pageSize ->
        api.fetchFinishedOrders(coin, status, page, pageSize)
    }

    /**
     * This creates a new anonymous NetPagingSource on each call. Its fetchPage sends the loadSize
     * it is asked for into fetch as pageSize, so the page size always follows the load size that
     * NetPagingSource requests rather than a fixed value.
     */
    private fun <T : Any> pagingSource(
        onComplete: (Throwable?) -> Unit = {},
        fetch: suspend (page: Int, pageSize: Int) -> NetResponse<Page<T>>
    ): NetPagingSource<T> = object : NetPagingSource<T>(onComplete) {
        override suspend fun fetchPage(page: Int, loadSize: Int) = fetch(page, loadSize)
    }

    companion object {
        fun get(): LoanRepository = EntryPointAccessors.fromApplication(AppModule.provideContext(), Provider::class.java).loanRepository()
    }

    /**
     * Lets get() read LoanRepository from the singleton graph without constructor injection. It
     * has to stay installed in SingletonComponent to match the application-level lookup in get().
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun loanRepository(): LoanRepository
    }

}
