/*
 * Lists the user's own observer favourites from the API in a RecyclerView, with an add button and
 * edit and link actions on each row. requestDatas creates the backing list and adapter before any
 * load can use them. loadFavourites refills that list on success and then picks the content, empty
 * or error state. A reload is triggered by startLoading, a retry, a swipe refresh, or an
 * ObserverUpdateEvent of type "favourite". The fragment registers with EventBus in
 * registerListener and unregisters in onDestroyView.
 */
package com.dallavan.pool.account.observer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.http.ApiErrors
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.hybrid.BaseHybridActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ClickUtils.setSafeClickListener
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.databinding.FragmentObserverFavouriteBinding
import com.dallavan.pool.databinding.RecyclerViewObserverSharedBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ObserverFavouritesFragment : BaseTabViewBindingFragment<FragmentObserverFavouriteBinding>() {
    /**
     * The adapter reads this single instance, which is only cleared and refilled in place by
     * loadFavourites.
     */
    private lateinit var mObserverFavourites: MutableList<ObserverFavouritesBean>
    private lateinit var mFavouritesAdapter: FavouritesAdapter

    companion object {
        fun createInstance(): ObserverFavouritesFragment {
            return ObserverFavouritesFragment()
        }
    }

    /**
     * bindLifecycle ties the request to this fragment's lifecycle. Each result path ends the swipe
     * spinner first, whether it was started by a gesture or by onUpdateObserver.
     */
    private fun loadFavourites() {
        HttpClient.create(ApiService::class.java).favourites
            .compose(HttpClient.bindLifecycle(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<List<ObserverFavouritesBean>>>(this) {
                override fun onNext(result: HttpResult<List<ObserverFavouritesBean>>) {
                    onSwipeRefreshComplete()
                    // With code 0, for example, 5 returned items replace the old list, all rows
                    // redraw and the content shows; an empty result shows the empty state. Any
                    // other code keeps the old rows, shows the error state and toasts the server
                    // message.
                    if (result.code == 0) {
                        val data = result.data
                        mObserverFavourites.clear()
                        mObserverFavourites.addAll(data)
                        mFavouritesAdapter.refresh()
                        checkContentState()
                    } else {
                        showNetError()
                        ToastUtils.showToast(result.message)
                    }
                }

                // The exception is nullable here, so the toast may receive a null message.
                override fun onError(responseThrowable: ApiErrors.ApiException?) {
                    onSwipeRefreshComplete()
                    showNetError()
                    ToastUtils.showToast(responseThrowable?.message)
                }
            })
    }

    private fun checkContentState() {
        if (mObserverFavourites.isNotEmpty()) showContent() else showEmpty()
    }

    override fun startLoading() {
        showProgress()
        loadFavourites()
    }

    override fun initializeView() {
        super.initializeView()
        mBinding.run {
            rvFavourites.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                addItemDecoration(
                    LinearItemDecoration(
                        ContextCompat.getColor(context, R.color.colorPrimaryLight),
                        DensityUtils.dp2px(1f),
                        drawHead = false,
                        drawFoot = true,
                        DensityUtils.dp2px(0f),
                        DensityUtils.dp2px(10f)
                    )
                )
            }
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onRetryLoadData() {
        showProgress()
        loadFavourites()
    }

    /**
     * Unlike startLoading and onRetryLoadData, this does not call showProgress.
     */
    override fun onSwipeRefresh() {
        loadFavourites()
    }

    /**
     * The type check keeps "external_favourite" events for the other list from reloading this one.
     * isRefreshing is set by hand to show the indicator while this load runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateObserver(observerUpdateEvent: ObserverUpdateEvent) {
        if (observerUpdateEvent.type == "favourite") {
            mSwipeRefreshLayout?.isRefreshing = true
            loadFavourites()
        }
    }

    override fun registerListener() {
        super.registerListener()
        // This registration is matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        mBinding.run {
            tvAddFavourites.setSafeClickListener {
                AddObserverFavouritesActivity.start("favourite")
            }
        }
    }

    /**
     * Must run before loadFavourites touches the lateinit list or adapter, or the read throws
     * UninitializedPropertyAccessException.
     */
    override fun requestDatas() {
        super.requestDatas()
        mBinding.run {
            mObserverFavourites = mutableListOf()
            mFavouritesAdapter = FavouritesAdapter()
            rvFavourites.adapter = mFavouritesAdapter
        }
    }

    inner class FavouritesAdapter : RecyclerView.Adapter<FavouritesAdapter.ViewHolder>() {

        /**
         * A full redraw is used because each load replaces the entire list.
         */
        fun refresh() {
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return mObserverFavourites.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                RecyclerViewObserverSharedBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.recycler_view_observer_shared, parent, false)
                )
            )
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val observerFavourite = mObserverFavourites[position]
            viewHolder.binding.run {
                tvObserverRemark.text = observerFavourite.remark
                // A global favourite shows the global_all text; otherwise the favourite's name is
                // formatted into observer_mining_account. Both branches set the text on every
                // bind, so recycled rows never keep a stale value.
                tvMiningAccount.text = if (observerFavourite.global) getString(R.string.global_all)
                else getString(R.string.observer_mining_account, observerFavourite.name)
                // When ClickUtils.isFastClick reports a fast click for this view, the click is
                // dropped and no detail screen opens.
                imageEdit.setOnClickListener { v ->
                    if (ClickUtils.isFastClick(v)) {
                        return@setOnClickListener
                    }
                    ObserverDetailActivity.start("favourite", observerFavourite)
                }
                // The same fast-click guard applies before the favourite's url opens in the hybrid
                // page.
                imageLink.setOnClickListener { v ->
                    if (ClickUtils.isFastClick(v)) {
                        return@setOnClickListener
                    }
                    BaseHybridActivity.openHybridPage(context, observerFavourite.url)
                }
            }
        }

        inner class ViewHolder(val binding: RecyclerViewObserverSharedBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

}
