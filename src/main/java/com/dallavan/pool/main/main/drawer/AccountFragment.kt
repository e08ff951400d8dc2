/*
 * Shows a paged list of sub-accounts in a drawer, with each account's hash rate, online and
 * offline worker counts and remark, and marks the currently selected account. requestDatas creates
 * the backing list and adapter, then starts the first fetch if the user is logged in. The
 * load-more callback, swipe refresh, retry and a true value posted to mRefresh all lead into
 * getAccounts. getAccounts loads mCurrentPage and either replaces the list (page 1) or appends to
 * it. The adapter reads mAccounts directly, so every change to that list is followed by
 * notifyDataSetChanged, and row taps are passed to a listener supplied through
 * setOnItemClickListener.
 */
package com.dallavan.pool.main.main.drawer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.base.viewbinding.BaseMainViewBindingFragment
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.FragmentDrawerAccountBinding
import com.dallavan.pool.databinding.ItemDrawerAccountBinding
import com.dallavan.pool.model.accountmanage.AccountWithHashRateData
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.event.AccountChangeEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class AccountFragment : BaseMainViewBindingFragment<FragmentDrawerAccountBinding>() {
    companion object {
        const val TAG: String = "DrawerAccountFragment"
    }

    /**
     * Assigned in requestDatas. The adapter, the refresh observer and getAccounts all read this
     * one list, so it must exist before any of them run.
     */
    private lateinit var mAccounts: MutableList<AccountWithHashRateData.DataBean>
    private lateinit var mAccountsAdapter: DrawerAccountAdapter
    /**
     * One-based page index: incremented before a load-more request, reset to 1 on swipe refresh,
     * and stepped back by setSafePage when a request fails.
     */
    private var mCurrentPage = 1
    private val mAccountPageSize = 20
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Handle of the most recent request. Only onSwipeRefresh cancels it, so a page request still
     * in flight does not append rows to a list that the refresh is about to replace.
     */
    private var mAccountsJob: Job? = null
    /**
     * Posting true clears the rows, shows the refresh spinner and reloads from page 1; false and
     * null are ignored.
     */
    var mRefresh = MutableLiveData<Boolean>()

    override fun initializeView() {
        super.initializeView()
        binding.rvAccount.apply {
            layoutManager = LinearLayoutManager(this@AccountFragment.context, LinearLayoutManager.VERTICAL, false)
            var decoration = LinearItemDecoration(requireContext().getEColor(R.color.color_divider),
                    0.5f.dp2px(), false, true)
            addItemDecoration(decoration)
        }
    }

    override fun onRetryLoadData() {
        clearDisposable()
        showProgress()
        getAccounts()
    }

    override fun onSwipeRefresh() {
        // Cancels the older request before the page is reset, so it cannot complete and write its
        // rows under the new page number.
        mAccountsJob?.cancel()
        mCurrentPage = 1
        clearDisposable()
        getAccounts()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateAccount(changeAccountEvent: AccountChangeEvent) {
        // Rebinds the rows without reloading them. onBindViewHolder compares each row with
        // UserInfoManager.getAccount() again, which moves the current-account marker.
        mAccountsAdapter.notifyDataSetChanged()
    }

    override fun registerListener() {
        super.registerListener()
        EventBus.getDefault().register(this)
        mRefresh.observe(this, Observer {
            if (it == true) {
                Logger.d(TAG, "refresh account data")
                mAccounts.clear()
                mAccountsAdapter.notifyDataSetChanged()
                mSwipeRefreshLayout?.isRefreshing = true
                onSwipeRefresh()
            }
        })
    }

    override fun requestDatas() {
        super.requestDatas()
        mAccounts = arrayListOf()
        mAccountsAdapter = DrawerAccountAdapter(requireContext())
        binding.rvAccount.adapter = mAccountsAdapter
        // Load the next page when the list asks for more
        binding.rvAccount.setRecyclerViewListener {
            clearDisposable()
            // The page is advanced before the request. If it fails, setSafePage undoes the step:
            // for example, a failed page 3 returns the index to 2, so the next load-more asks for
            // page 3 again.
            mCurrentPage++
            getAccounts()
        }
        // When logged out, nothing is fetched and the list stays empty until a retry or a true
        // value on mRefresh.
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
            clearDisposable()
            showProgress()
            getAccounts()
        }
    }

    private fun getAccounts() {
        mAccountsJob = lifecycleScope.launch {
            try {
                val result = IPoolApi.API.fetchAccountWithHashrateData(mCurrentPage, mAccountPageSize)
                        .getOrThrow()
                logD(TAG, "获取子账户列表2 result:${result}")
                binding.rvAccount.onLoadMoreComplete()
                onSwipeRefreshComplete()
                binding.rvAccount.setHasMoreData(result.hasNext)
                // Page 1 replaces the rows instead of appending. For example, after pages 1 and 2
                // are loaded (40 rows), a refresh clears them and then adds page 1's 20 rows.
                if (mCurrentPage == 1) {
                    mAccounts.clear()
                }
                mAccounts.addAll(result.data)
                mAccountsAdapter.notifyDataSetChanged()
                // The empty view is shown only when the first page is empty; an empty later page
                // leaves the rows already loaded on screen.
                if (mAccounts.isEmpty() && mCurrentPage == 1) {
                    showEmpty()
                    return@launch
                }
                showContent()
            } catch (e: BizException) {
                binding.rvAccount.onLoadMoreComplete()
                setSafePage()
                onSwipeRefreshComplete()
                showNetError()
                toast(e.message)
            }
        }
    }

    /**
     * Keeps the index at 1 or above, so a failed first page stays on page 1.
     */
    private fun setSafePage() {
        if (mCurrentPage > 1) {
            mCurrentPage--
        }
    }

    /**
     * Declared inner so it can read the fragment's mAccounts and mOnItemClickListener directly
     * instead of holding its own copies.
     */
    inner class DrawerAccountAdapter(private val mContext: Context) : RecyclerView.Adapter<DrawerAccountAdapter.ViewHolder>() {

        override fun getItemCount(): Int {
            return mAccounts.size
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            // Stores the bound position for the click listener, which is created once per holder
            // in onCreateViewHolder. The tag is rewritten on every bind because holders are
            // recycled across rows.
            viewHolder.binding.root.tag = position
            val dataBean = mAccounts[position]
            val account = dataBean.account
            viewHolder.binding.ivCurrentAccount.visibility =
                    if (account == UserInfoManager.getAccount())
                        View.VISIBLE
                    else
                        View.GONE
            viewHolder.binding.tvAccount.text = account
            val coin = dataBean.coin
            val tvHashrateText =
                    HashRateFormatUtil.hashRateAndUnit5(coin, dataBean.hashRate, 3)
            // For BITCOIN the label shown is the localized string; every other coin is shown as
            // received, before the colon and formatted hash rate.
            val lowerCase = if ("BITCOIN" == coin) {
                mContext.getString(R.string.exchange_btc)
            } else {
                coin
            }
            viewHolder.binding.tvHashrate.text = "$lowerCase:$tvHashrateText"
            val remark = dataBean.remark
            viewHolder.binding.tvRemark.visibility =
                    if (remark.isNotEmpty())
                        View.VISIBLE
                    else
                        View.GONE
            viewHolder.binding.tvRemark.text = dataBean.remark
            viewHolder.binding.tvOnlineNum.text =
                    getString(R.string.main_activity_online_num, dataBean.activeWorkerCount)
            viewHolder.binding.tvOffLineNum.text =
                    getString(R.string.main_activity_offline_num, dataBean.unActiveWorkerCount)
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
            val itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_drawer_account, viewGroup, false)
            val binding = itemView.getBinding<ItemDrawerAccountBinding>()
            val viewHolder = ViewHolder(binding)
            viewHolder.binding.root.setOnClickListener { v ->
                val position = v.tag as Int
                // Taps that ClickUtils judges too fast are dropped before the listener is called.
                if (ClickUtils.isFastClick(v)) return@setOnClickListener
                mOnItemClickListener?.onItemClick(mAccounts[position], position)
            }
            return viewHolder
        }

        /**
         * Uses the row position as the item id.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        inner class ViewHolder(val binding: ItemDrawerAccountBinding) : RecyclerView.ViewHolder(binding.root)
    }

    interface OnItemClickListener {
        fun onItemClick(dataBean: AccountWithHashRateData.DataBean, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = onItemClickListener
    }
}
