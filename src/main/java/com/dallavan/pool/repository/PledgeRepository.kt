/*
 * Wraps each pledge-lending endpoint of IPoolApi in a suspend function that switches to a
 * coroutine dispatcher before calling it. Every method obtains the service from NetRequestManager
 * on each call, passes its arguments through unchanged and returns the ApiResponse as the service
 * gives it. The class keeps no cache and no state beyond the dispatcher. Callers must be inside a
 * coroutine, and each call suspends until its request completes.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.home.pledge.LoanBillBean
import com.dallavan.pool.model.home.pledge.PledgeBusiness
import com.dallavan.pool.model.home.pledge.PledgeCalculateBean
import com.dallavan.pool.model.home.pledge.PledgeInterestBean
import com.dallavan.pool.model.home.pledge.PledgeOrderBean
import com.dallavan.pool.model.home.pledge.PledgeRepaymentBean
import com.dallavan.pool.model.home.pledge.RepaymentBean
import com.dallavan.pool.model.home.pledge.RepaymentBody
import com.dallavan.pool.model.pledge.BorrowInfo
import com.dallavan.pool.model.pledge.PledgeAccountBalance
import com.dallavan.pool.model.pledge.PledgeMarketItem
import com.dallavan.pool.model.pledge.PledgePositionItem
import com.dallavan.pool.model.pledge.PledgeRepaymentCancelBean

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every method reads defaultDispatcher when it runs, so all requests go through the one dispatcher
 * given to this constructor.
 */
class PledgeRepository(
    private var defaultDispatcher: CoroutineDispatcher
) {
    // Injected entry point; network calls run on the IO dispatcher
    @Inject
    constructor() : this(Dispatchers.IO)

    suspend fun fetchPledgeMarkets(): ApiResponse<List<PledgeMarketItem>> {
        // withContext suspends the caller until the service call returns, and any exception the
        // call throws propagates out of this method to the caller.
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).fetchPledgeMarkets()
        }
    }

    suspend fun pledgeBorrowInfo(coin: String): ApiResponse<BorrowInfo> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).pledgeBorrowInfo(coin)
        }
    }

    suspend fun fetchPledgeBalance(): ApiResponse<PledgeAccountBalance> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).fetchPledgeBalance()
        }
    }

    suspend fun fetchPledgePosition(): ApiResponse<List<PledgePositionItem>> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).fetchPledgePosition()
        }
    }

    suspend fun getPledgeBusiness(): ApiResponse<List<PledgeBusiness>> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).getPledgeBusiness()
        }
    }

    suspend fun getPledgeInterest(): ApiResponse<List<PledgeInterestBean>> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).getPledgeInterest()
        }
    }

    /**
     * Page and limit are not range-checked here, and a null coin or business reaches the service
     * unchanged, so how a missing filter is encoded is left to IPoolApi.
     */
    suspend fun getPledgeLoanBill(
        page: Int,
        limit: Int,
        coin: String?,
        business: String?
    ): ApiResponse<LoanBillBean> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).getPledgeLoanBill(
                page,
                limit,
                coin,
                business
            )
        }
    }

    /**
     * Same paging pattern as the loan bill query, with status as the nullable filter in place of
     * business.
     */
    suspend fun getPledgeOrder(
        page: Int,
        limit: Int,
        coin: String?,
        status: String?
    ): ApiResponse<PledgeOrderBean> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).getPledgeOrder(
                page,
                limit,
                coin,
                status
            )
        }
    }

    /**
     * Takes only paging arguments, with no coin or status filter.
     */
    suspend fun getPledgeRepayment(page: Int, limit: Int): ApiResponse<PledgeRepaymentBean> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).getPledgeRepayment(page, limit)
        }
    }

    /**
     * The amount and the day count are strings, passed on without parsing or validation, so a
     * malformed value is sent as typed.
     */
    suspend fun calculatePledge(
        coin: String,
        borrowAmount: String,
        days: String
    ): ApiResponse<PledgeCalculateBean> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).calculatePledge(
                coin, borrowAmount, days
            )
        }
    }

    /**
     * The whole RepaymentBody goes to the service as one object, and its fields are not inspected
     * here.
     */
    suspend fun repayment(repaymentBody: RepaymentBody): ApiResponse<RepaymentBean> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).repayment(repaymentBody)
        }
    }

    /**
     * The order is identified by an Int, unlike the string filters of the list queries.
     */
    suspend fun cancelRepayment(orderId: Int): ApiResponse<PledgeRepaymentCancelBean> {
        return withContext(defaultDispatcher) {
            NetRequestManager.getService(IPoolApi::class.java).cancelRepayment(orderId)
        }
    }
}
