/*
 * Shows the logged-in user's favourite observers as a vertical list inside a drawer fragment.
 * requestDatas creates the backing list and adapter, and fetches only when a user is logged in.
 * Retry, swipe refresh and a true value posted to mRefresh all lead to getFavourites, which
 * replaces the list contents and switches the page between content, empty and error states. The
 * adapter reads mFavourites directly, so every change to that list is followed by
 * notifyDataSetChanged. Row clicks are passed, with the bean and its position, to a listener set
 * from outside.
 */
package com.dallavan.pool.main.main.drawer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseMainViewBindingFragment
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.FragmentDrawerFavouritesBinding
import com.dallavan.pool.databinding.ItemDrawerObserverBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import io.reactivex.disposables.Disposable

class FavouritesFragment : BaseMainViewBindingFragment<FragmentDrawerFavouritesBinding>() {
    companion object {
        const val TAG = "DrawerFavouritesFragment"
    }

    /**
     * Outside code posts true to clear the list and reload it; false or null values are ignored by
     * the observer in registerListener.
     */
    var mRefresh = MutableLiveData<Boolean>()
    private lateinit var mFavouritesAdapter: FavouritesAdapter
    /**
     * Assigned in requestDatas; the adapter, getFavourites and the mRefresh observer all read it,
     * so it must be set before any of them run.
     */
    private lateinit var mFavourites: MutableList<ObserverFavouritesBean>
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    override fun initializeView() {
        super.initializeView()
        binding.rvFavourites.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Draws half-dp dividers in the line colour between rows.
        val itemDecoration = LinearItemDecoration(
            ContextCompat.getColor(requireContext(), R.color.line), dp2px(0.5f), false, true
        )
        binding.rvFavourites.addItemDecoration(itemDecoration)
    }

    override fun requestDatas() {
        super.requestDatas()
        mFavourites = ArrayList()
        mFavouritesAdapter = FavouritesAdapter(requireContext())
        binding.rvFavourites.adapter = mFavouritesAdapter
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
            showProgress()
            // Clears disposables from earlier requests before the new subscription is added in
            // onSubscribe.
            clearDisposable()
            getFavourites()
        }
    }

    override fun onRetryLoadData() {
        clearDisposable()
        showProgress()
        getFavourites()
    }

    /**
     * No showProgress here, because the swipe layout already shows its own spinner.
     */
    override fun onSwipeRefresh() {
        clearDisposable()
        getFavourites()
    }

    override fun registerListener() {
        super.registerListener()
        mRefresh.observe(this) { refresh ->
            if (refresh == true) {
                Logger.d(TAG, "refresh account data")
                // Empties the visible rows first, so old favourites don't stay on screen while the
                // reload runs.
                mFavourites.clear()
                mFavouritesAdapter.notifyDataSetChanged()
                mSwipeRefreshLayout.isRefreshing = true
                onSwipeRefresh()
            }
        }
    }

    private fun getFavourites() {
        HttpRequestManager.createApi(PoolApi::class.java).fetchObserverFavouritesList()
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<List<ObserverFavouritesBean>>>(this) {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onSuccess(t: HttpResult<List<ObserverFavouritesBean>>) {
                    // Stops the refresh spinner on both the success and the error path.
                    onSwipeRefreshComplete()
                    // Code 0 means success; any other code shows the error view along with the
                    // server message.
                    if (t.code == 0) {
                        val list = t.data
                        mFavourites.clear()
                        // Data is asserted non-null, so a code-0 response without data throws
                        // here.
                        mFavourites.addAll(list!!)
                        mFavouritesAdapter.notifyDataSetChanged()
                        // An empty result shows the empty view with a text and logo, not a blank
                        // list.
                        if (mFavourites.isEmpty()) {
                            showEmpty(getString(R.string.no_data_fun), R.drawable.ic_sign_in_logo)
                        } else {
                            showContent()
                        }
                    } else {
                        showNetError()
                        toast(t.message)
                    }
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    onSwipeRefreshComplete()
                    showNetError()
                    toast(responseThrowable?.message)
                }
            })
    }

    inner class FavouritesAdapter(private val mContext: Context) :
        RecyclerView.Adapter<FavouritesAdapter.ViewHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): ViewHolder {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_drawer_observer, viewGroup, false)
            val viewHolder = ViewHolder(view.getBinding<ItemDrawerObserverBinding>())
            // The click listener is set once per holder and reads the position from the view tag,
            // which onBindViewHolder updates on each bind. For example, a holder rebound from row
            // 5 to row 2 reports 2.
            viewHolder.binding.root.setOnClickListener { v ->
                val pos = v.tag as Int
                // Repeated quick taps on a row are dropped.
                if (ClickUtils.isFastClick(v)) {
                    return@setOnClickListener
                }
                mOnItemClickListener?.onItemClick(mFavourites[pos], pos, v)
            }
            return viewHolder
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            viewHolder.binding.root.tag = position
            val bean = mFavourites[position]
            viewHolder.binding.tvObserver.text = bean.remark
            val coin = bean.coin
            // Only the coin "bitcoin" is replaced by a localized name; other coins show as they
            // are, so coin "ltc" with hashrate 12 gives "ltc:12".
            val text = (if ("bitcoin" == coin) mContext.getString(R.string.bitcoin) else coin) + ":" + bean.hashrate
            viewHolder.binding.tvHashrate.text = text
        }

        override fun getItemCount(): Int {
            return mFavourites.size
        }

        /**
         * Ids are just positions, so an id does not follow its bean when the list changes order.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        inner class ViewHolder(val binding: ItemDrawerObserverBinding) : RecyclerView.ViewHolder(binding.root)
    }

    interface OnItemClickListener {
        /**
         * v is the root view of the clicked row.
         */
        fun onItemClick(observerFavouritesBean: ObserverFavouritesBean, position: Int, v: View?)
    }
}
