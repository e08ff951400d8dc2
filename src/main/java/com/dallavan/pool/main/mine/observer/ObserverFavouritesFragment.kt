/*
 * Loads the user's observer favourites from PoolApi and lists them in a RecyclerView, switching
 * the tab between progress, content, empty and error states. One mutable list is created in
 * requestDatas and shared with the inner adapter, which reads it directly. Each successful fetch
 * clears and refills that same list, then redraws the adapter. A fetch starts on first load, on
 * retry, on swipe refresh, and when an ObserverUpdateEvent tagged "favourite" arrives over
 * EventBus. Row buttons open a detail screen or a web page for the entry in that row.
 */
package com.dallavan.pool.main.mine.observer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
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
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.databinding.FragmentObserverFavouriteBinding
import com.dallavan.pool.databinding.RecyclerViewObserverSharedBinding
import com.dallavan.pool.main.mine.observer.add.AddObserverFavouritesActivity
import com.dallavan.pool.main.mine.observer.detail.ObserverDetailActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ObserverFavouritesFragment : BaseTabViewBindingFragment<FragmentObserverFavouriteBinding>() {
    /**
     * Assigned in requestDatas and then only mutated in place, never replaced, so the adapter
     * always reads the current data.
     */
    private lateinit var mObserverFavourites: MutableList<ObserverFavouritesBean>
    private lateinit var mFavouritesAdapter: FavouritesAdapter

    /**
     * The first load uses the full-screen progress view. Swipe refresh and update events rely on
     * the swipe spinner instead.
     */
    override fun requestNetDatas() {
        showProgress()
        fetchObserverFavouritesList()
    }

    /**
     * Called only after a successful fetch. For example, a response with zero items leaves the
     * list empty, so the empty view is shown.
     */
    private fun checkDataCount() {
        if (mObserverFavourites.isNotEmpty()) {
            showContent()
        } else {
            showEmpty()
        }
    }

    override fun requestDatas() {
        super.requestDatas()

        // The list and adapter must exist before any fetch callback or bind touches them, because
        // both fields are lateinit.
        mObserverFavourites = mutableListOf()
        mFavouritesAdapter = FavouritesAdapter()
        binding.rvFavourites.apply {
            adapter = mFavouritesAdapter
        }
    }

    override fun registerListener() {
        super.registerListener()
        // This registration is paired with the unregister in onDestroyView. The "favourite" tag
        // passed to the add screen matches the business value that onUpdateObserver accepts.
        EventBus.getDefault().register(this)

        binding.tvAddFavourites.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            AddObserverFavouritesActivity.jump("favourite")
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onSwipeRefresh() {
        fetchObserverFavouritesList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateObserver(observerUpdateEvent: ObserverUpdateEvent) {
        // Events with any other business value are ignored. Turning the spinner on here gives
        // onSwipeRefreshComplete in the callbacks something to stop.
        if (observerUpdateEvent.business == "favourite") {
            mSwipeRefreshLayout?.isRefreshing = true
            fetchObserverFavouritesList()
        }
    }

    private fun fetchObserverFavouritesList() {
        HttpRequestManager.createApi(PoolApi::class.java)
            .fetchObserverFavouritesList()
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<List<ObserverFavouritesBean>>>(
                this
            ) {
                override fun onSuccess(t: HttpResult<List<ObserverFavouritesBean>>) {
                    // The spinner is stopped on both the success path and the error path, so it
                    // never keeps spinning after a response.
                    onSwipeRefreshComplete()
                    // A code of 0 counts as success. Any other code shows the error view and the
                    // server's message, and leaves the current list untouched.
                    if (t.code == 0) {
                        t.data.let { observerFavourites ->
                            mObserverFavourites.apply {
                                // Clearing before addAll replaces the whole list. That is why
                                // refresh below redraws the full dataset rather than notifying
                                // single items.
                                clear()
                                addAll(observerFavourites!!)
                            }
                            mFavouritesAdapter.refresh()
                        }
                        checkDataCount()
                    } else {
                        showNetError()
                        toast(t.message)
                    }
                }

                // The error view is shown whatever the list currently holds, and the toast text
                // may be null.
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    onSwipeRefreshComplete()
                    showNetError()
                    toast(responseThrowable?.message)
                }
            })
    }

    inner class FavouritesAdapter : RecyclerView.Adapter<FavouritesAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_view_observer_shared, parent, false)
            return ViewHolder(view.getBinding<RecyclerViewObserverSharedBinding>())
        }

        override fun getItemCount(): Int {
            return mObserverFavourites.size
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            // The click listeners below capture this bean, so a tap acts on the entry that was
            // bound at this position. A later rebind replaces the listeners.
            val currentObserverBean = mObserverFavourites[position]
            viewHolder.binding.tvObserverRemark.text = currentObserverBean.remark
            // Global entries show a fixed shared label. Other entries show the error-account
            // string formatted with the entry's name.
            viewHolder.binding.tvMiningAccount.text = if (currentObserverBean.global) {
                getString(R.string.mining_account_shared)
            } else {
                getString(
                    R.string.mining_account_error,
                    currentObserverBean.name
                )
            }

            viewHolder.binding.imageEdit.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                // The same "favourite" tag lets the detail screen's updates route back to
                // onUpdateObserver.
                ObserverDetailActivity.jump(
                    "favourite",
                    currentObserverBean
                )
            }

            viewHolder.binding.imageLink.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                WebActivity.forward2Web(
                    this@ObserverFavouritesFragment.context,
                    currentObserverBean.url
                )
            }
        }

        fun refresh() {
            notifyDataSetChanged()
        }

        fun refresh(position: Int) {
            notifyItemChanged(position)
        }

        inner class ViewHolder(val binding: RecyclerViewObserverSharedBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

    override fun initializeView() {
        super.initializeView()
        binding.rvFavourites.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.addItemDecoration(
                LinearItemDecoration(
                    ContextCompat.getColor(this@ObserverFavouritesFragment.requireContext(), R.color.array_adapter_divider_color),
                    1F.dp2px(),
                    false,
                    true,
                    0F.dp2px(),
                    10F.dp2px(),
                )
            )
        }
    }

    companion object {
        fun newInstance(): ObserverFavouritesFragment {
            return ObserverFavouritesFragment()
        }
    }

    /**
     * Retry uses the full-screen progress view, just as the first load does, before fetching
     * again.
     */
    override fun onRetryLoadData() {
        showProgress()
        fetchObserverFavouritesList()
    }
}
