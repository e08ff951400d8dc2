/*
 * Shows a paged list of accounts in a drawer, each row with its hash rate, remark and online and
 * offline worker counts, plus a search box that filters the accounts loaded so far. onViewCreated
 * subscribes to the view model's accountsResult and then calls loadData, which requests page 1.
 * Scrolling to the end requests the next page, while swipe refresh or a true mRefresh value goes
 * back to page 1. onAccountsResult appends each page to both mAllAccounts and mAccounts, then
 * reapplies the current keyword. The adapter reads mAccounts directly, so each change to that list
 * is followed by notifyDataSetChanged.
 */
package com.dallavan.pool.main.drawer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.account.AccountChange
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.databinding.FragmentDrawerAccountBinding
import com.dallavan.pool.databinding.ItemDrawerAccountBinding
import com.dallavan.pool.model.accountmanage.AccountWithHashRateData
import com.dallavan.pool.ui.composable.AccountSearchInput
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.utils.ThemeHelper
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@Keep
@AndroidEntryPoint
class AccountFragment : Hilt_AccountFragment<FragmentDrawerAccountBinding>() {
    /**
     * Set through setOnItemClickListener and called from adapter row clicks; while it is null,
     * clicks do nothing.
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Rows the adapter shows: either a copy of mAllAccounts or the subset matching the keyword. It
     * is assigned in loadData, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAccounts: MutableList<AccountWithHashRateData.DataBean>
    /**
     * One-based page number sent to fetchAccounts. Load-more increments it before requesting, and
     * setSafePage steps it back when a request fails.
     */
    private var mCurrentPage = 1
    private val mAccountPageSize = 20

    private val viewModel: DrawerAccountsViewModel by viewModels()

