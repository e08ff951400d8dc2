/*
 * Bulk-edit screen for a group's workers: it shows a checkable list, lets the user select some or
 * all of them, then removes them or moves them to another group, and it can re-sort and page
 * through the server's worker list. Filter, group, coin, status type and sort arrive as intent
 * extras read in dealIntent. The starting workers and groups arrive through the "sp_edit_workers"
 * preferences, which initDatas reads and then clears. mWorkers is one list instance shared with
 * EditWorkersAdapter, and mCheckedCount is a running count of checked items that the per-item
 * callback, the select-all checkbox and page-1 reloads keep in step. mCurrentPage drives
 * getWorkers and is rolled back by setSafePage when a load fails.
 */
package com.dallavan.pool.main.miner.edit

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivityEditMinersBinding
import com.dallavan.pool.main.miner.MinersType
import com.dallavan.pool.main.miner.SortBy
import com.dallavan.pool.main.miner.SortOrder
import com.dallavan.pool.main.miner.SortSelectView
import com.dallavan.pool.main.miner.event.GroupsChangedEvent
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.bean.MinerManagerGroupBean
import com.dallavan.pool.model.bean.MinerManagerWorkerListBean
import com.dallavan.pool.model.minergroup.AddMiners2GroupBody
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.CheckData
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.FontUtil
import com.dallavan.pool.utils.MyTypeFaceSpan
import com.dallavan.pool.utils.Sp
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import org.greenrobot.eventbus.EventBus

class EditWorkersActivity : BaseBindingActivity<ActivityEditMinersBinding>() {
    /**
     * The adapter receives this same instance, so in-place clear, addAll and removeAll followed by
     * refresh() are how the list on screen changes; it is assigned only in initDatas.
     */
    private lateinit var mWorkers: MutableList<MinerManagerWorkerListBean.DataBean>
    /**
     * The move action offers these groups as destinations, minus the current group.
     */
    private var mGroups: List<MinerManagerGroupBean>? = null
    /**
     * Built lazily on the first tap of the sort label and reused afterwards.
     */
    internal var mSortSelectPopupWindow: PopupWindow? = null
    internal var mSortOrder = SortOrder.ASC
    internal var mSortBy = SortBy.ID
    /**
     * Nullable "group" extra; when it is null, mGroupId is "" and the GroupsChangedEvent posted
     * after remove or move carries a null group_id.
     */
    private var mCurrentGroup: MinerManagerGroupBean? = null
    private lateinit var mEditWorkersAdapter: EditWorkersAdapter
    /**
     * 1-based number of the last page requested, at 50 workers per page.
     */
    private var mCurrentPage = 1
    /**
     * Adjusted one by one by the adapter callback and set in bulk by the select-all listener; it
     * is never recounted from the list.
     */
    private var mCheckedCount = 0
    /**
     * Used as the group path segment of the non-smart-mining worker URL.
     */
    private var mGroupId = ""
    /**
     * Worker-name filter, URL-encoded into worker_name when requesting pages.
     */
    private var mFilter = ""
    /**
     * Its type, when non-empty, is appended to the request as the status parameter.
     */
    private var mMinersType = MinersType.ALL
    private var mCoin: String? = null
    private var mSortDisplay = ""

    /**
     * Shows mSortDisplay, which only dealIntent sets, and wires every click and check listener.
     */
    override fun initViews() {
        binding.rvWorkers.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.txSortBy.text = mSortDisplay
        dealClickListener()
    }

