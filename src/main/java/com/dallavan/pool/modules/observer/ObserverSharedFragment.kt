/*
 * Shows the user's shared observers in a refreshable list and keeps that list in step with the
 * server. Every trigger (first load, swipe, retry, or a "shared" change event from
 * ObserverRepository) calls viewModel.fetchSharedObservers. The result comes back through the flow
 * collected in onViewCreated and is handled by onSharedObserversResult. That handler rewrites
 * mSharedObservers, the one list that the inner SharedAdapter reads for its count and its rows.
 * Both the adapter and the list are lateinit and set in initDatas, so they must exist before any
 * result or bind touches them.
 */
package com.dallavan.pool.modules.observer

import android.annotation.SuppressLint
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
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.FragmentObserverSharedBinding
import com.dallavan.pool.databinding.RecyclerViewObserverSharedBinding
import com.dallavan.pool.modules.observer.add.AddObserverActivity
import com.dallavan.pool.modules.observer.detail.ObserverDetailActivity
import com.dallavan.pool.modules.observer.model.ObserverBean
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ObserverSharedFragment :
    Hilt_ObserverSharedFragment<FragmentObserverSharedBinding>() {
    private lateinit var mSharedAdapter: SharedAdapter
    /**
     * The same list instance is always filled in place and never reassigned, because the adapter
     * reads this field directly.
     */
    private lateinit var mSharedObservers: MutableList<ObserverBean>

    private val viewModel: ObserverViewModel by viewModels()

    override fun onSwipeRefresh() {
        fetchObserverList()
    }

    private fun fetchObserverList() {
        viewModel.fetchSharedObservers()
    }

    /**
     * The refresh indicator stops in both cases. On success the list is replaced wholesale and
     * redrawn. On failure the old rows stay in memory while the error view and message are shown.
     */
    private fun onSharedObserversResult(result: Result<List<ObserverBean>>) {
        onSwipeRefreshComplete()
        result.onSuccess {
            mSharedObservers.clear()
            mSharedObservers.addAll(it)
            mSharedAdapter.refresh()
            checkDataCount()
        }.onFailure {
            showNetError()
            toast(it.message)
        }
    }

    /**
     * An empty successful result shows the empty state instead of a blank list.
     */
    private fun checkDataCount() {
        if (mSharedObservers.isNotEmpty()) {
            showContent()
        } else {
            showEmpty()
        }
    }

    override fun onRetryLoadData() {
        showProgress()
        requestNetDatas()
    }

    /**
     * Only the "shared" business tag acts here. The spinner is switched on by hand because this
     * reload was not started by a swipe. onSharedObserversResult later calls
     * onSwipeRefreshComplete.
     */
    private fun onObserversChanged(business: String) {
            if (business == "shared") {
                mSwipeRefreshLayout?.isRefreshing = true
                fetchObserverList()
            }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection starts here, once the view exists, so results are only handled while there is
        // a binding to draw into.
        collectLatestLifecycleFlow(viewModel.sharedObserversResult) {
            onSharedObserversResult(it)
        }
    }

    override fun initViews() {
        binding.rvShared.let {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            // A 1dp divider in the grayBG colour; dp values are converted to pixels with dp2px.
            it.addItemDecoration(
                LinearItemDecoration(
                    ContextCompat.getColor(requireContext(), R.color.grayBG),
                    1f.dp2px(),
                    false,
                    true,
                    0f.dp2px(),
                    10f.dp2px()
                )
            )
        }
        registerListener()
    }

    override fun requestNetDatas() {
        showProgress()
        fetchObserverList()
    }

    private fun registerListener() {
        // Refresh the list whenever the shared observers change elsewhere
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs in viewLifecycleOwner's scope, so it is cancelled with the view and
            // never calls onObserversChanged without a binding.
            ObserverRepository.get().observerChanges.collect {
                onObserversChanged(it)
            }
        }
        binding.tvAddObserver.setOnClickListener {
            // Adding an observer needs two-factor authentication. Users without it get the
            // bind-2FA dialog instead.
            if (UserInfoManager.isHasTwoFA) {
                AddObserverActivity.jump()
            } else {
                Bind2FADialogFragment.newInstance().show(parentFragmentManager)
            }
        }
    }

    override fun initDatas() {
        mSharedAdapter = SharedAdapter()
        mSharedObservers = mutableListOf()
        binding.rvShared.adapter = mSharedAdapter
    }

    inner class SharedAdapter : RecyclerView.Adapter<SharedAdapter.ViewHolder>() {

        override fun getItemCount(): Int {
            return mSharedObservers.size
        }

        @SuppressLint("NotifyDataSetChanged")
        fun refresh() {
            notifyDataSetChanged()
        }

        fun refresh(position: Int) {
            notifyItemChanged(position)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            // position is safe to index with because getItemCount reports mSharedObservers.size.
            val observer = mSharedObservers[position]
            viewHolder.binding.run {
                tvObserverRemark.text = observer.remark
                // A global observer shows the all-hash-rate label. Any other observer shows its
                // account name inserted into the observer_mining_account string.
                tvMiningAccount.text =
                    if (observer.global) getString(R.string.add_observer_list_all_hash_rate) else getString(
                        R.string.observer_mining_account,
                        observer.name
                    )
                with(ClickUtils) {
                    imageEdit.singleClickListener {
                        ObserverDetailActivity.jump(observer)
                    }
                    imageLink.singleClickListener {
                        // Inside binding.run, context resolves to the fragment's context, so it is
                        // nullable.
                        val context = context
                        val url = observer.url
                        WebActivity.forward2Web(context, url)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The view is inflated against parent for layout params but not attached, because
            // RecyclerView attaches item views itself.
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.recycler_view_observer_shared, parent, false)
            return ViewHolder(view.getBinding())
        }

        inner class ViewHolder(val binding: RecyclerViewObserverSharedBinding) :
            RecyclerView.ViewHolder(
                binding.root
            )
    }

    companion object {
        fun newInstance() = ObserverSharedFragment()
    }
}
