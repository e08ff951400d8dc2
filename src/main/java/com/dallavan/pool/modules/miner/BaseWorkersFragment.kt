/*
 * Shows a paged, sortable and filterable list of workers for one coin and group in a vertical
 * RecyclerView whose table columns also scroll sideways together. Parent screens push coin, group,
 * sort, filter and column changes through the public methods; the ones that fetch reset the page
 * and call getWorkers, which asks the view model for data. The result flow is collected in
 * onViewCreated and handled by onWorkersResult, which replaces or appends rows, updates the
 * adapter and reports a DataStatus. An item-touch listener decides for each gesture whether a drag
 * is horizontal, then moves the adapter's shared scroll offset directly or through an OverScroller
 * fling. Column config and scroll offset that arrive before initDatas creates the adapter are held
 * and applied there.
 */
package com.dallavan.pool.modules.miner

import android.os.Bundle
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.databinding.FragmentMinersBaseBinding
import com.dallavan.pool.main.Constants
import com.dallavan.pool.modules.miner.detail.MinerDetailActivity
import com.dallavan.pool.modules.miner.model.ColumnConfigBean
import com.dallavan.pool.modules.miner.model.MinerManagerWorkerListBean
import com.dallavan.pool.utils.CoinUtil
import kotlin.math.abs

class BaseWorkersFragment : Hilt_BaseWorkersFragment<FragmentMinersBaseBinding>() {

    companion object {
        const val TAG = "BaseMinersFragment"
    }

    /**
     * Page index read from the "page" argument (default -1) and passed back with every status
     * callback; it is separate from mCurrentPage, which is the page requested from the server.
     */
    private var mPage = -1
    private lateinit var mMinersAdapter: MinersAdapter
    /**
     * Created in initDatas and given to the adapter; getCurrentWorkers returns this same instance,
     * which is cleared on page 1 and appended to on later pages.
     */
    private lateinit var mWorkers: MutableList<MinerManagerWorkerListBean.DataBean>
    private var mOnDataStatusChangedListener: OnDataStatusChangedListener? = null
    private var mCoin: String? = null
    /**
     * getWorkers skips the fetch when this is null or empty, unless the coin is smart mining.
     */
    private var mGroupId: String? = "-1"
    /**
     * Load-more increments this before fetching, and setSafePage decrements it when a fetch fails.
     */
    private var mCurrentPage = Constants.FIRST_PAGE
    private var mSortOrder = SortOrder.ASC
    private var mSortBy = SortBy.ID
    private var mFilter = ""
    private var mDataStatus = DataStatus.Content
    private lateinit var mMinersType: MinersType
    /**
     * Called with each new offset produced by a drag or a fling frame, but not by syncScrollX.
     */
    private var mHorizontalScrollListener: ((Int) -> Unit)? = null
    private var mOnDataLoadedListener: ((MinerManagerWorkerListBean?) -> Unit)? = null

    // 用于存储在 adapter 初始化前接收的列配置
    private var mPendingColumns: List<ColumnConfigBean>? = null
    // 用于存储在 adapter 初始化前接收的滚动位置
    private var mPendingScrollX: Int? = null

    private val mWorkersViewModel: WorkersViewModel by viewModels()