    /**
     * Posting true clears the shown rows and reloads from page 1; false or null values are
     * ignored.
     */
    var mRefresh = MutableLiveData<Boolean>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collector is registered before loadData sends the first request.
        collectLatestLifecycleFlow(viewModel.accountsResult) {
            onAccountsResult(it)
        }
        loadData()
    }

    /**
     * Keeps mCurrentPage as it is, so after a failure that setSafePage rolled back, the same page
     * is requested again.
     */
    override fun onRetryLoadData() {
        showProgress()
        getAccounts()
    }

    override fun onSwipeRefresh() {
        // Resetting to 1 makes onAccountsResult clear both lists before adding the new data.
        mCurrentPage = 1
        getAccounts()
    }

    private lateinit var mAccountsAdapter: DrawerAccountAdapter

    /**
     * The response comes back asynchronously through viewModel.accountsResult and is handled in
     * onAccountsResult.
     */
    private fun getAccounts() {
        viewModel.fetchAccounts(mCurrentPage, mAccountPageSize)
    }

    /**
     * Trimmed search text; an empty string means no filter.
     */
    private var mCurrentSearchKeyword = ""

    // 存储所有账户，用于搜索过滤
    private lateinit var mAllAccounts: MutableList<AccountWithHashRateData.DataBean>

    /**
     * Composition is disposed with the view tree's lifecycle, and each submitted keyword goes to
     * performSearch.
     */
    private fun initSearchView() {
        binding.composeSearch.apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                PoolTheme(ThemeHelper.isNightMode(requireContext())) {
                    AccountSearchInput(
                        onSearch = { keyword -> performSearch(keyword) },
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                }
            }
        }
    }

    /**
     * Builds fresh lists and a fresh adapter. The first request is sent only when a user is logged
     * in; otherwise the list stays empty.
     */
    private fun loadData() {
        mAccounts = ArrayList()
        mAllAccounts = ArrayList()
        mAccountsAdapter = DrawerAccountAdapter(requireContext())
        binding.rvAccount.run {
            adapter = mAccountsAdapter
            setRecyclerViewListener {
                // If this page fails, setSafePage moves the counter back so the page is not
                // skipped.
                mCurrentPage++
                getAccounts()
            }
        }
        if (UserInfoManager.isLogin) {
            showProgress()
            getAccounts()
        }
    }

    override fun initViews() {
        binding.rvAccount.run {
            layoutManager = LinearLayoutManager(this@AccountFragment.context, RecyclerView.VERTICAL, false)
            addItemDecoration(
                LinearItemDecoration(
                    requireContext().getEColor(R.color.bgLine), 0.5F.dp2px(), false, true
                )
            )
        }
        initSearchView()

        // An account change only rebinds the rows, so the current-account marker follows
        // UserInfoManager.account; no data is fetched again.
        viewLifecycleOwner.lifecycleScope.launch {
            UserInfoManager.accountChanges.collect {
                onAccountChanged(it)
            }
        }
        mRefresh.observe(viewLifecycleOwner) {
            if (it == true) {
                Logger.d(TAG, "refresh account data")
                // mAllAccounts is not cleared here; it is replaced when the page 1 result arrives.
                mAccounts.clear()
                mAccountsAdapter.notifyDataSetChanged()
                mSwipeRefreshLayout?.isRefreshing = true
                onSwipeRefresh()
            }
        }
    }

    override fun initDatas() {
    }

    private fun onAccountChanged(change: AccountChange) {
        mAccountsAdapter.notifyDataSetChanged()
    }

    private fun onAccountsResult(it: Result<AccountWithHashRateData>) {
        // Both the load-more and the refresh indicators are stopped whether the request succeeded
        // or failed.
        binding.rvAccount.onLoadMoreComplete()
        onSwipeRefreshComplete()
        it.onSuccess { result ->
            logD(TAG, "获取子账户列表2 result:$result")
            binding.rvAccount.setHasMoreData(result.hasNext)
            // Page 1 replaces everything and later pages append; for example, two full pages of 20
            // leave 40 accounts in mAllAccounts.
            if (mCurrentPage == 1) {
                mAccounts.clear()
                mAllAccounts.clear()
            }
            mAccounts.addAll(result.data)
            mAllAccounts.addAll(result.data)
            
            // 根据当前搜索关键词更新显示
            if (mCurrentSearchKeyword.isNotEmpty()) {
                // filterAccounts rebuilds mAccounts from mAllAccounts, so a new page shows only
                // its matching accounts.
                filterAccounts(mCurrentSearchKeyword)
            } else {
                mAccountsAdapter.notifyDataSetChanged()
            }
            
            // The empty state is shown only when the first page shows nothing. With a keyword set,
            // filterAccounts has already chosen between empty and content.
            if (mAccounts.isEmpty() && mCurrentPage == 1) {
                showEmpty()
            } else if (mCurrentSearchKeyword.isEmpty()) {
                showContent()
            }
        }

        it.onFailure { error ->
            setSafePage()
            // The page counter is stepped back first, so a later retry asks for the page that
            // failed.
            showNetError()
            toast(error.message)
        }
    }

    // 执行搜索操作
    private fun performSearch(keyword: String) {
        // Trimming makes whitespace-only input count as empty, which restores the full list.
        mCurrentSearchKeyword = keyword.trim()
        filterAccounts(mCurrentSearchKeyword)
    }

    // 根据关键词过滤账户
    private fun filterAccounts(keyword: String) {
        // Matching is a case-insensitive substring test on account or remark: "ab" matches
        // "MyAB1". Pages that have not been loaded are not searched.
        if (keyword.isEmpty()) {
            // 如果搜索关键词为空，显示所有账户
            showAllAccounts()
        } else {
            // 过滤账户列表
            val filteredAccounts = mAllAccounts.filter { account ->
                account.account.lowercase().contains(keyword.lowercase()) ||
                account.remark.lowercase().contains(keyword.lowercase())
            }
            
            // 更新显示
            mAccounts.clear()
            mAccounts.addAll(filteredAccounts)
            mAccountsAdapter.notifyDataSetChanged()
            
            if (mAccounts.isEmpty()) {
                showEmpty()
            } else {
                showContent()
            }
        }
    }

    // 显示所有账户
    private fun showAllAccounts() {
        mAccounts.clear()
        // Copies instead of aliasing, so later clear() calls on mAccounts leave mAllAccounts
        // intact.
        mAccounts.addAll(mAllAccounts)
        mAccountsAdapter.notifyDataSetChanged()
        
        if (mAccounts.isEmpty()) {
            showEmpty()
        } else {
            showContent()
        }
    }

    private fun setSafePage() {
        // Never goes below 1: a failure on page 3 leaves 2, and a failure on page 1 leaves 1.
        if (mCurrentPage > 1) {
            mCurrentPage--
        }
    }


    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(dataBean: AccountWithHashRateData.DataBean, position: Int)
    }

    /**
     * Being an inner class, it reads the fragment's mAccounts and mOnItemClickListener directly.
     */
    inner class DrawerAccountAdapter(private val mContext: Context) :
        RecyclerView.Adapter<DrawerAccountAdapter.ViewHolder>() {
        inner class ViewHolder(val binding: ItemDrawerAccountBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_drawer_account, viewGroup, false)
            val holder = ViewHolder(view.getBinding(ItemDrawerAccountBinding::class.java))
            holder.binding.root.setOnClickListener { v: View ->
                val position = v.tag as Int
                if (ClickUtils.isFastClick(v)) return@setOnClickListener
                mOnItemClickListener?.onItemClick(mAccounts[position], position)
            }
            return holder
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            // Stores the bound position for the click handler in onCreateViewHolder.
            viewHolder.binding.root.tag = position
            val dataBean = mAccounts[position]
            val account = dataBean.account
            viewHolder.binding.ivCurrentAccount.visibility =
                if (account == UserInfoManager.account) View.VISIBLE else View.GONE
            viewHolder.binding.tvAccount.text = account
            val coin = dataBean.coin
            val hashRateAndUnit =
                HashRateFormatUtil.hashRateAndUnit5(coin, dataBean.hashRate, 3)
            // "BITCOIN" is shown using the btc string resource; any other coin name is shown as
            // received.
            val coinDisplay = if (coin == "BITCOIN") mContext.getString(R.string.btc) else coin
            viewHolder.binding.tvHashrate.text = "$coinDisplay:$hashRateAndUnit"
            viewHolder.binding.tvRemark.visibility =
                if (dataBean.remark.isNotEmpty()) View.VISIBLE else View.GONE
            viewHolder.binding.tvRemark.text = dataBean.remark
            viewHolder.binding.tvOnlineNum.text =
                getString(R.string.online_worker_count, dataBean.activeWorkerCount)
            viewHolder.binding.tvOffLineNum.text =
                getString(R.string.offline_worker_count, dataBean.unActiveWorkerCount)
        }

        override fun getItemId(position: Int): Long {
            // The id identifies a list slot, not an account, so it changes whenever filtering
            // reorders rows.
            return position.toLong()
        }

        override fun getItemCount(): Int {
            return mAccounts.size
        }
    }

    companion object {
        const val TAG = "DrawerAccountFragment"
    }
}
