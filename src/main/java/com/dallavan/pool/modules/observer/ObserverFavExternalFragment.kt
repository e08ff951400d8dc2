/*
 * Shows the user's external observer favourites as a list and reloads it on first load, on retry,
 * on swipe, and whenever ObserverRepository reports a change tagged "external_favourite". Results
 * arrive through the view model's externalFavouritesResult flow, which is collected in
 * onViewCreated. Each successful result is copied into mObserverFavourites, the list the inner
 * adapter reads directly for binding and counting, and the screen then switches between content
 * and empty states. initDatas must have run before a result is handled, because it creates the
 * lateinit list and adapter that the handler uses.
 */
package com.dallavan.pool.modules.observer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.FragmentObserverFavouriteBinding
import com.dallavan.pool.databinding.RecyclerViewObserverSharedBinding
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import com.dallavan.pool.modules.observer.add.AddObserverFavouritesActivity
import com.dallavan.pool.modules.observer.detail.ObserverDetailActivity
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.ClickUtils.singleClickListener
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ObserverFavExternalFragment :
    Hilt_ObserverFavExternalFragment<FragmentObserverFavouriteBinding>() {
    private val viewModel by viewModels<ObserverFavouritesViewModel>()
    private lateinit var mFavouritesAdapter: ExternalFavouritesAdapter
    /**
     * The adapter shares this one instance, so it is refilled in place and never reassigned.
     */
    private lateinit var mObserverFavourites: MutableList<ObserverFavouritesBean>

    companion object {
        fun newInstance(): ObserverFavExternalFragment {
            return ObserverFavExternalFragment()
        }
    }

    /**
     * Retry and first load show the progress view, while a swipe relies on the refresh spinner
     * instead.
     */
    override fun onRetryLoadData() {
        showProgress()
        fetchObserverFavouritesList()
    }

    override fun onSwipeRefresh() {
        fetchObserverFavouritesList()
    }

    override fun requestNetDatas() {
        showProgress()
        fetchObserverFavouritesList()
    }

    override fun initDatas() {
        binding.txTitleRemind.text = getString(R.string.no_external_favourites)
        mObserverFavourites = mutableListOf()
        mFavouritesAdapter = ExternalFavouritesAdapter()
        binding.rvFavourites.adapter = mFavouritesAdapter
    }

    override fun initViews() {
        binding.rvFavourites.layoutManager = LinearLayoutManager(binding.rvFavourites.context)
        // Rows get a divider 1dp high in colorDivide; the other arguments are passed to
        // LinearItemDecoration as they stand.
        val mItemDecoration = LinearItemDecoration(
            ContextCompat.getColor(requireContext(), R.color.colorDivide),
            1f.dp2px(),
            false,
            true,
            0f.dp2px(),
            10f.dp2px()
        )
        binding.rvFavourites.addItemDecoration(mItemDecoration)
        registerListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectLatestLifecycleFlow(viewModel.externalFavouritesResult) { result ->
            onExternalFavouritesResult(result)
        }
    }

    private fun onExternalFavouritesResult(result: Result<List<ObserverFavouritesBean>>) {
        // This stops the refresh spinner on success and on failure alike, including refreshes
        // started by onObserversChanged.
        onSwipeRefreshComplete()
        result.onSuccess {
            // The list is cleared before filling so a result replaces the old rows; for example, 3
            // old rows plus 2 new entries leave 2 rows.
            mObserverFavourites.clear()
            mObserverFavourites.addAll(it)
            mFavouritesAdapter.refresh()
            // An empty result shows the empty state, whose text initDatas set to
            // no_external_favourites.
            checkDataCount()
        }
        result.onFailure {
            // The list is not cleared here, so rows from an earlier success stay in it behind the
            // error view.
            showNetError()
            toast(it.message)
        }
    }

    private fun fetchObserverFavouritesList() {
        viewModel.fetchExternalFavourites()
    }

    internal fun onObserversChanged(business: String) {
        // Only changes with this exact tag cause a reload, and any other tag is ignored.
        if (business == "external_favourite") {
            // The spinner is turned on by hand because this reload did not start from a swipe;
            // onExternalFavouritesResult turns it off.
            mSwipeRefreshLayout?.isRefreshing = true
            fetchObserverFavouritesList()
        }
    }

    private fun checkDataCount() {
        if (mObserverFavourites.isNotEmpty()) {
            showContent()
        } else {
            showEmpty()
        }
    }

    private fun registerListener() {
        // Tied to the view's lifecycleScope, so observer changes keep arriving until the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            ObserverRepository.get().observerChanges
                .collect { onObserversChanged(it) }
        }
        binding.tvAddFavourites.singleClickListener {
            // Passes the same tag that onObserversChanged matches against.
            AddObserverFavouritesActivity.jump("external_favourite")
        }
    }

    /*================adapter=====================*/
    inner class ExternalFavouritesAdapter :
        RecyclerView.Adapter<ExternalFavouritesAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: RecyclerViewObserverSharedBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_observer_shared,
                    parent,
                    false)
            return ViewHolder(view.getBinding(RecyclerViewObserverSharedBinding::class.java))
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            // The position indexes mObserverFavourites directly, so any change to that list must
            // be followed by refresh() to keep binding in step with getItemCount.
            val item = mObserverFavourites[position]
            viewHolder.binding.tvObserverRemark.text = item.remark
            // The shared row layout has an account field, which this list hides on every row.
            viewHolder.binding.tvMiningAccount.visibility = View.GONE
            // Click listeners are set again on each bind, so they always capture the item
            // currently at this position.
            viewHolder.binding.imageEdit.singleClickListener {
                ObserverDetailActivity.jump("external_favourite", item)
            }
            viewHolder.binding.imageLink.singleClickListener {
                val url = item.url
                WebActivity.forward2Web(context, url)
            }
        }

        override fun getItemCount(): Int {
            return mObserverFavourites.size
        }

        fun refresh() {
            notifyDataSetChanged()
        }

        fun refresh(position: Int) {
            notifyItemChanged(position)
        }
    }
}
