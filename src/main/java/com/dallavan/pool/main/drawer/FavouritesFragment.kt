/*
 * Shows a paged, refreshable list of the logged-in user's favourite observers in a drawer.
 * onViewCreated starts collecting the view model's result flow, then loadData builds the adapter
 * and asks for the first page. Each result goes to onFavouritesResult, which replaces or extends
 * the rows and picks the content, empty or error state. One page counter is shared by all paths:
 * scrolling to the end raises it, while swipe refresh, retry and the mRefresh signal reset it. A
 * failed later page steps it back. Row taps pass through the adapter to an optional listener set
 * from outside.
 */
package com.dallavan.pool.main.drawer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.main.Constants
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.databinding.FragmentDrawerFavouritesBinding
import com.dallavan.pool.databinding.ItemDrawerObserverBinding
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import com.dallavan.pool.modules.observer.ObserverFavouritesViewModel
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FavouritesFragment : Hilt_FavouritesFragment<FragmentDrawerFavouritesBinding>() {
    /**
     * Backing list that the adapter reads directly. It is created in loadData, so code that
     * touches it before onViewCreated runs fails on the uninitialised property.
     */
    private lateinit var mFavourites: MutableList<ObserverFavouritesBean>
    private lateinit var mFavouritesAdapter: FavouritesAdapter
    private var mOnItemClickListener: OnItemClickListener? = null

    private val viewModel: ObserverFavouritesViewModel by viewModels()

    private fun getFavourites() {
        viewModel.fetchFavourites(mCurrentPage, Constants.PAGE_LIMIT)
    }

    private fun loadData() {
        mFavourites = ArrayList()
        mFavouritesAdapter = FavouritesAdapter(requireContext())
        binding.rvFavourites.adapter = mFavouritesAdapter

        // The load-more callback raises the page before asking for it. If that request fails,
        // setSafePage undoes the step.
        binding.rvFavourites.setRecyclerViewListener {
            mCurrentPage++
            getFavourites()
        }

        // Logged-out users send no request, so the list stays empty.
        if (UserInfoManager.isLogin) {
            showProgress()
            mCurrentPage = Constants.FIRST_PAGE
            getFavourites()
        }
    }

    private fun onFavouritesResult(result: Result<PageData<ObserverFavouritesBean>>) {
        onSwipeRefreshComplete()
        binding.rvFavourites.onLoadMoreComplete()
        result.onSuccess {
            binding.rvFavourites.setHasMoreData(it.has_next)
            // A result for page 1 replaces the list, and any later page is appended to it.
            if (mCurrentPage == 1) {
                mFavourites.clear()
            }
            // A null data field adds no rows, but the adapter and screen state are still
            // refreshed.
            it.data?.let { data -> mFavourites.addAll(data) }
            mFavouritesAdapter.notifyDataSetChanged()
            if (mFavourites.isEmpty()) {
                showEmpty(getString(R.string.no_observer), R.drawable.ic_observer_empty)
            } else {
                showContent()
            }
        }

        // If the first page fails, the error screen is shown. A later page only rolls the counter
        // back: page 3 failing sets it to 2, so the next scroll asks for 3 again. Both cases show
        // the error message as a toast.
        result.exceptionOrNull()?.let {
            if (mCurrentPage == 1) {
                showNetError()
            } else {
                setSafePage()
            }
            toast(it.message)
        }
    }

    private fun setSafePage() {
        // The counter never drops below 1.
        if (mCurrentPage > 1) mCurrentPage--
    }

    override fun initDatas() {
    }

    override fun initViews() {
        binding.rvFavourites.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val decoration = LinearItemDecoration(
            ContextCompat.getColor(requireContext(), R.color.line),
            0.5f.dp2px(),
            false,
            true
        )
        binding.rvFavourites.addItemDecoration(decoration)

        // Earlier observers are removed first, so calling initViews again does not register a
        // second handler.
        mRefresh.removeObservers(this)
        mRefresh.observe(this) {
            // Only true triggers a reload; false and null are ignored. The rows are cleared at
            // once and the spinner is shown while page one is fetched again.
            if (it != null && it) {
                Logger.d(TAG, "refresh account data")
                mFavourites.clear()
                mFavouritesAdapter.notifyDataSetChanged()
                mSwipeRefreshLayout?.isRefreshing = true
                onSwipeRefresh()
            }
        }
    }

    override fun onRetryLoadData() {
        showProgress()
        mCurrentPage = Constants.FIRST_PAGE
        getFavourites()
    }

    override fun onSwipeRefresh() {
        mCurrentPage = Constants.FIRST_PAGE
        getFavourites()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every page request, from any path, delivers its result here. Collection is set up before
        // loadData sends the first request.
        collectLatestLifecycleFlow(viewModel.favouritesResult) {
            onFavouritesResult(it)
        }
        loadData()
    }

    inner class FavouritesAdapter(private val mContext: Context) :
        RecyclerView.Adapter<FavouritesAdapter.ViewHolder>() {
        inner class ViewHolder(val binding: ItemDrawerObserverBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun getItemCount(): Int = mFavourites.size

        override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
            // The position is stored in the root view's tag, so the click listener made once in
            // onCreateViewHolder can tell which row was tapped.
            viewHolder.binding.root.tag = i
            val observerFavouritesBean = mFavourites[i]

            viewHolder.binding.tvObserver.text = observerFavouritesBean.remark

            val coin = observerFavouritesBean.coin
            // Only "bitcoin" is swapped for a string resource. Any other coin value is shown as it
            // is, so "ltc" gives "ltc:" followed by the hashrate.
            val coinName = if ("bitcoin" == coin) mContext.getString(R.string.btc) else coin
            viewHolder.binding.tvHashrate.text =
                "$coinName:${observerFavouritesBean.hashrate}"
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
            val view = LayoutInflater.from(mContext).inflate(
                R.layout.item_drawer_observer,
                viewGroup,
                false
            )
            val holder = ViewHolder(view.getBinding(ItemDrawerObserverBinding::class.java))

            // The listener reads the position from the tag at click time. It drops rapid repeat
            // taps through ClickUtils.isFastClick.
            holder.binding.root.setOnClickListener {
                val p = it.tag as Int
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener?.onItemClick(mFavourites[p], p, it)
                }
            }
            return holder
        }

        /**
         * Item ids are the positions themselves.
         */
        override fun getItemId(i: Int): Long = i.toLong()
    }

    interface OnItemClickListener {
        fun onItemClick(observerFavouritesBean: ObserverFavouritesBean, position: Int, v: View?)
    }

    /**
     * Passing null clears the listener, and later taps then do nothing.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    companion object {
        const val TAG = "DrawerFavouritesFragment"
    }

    /**
     * Holds the page being requested. Every load path reads and changes it.
     */
    private var mCurrentPage = Constants.FIRST_PAGE

    /**
     * Setting this to true from outside forces a full reload, through the observer registered in
     * initViews.
     */
    var mRefresh: MutableLiveData<Boolean> = MutableLiveData()
}
