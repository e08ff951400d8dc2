/*
 * Lets the user check workers from a list and then delete them or move them to another group.
 * initDatas subscribes to two view-model result flows and reads a worker list and a group list
 * that were cached as JSON under "sp_edit_workers", then clears that cache. Later pages and sort
 * changes are requested through getWorkers and arrive in onWorkersResult, which replaces the list
 * on page 1 and appends on later pages. Remove and move encode the checked ids as a JSON array,
 * keep it in mPendingWorkerIds, and onOperateResult uses it once the server answers. mCheckedCount
 * and the select-all checkbox are kept in step by detaching the checkbox listener whenever the
 * code sets the box itself.
 */
package com.dallavan.pool.modules.miner.edit

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.PopupWindow
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.databinding.ActivityEditMinersBinding
import com.dallavan.pool.main.Constants
import com.dallavan.pool.modules.miner.MinersType
import com.dallavan.pool.modules.miner.SortBy
import com.dallavan.pool.modules.miner.SortOrder
import com.dallavan.pool.modules.miner.SortSelectView
import com.dallavan.pool.modules.miner.WorkerRepository
import com.dallavan.pool.modules.miner.WorkersViewModel
import com.dallavan.pool.modules.miner.fieldselection.FieldKeyMapper
import com.dallavan.pool.modules.miner.model.MinerManagerGroupBean
import com.dallavan.pool.modules.miner.model.MinerManagerWorkerListBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.MyTypeFaceSpan
import com.dallavan.pool.utils.Sp
import com.dallavan.pool.utils.appJson
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.textview.FontUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@AndroidEntryPoint
class EditWorkersActivity : Hilt_EditWorkersActivity<ActivityEditMinersBinding>() {
    /**
     * Assigned only in initDatas after the cache read finishes. From then on it is changed only in
     * place, with clear, addAll and removeAll, and each change is followed by
     * mEditWorkersAdapter.refresh().
     */
    private lateinit var mWorkers: MutableList<MinerManagerWorkerListBean.DataBean>
    /**
     * Target groups for the move dialog. While this is null or empty, tapping move does nothing.
     */
    private var mGroups: List<MinerManagerGroupBean>? = null
    private lateinit var mEditWorkersAdapter: EditWorkersAdapter
    /**
     * Group the screen was opened for. Its id becomes the mGroupId query filter, and it is left
     * out of the move targets.
     */
    private var mCurrentGroup: MinerManagerGroupBean? = null
    private var mMinersType: MinersType = MinersType.ALL
    private var mFilter = ""
    private var mCoin: String? = null
    private var mGroupId = ""
    /**
     * Number of checked rows. Row callbacks raise or lower it by one, select-all sets it to the
     * list size or to 0, and a page-1 reload resets it. The remove and move buttons are enabled
     * only while it is above 0.
     */
    private var mCheckedCount = 0
    /**
     * Last page requested. Load-more raises it before fetching, and setSafePage lowers it again
     * when that fetch fails.
     */
    private var mCurrentPage = Constants.FIRST_PAGE
    private var mSortBy: SortBy = SortBy.ID
    private var mSortOrder: SortOrder = SortOrder.ASC
    private var mSortDisplay = ""
    private var mVisibleSortColumnKeys: Set<String> = emptySet()
    private var mSortSelectPopupWindow: PopupWindow? = null
    private val viewModel: EditWorkersViewModel by viewModels()
    private val workersViewModel: WorkersViewModel by viewModels()
    /**
     * JSON array of the ids sent in the latest delete or move. onOperateResult reads it and clears
     * it.
     */
    private var mPendingWorkerIds: String? = null

    private fun dealClickListener() {
        binding.txRemove.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // The checked rows are captured when the button is tapped, so the confirm dialog acts
            // on this snapshot.
            val workers = mWorkers.filter { it.isChecked }
            if (workers.isNotEmpty()) {
                CommonConfirmDialogFragment.Builder(this)
                    .setContent(R.string.remove_confirm)
                    .setOnPositiveClickListener { removeWorkers(workers) }
                    .build()
                    .show(supportFragmentManager)
            }
        }

