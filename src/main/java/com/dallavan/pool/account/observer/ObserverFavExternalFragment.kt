/*
 * Lists the external favourites from the API in a RecyclerView and offers an add button plus edit
 * and link actions on each row. requestDatas creates the backing list and adapter. loadFavourites
 * then refills that list on each successful response, notifies the adapter and picks the content
 * or empty state. A load starts from startLoading, a retry, a swipe refresh, or an
 * ObserverUpdateEvent of type "external_favourite" on the EventBus.
 */
package com.dallavan.pool.account.observer

import android.view.LayoutInflater
import android.view.View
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

class ObserverFavExternalFragment : BaseTabViewBindingFragment<FragmentObserverFavouriteBinding>() {
    /**
     * The adapter reads this list; it is created once in requestDatas and afterwards only cleared
     * and refilled in place.
     */
    private lateinit var mObserverFavourites: MutableList<ObserverFavouritesBean>
    private lateinit var mFavouritesAdapter: ExternalFavouritesAdapter

    companion object {
        fun createInstance(): ObserverFavExternalFragment {
            return ObserverFavExternalFragment()
        }
    }

    /**
     * Both result paths call onSwipeRefreshComplete, so a spinner started by a swipe or by
     * onUpdateObserver stops on success and on failure.
     */
    private fun loadFavourites() {
        HttpClient.create(ApiService::class.java).externalFavourites
            .compose(HttpClient.bindLifecycle(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<List<ObserverFavouritesBean>>>(this) {
                override fun onNext(result: HttpResult<List<ObserverFavouritesBean>>) {
                    onSwipeRefreshComplete()
                    // Code 0 is success: for example, 3 returned items replace the old list and
                    // checkContentState shows the content, while 0 items shows the empty state.
                    // Any other code keeps the previous list, shows the error state and toasts the
                    // server message.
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

                override fun onError(responseThrowable: ApiErrors.ApiException) {
                    onSwipeRefreshComplete()
                    showNetError()
                    ToastUtils.showToast(responseThrowable.message)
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
     * No showProgress here, unlike startLoading and onRetryLoadData.
     */
    override fun onSwipeRefresh() {
        loadFavourites()
    }

    /**
     * Only events of type "external_favourite" reload this list, so a "favourite" event is ignored
     * here. The refresh indicator is turned on by hand because no swipe started this load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateObserver(observerUpdateEvent: ObserverUpdateEvent) {
        if (observerUpdateEvent.type == "external_favourite") {
            mSwipeRefreshLayout?.isRefreshing = true
            loadFavourites()
        }
    }

    override fun registerListener() {
        super.registerListener()
        // This registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        mBinding.run {
            tvAddFavourites.setSafeClickListener {
                AddObserverFavouritesActivity.start("external_favourite")
            }
        }
    }

    /**
     * Both fields are lateinit, so a load that reaches them before this method runs throws
     * UninitializedPropertyAccessException.
     */
    override fun requestDatas() {
        super.requestDatas()
        mBinding.run {
            txTitleRemind.text = getString(R.string.observer_for_others)
            mObserverFavourites = mutableListOf()
            mFavouritesAdapter = ExternalFavouritesAdapter()
            rvFavourites.adapter = mFavouritesAdapter
        }
    }

    inner class ExternalFavouritesAdapter :
        RecyclerView.Adapter<ExternalFavouritesAdapter.ViewHolder>() {

        /**
         * Redraws every row, because loadFavourites replaces the whole list and has no per-item
         * change to report.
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
                // This is set on every bind, so the shared row layout never shows the mining
                // account line in this list, even on a recycled holder.
                tvMiningAccount.visibility = View.GONE
                imageEdit.setSafeClickListener {
                    ObserverDetailActivity.start(
                        "external_favourite",
                        observerFavourite
                    )
                }
                imageLink.setSafeClickListener {
                    BaseHybridActivity.openHybridPage(context, observerFavourite.url)
                }
            }
        }

        inner class ViewHolder(val binding: RecyclerViewObserverSharedBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

}