    /**
     * 表格横向滚动手势检测器。
     * - ACTION_DOWN 时清理上一轮 fling 与 VelocityTracker，记录起点与当前共享 scrollX，
     *   并通过 requestDisallowInterceptTouchEvent(true) 请求父布局不拦截触摸事件。
     * - 仅当横向位移占优且超过 slop 时进入 horizontal 模式，同步 adapter 的横向滚动位置。
     * - ACTION_UP 阶段若发生过横滑，根据 VelocityTracker 计算出的横向速度触发 OverScroller 惯性滚动。
     * 纵向位移被识别后一律放行给 RecyclerView 上下滑动，并清理追踪状态。
     */
    private val mTableTouchListener = object : RecyclerView.OnItemTouchListener {
        // 触发横向滚动意图的判定阈值（像素）；为运行时取值
        private var slop = 0
        // 惯性滚动速度上下限（像素/秒）
        private var maxFlingVelocity = 0
        private var minFlingVelocity = 0
        // 触摸起点坐标与触摸开始时刻的横向滚动位置
        private var startX = 0f
        private var startY = 0f
        private var startScrollX = 0
        // 一旦判定本次手势为横向，进入粘性 horizontal 模式，后续 MOVE 持续同步
        private var isHorizontal = false
        private var velocityTracker: VelocityTracker? = null
        private var scroller: OverScroller? = null
        private var flingRunner: Runnable? = null
        private var attachedRv: RecyclerView? = null

        // Creates the OverScroller only once and reuses it for every later fling.
        private fun ensureScroller(ctx: android.content.Context): OverScroller {
            return scroller ?: OverScroller(ctx).also { scroller = it }
        }

        // Worked example: density 2 and rv.width 1080 give a worker column of 200 and an action
        // column of 96, so the viewport is 784; content of 1500 gives a max of 716. Content
        // narrower than the viewport gives 0, and so does a missing adapter.
        private fun computeMaxScrollX(rv: RecyclerView): Int {
            if (!::mMinersAdapter.isInitialized) return 0
            val density = rv.resources.displayMetrics.density
            val workerColPx = (100f * density).toInt()
            val actionColPx = (48f * density).toInt()
            val contentPx = mMinersAdapter.getCheckedColumnsWidthPx(density)
            val viewportPx = (
                rv.width
                    - workerColPx
                    - actionColPx
                ).coerceAtLeast(0)
            return (contentPx - viewportPx).coerceAtLeast(0)
        }

        private fun recycleTracker() {
            velocityTracker?.recycle()
            velocityTracker = null
        }

        // Removes the pending frame callback from the last RecyclerView seen and halts the
        // scroller, but keeps the velocity tracker.
        private fun stopFling() {
            val rv = attachedRv
            flingRunner?.let { r -> rv?.removeCallbacks(r) }
            flingRunner = null
            scroller?.forceFinished(true)
        }

        // Also releases the tracker; onDestroyView calls this so that no frame callback runs after
        // the view is gone.
        fun cancelFling() {
            stopFling()
            recycleTracker()
        }

        // Does nothing when there is no horizontal overflow. Only X moves, bounded to [0, maxX];
        // callers pass the negated finger velocity, because the offset grows as the finger moves
        // left.
        private fun startFling(rv: RecyclerView, velocityX: Int) {
            val startX = mMinersAdapter.getSharedScrollX()
            val maxX = computeMaxScrollX(rv)
            if (maxX <= 0) return
            val scroller = ensureScroller(rv.context)
            scroller.forceFinished(true)
            scroller.fling(
                startX,
                0,
                velocityX,
                0,
                0,
                maxX,
                0,
                0
            )

            // Runs once per animation frame: it clamps the position, pushes it to the adapter and
            // listener, and reposts itself until the scroller finishes. maxX is captured at fling
            // start, so a width change during the fling is not picked up.
            val runner = object : Runnable {
                override fun run() {
                    val sc = scroller ?: return
                    if (sc.computeScrollOffset()) {
                        val x = sc.currX.coerceIn(0, maxX)
                        mMinersAdapter.syncScrollX(x)
                        mHorizontalScrollListener?.invoke(x)
                        rv.postOnAnimation(this)
                    } else {
                        flingRunner = null
                    }
                }
            }
            // Kept so that stopFling can remove the pending callback.
            flingRunner = runner
            rv.postOnAnimation(runner)
        }

        // ViewConfiguration values are read lazily on the first event, with slop 0 meaning not yet
        // read. This returns true only on the MOVE that first qualifies as horizontal; after that,
        // the RecyclerView sends the rest of the gesture to onTouchEvent.
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            if (slop == 0) {
                val viewConfiguration = ViewConfiguration.get(rv.context)
                slop = viewConfiguration.scaledTouchSlop
                maxFlingVelocity = viewConfiguration.scaledMaximumFlingVelocity
                minFlingVelocity = viewConfiguration.scaledMinimumFlingVelocity
            }
            attachedRv = rv
            when (e.actionMasked) {
                // A new touch halts any running fling where it is, starts a fresh tracker and
                // records the offset the drag will be measured from.
                MotionEvent.ACTION_DOWN -> {
                    stopFling()
                    recycleTracker()
                    velocityTracker = VelocityTracker.obtain()
                    velocityTracker?.addMovement(e)
                    startX = e.x
                    startY = e.y
                    startScrollX = if (::mMinersAdapter.isInitialized) mMinersAdapter.getSharedScrollX() else 0
                    isHorizontal = false
                    // Keeps the parent from taking the gesture before its direction is known.
                    rv.parent?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    velocityTracker?.addMovement(e)
                    if (!isHorizontal) {
                        val dx = e.x - startX
                        val dy = e.y - startY
                        val adx = abs(dx)
                        val ady = abs(dy)
                        // Example: dx 30, dy 10 with slop 16 becomes horizontal. Both tests are
                        // strict, so equal distances, or distances within slop, leave the decision
                        // to a later MOVE.
                        if (adx > ady && adx > slop) {
                            isHorizontal = true
                            rv.parent?.requestDisallowInterceptTouchEvent(true)
                            return true
                        }
                        // Once vertical, the parent may intercept again and the tracker is
                        // dropped. Returning false lets RecyclerView scroll vertically, and later
                        // addMovement calls do nothing on the null tracker.
                        if (ady > adx && ady > slop) {
                            rv.parent?.requestDisallowInterceptTouchEvent(false)
                            recycleTracker()
                            return false
                        }
                    }
                    return false
                }
                // For a tap or vertical gesture, this releases the parent; a tracker left here is
                // recycled by the next DOWN.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (!isHorizontal) {
                        rv.parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            return false
        }

        // Any fling is halted as soon as the RecyclerView is told to stop intercepting.
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            if (disallowIntercept) {
                stopFling()
            }
        }

