/*
 * Handles the result of a market-list request for PledgeActivity. On success it refills the
 * activity's market list and refreshes its adapter. On failure it cancels pending pledge data and
 * shows a toast. The shared initial flag, cleared after the first success, decides whether a
 * failure also shows the net-error view.
 */
package com.dallavan.pool.main.home.pledge

import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.model.pledge.PledgeMarketItem
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref

class PledgeMarketsObserver(private val activity: PledgeActivity, private val initial: Ref.BooleanRef) :
    HttpRequestManager.SimpleObserver<List<PledgeMarketItem>>(activity) {

    override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
        activity.onSwipeRefreshComplete()
        activity.cancelPledgeData()
        if (initial.element) {
            activity.showNetError()
        }
        toast(responseThrowable?.message)
    }

    override fun onSubscribe(d: Disposable) {
        // The subscription is stored on the activity rather than kept here, so the activity
        // controls its lifetime.
        activity.mPledgeDataDisposable = d
    }

    override fun onSuccess(t: List<PledgeMarketItem>) {
        activity.onSwipeRefreshComplete()
        activity.displaySummary()
        activity.mStakingMarkets.clear()
        activity.mStakingMarkets.addAll(t)
        activity.mStakingMarketsAdapter.refresh()
        // Only the first successful load applies the hide-zero setting
        if (initial.element) {
            activity.displayHideZeroStatus()
        }
        initial.element = false
    }

}
