/*
 * Shows the user's external observer favourites as a vertical list and keeps it in sync with the
 * server. requestDatas creates the backing list and the adapter, and requestNetDatas, retry, swipe
 * refresh and EventBus updates all load data through fetchObserverFavouritesList. That method
 * replaces the whole list, then refreshes the adapter and switches between the content and empty
 * states. The adapter reads mObserverFavourites directly, so the list is the single shared state.
 * Row taps open the detail or web screen, and the add button opens the add screen. Each of these
 * calls is tagged "external_favourite", the same tag that onUpdateObserver filters on.
 */
package com.dallavan.pool.main.mine.observer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.FragmentObserverFavouriteBinding
import com.dallavan.pool.databinding.RecyclerViewObserverSharedBinding
import com.dallavan.pool.main.mine.observer.add.AddObserverFavouritesActivity
import com.dallavan.pool.main.mine.observer.detail.ObserverDetailActivity
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ObserverFavExternalFragment : BaseTabViewBindingFragment<FragmentObserverFavouriteBinding>() {
    /**
     * Both lateinit fields are assigned in requestDatas. A fetch callback or bind that runs before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var mFavouritesAdapter: ExternalFavouritesAdapter

    private lateinit var mObserverFavourites: MutableList<ObserverFavouritesBean>

    override fun initializeView() {
        super.initializeView()
        // Sets up a vertical list, with a divider between rows drawn in color_E1E7EC.
        with(binding.rvFavourites) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(
                LinearItemDecoration(
                    ContextCompat.getColor(requireContext(), R.color.color_E1E7EC),
                    dp2px(1F),
                    false,
                    true,
                    dp2px(0F),
                    dp2px(10F)
                )
            )
        }
    }

    override fun onRetryLoadData() {
        // Retry shows the full progress view. onSwipeRefresh skips it because the refresh
        // indicator is already visible.
        showProgress()
        fetchObserverFavouritesList()
    }

    override fun onSwipeRefresh() {
        fetchObserverFavouritesList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateObserver(observerUpdateEvent: ObserverUpdateEvent) {
        // Events for other business tags are ignored, so only changes to external favourites
        // trigger a reload.
        if (observerUpdateEvent.business == "external_favourite") {
            // 立即更新 和 刷新更新列表
            mSwipeRefreshLayout?.run {
                // Shows the refresh indicator while the reload runs, and onSwipeRefreshComplete in
                // either callback hides it. If there is no layout, this step is skipped.
                isRefreshing = true
            }
            fetchObserverFavouritesList()
        }
    }


    override fun registerListener() {
        super.registerListener()
        // Registered here and unregistered in onDestroyView. EventBus rejects registering the same
        // subscriber twice, so these two calls must stay paired.
        EventBus.getDefault().register(this)
        binding.tvAddFavourites.setOnClickListener {
            // Ignore repeated taps in quick succession
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            AddObserverFavouritesActivity.jump("external_favourite")
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun requestDatas() {
        super.requestDatas()
        binding.txTitleRemind.text = getString(R.string.observer_add_external_remind)
        // Creates a fresh empty list and adapter, so a new view never shows rows from a previous
        // one.
        mObserverFavourites = mutableListOf()
        mFavouritesAdapter = ExternalFavouritesAdapter()
        binding.rvFavourites.adapter = mFavouritesAdapter
    }

    override fun requestNetDatas() {
        showProgress()
        fetchObserverFavouritesList()
    }

    private fun fetchObserverFavouritesList() {
        HttpRequestManager.createApi(PoolApi::class.java).externalObserverFavourites()
            .compose(HttpRequestManager.createDefaultTransformer(this)).subscribe(object :
                HttpRequestManager.SimpleObserver<HttpResult<List<ObserverFavouritesBean>>>(this) {
                override fun onSuccess(result: HttpResult<List<ObserverFavouritesBean>>) {
                    // Called on both success and error, so the swipe indicator always stops.
                    onSwipeRefreshComplete()
                    if (result.code == 0) {
                        val data = result.data
                        // Clearing before addAll replaces the list outright. For example, 3 old
                        // rows plus a response of 2 leaves exactly 2 rows.
                        mObserverFavourites.clear()
                        mObserverFavourites.addAll(data!!)
                        // Rebinds every row, because the whole list may have changed.
                        mFavouritesAdapter.refresh()
                        checkDataCount()
                    } else {
                        // A non-zero code is shown the same way as a network failure, with the
                        // error view plus the server message.
                        showNetError()
                        toast(result.message)
                    }
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    onSwipeRefreshComplete()
                    showNetError()
                    toast(responseThrowable.message)
                }
            })
    }

    private fun checkDataCount() {
        // An empty response shows the empty state instead of a blank list.
        if (mObserverFavourites.isNotEmpty()) {
            showContent()
        } else {
            showEmpty()
        }
    }

    companion object {
        fun newInstance(): ObserverFavExternalFragment {
            return ObserverFavExternalFragment()
        }
    }

    inner class ExternalFavouritesAdapter :
        RecyclerView.Adapter<ExternalFavouritesAdapter.ViewHolder>() {
        fun refresh() {
            notifyDataSetChanged()
        }

        fun refresh(position: Int) {
            notifyItemChanged(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val childView = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_view_observer_shared, parent, false)
            val viewBinding =
                childView.getBinding(RecyclerViewObserverSharedBinding::class.java)
            return ViewHolder(viewBinding)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            // Each row binds the item at its position. The click lambdas capture that item, so
            // they open the entry that was shown when the row was bound.
            val data = mObserverFavourites[position]
            viewHolder.binding.tvObserverRemark.text = data.remark
            // Rows in this list never show the mining account field of the shared row layout.
            viewHolder.binding.tvMiningAccount.isVisible = false
            viewHolder.binding.imageEdit.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                // Passes the same "external_favourite" tag that onUpdateObserver filters on.
                ObserverDetailActivity.jump("external_favourite", data)
            }

            viewHolder.binding.imageLink.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                // Opens the item's url in the in-app web screen, using the fragment's context.
                WebActivity.forward2Web(context, data.url)
            }
        }

        override fun getItemCount(): Int {
            // The count comes from the live list, so the list must be updated before refresh is
            // called, as fetchObserverFavouritesList does.
            return mObserverFavourites.size
        }

        inner class ViewHolder(val binding: RecyclerViewObserverSharedBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

}