    /**
     * A missing "workers" or "groups" entry, as when the screen is re-created after the handoff was
     * cleared, reads as an empty list. Any parse or setup exception is printed and swallowed,
     * leaving the screen without an adapter.
     */
    override fun initDatas() {
        try {
            val json =
                Sp.from(AppModule.provideContext(), "sp_edit_workers").read().getString("workers", "").orEmpty().ifEmpty { "[]" }

            if (!json.isNullOrEmpty()) {
                val groupsJson = Sp.from(AppModule.provideContext(), "sp_edit_workers").read()
                    .getString("groups", "").orEmpty().ifEmpty { "[]" }

                if (!groupsJson.isNullOrEmpty()) {
                    mWorkers = Gson().fromJson(
                        json,
                        object : TypeToken<List<MinerManagerWorkerListBean.DataBean>>() {}.type
                    )

                    mGroups = Gson().fromJson(
                        groupsJson,
                        object : TypeToken<List<MinerManagerGroupBean>>() {}.type
                    )
                    // Derives the page already loaded from the handed-over count, e.g. 120 workers
                    // give 120 / 50 = 2, so the first load-more requests page 3.
                    mCurrentPage = mWorkers.size / 50
                    if (mCurrentPage == 0) {// 不足50个数据时，mCurrentPage为0，不能作为第几页的请求
                        mCurrentPage = 1
                    }
                    Logger.d(TAG, "current_page = $mCurrentPage")

                    mEditWorkersAdapter = EditWorkersAdapter(this, mWorkers)
                    binding.rvWorkers.adapter = mEditWorkersAdapter

                    // Guesses whether more pages exist from the count, e.g. 100 gives true and 120
                    // gives false; an empty list also gives true, since 0 % 50 == 0.
                    binding.rvWorkers.setHasMoreData(mWorkers.size % 50 == 0)
                    // The page is raised before the request; if the request fails, setSafePage
                    // lowers it again so the next scroll retries the same page.
                    binding.rvWorkers.setRecyclerViewListener {
                        mCurrentPage++
                        getWorkers()
                    }

                    // Keeps mCheckedCount in step with single-item toggles and silently syncs the
                    // select-all box: it is checked when the count reaches the list size and
                    // unchecked on any single uncheck.
                    mEditWorkersAdapter.setOnWorkerCheckChangedListener(object :
                        EditWorkersAdapter.OnWorkerCheckChangedListener {
                        override fun onWorkerCheckChanged(
                            position: Int,
                            worker: MinerManagerWorkerListBean.DataBean,
                            checked: Boolean
                        ) {
                            if (checked) {
                                mCheckedCount++

                                if (mCheckedCount == mWorkers.size && !binding.checkBoxAll.isChecked) {
                                    // Detach mAllOnCheckedChangeListener temporarily so that checking
                                    // the box here does not re-run the select-all handling.
                                    binding.checkBoxAll.setOnCheckedChangeListener(null)
                                    binding.checkBoxAll.isChecked = true
                                    binding.checkBoxAll.setOnCheckedChangeListener(
                                        mAllOnCheckedChangeListener
                                    )
                                }
                            } else {
                                // Unchecking the box here without its listener leaves the other
                                // workers checked.
                                mCheckedCount--

                                if (binding.checkBoxAll.isChecked) {
                                    // This is a trick.
                                    // When set mCheckBoxAll.setChecked(false) , mAllOnCheckedChangeListener will deal the event.
                                    // that will cause mCheckedCount to be zero.
                                    // so need to set null temporary.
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

                    // The handoff is cleared only after setup succeeds; an exception before this
                    // line leaves the stored workers and groups in place.
                    Sp.from(AppModule.provideContext(), "sp_edit_workers")
                        .write()
                        .clear()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both retry and swipe-refresh restart at page 1, which makes getWorkers replace the list and
     * reset the selection.
     */
    override fun onRetryLoadData() {
        mCurrentPage = 1
        getWorkers()
    }

    override fun onSwipeRefresh() {
        mCurrentPage = 1
        getWorkers()
    }

    override fun dealIntent() {
        // The group is nullable, so opening the screen without a group is allowed.
        mCurrentGroup = intent.getSerializableExtra("group") as MinerManagerGroupBean?
        mMinersType = intent.getSerializableExtra("miners_type") as MinersType
        mGroupId = mCurrentGroup?.group_id ?: ""
        mFilter = intent.getStringExtra("filter") ?: ""
        mCoin = intent.getStringExtra("coin")
        mSortBy = intent.getSerializableExtra("sortBy") as SortBy
        mSortOrder = intent.getSerializableExtra("sortOrder") as SortOrder
        mSortDisplay = intent.getStringExtra("sort_display") ?: ""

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

    /**
     * Each handler first drops repeated taps through ClickUtils.isFastClick.
     */
    private fun dealClickListener() {
        binding.txRemove.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }

            // The checked workers are taken as a snapshot when the button is tapped, and the
            // confirm callback removes exactly that snapshot.
            val checkedWorkers = mWorkers.filter { it.isChecked }.toMutableList()

            if (checkedWorkers.isEmpty()) {
                return@setOnClickListener
            }

            val dialog = CommonConfirmDialogFragment
                .Builder(this@EditWorkersActivity)
                .setContent(R.string.remove_miner_confirm_content)
                .setOnPositiveClickListener {
                    removeWorkers(checkedWorkers)
                }
                .build()

            dialog.show(supportFragmentManager)
        }

        binding.txMove.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }

            // Moving needs at least one known group and at least one checked worker; otherwise the
            // tap does nothing.
            if (!CheckData.hasData(mGroups)) {
                return@setOnClickListener
            }

            val checkedWorkers = mWorkers.filter { it.isChecked }.toMutableList()

            if (!CheckData.hasData(checkedWorkers)) {
                return@setOnClickListener
            }

            // The current group is excluded from the destinations; with no current group the
            // comparison is against null.
            val groups = mGroups!!.filter { it.group_id != mCurrentGroup?.group_id }.toMutableList()

            val dialogFragment =
                WorkersMoveGroupDialogFragment.newInstance(mCoin ?: "", groups)
            // Receives the destination group id chosen in the dialog.
            dialogFragment.setOnConfirmClickListener { groupId ->
                Logger.d(TAG, "groupId = $groupId")
                move2OtherGroup(checkedWorkers, groupId)
            }
            dialogFragment.show(supportFragmentManager)
        }

        binding.txCancel.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }
            finish()
        }

        binding.txSortBy.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }

            // A second tap while the popup is open is ignored.
            if (mSortSelectPopupWindow != null && mSortSelectPopupWindow!!.isShowing) {
                return@setOnClickListener
            }

            // SortSelectView gets the sort only when the popup is first created, so later
            // header-tap sort changes are not pushed into it here.
            if (mSortSelectPopupWindow == null) {
                val sortSelectView = SortSelectView(this)
                sortSelectView.setSort(mSortBy, mSortOrder)
                sortSelectView.setOnItemClickListener { sortBy, sortOrder, sort ->
                    mSortSelectPopupWindow?.dismiss()

                    // Choosing the sort already in effect only dismisses the popup, without
                    // reloading.
                    if (mSortBy == sortBy && mSortOrder == sortOrder) {
                        return@setOnItemClickListener
                    }

                    // The label is updated from the popup's text, then the list reloads from page
                    // 1.
                    mSortBy = sortBy
                    mSortOrder = sortOrder
                    displaySort(sort)
                    onSortChanged()
                }

                mSortSelectPopupWindow = PopupWindow(
                    sortSelectView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
                )
                mSortSelectPopupWindow?.setBackgroundDrawable(ColorDrawable())
                mSortSelectPopupWindow?.isTouchable = true

                // Every way of closing the popup hides the mask and turns the arrow back down.
                mSortSelectPopupWindow?.setOnDismissListener {
                    binding.maskView.visibility = View.GONE
                    binding.txSortBy.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.vector_drawable_arrow_down,
                        0
                    )
                }
            }

            // Drops the popup 5dp below the label, then shows the mask and points the arrow up.
            mSortSelectPopupWindow?.showAsDropDown(
                binding.txSortBy,
                0,
                5f.dp2px()
            )
            binding.maskView.visibility = View.VISIBLE
            binding.txSortBy.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.vector_drawable_arrow_up,
                0
            )
        }

        binding.checkBoxAll.setOnCheckedChangeListener(mAllOnCheckedChangeListener)

        // Tapping the active column flips the order, and tapping another column switches to it
        // with the current order kept, e.g. NAME ASC, tap name gives NAME DESC, then tap 10min
        // gives HASHRATE_10MIN DESC; the sort label text is not changed by these taps.
        binding.llMiner.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }

