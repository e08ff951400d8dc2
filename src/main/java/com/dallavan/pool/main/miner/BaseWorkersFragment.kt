/*
 * Shows one tab of a paged, sortable and filterable worker list that is fetched from the pool
 * server. The parent changes the coin, group, sort or filter through the public callbacks, and
 * each callback updates the query fields and resets to page 1. The "…Data" and "…Workers" variants
 * fetch at once, while the others only reset and wait for a later load. getWorkers builds the URL
 * from the current fields, cancels any request still in flight, and then replaces or extends a
 * shared list that the adapter holds by reference. Each outcome records a DataStatus and passes it
 * to the listener together with the tab index.
 */
package com.dallavan.pool.main.miner

import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.FragmentMinersBaseBinding
import com.dallavan.pool.main.miner.detail.MinerDetailActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.bean.MinerManagerWorkerListBean
import com.dallavan.pool.utils.CheckData
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.core.common.log.Logger
import io.reactivex.disposables.Disposable

class BaseWorkersFragment : BaseTabViewBindingFragment<FragmentMinersBaseBinding>() {
    private lateinit var mMinersType: MinersType
    private lateinit var mMinersAdapter: MinersAdapter

    /**
     * Created once in requestDatas and handed to the adapter, then only cleared and refilled, so
     * the adapter always renders this same instance; reading it before requestDatas runs throws,
     * since it is lateinit.
     */
    private lateinit var mWorkers: MutableList<MinerManagerWorkerListBean.DataBean>
    private var mOnDataStatusChangedListener: OnDataStatusChangedListener? = null
    private var mWorkersObservable: Disposable? = null

    /**
     * Tab index read from the bundle and only forwarded to the listener; the page actually
     * requested is mCurrentPage, which starts at 1.
     */
    private var mPage = -1
    private var mGroupId: String? = "-1"
    private var mCoin: String? = null
    private var mCurrentPage = 1
    private var mSortOrder = SortOrder.ASC
    private var mSortBy = SortBy.ID
    private var mFilter = ""
    private var mDataStatus = DataStatus.Content

