/*
 * Shows a paged list of referral reward records inside a tab fragment. requestDatas creates the
 * backing list and adapter and hooks up load-more, while loadData, swipe refresh and retry all
 * call fetchRecords, whose observer merges each returned page into recordItems and redraws. The
 * page counter is shared state: load-more advances it before the request, swipe refresh resets it,
 * and setSafePage steps it back after a failed request. requestDatas must have run before any
 * result arrives, since recordItems and recordsAdapter are lateinit.
 */
package com.dallavan.pool.main.home.contract.commission

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.http.ExceptionHandler.ApiException
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.base.BaseTabFragment
import com.dallavan.pool.main.Constants
import com.dallavan.pool.utils.DateUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.cloudmining.refer.RewardRecordItem
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView

class RewardRecordFragment : BaseTabFragment() {
    /**
     * Each of these extension getters calls findViewById on the receiver at every access, so
     * nothing is cached.
     */
    private val View.rv_records: LoadMoreRecyclerView get() = findViewById(R.id.rv_records)
    private val View.tx_invited_account: TextView get() = findViewById(R.id.tx_invited_account)
    private val View.tx_buy_time: TextView get() = findViewById(R.id.tx_buy_time)
    private val View.tx_reward_amount: TextView get() = findViewById(R.id.tx_reward_amount)
    /**
     * The success and error paths treat page 1 as the first page, clearing the list or showing the
     * error screen only there.
     */
    private var page = Constants.FIRST_PAGE
    private lateinit var recordItems: MutableList<RewardRecordItem>
    private lateinit var recordsAdapter: RecordsAdapter

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_reward_record
    }

    override fun initializeView() {
        super.initializeView()
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRootView.rv_records.layoutManager = layoutManager
    }

    override fun onSwipeRefresh() {
        page = Constants.FIRST_PAGE
        fetchRecords()
    }

    override fun onRetryLoadData() {
        showProgress()
        fetchRecords()
    }

    override fun loadData() {
        super.loadData()
        showProgress()
        fetchRecords()
    }

    override fun requestDatas() {
        super.requestDatas()
        recordItems = mutableListOf()
        recordsAdapter = RecordsAdapter()
        mRootView.rv_records.adapter = recordsAdapter
        mRootView.rv_records.setRecyclerViewListener(object : LoadMoreRecyclerView.LoadMoreListener {
            override fun onLoadMore() {
                // The page is raised before the request, and if the request fails setSafePage
                // takes it back, so the next scroll asks for the same page again.
                page++
                fetchRecords()
            }
        })
    }

    private fun fetchRecords() {
        HttpClient.create(ApiService::class.java)
                .getRewardRecordList(page, Constants.PAGE_LIMIT_20)
                .compose(HttpClient.transformer(this))
                .subscribe(object : HttpClient.HttpObserver<HttpResult<PageData<RewardRecordItem>>>(this) {
                    override fun onSuccess(t: HttpResult<PageData<RewardRecordItem>>) {
                        showContent()
                        onSwipeRefreshComplete()
                        mRootView.rv_records.loadMoreComplete()
                        // A nonzero code is a failure reported inside a normal response, handled
                        // with a toast rather than by onError.
                        if (t.code == 0) {
                            // Null data returns here, after the spinners are stopped but before
                            // the list or the load-more flag changes.
                            val pageData = t.data ?: return
                            // load more
                            mRootView.rv_records.setHasMoreData(pageData.has_next)
                            // set data
                            val datas = pageData.data as MutableList<RewardRecordItem>
                            // Page 1 replaces the list and later pages append, so two pages of 20
                            // give 40 rows.
                            if (page == 1) {
                                recordItems.clear()
                            }
                            recordItems.addAll(datas)
                            recordsAdapter.refresh()
                        } else {
                            ToastUtils.showToast(t.message)
                            setSafePage()
                            // The error screen replaces the list only when the first page fails
                            // with nothing shown; otherwise the old rows stay and only the toast
                            // appears.
                            if (page == 1 && recordItems.isNullOrEmpty()) {
                                showNetError()
                                return
                            }
                        }
                        showContent()
                    }

                    override fun onError(t: ApiException?) {
                        onSwipeRefreshComplete()
                        mRootView.rv_records.loadMoreComplete()
                        // A failed first page shows the error screen even if rows from an earlier
                        // load exist.
                        if (page == 1) {
                            showNetError()
                        }
                        ToastUtils.showToast(t?.message)
                        setSafePage()
                    }
                })
    }

    /**
     * Undoes a load-more increment, so a failed page 3 returns to 2, while page 1 never goes
     * lower.
     */
    private fun setSafePage() {
        if (page > 1) {
            page--
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class RecordsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun getItemCount(): Int {
            // With no records the adapter reports one row of view type 1, the empty placeholder;
            // otherwise rows of type 2 match recordItems one to one.
            return if (recordItems.size <= 0) 1 else recordItems.size
        }

        override fun getItemViewType(position: Int): Int {
            return if (recordItems.size <= 0) 1 else 2
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 1) {
                val view = inflater.inflate(R.layout.item_empty, parent, false)
                EmptyViewHolder(view)
            } else {
                val view = inflater.inflate(R.layout.item_rebate_reward_record, parent, false)
                ViewHolder(view)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The empty placeholder needs no binding, so only record rows index into recordItems.
            if (holder is ViewHolder) {
                val item = recordItems[position]
                holder.itemView.tx_invited_account.text = item.referred_user
                holder.itemView.tx_buy_time.text = DateUtils.formatTime(item.time)
                holder.itemView.tx_reward_amount.text = "$" + item.reward_amount
                // Even positions get the grey background and odd ones are transparent, so rows 0
                // and 2 are grey and row 1 is clear.
                val bgResId = if (position % 2 == 0) R.drawable.sl_grey_770 else R.color.color_transparent
                holder.itemView.setBackgroundResource(bgResId)
            }
        }

        fun refresh() {
            // A full redraw is used because a fetch may have cleared the list as well as appended
            // to it.
            notifyDataSetChanged()
        }

        inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        }

        inner class EmptyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        }

    }
}