            if (mSortBy == SortBy.NAME) {
                mSortOrder =
                    if (mSortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
            } else {
                mSortBy = SortBy.NAME
            }

            onSortChanged()
        }

        binding.llHashrate10min.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }

            if (mSortBy == SortBy.HASHRATE_10MIN) {
                mSortOrder =
                    if (mSortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
            } else {
                mSortBy = SortBy.HASHRATE_10MIN
            }

            onSortChanged()
        }

        binding.llHashrate1day.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }

            if (mSortBy == SortBy.HASHRATE_1DAY) {
                mSortOrder =
                    if (mSortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
            } else {
                mSortBy = SortBy.HASHRATE_1DAY
            }

            onSortChanged()
        }

        binding.llRejectRate.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }

            if (mSortBy == SortBy.REJECT_RATE) {
                mSortOrder =
                    if (mSortOrder == SortOrder.ASC) SortOrder.DESC else SortOrder.ASC
            } else {
                mSortBy = SortBy.REJECT_RATE
            }

            onSortChanged()
        }
    }

    internal fun displaySort(sort: String) {
        binding.txSortBy.text = sort
    }

    /**
     * Sends the ids of the given workers to deleteMiners as one JSON array string.
     */
    internal fun removeWorkers(checkedWorkers: List<MinerManagerWorkerListBean.DataBean>) {
        showProgressDialog(false)

        val gson = Gson()
        val ids = gson.toJson(checkedWorkers.map {
            it.id
        })

        HttpRequestManager.createApi(PoolApi::class.java)
            .deleteMiners(ids)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                // On failure the error is shown and the screen stays open with the selection kept.
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    toast(responseThrowable?.message)

                    dismissProgressDialog()
                }

                override fun onSuccess(t: HttpResult<*>?) {
                    dismissProgressDialog()

                    // A result code of 0 is success: the local list is pruned and refreshed, group
                    // listeners are told about the current group, and the screen closes. Any other
                    // code shows the server message and keeps the screen open.
                    if (t != null && t.code == 0) {
                        mWorkers.removeAll { ids.contains(it.id) }
                        mEditWorkersAdapter.refresh()
                        EventBus.getDefault()
                            .post(
                                GroupsChangedEvent(
                                    MinerManagerGroupBean(
                                        mCurrentGroup?.group_id
                                    )
                                )
                            )
                        toast(getString(R.string.success))
                        finish()
                    } else {
                        toast(t?.message)
                    }
                }

            })
    }

    /**
     * Same flow as removeWorkers, but it calls addMiners2Group with the coin, the destination
     * group id and the JSON id array.
     */
    internal fun move2OtherGroup(
        checkedWorkers: List<MinerManagerWorkerListBean.DataBean>,
        groupId: String
    ) {
        showProgressDialog(false)

        val gson = Gson()
        val ids = gson.toJson(checkedWorkers.map {
            it.id
        })

        HttpRequestManager.createApi(PoolApi::class.java)
            .addMiners2Group(
                AddMiners2GroupBody(
                    mCoin,
                    groupId,
                    ids
                )
            )
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    toast(responseThrowable?.message)

                    dismissProgressDialog()
                }

                override fun onSuccess(t: HttpResult<*>?) {
                    dismissProgressDialog()

                    if (t != null && t.code == 0) {
                        mWorkers.removeAll { ids.contains(it.id) }
                        mEditWorkersAdapter.refresh()
                        EventBus.getDefault()
                            .post(
                                GroupsChangedEvent(
                                    MinerManagerGroupBean(
                                        mCurrentGroup?.group_id
                                    )
                                )
                            )
                        toast(getString(R.string.success))
                        finish()
                    } else {
                        toast(t?.message)
                    }
                }

            })
    }

    /**
     * Loads mCurrentPage with the current filter, sort and status. Page 1 replaces the list and
     * resets the selection, while later pages are appended.
     */
    private fun getWorkers() {
        HttpRequestManager.createApi(PoolApi::class.java)
            .getGroupWorkerListData(getWorkersUrl())
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object :
                HttpRequestManager.SimpleObserver<HttpResult<MinerManagerWorkerListBean>>(this) {
                // On failure, loading indicators stop and the page number is rolled back.
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    showContent()

                    binding.rvWorkers.onLoadMoreComplete()
                    onSwipeRefreshComplete()
                    setSafePage()

                    toast(responseThrowable?.message)
                }

                override fun onSuccess(t: HttpResult<MinerManagerWorkerListBean>) {
                    binding.rvWorkers.onLoadMoreComplete()
                    onSwipeRefreshComplete()

                    if (t.code == 0) {
                        showContent()

                        val data = t.data

                        // From here on, whether more pages exist comes from the server's
                        // isHas_next instead of the size-based guess made in initDatas.
                        binding.rvWorkers.setHasMoreData(data?.isHas_next ?: false)
                        // A missing or non-mutable data list becomes an empty list, so the page
                        // appends nothing.
                        val workers = data?.data as? MutableList<MinerManagerWorkerListBean.DataBean> ?: mutableListOf()

                        if (mCurrentPage == 1) {
                            mWorkers.clear()
                            mCheckedCount = 0
                            // The select-all listener is detached so that unchecking the box here
                            // does not run the select-all handling.
                            binding.checkBoxAll.setOnCheckedChangeListener(null)
                            binding.checkBoxAll.isChecked = false
                            binding.checkBoxAll.setOnCheckedChangeListener(mAllOnCheckedChangeListener)
                            updateCheckedCountDisplay()
                        }

                        mWorkers.addAll(workers)
                        mEditWorkersAdapter.refresh()

                        Logger.d(
                            TAG,
                            "currentPage = $mCurrentPage",
                            "MinerType = ${mMinersType.type}",
                            "workers.size = ${workers.size}"
                        )
                    } else {
                        // A non-zero code shows the message and rolls the page back, like a
                        // transport error.
                        toast(t.message)
                        setSafePage()
                    }
                }
            })
    }

    /**
     * Builds the absolute request URL. For example, coin "btc", group "7", filter "a b" and page 2
     * give base +
     * "/res/pool/btc/worker/group/7?worker_name=a%20b&page=2&limit=50&sort_by=…&sort_order=…".
     * Smart-mining coins use the quick-switch bitcoin path instead and ignore the group. The page
     * size of 50 matches the arithmetic in initDatas.
     */
    private fun getWorkersUrl(): String {
        val filter = Uri.encode(mFilter)
        val urlSuffix =
            if (CoinUtil.isSmartMining(mCoin)) {
                "/res/pool/quick/switch/bitcoin/worker?worker_name=$filter&sort_by=${mSortBy.by}&sort_order=${mSortOrder.order}&page=$mCurrentPage&limit=50"
            } else {
                "/res/pool/$mCoin/worker/group/$mGroupId?worker_name=$filter&page=$mCurrentPage&limit=50&sort_by=${mSortBy.by}&sort_order=${mSortOrder.order}"
            }
        val url = "${HttpRequestManager.sBaseUrl}$urlSuffix"
        // The status filter is added only when the miners type has a non-empty type.
        return if (mMinersType.type.isNullOrEmpty()) {
            url
        } else {
            "$url&status=${mMinersType.type}"
        }
    }

    /**
     * Any sort change restarts at page 1, so the list is replaced instead of appended to.
     */
    internal fun onSortChanged() {
        mCurrentPage = 1
        getWorkers()
    }

    /**
     * Keeps the page at 1 or more, e.g. a failed load of page 3 returns the page to 2 so the next
     * load-more asks for 3 again.
     */
    private fun setSafePage() {
        if (mCurrentPage > 1) {
            mCurrentPage--
        }
    }

    /**
     * Sets every worker's isChecked to the box state and refills the shared list with the same
     * items in the same order. The count becomes the list size or 0, which is why other code
     * detaches this listener before changing the box itself.
     */
    private val mAllOnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            val workers = mWorkers.onEach {
                it.isChecked = isChecked
            }.toMutableList()

            mWorkers.clear()
            mWorkers.addAll(workers)
            mEditWorkersAdapter.refresh()
            mCheckedCount = if (isChecked) workers.size else 0
            updateCheckedCountDisplay()
        }

    /**
     * Enables remove and move only when something is checked. It replaces "?" in the
     * worker_checked_count string with the count and styles three ranges: grey 16dp before the
     * number, custom typeface in yellow 18dp on the number, and grey 16dp after it. For example,
     * with "?" at index 9 and a count of 12, the number spans 9 to 11.
     */
    private fun updateCheckedCountDisplay() {
        binding.txRemove.isEnabled = mCheckedCount > 0
        binding.txMove.isEnabled = mCheckedCount > 0

        val content = getString(R.string.worker_checked_count)
        val numberIndex = content.indexOf("?")
        val numberLength = mCheckedCount.toString().length

        val numberString = mCheckedCount.toString()
        val targetContent = content.replace("?", numberString)

        val spannableString = SpannableString(targetContent)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.grey_7e8186)),
            0,
            numberIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // With dip set to true, the sizes 16 and 18 are in dp, not pixels.
        spannableString.setSpan(
            AbsoluteSizeSpan(16, true),
            0,
            numberIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            MyTypeFaceSpan(FontUtil.getTypeface(this)),
            numberIndex,
            numberIndex + numberLength,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.yellow_piggy)),
            numberIndex,
            numberIndex + numberLength,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            AbsoluteSizeSpan(18, true),
            numberIndex,
            numberIndex + numberLength,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.grey_7e8186)),
            numberIndex + numberLength,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            AbsoluteSizeSpan(16, true),
            numberIndex + numberLength,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.txCheckedCount.text = spannableString
    }

    /**
     * forward2EditMiners writes the extras under the same keys that dealIntent reads. The workers
     * and groups are not in the intent; initDatas reads them from the "sp_edit_workers"
     * preferences instead.
     */
    companion object {
        const val TAG = "EditWorkersActivity"

        fun forward2EditMiners(
            context: Context,
            group: MinerManagerGroupBean?,
            minersType: MinersType,
            filter: String,
            coin: String,
            sortBy: SortBy?,
            sortOrder: SortOrder?,
            sortDisplay: String
        ) {
            val intent = Intent(context, EditWorkersActivity::class.java)
            intent.putExtra("group", group)
            intent.putExtra("miners_type", minersType)
            intent.putExtra("filter", filter)
            intent.putExtra("coin", coin)
            intent.putExtra("sortBy", sortBy)
            intent.putExtra("sortOrder", sortOrder)
            intent.putExtra("sort_display", sortDisplay)
            context.startActivity(intent)
        }
    }
}