        // Receives events only after onInterceptTouchEvent has returned true for this gesture.
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            velocityTracker?.addMovement(e)
            when (e.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    if (isHorizontal && ::mMinersAdapter.isInitialized) {
                        val dx = e.x - startX
                        // 用 RecyclerView 宽度减去 worker/action 列计算 maxScroll
                        val maxScroll = computeMaxScrollX(rv)
                        // Computed from the start offset and the total dx rather than step by
                        // step, so rounding does not build up. Example: start 100, finger moved 40
                        // px left (dx -40) gives 140, clamped to maxScroll.
                        val newX = (startScrollX - dx).toInt().coerceIn(0, maxScroll)
                        mMinersAdapter.syncScrollX(newX)
                        mHorizontalScrollListener?.invoke(newX)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (isHorizontal && ::mMinersAdapter.isInitialized) {
                        // Units of 1000 give pixels per second, capped at the system maximum.
                        velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                        val vx = velocityTracker?.xVelocity ?: 0f
                        // Below the minimum fling speed, the offset stays where the drag left it.
                        if (Math.abs(vx) > minFlingVelocity) {
                            startFling(rv, -vx.toInt())
                        }
                    }
                    recycleTracker()
                    isHorizontal = false
                }
                MotionEvent.ACTION_CANCEL -> {
                    recycleTracker()
                    isHorizontal = false
                }
            }
        }
    }

    /**
     * No request is made before the base class marks the view prepared. An empty type string is
     * sent as null.
     */
    private fun getWorkers() {
        if (mGroupId.isNullOrEmpty() && !CoinUtil.isSmartMining(mCoin)) return
        if (!mIsPrepared) {
            Logger.d(TAG, "not create")
            return
        }
        mWorkersViewModel.fetchWorkers(
            mCoin.orEmpty(),
            mGroupId.orEmpty(),
            mFilter,
            mCurrentPage,
            mSortBy.by,
            mSortOrder.order,
            mMinersType.type?.takeIf { it.isNotEmpty() }
        )
    }

    /**
     * Load-more and swipe indicators always end first, whatever the result. On a non-zero code,
     * page 1 becomes Error, while later pages stay Content so the rows already shown remain, and
     * the page number is rolled back.
     */
    private fun onWorkersResult(netResult: Result<NetResponse<MinerManagerWorkerListBean>>) {
        binding.rvMiners.onLoadMoreComplete()
        onSwipeRefreshComplete()
        showContent()
        netResult.onSuccess {
            if (it.code != 0) {
                toast(it.message)
                if (mCurrentPage == 1) {
                    mMinersAdapter.setStatus(2, mFilter)
                    mDataStatus = DataStatus.Error
                    mOnDataStatusChangedListener?.onDataStatusChanged(mDataStatus, mPage)
                } else {
                    mMinersAdapter.setStatus(2, mFilter)
                    mDataStatus = DataStatus.Content
                    mOnDataStatusChangedListener?.onDataStatusChanged(mDataStatus, mPage)
                }
                setSafePage()
                return@onSuccess
            }

            // A null body or a non-list data field ends up as an empty list on the next steps.
            val minersBean = it.data as MinerManagerWorkerListBean?
            if (CoinUtil.isSmartMining(mCoin)) {
                val workersCount = minersBean?.worker_count
                (parentFragment as? MinersFragment)?.updateMinersCount(workersCount)
            }
            val hasNext = minersBean?.has_next ?: false
            binding.rvMiners.setHasMoreData(hasNext)
            val dataList = minersBean?.data as? MutableList<MinerManagerWorkerListBean.DataBean> ?: mutableListOf()

            // Page 1 replaces the rows; any other page appends them.
            if (mCurrentPage == 1) {
                mWorkers.clear()
            }
            mWorkers.addAll(dataList)
            // Empty is reported only when the whole accumulated list is empty, not just this page.
            if (mWorkers.isNotEmpty()) {
                mMinersAdapter.setStatus(2, mFilter)
                mDataStatus = DataStatus.Content
                mOnDataStatusChangedListener?.onDataStatusChanged(mDataStatus, mPage)
            } else {
                mMinersAdapter.setStatus(2, mFilter)
                mDataStatus = DataStatus.Empty
                mOnDataStatusChangedListener?.onDataStatusChanged(mDataStatus, mPage)
            }
            // Smart-mining coins report the worker count above instead of updating the tab views.
            if (!CoinUtil.isSmartMining(mCoin)) {
                (parentFragment as? MinersFragment)?.updateTabsOtherView(minersBean)
            }
            mOnDataLoadedListener?.invoke(minersBean)
            Logger.d(TAG, "currentPage = $mCurrentPage", "MinerType = ${mMinersType.type}", "workers.size = ${dataList.size}")
        }
        // A transport failure reports Error on any page, even when earlier pages are already
        // shown.
        netResult.onFailure {
            mMinersAdapter.setStatus(2, mFilter)
            mDataStatus = DataStatus.Error
            mOnDataStatusChangedListener?.onDataStatusChanged(mDataStatus, mPage)
            setSafePage()
            toast(it.message)
        }
    }

    /**
     * Undoes the load-more increment so the next load-more asks for the same page again; it never
     * goes below 1.
     */
    private fun setSafePage() {
        if (mCurrentPage > 1) {
            mCurrentPage--
        }
    }

    /**
     * minerType, sortBy and sortOrder must be present, or the casts throw; groupId falls back to
     * "-1".
     */
    override fun dealArguments() {
        mMinersType = requireArguments().getSerializable("minerType") as MinersType
        mGroupId = requireArguments().getString("groupId") ?: "-1"
        mCoin = requireArguments().getString("coin")
        mSortBy = requireArguments().getSerializable("sortBy") as SortBy
        mSortOrder = requireArguments().getSerializable("sortOrder") as SortOrder
        mPage = requireArguments().getInt("page", -1)
        Logger.d(TAG, "minersType = ${mMinersType.type}", "groupId = $mGroupId", "coin = $mCoin", "sortBy = ${mSortBy.by}", "sortOrder = ${mSortOrder.order}", "page = $mPage")
    }

    fun getCurrentWorkers(): MutableList<MinerManagerWorkerListBean.DataBean> = mWorkers

    fun getDataStatus(): DataStatus = mDataStatus

    fun getMinersType(): MinersType = mMinersType

    /**
     * The adapter must exist before the pending column and scroll values are applied. The touch
     * listener is removed before it is added, so a repeated initDatas does not register it twice.
     */
    override fun initDatas() {
        mWorkers = mutableListOf()
        mMinersAdapter = MinersAdapter(requireContext(), mWorkers)
        binding.rvMiners.adapter = mMinersAdapter

        // 若有挂起的列配置，应用到已创建的 adapter
        mPendingColumns?.let {
            mMinersAdapter.setColumns(it)
            mPendingColumns = null
        }

        // 若有挂起的滚动位置，同步到 adapter
        mPendingScrollX?.let {
            mMinersAdapter.syncScrollX(it)
            mPendingScrollX = null
        }

        // 设置表格横向滑动拦截
        binding.rvMiners.removeOnItemTouchListener(mTableTouchListener)
        binding.rvMiners.addOnItemTouchListener(mTableTouchListener)

        mMinersAdapter.setOnOperateClickListener(object : MinersAdapter.OnOperateClickListener {
            override fun onLineChartClick(position: Int, v: View, worker: MinerManagerWorkerListBean.DataBean) {
                MinerDetailActivity.forward2MinerDetail(
                    context!!,
                    mCoin,
                    worker.id,
                    worker.name ?: "",
                    worker.hashrate_1hour,
                    worker.hashrate_1day
                )
            }

            override fun onRefreshClick() {
                Logger.d(TAG, "onRefreshClick")
                mCurrentPage = Constants.FIRST_PAGE
                mDataStatus = DataStatus.Progress
                mOnDataStatusChangedListener?.onDataStatusChanged(mDataStatus, mPage)
                getWorkers()
            }
        })

        // Load-more moves to the next page before fetching; a failure moves it back through
        // setSafePage.
        binding.rvMiners.setRecyclerViewListener {
            mCurrentPage++
            getWorkers()
        }
    }

    override fun initViews() {
        binding.rvMiners.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Resets page and rows without fetching; onCoinChangedData does the same and then reports
     * Progress and fetches.
     */
    fun onCoinChanged(coin: String?) {
        mCoin = coin
        if (!mIsPrepared) return
        mCurrentPage = Constants.FIRST_PAGE
        mWorkers.clear()
        mMinersAdapter.refresh()
    }

    fun onCoinChangedData(coin: String?) {
        mCoin = coin
        if (!mIsPrepared) return
        mCurrentPage = Constants.FIRST_PAGE
        mWorkers.clear()
        mMinersAdapter.refresh()
        mDataStatus = DataStatus.Progress
        mOnDataStatusChangedListener?.onDataStatusChanged(mDataStatus, mPage)
        getWorkers()
    }

    override fun onDestroyView() {
        mTableTouchListener.cancelFling()
        super.onDestroyView()
    }

    /**
     * Only stores the filter; it takes effect on the next fetch.
     */
    fun onFilterChanged(filter: String) {
        mFilter = filter
    }

    /**
     * Like onCoinChanged, this resets without fetching; onGroupChangedWorkers also reports
     * Progress and fetches.
     */
    fun onGroupChanged(groupId: String, coin: String?) {
        mGroupId = groupId
        mCoin = coin
        if (!mIsPrepared) return
        mCurrentPage = Constants.FIRST_PAGE
        mWorkers.clear()
        mMinersAdapter.refresh()
    }

    fun onGroupChangedWorkers(groupId: String, coin: String?) {
        mGroupId = groupId
        mCoin = coin
        if (!mIsPrepared) return
        mCurrentPage = Constants.FIRST_PAGE
        mWorkers.clear()
        mMinersAdapter.refresh()
        mDataStatus = DataStatus.Progress
        mOnDataStatusChangedListener?.onDataStatusChanged(mDataStatus, mPage)
        getWorkers()
    }

    fun onReLoadData() {
        mCurrentPage = Constants.FIRST_PAGE
        getWorkers()
    }

    override fun onRetryLoadData() {
        mCurrentPage = Constants.FIRST_PAGE
        getWorkers()
    }

    /**
     * Unlike onFilterChanged, this fetches page one with the new filter at once.
     */
    fun onSearch(filter: String) {
        mCurrentPage = Constants.FIRST_PAGE
        mFilter = filter
        getWorkers()
    }

    /**
     * Stores the sort without fetching; onSortChangedData also reports Progress and fetches.
     */
    fun onSortChanged(sortBy: SortBy, sortOrder: SortOrder) {
        mSortBy = sortBy
        mSortOrder = sortOrder
        mCurrentPage = Constants.FIRST_PAGE
    }

    fun onSortChangedData(sortBy: SortBy, sortOrder: SortOrder) {
        mSortBy = sortBy
        mSortOrder = sortOrder
        mCurrentPage = Constants.FIRST_PAGE
        mDataStatus = DataStatus.Progress
        mOnDataStatusChangedListener?.onDataStatusChanged(mDataStatus, mPage)
        getWorkers()
    }

    override fun onSwipeRefresh() {
        mCurrentPage = Constants.FIRST_PAGE
        getWorkers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectLatestLifecycleFlow(mWorkersViewModel.workersResult) {
            onWorkersResult(it)
        }
    }

    /**
     * When the parent asks for a reset, the loaded-once flag and page are cleared before
     * super.onVisible() runs, so that call sees the reset state.
     */
    override fun onVisible() {
        val f = (parentFragment as? MinersFragment)
        if (f != null && f.resetLoadStatus) {
            mHasLoadOnce = false
            mCurrentPage = Constants.FIRST_PAGE
        }
        super.onVisible()
    }

    /**
     * Reports Progress before the request, so the listener sees loading even when getWorkers
     * returns early.
     */
    override fun requestNetDatas() {
        mDataStatus = DataStatus.Progress
        mOnDataStatusChangedListener?.onDataStatusChanged(mDataStatus, mPage)
        getWorkers()
    }

    override fun resetLoadStatus() {
        super.resetLoadStatus()
        mCurrentPage = Constants.FIRST_PAGE
    }

    fun setOnDataStatusChangedListener(onDataStatusChangedListener: OnDataStatusChangedListener) {
        mOnDataStatusChangedListener = onDataStatusChangedListener
    }

    /**
     * 设置表头的列配置
     */
    fun setColumns(columns: List<ColumnConfigBean>) {
        if (::mMinersAdapter.isInitialized) {
            mMinersAdapter.setColumns(columns)
        } else {
            // adapter 未初始化，存储待应用的列配置
            mPendingColumns = columns
        }
    }

    /**
     * 设置表格横向滚动监听器。用户在表格横滑或 fling 引起偏移变化时回调。
     */
    fun setOnHorizontalScrollListener(listener: (Int) -> Unit) {
        mHorizontalScrollListener = listener
    }

    /**
     * 设置数据加载完成的回调监听器（传递 MinerManagerWorkerListBean）
     */
    fun setOnDataLoadedListener(listener: (MinerManagerWorkerListBean?) -> Unit) {
        mOnDataLoadedListener = listener
    }

    /**
     * 外层同步横向滚动位置，不回调横向滚动监听器；adapter 未初始化时暂存。
     */
    fun syncScrollX(scrollX: Int) {
        if (::mMinersAdapter.isInitialized) {
            mMinersAdapter.syncScrollX(scrollX)
        } else {
            mPendingScrollX = scrollX
        }
    }

    /**
     * Receives each status change together with mPage.
     */
    interface OnDataStatusChangedListener {
        fun onDataStatusChanged(status: DataStatus, page: Int)
    }
}