        binding.txMove.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            mGroups?.takeIf { it.isNotEmpty() }?.let { groups ->
                val workers = mWorkers.filter { it.isChecked }
                if (workers.isNotEmpty()) {
                    // The current group is dropped so a worker cannot be moved into the group it
                    // is already in.
                    val moveGroups = groups.filter { it.group_id != mCurrentGroup?.group_id }
                    val dialog = WorkersMoveGroupDialogFragment.newInstance(mCoin ?: "", moveGroups)
                    dialog.setOnConfirmClickListener { groupId ->
                        Logger.d(TAG, "groupId = $groupId")
                        move2OtherGroup(workers, groupId)
                    }
                    dialog.show(supportFragmentManager)
                }
            }
        }

        binding.txCancel.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            finish()
        }

        binding.txSortBy.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener

            // A second tap while the popup is open is ignored rather than reopening it.
            if (mSortSelectPopupWindow?.isShowing == true) {
                return@setOnClickListener
            }
            // The popup and its SortSelectView are built on the first tap and reused afterwards.
            // setSort is called only here.
            if (mSortSelectPopupWindow == null) {
                val sortSelectView = SortSelectView(this)
                sortSelectView.setSort(mSortBy, mSortOrder, mVisibleSortColumnKeys)
                sortSelectView.setOnItemClickListener { sortBy, sortOrder, sort ->
                    mSortSelectPopupWindow?.dismiss()
                    // Choosing the sort that is already active just closes the popup, with no
                    // reload.
                    if (mSortBy == sortBy && mSortOrder == sortOrder) {
                        return@setOnItemClickListener
                    }
                    mSortBy = sortBy
                    mSortOrder = sortOrder
                    displaySort(sort)
                    onSortChanged()
                }
                // The sizes are match-parent width and wrap-content height, and the popup is
                // focusable. The background drawable lets a touch outside the popup dismiss it.
                mSortSelectPopupWindow = PopupWindow(sortSelectView, -1, -2, true).apply {
                    setBackgroundDrawable(ColorDrawable())
                    isTouchable = true
                    // Dismissing undoes what the open path sets: it hides the mask and restores
                    // the collapsed arrow.
                    setOnDismissListener {
                        binding.maskView.visibility = View.GONE
                        binding.txSortBy.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.ic_expand,
                            0
                        )
                    }
                }
            }
            mSortSelectPopupWindow?.showAsDropDown(binding.txSortBy, 0, 5f.dp2px())
            binding.maskView.visibility = View.VISIBLE
            binding.txSortBy.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_expand_active,
                0
            )
        }

        binding.checkBoxAll.setOnCheckedChangeListener(mAllOnCheckedChangeListener)

        // Header taps toggle the order when the column is already the sort key. Otherwise they
        // switch column and keep the current order. For example, NAME ASC becomes NAME DESC, and a
        // following tap on 10-minute hashrate gives HASHRATE_10MIN DESC.
        binding.llMiner.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            if (mSortBy == SortBy.NAME) {
                mSortOrder = if (mSortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
            } else {
                mSortBy = SortBy.NAME
            }
            onSortChanged()
        }

        binding.llHashrate10min.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            if (mSortBy == SortBy.HASHRATE_10MIN) {
                mSortOrder = if (mSortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
            } else {
                mSortBy = SortBy.HASHRATE_10MIN
            }
            onSortChanged()
        }

        binding.llHashrate1day.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            if (mSortBy == SortBy.HASHRATE_1DAY) {
                mSortOrder = if (mSortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
            } else {
                mSortBy = SortBy.HASHRATE_1DAY
            }
            onSortChanged()
        }
    }

    private fun displaySort(sort: String) {
        binding.txSortBy.text = sort
    }

    /**
     * A null coin is sent as "", and an empty miners type is sent as null so that no type filter
     * applies.
     */
    private fun getWorkers() {
        workersViewModel.fetchWorkers(
            mCoin ?: "", mGroupId, mFilter, mCurrentPage, mSortBy.by, mSortOrder.order,
            mMinersType.type?.takeIf { it.isNotEmpty() }
        )
    }

    /**
     * Ids are encoded as a JSON array of nullable strings. Ids "7" and "12" become ["7","12"], and
     * a null id becomes a null entry.
     */
    private fun move2OtherGroup(
        checkedWorkers: List<MinerManagerWorkerListBean.DataBean>,
        groupId: String
    ) {
        showProgressDialog(false)
        val workerIds = checkedWorkers.map { it.id }
        val idStr = appJson.encodeToString(ListSerializer(String.serializer().nullable), workerIds)
        mPendingWorkerIds = idStr
        viewModel.moveWorkers(mCoin ?: "", groupId, idStr)
    }

    /**
     * Handles the result of both delete and move. On success it removes the affected rows, tells
     * WorkerRepository that groups changed, shows a toast and finishes the screen. On failure it
     * shows the error message and keeps the screen open.
     */
    private fun onOperateResult(result: Result<Unit>) {
        dismissProgressDialog()
        // The pending ids are taken and cleared before branching, so a failed operation does not
        // leave them set for the next one.
        val pendingIds = mPendingWorkerIds ?: ""
        mPendingWorkerIds = null
        result.onSuccess {
            // A row is removed when its id occurs within the pending JSON text. Rows whose id is
            // null are kept.
            mWorkers.removeAll { worker ->
                worker.id?.let { id -> pendingIds.contains(id) } ?: false
            }
            mEditWorkersAdapter.refresh()
            WorkerRepository.get().notifyGroupsChanged()
            toast(getString(R.string.success))
            finish()
        }
        result.exceptionOrNull()?.let {
            toast(it.message)
        }
    }

    /**
     * Any sort change restarts from the first page. onWorkersResult then clears the list because
     * the page is 1.
     */
    private fun onSortChanged() {
        mCurrentPage = Constants.FIRST_PAGE
        getWorkers()
    }

    private fun onWorkersResult(result: Result<NetResponse<MinerManagerWorkerListBean>>) {
        binding.rvWorkers.onLoadMoreComplete()
        onSwipeRefreshComplete()
        result.onSuccess { response ->
            if (response.code == 0) {
                showContent()
                // A missing data object or missing has_next turns load-more off.
                binding.rvWorkers.setHasMoreData(response.data?.has_next ?: false)
                // A response without a list appends nothing.
                val mMinerList = response.data?.data as? MutableList<MinerManagerWorkerListBean.DataBean> ?: mutableListOf()
                // Page 1 replaces the list, and its rows come unchecked. Later pages append to it.
                if (mCurrentPage == 1) {
                    mWorkers.clear()
                    mCheckedCount = 0
                    // The listener is detached so that unchecking the box here does not run
                    // mAllOnCheckedChangeListener over the list that is about to be refilled.
                    binding.checkBoxAll.setOnCheckedChangeListener(null)
                    binding.checkBoxAll.isChecked = false
                    binding.checkBoxAll.setOnCheckedChangeListener(mAllOnCheckedChangeListener)
                    updateCheckedCountDisplay()
                }
                mWorkers.addAll(mMinerList)
                mEditWorkersAdapter.refresh()
                Logger.d(
                    TAG,
                    "currentPage = $mCurrentPage",
                    "MinerType = ${mMinersType.type}",
                    "workers.size = ${mMinerList.size}"
                )
            } else {
                toast(response.message)
                // Rolling back the page makes the next load-more ask for the same page again. If
                // page 3 fails, the counter returns to 2, and the next scroll requests 3.
                setSafePage()
            }
        }
        // A thrown failure also leaves the loading state, so the screen does not stay stuck on a
        // loading view.
        result.exceptionOrNull()?.let {
            showContent()
            setSafePage()
            toast(it.message)
        }
    }

    private fun removeWorkers(
        checkedWorkers: List<MinerManagerWorkerListBean.DataBean>
    ) {
        showProgressDialog(false)
        val workerIds = checkedWorkers.map { it.id }
        val idStr = appJson.encodeToString(ListSerializer(String.serializer().nullable), workerIds)
        mPendingWorkerIds = idStr
        viewModel.deleteWorkers(idStr)
    }

    /**
     * The counter never drops below 1. A failed page 1 stays at page 1.
     */
    private fun setSafePage() {
        if (mCurrentPage > 1) mCurrentPage--
    }

    /**
     * Sets the flag on every loaded row and makes the count either the full list size or 0.
     */
    private val mAllOnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            val list = mWorkers.map {
                it.isChecked = isChecked
                it
            }
            mWorkers.clear()
            mWorkers.addAll(list)
            mEditWorkersAdapter.refresh()
            mCheckedCount = if (isChecked) list.size else 0
            updateCheckedCountDisplay()
        }

    private fun updateCheckedCountDisplay() {
        binding.txRemove.isEnabled = mCheckedCount > 0
        binding.txMove.isEnabled = mCheckedCount > 0
        val countStr = mCheckedCount.toString()
        val fullStr = getString(R.string.selected_count, countStr)
        val spannable = SpannableString(fullStr)
        // The first occurrence of the number in the formatted text gets the colour, an 18dp size
        // and the app typeface. If the number is not found, the text is shown unstyled.
        val start = fullStr.indexOf(countStr)
        if (start >= 0) {
            val end = start + countStr.length
            val color = ContextCompat.getColor(this, R.color.subTextColor)
            spannable.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(AbsoluteSizeSpan(18, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val tf = FontUtil.getTypeface(this)
            spannable.setSpan(MyTypeFaceSpan(tf), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.txCheckedCount.text = spannable
    }

    /**
     * Missing extras fall back to defaults: no group (so mGroupId is ""), miners type ALL, sort ID
     * ASC, and an empty filter, sort label and column set. initViews reads mSortDisplay and mCoin,
     * so it depends on these having been set first.
     */
    override fun dealIntent() {
        mCurrentGroup = intent.getSerializableExtra("group") as? MinerManagerGroupBean?
        mMinersType = intent.getSerializableExtra("miners_type") as? MinersType ?: MinersType.ALL
        mGroupId = mCurrentGroup?.group_id ?: ""
        mFilter = intent.getStringExtra("filter") ?: ""
        mCoin = intent.getStringExtra("coin")
        mSortBy = intent.getSerializableExtra("sortBy") as? SortBy ?: SortBy.ID
        mSortOrder = intent.getSerializableExtra("sortOrder") as? SortOrder ?: SortOrder.ASC
        mSortDisplay = intent.getStringExtra("sort_display") ?: ""
        mVisibleSortColumnKeys = intent.getStringArrayListExtra("visible_sort_column_keys")?.toSet() ?: emptySet()
        Logger.d(
            TAG,
            "minersType = $mMinersType",
            "filter = $mFilter",
            "groupId = $mGroupId",
            "coin = $mCoin",
            "sortBy = ${mSortBy.by}",
            "sortOrder = ${mSortOrder.order}",
            "sortDisplay = $mSortDisplay"
        )
    }

    override fun initDatas() {
        collectLatestLifecycleFlow(viewModel.operateResult) { onOperateResult(it) }
        collectLatestLifecycleFlow(workersViewModel.workersResult) { onWorkersResult(it) }
        lifecycleScope.launch {
            try {
                // Both cached strings are read off the main thread. Decoding also happens here, so
                // a large list does not block the UI.
                val result = withContext(Dispatchers.IO) {
                    val workersJson = Sp.from(AppModule.provideContext(), "sp_edit_workers")
                        .read().getString("workers", "")
                    val groupsJson = Sp.from(AppModule.provideContext(), "sp_edit_workers")
                        .read().getString("groups", "")
                    // Both cached strings must be present. Otherwise setup starts from an empty
                    // worker list and no groups.
                    if (workersJson.isNullOrEmpty() || groupsJson.isNullOrEmpty()) {
                        Pair(mutableListOf<MinerManagerWorkerListBean.DataBean>(), emptyList<MinerManagerGroupBean>())
                    } else {
                        val workers = appJson.decodeFromString<MutableList<MinerManagerWorkerListBean.DataBean>>(workersJson)
                        val groups = appJson.decodeFromString<List<MinerManagerGroupBean>>(groupsJson)
                        Pair(workers, groups)
                    }
                }
                result?.let { (workers, groups) ->
                    mWorkers = workers
                    mGroups = groups
                    // The cached list is treated as whole pages of 50. For example, 120 rows gives
                    // page 2, and 30 rows gives 0, which is raised to the first page.
                    mCurrentPage = mWorkers.size / 50
                    if (mCurrentPage == 0) {
                        mCurrentPage = Constants.FIRST_PAGE
                    }
                    logD(TAG, "current_page = $mCurrentPage")
                    mEditWorkersAdapter = EditWorkersAdapter(this@EditWorkersActivity, mWorkers)
                    binding.rvWorkers.setAdapter(mEditWorkersAdapter)
                    // Load-more stays on only when the row count is an exact multiple of 50. 100
                    // rows leaves it on, 120 rows turns it off, and an empty list also leaves it
                    // on.
                    binding.rvWorkers.setHasMoreData(mWorkers.size % 50 == 0)
                    binding.rvWorkers.setRecyclerViewListener {
                        mCurrentPage++
                        getWorkers()
                    }
                    mEditWorkersAdapter.setOnWorkerCheckChangedListener(
                        object : EditWorkersAdapter.OnWorkerCheckChangedListener {
                            override fun onWorkerCheckChanged(
                                position: Int,
                                worker: MinerManagerWorkerListBean.DataBean,
                                checked: Boolean
                            ) {
                                // Keeps select-all in step with single rows. When the count
                                // reaches the list size, the box is checked silently. Any uncheck
                                // clears the box silently, so the select-all listener does not
                                // overwrite every row.
                                if (checked) {
                                    mCheckedCount++
                                    if (mCheckedCount == mWorkers.size && !binding.checkBoxAll.isChecked) {
                                        binding.checkBoxAll.setOnCheckedChangeListener(null)
                                        binding.checkBoxAll.isChecked = true
                                        binding.checkBoxAll.setOnCheckedChangeListener(
                                            mAllOnCheckedChangeListener
                                        )
                                    }
                                } else {
                                    mCheckedCount--
                                    if (binding.checkBoxAll.isChecked) {
                                        binding.checkBoxAll.setOnCheckedChangeListener(null)
                                        binding.checkBoxAll.isChecked = false
                                        binding.checkBoxAll.setOnCheckedChangeListener(
                                            mAllOnCheckedChangeListener
                                        )
                                    }
                                }
                                updateCheckedCountDisplay()
                            }
                        })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The cache is cleared in every outcome, so it is a one-time handoff. A recreated
                // activity finds no cached lists and starts from an empty list.
                Sp.from(AppModule.provideContext(), "sp_edit_workers").write().clear()
            }
        }
    }

    override fun initViews() {
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvWorkers.setLayoutManager(layoutManager)
        binding.txSortBy.text = mSortDisplay
        val coin = mCoin ?: ""
        binding.txHashrate10min.text = FieldKeyMapper.shortName(this, "hashrate_10min", coin)
        binding.txHashrate1day.text = FieldKeyMapper.shortName(this, "hashrate_1day", coin)
        dealClickListener()
    }

    /**
     * A swipe refresh reloads from the first page. onWorkersResult then replaces the list and
     * clears every check.
     */
    override fun onSwipeRefresh() {
        mCurrentPage = Constants.FIRST_PAGE
        getWorkers()
    }

    /**
     * Retry also restarts from the first page instead of repeating the failed page.
     */
    override fun onRetryLoadData() {
        mCurrentPage = Constants.FIRST_PAGE
        getWorkers()
    }

    companion object {
        const val TAG = "EditWorkersActivity"
        /**
         * The extra keys must match those read in dealIntent, and a null sortBy or sortOrder ends
         * up as ID or ASC there. The worker and group lists are not passed here. initDatas reads
         * them from the "sp_edit_workers" preferences, so they have to be stored there before this
         * is called.
         */
        fun forward2EditMiners(
            context: Context,
            group: MinerManagerGroupBean?, minersType: MinersType,
            filter: String, coin: String, sortBy: SortBy?, sortOrder: SortOrder?, sortDisplay: String,
            visibleSortColumnKeys: Collection<String>
        ) {
            val intent = Intent(context, EditWorkersActivity::class.java)
            intent.putExtra("group", group)
            intent.putExtra("miners_type", minersType)
            intent.putExtra("filter", filter)
            intent.putExtra("coin", coin)
            intent.putExtra("sortBy", sortBy)
            intent.putExtra("sortOrder", sortOrder)
            intent.putExtra("sort_display", sortDisplay)
            intent.putStringArrayListExtra("visible_sort_column_keys", ArrayList(visibleSortColumnKeys))
            context.startActivity(intent)
        }
    }
}