    private fun getWorkers() {
        // The non-smart URL puts the group id into its path, so without one there is nothing to
        // ask for; the smart-mining URL has no group segment and goes ahead.
        if (TextUtils.isEmpty(mGroupId) && !CoinUtil.isSmartMining(mCoin)) {
            return
        }
        if (!mIsPrepared) {
            Logger.d(TAG, "not create")
            return
        }
        // Dropping the previous subscription keeps a late response for an older page, filter or
        // sort from being merged into the list.
        mWorkersObservable?.dispose()
        HttpRequestManager.createApi(PoolApi::class.java)
                .getGroupWorkerListData(workersUrl)
                .compose(HttpRequestManager.createDefaultTransformer(this))
                .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<MinerManagerWorkerListBean>>(this) {
                    override fun onSubscribe(d: Disposable) {
                        // Stored so the next getWorkers call can cancel this request.
                        mWorkersObservable = d
                    }

                    override fun onSuccess(t: HttpResult<MinerManagerWorkerListBean>?) {
                        // Load-more and swipe indicators are stopped first on every outcome,
                        // including the null and error paths below.
                        binding.rvMiners.onLoadMoreComplete()
                        onSwipeRefreshComplete()
                        showContent()
                        // A null result counts as a failure: status becomes Error and the page is
                        // stepped back so a retry asks for the same page again.
                        if (t == null) {
                            setSafePage()
                            mMinersAdapter.setStatus(2, mFilter)
                            mDataStatus = DataStatus.Error
                            mOnDataStatusChangedListener?.onDataStatusChanged(DataStatus.Error, mPage)
                            return
                        }

                        if (t.code == 0) {
                            val minersDataBean = t.data
                            // In smart mining the parent's worker count comes straight from this
                            // response's worker_count.
                            if (CoinUtil.isSmartMining(mCoin)) {
                                val minersFragment = parentFragment as? MinersFragment
                                minersFragment?.updateMinersCount(minersDataBean?.worker_count)
                            }
                            // A missing has_next is read as false, which ends load-more.
                            binding.rvMiners.setHasMoreData(minersDataBean?.isHas_next ?: false)
                            // If data is null or not a MutableList, an empty list is used, so a
                            // later page adds nothing and earlier items stay.
                            val workers = minersDataBean?.data as? MutableList<MinerManagerWorkerListBean.DataBean> ?: mutableListOf()
                            // Page 1 replaces the list and later pages append to it; for example,
                            // pages 1 and 2 of 50 each give 100 items.
                            if (mCurrentPage == 1) {
                                mWorkers.clear()
                            }
                            mWorkers.addAll(workers)
                            // Content or Empty is judged on the whole accumulated list, not on
                            // this page, so an empty page 3 after full pages still reports
                            // Content.
                            if (CheckData.hasData(mWorkers)) {
                                mMinersAdapter.setStatus(2, mFilter)
                                mDataStatus = DataStatus.Content
                                mOnDataStatusChangedListener?.onDataStatusChanged(DataStatus.Content, mPage)
                            } else {
                                mMinersAdapter.setStatus(2, mFilter)
                                mDataStatus = DataStatus.Empty
                                mOnDataStatusChangedListener?.onDataStatusChanged(DataStatus.Empty, mPage)
                            }
                            // For normal coins the parent updates its other tab views from the
                            // same response bean.
                            if (!CoinUtil.isSmartMining(mCoin)) {
                                val minersFragment = parentFragment as? MinersFragment
                                minersFragment?.updateTabsOtherView(minersDataBean)
                            }
                            Logger.d(TAG, "currentPage = $mCurrentPage", "MinerType = ${mMinersType.type}",
                                    "workers.size = ${workers.size}")
                        } else {
                            toast(t.message)
                            // A server error on page 1 leaves nothing to show, hence Error; on
                            // later pages the earlier items are still on screen, so Content is
                            // kept.
                            if (mCurrentPage == 1) {
                                mMinersAdapter.setStatus(2, mFilter)
                                mDataStatus = DataStatus.Error
                                mOnDataStatusChangedListener?.onDataStatusChanged(DataStatus.Error, mPage)
                            } else {
                                mMinersAdapter.setStatus(2, mFilter)
                                mDataStatus = DataStatus.Content
                                mOnDataStatusChangedListener?.onDataStatusChanged(DataStatus.Content, mPage)
                            }
                            // Undoes the load-more increment: if page 3 was requested and failed,
                            // mCurrentPage goes back to 2 and the next scroll asks for 3 again.
                            setSafePage()
                        }
                    }

                    // Transport failures always report Error, even when earlier pages are already
                    // shown, and step the page back.
                    override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                        binding.rvMiners.onLoadMoreComplete()
                        onSwipeRefreshComplete()
                        showContent()
                        mMinersAdapter.setStatus(2, mFilter)
                        mDataStatus = DataStatus.Error
                        mOnDataStatusChangedListener?.onDataStatusChanged(DataStatus.Error, mPage)
                        setSafePage()
                        toast(responseThrowable?.message)
                    }
                })
    }

    /**
     * Each request asks for 50 workers; for example, coin "btc", group "7", filter "a b" and page
     * 2 give
     * .../res/pool/btc/worker/group/7?worker_name=a%20b&page=2&limit=50&sort_by=…&sort_order=….
     */
    private val workersUrl: String
        get() {
            val sortBy: String
            if (CoinUtil.isSmartMining(mCoin)) {
                sortBy = "/res/pool/quick/switch/bitcoin/worker?worker_name=${Uri.encode(mFilter)}&sort_by=" +
                        "${mSortBy.by}&sort_order=${mSortOrder.order}&page=$mCurrentPage&limit=50"
            } else {
                sortBy = "/res/pool/$mCoin/worker/group/$mGroupId?worker_name=${Uri.encode(mFilter)}&page=" +
                        "$mCurrentPage&limit=50&sort_by=${mSortBy.by}&sort_order=${mSortOrder.order}"
            }
            // The status parameter is added only when the tab's type is non-empty, so an empty
            // type leaves out status filtering.
            val mOrder: String = if (TextUtils.isEmpty(mMinersType.type)) "" else "&status=${mMinersType.type}"
            return HttpRequestManager.sBaseUrl + sortBy + mOrder
        }

    /**
     * Moves back one page but never below 1, so a failure on page 1 stays on page 1.
     */
    private fun setSafePage() {
        val tempPage = if (mCurrentPage > 1) mCurrentPage - 1 else mCurrentPage
        mCurrentPage = tempPage
    }

    override fun getBundleData() {
        super.getBundleData()
        // These casts throw if the bundle lacks minerType, sortBy or sortOrder, so whoever creates
        // the fragment must supply all three.
        mMinersType = mBundle.getSerializable("minerType") as MinersType
        // A missing groupId falls back to "-1", the same value the field starts with.
        mGroupId = mBundle.getString("groupId") ?: "-1"
        mCoin = mBundle.getString("coin")
        mSortBy = mBundle.getSerializable("sortBy") as SortBy
        mSortOrder = mBundle.getSerializable("sortOrder") as SortOrder
        mPage = mBundle.getInt("page", -1)
        Logger.d(TAG,
                "minersType = ${mMinersType.type}",
                "groupId = ${mGroupId}",
                "coin = ${mCoin}",
                "sortBy = ${mSortBy.by}",
                "sortOrder = ${mSortOrder.order}",
                "page = $mPage")
    }

    /**
     * Returns the live list the adapter uses, so later loads change what callers see.
     */
    fun getCurrentWorkers(): List<MinerManagerWorkerListBean.DataBean> = mWorkers
    fun getDataStatus(): DataStatus = mDataStatus
    fun getMinersType(): MinersType = mMinersType

    override fun initializeView() {
        super.initializeView()
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvMiners.layoutManager = layoutManager
    }

    /**
     * Before the fragment is prepared only the coin is stored; after that the list is cleared and
     * page 1 is set, but nothing is fetched.
     */
    fun onCoinChanged(currentCoin: String?) {
        mCoin = currentCoin
        if (!mIsPrepared) {
            return
        }
        mCurrentPage = 1
        mWorkers.clear()
        mMinersAdapter.refresh()
    }

    fun onCoinChangedData(currentCoin: String?) {
        mCoin = currentCoin
        if (!mIsPrepared) {
            return
        }
        mCurrentPage = 1
        mWorkers.clear()
        mMinersAdapter.refresh()

        // Unlike onCoinChanged, this reports Progress and fetches straight away.
        mDataStatus = DataStatus.Progress
        mOnDataStatusChangedListener?.onDataStatusChanged(DataStatus.Progress, mPage)
        getWorkers()
    }

    /**
     * Only stored; the next fetch of any kind uses it.
     */
    fun onFilterChanged(filter: String) {
        mFilter = filter
    }

    /**
     * Same as onCoinChanged but also replaces the group; no fetch.
     */
    fun onGroupChanged(groupId: String, currentCoin: String?) {
        mGroupId = groupId
        mCoin = currentCoin
        if (!mIsPrepared) {
            return
        }
        mCurrentPage = 1
        mWorkers.clear()
        mMinersAdapter.refresh()
    }

    /**
     * Group-change variant that also reports Progress and fetches.
     */
    fun onGroupChangedWorkers(groupId: String, currentCoin: String?) {
        mGroupId = groupId
        mCoin = currentCoin
        if (!mIsPrepared) {
            return
        }
        mCurrentPage = 1
        mWorkers.clear()
        mMinersAdapter.refresh()

        mDataStatus = DataStatus.Progress
        mOnDataStatusChangedListener?.onDataStatusChanged(DataStatus.Progress, mPage)
        getWorkers()
    }

    fun onReLoadData() {
        mCurrentPage = 1
        getWorkers()
    }

    override fun onRetryLoadData() {
        mCurrentPage = 1
        getWorkers()
    }

    /**
     * Sets the filter and reloads from page 1 in one step; the list is replaced when the response
     * arrives.
     */
    fun onSearch(filter: String) {
        mCurrentPage = 1
        mFilter = filter
        getWorkers()
    }

    /**
     * Stores the sort without fetching and leaves mDataStatus and the current list as they are.
     */
    fun onSortChanged(sortBy: SortBy, sortOrder: SortOrder) {
        mSortBy = sortBy
        mSortOrder = sortOrder
        mCurrentPage = 1
    }

    /**
     * No mIsPrepared check here, but getWorkers returns early if the fragment is not prepared,
     * after Progress has already been reported.
     */
    fun onSortChangedData(sortBy: SortBy, sortOrder: SortOrder) {
        mSortBy = sortBy
        mSortOrder = sortOrder
        mCurrentPage = 1

        mDataStatus = DataStatus.Progress
        mOnDataStatusChangedListener?.onDataStatusChanged(DataStatus.Progress, mPage)
        getWorkers()
    }

    override fun onSwipeRefresh() {
        mCurrentPage = 1
        getWorkers()
    }

    /**
     * A reset requested by the parent must come before super.onVisible(), so the base call sees
     * mHasLoadOnce cleared and the page back at 1.
     */
    override fun onVisible() {
        val minersFragment = parentFragment as? MinersFragment
        if (minersFragment?.getResetLoadStatus() == true) {
            mHasLoadOnce = false
            mCurrentPage = 1
        }
        super.onVisible()
    }

    override fun requestDatas() {
        super.requestDatas()
        // Each call builds a new list and adapter, dropping any items loaded before.
        mWorkers = ArrayList()
        mMinersAdapter = MinersAdapter(requireContext(), mWorkers)
        binding.rvMiners.adapter = mMinersAdapter
        mMinersAdapter.setOnOperateClickListener(object : MinersAdapter.OnOperateClickListener {
            override fun onLineChartClick(position: Int, v: View,
                                          worker: MinerManagerWorkerListBean.DataBean) {
                // context!! throws if this click arrives after the fragment has lost its context.
                MinerDetailActivity.forward2MinerDetail(context!!, mCoin,
                        worker.id, worker.name,
                        worker.hashrate_1hour, worker.hashrate_1day)
            }

            override fun onRefreshClick() {
                Logger.d(TAG, "onRefreshClick")
                mCurrentPage = 1
                mDataStatus = DataStatus.Progress
                mOnDataStatusChangedListener?.onDataStatusChanged(DataStatus.Progress, mPage)
                getWorkers()
            }
        })

        // load the next page when the list asks for more
        binding.rvMiners.setRecyclerViewListener {
            // The increment happens before the request; setSafePage takes it back if the request
            // fails.
            mCurrentPage++
            getWorkers()
        }

    }

    /**
     * Initial load: listeners get Progress before the request starts.
     */
    override fun requestNetDatas() {
        mDataStatus = DataStatus.Progress
        mOnDataStatusChangedListener?.onDataStatusChanged(DataStatus.Progress, mPage)
        getWorkers()
    }

    override fun resetLoadStatus() {
        super.resetLoadStatus()
        // After the base reset the next load starts again from page 1.
        mCurrentPage = 1
    }

    fun setOnDataStatusChangedListener(onDataStatusChangedListener: OnDataStatusChangedListener) {
        mOnDataStatusChangedListener = onDataStatusChangedListener
    }

    /**
     * page is the tab index from the bundle, not the page of the request.
     */
    interface OnDataStatusChangedListener {
        fun onDataStatusChanged(status: DataStatus, page: Int)
    }

    companion object {
        const val TAG = "BaseMinersFragment"
    }
}
