/*
 * Shows the user's favourite observers as a paged list, with edit and web-link actions on each row
 * and a one-off guide that points at the first row's alarm icon. A first-page load starts from
 * requestNetDatas, onRetryLoadData, onSwipeRefresh or a "favourite" change event from
 * ObserverRepository, and scrolling to the bottom asks for the next page. Each request goes
 * through viewModel.fetchFavourites, and its result comes back through the favouritesResult flow
 * into onFavouritesResult. That method rebuilds or extends mObserverFavourites, refreshes the
 * adapter and switches between the content, empty and error screens. mCurrentPage, mHasNext and
 * mIsLoadingMore are shared between the scroll listener and the result handler, and initDatas must
 * run before any result arrives because the list and adapter are lateinit.
 */
package com.dallavan.pool.modules.observer

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.dallavan.pool.main.Constants
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.screenWidth
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.FragmentObserverFavouriteBinding
import com.dallavan.pool.databinding.RecyclerViewObserverSharedBinding
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import com.dallavan.pool.modules.observer.add.AddObserverFavouritesActivity
import com.dallavan.pool.modules.observer.detail.ObserverDetailActivity
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.GuideUtil
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ObserverFavouritesFragment : Hilt_ObserverFavouritesFragment<FragmentObserverFavouriteBinding>() {

    private val viewModel: ObserverFavouritesViewModel by viewModels()

    /**
     * Backing list read directly by FavouritesAdapter with no copy, so every change must be
     * followed by an adapter refresh; it is cleared on a first-page result and appended to on
     * later pages.
     */
    private lateinit var mObserverFavourites: MutableList<ObserverFavouritesBean>

    companion object {
        fun newInstance(): ObserverFavouritesFragment {
            return ObserverFavouritesFragment()
        }
    }

    private lateinit var mFavouritesAdapter: FavouritesAdapter

    /**
     * Page of the latest request: reset to FIRST_PAGE on every reload, raised by one on load-more,
     * and lowered again by setSafePage when a later page fails.
     */
    private var mCurrentPage = Constants.FIRST_PAGE

    /**
     * Called after every successful result; the guide is only attempted when there is at least one
     * row for it to highlight.
     */
    private fun checkDataCount() {
        if (mObserverFavourites.isNotEmpty()) {
            showContent()
            initGuide()
        } else {
            showEmpty()
        }
    }

    private fun fetchObserverFavouritesList() {
        viewModel.fetchFavourites(mCurrentPage, Constants.PAGE_LIMIT)
    }

    /**
     * Copied from has_next of the last successful page and left unchanged on failure; the scroll
     * listener loads more only while it is true.
     */
    private var mHasNext: Boolean = false

    // Shows the alarm guide once the first item's alarm icon has been laid out.
    private fun initGuide() {
        binding.rvFavourites.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        try {
                            // Returning true lets the current frame draw while the listener stays
                            // attached, so the check is repeated on later frames until the list
                            // has a size.
                            if (binding.rvFavourites.measuredHeight == 0) {
                                return true
                            }

                            // A detached fragment has no context, and getString or context!! below
                            // would throw.
                            if (!isAdded) {
                                return true
                            }

                            // The first row may not be bound yet, in which case findViewByPosition
                            // returns null and the check waits for a later frame.
                            val itemView = binding.rvFavourites.layoutManager?.findViewByPosition(0) ?: return true
                            val imageView = itemView.findViewById<AppCompatImageView?>(R.id.imageAlarm) ?: return true
                            if (imageView.measuredWidth == 0) {
                                return true
                            }

                            // Removed before showing the guide so that later frames do not build
                            // it again.
                            binding.rvFavourites.viewTreeObserver.removeOnPreDrawListener(this)

                            NewbieGuide.with(this@ObserverFavouritesFragment)
                                    .setLabel("observer_alarm_guide1")
                                    .alwaysShow(GuideUtil.isAlwaysShowDebug())
                                    .addGuidePage(
                                            GuidePage.newInstance()
                                                    .setBackgroundColor(ContextCompat.getColor(context!!, R.color.gray_400_and_deep_blue_700))
                                                    .setEverywhereCancelable(false)
                                                    .addHighLight(imageView, HighLight.Shape.ROUND_RECTANGLE, 8f.dp2px(), 0f.dp2px(), null)
                                                    .setLayoutRes(R.layout.higherest_guide_up, R.id.root)
                                                    .setOnLayoutInflatedListener { v, _ ->
                                                        v.findViewById<TextView>(R.id.tvDesc)
                                                                .setText(getString(R.string.alarm_guide_tip))

                                                        val imageArrow =
                                                                v.findViewById<AppCompatImageView>(R.id.imageArrow)
                                                        imageArrow.setImageResource(R.drawable.ic_arrow_down)
                                                        // Positions the arrow from the alarm icon's screen
                                                        // coordinates, with a right margin equal to the
                                                        // screen width minus the icon's x; e.g. width 1080,
                                                        // icon x 980 and 5dp = 15px give rightMargin 115,
                                                        // and topMargin is the icon's y plus 20dp.
                                                        val location = IntArray(2)
                                                        imageView.getLocationOnScreen(location)
                                                        val layoutParams1 = imageArrow.layoutParams as LinearLayout.LayoutParams
                                                        layoutParams1.gravity = Gravity.END
                                                        layoutParams1.rightMargin = screenWidth() - location[0] + 5f.dp2px()
                                                        layoutParams1.topMargin = location[1] + 20f.dp2px()
                                                        imageArrow.layoutParams = layoutParams1
                                                    }
                                    ).show()
                            return true
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            binding.rvFavourites.viewTreeObserver.removeOnPreDrawListener(this)
                        }

                        return true
                    }
                }
        )
    }

    /**
     * Set when a load-more request starts and cleared on every result, so the scroll listener
     * cannot send a second request for the same page.
     */
    private var mIsLoadingMore: Boolean = false

    /**
     * Must run before the first result, because onFavouritesResult and the adapter both use the
     * lateinit list and adapter.
     */
    override fun initDatas() {
        mObserverFavourites = mutableListOf()
        mFavouritesAdapter = FavouritesAdapter()
        binding.rvFavourites.adapter = mFavouritesAdapter
    }

    inner class FavouritesAdapter : RecyclerView.Adapter<FavouritesAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: RecyclerViewObserverSharedBinding) :
                RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding =
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.recycler_view_observer_shared, parent, false)
                            .getBinding(RecyclerViewObserverSharedBinding::class.java)
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int = mObserverFavourites.size

        /**
         * Rebinds every row; onFavouritesResult uses it after each page because rows may be both
         * removed and added.
         */
        fun refresh() {
            notifyDataSetChanged()
        }

        fun refresh(position: Int) {
            notifyItemChanged(position)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val bean = mObserverFavourites[position]
            viewHolder.binding.apply {
                tvObserverRemark.text = bean.remark
                // Global entries show the universal label; other entries show the miner-account
                // string formatted with bean.name.
                tvMiningAccount.text =
                        if (bean.global) getString(R.string.miner_universal)
                        else getString(R.string.miner_account, bean.name)

            }.apply {
                // isFastClick drops repeated taps, and the "favourite" key matches the business
                // value that onObserversChanged reloads for.
                imageEdit.setOnClickListener {
                    if (ClickUtils.isFastClick(it)) {
                        return@setOnClickListener
                    }
                    ObserverDetailActivity.jump("favourite", bean)
                }

                imageLink.setOnClickListener {
                    if (ClickUtils.isFastClick(it)) {
                        return@setOnClickListener
                    }
                    // context here is the fragment's own context, because the adapter is an inner
                    // class.
                    WebActivity.forward2Web(context, bean.url)
                }
            }
        }
    }

    /**
     * Stops the swipe spinner and clears the loading flag first, whatever the outcome. On success,
     * page 1 replaces the list and later pages append to it; e.g. a first page of 10 and a second
     * page of 4 leave 14 rows.
     */
    private fun onFavouritesResult(result: Result<PageData<ObserverFavouritesBean>>) {
        onSwipeRefreshComplete()
        mIsLoadingMore = false
        result.apply {
            getOrNull()?.apply {
                mHasNext = has_next
                if (mCurrentPage == 1) {
                    mObserverFavourites.clear()
                }
                // Null data adds nothing, so a first page with null data leaves the list empty and
                // checkDataCount shows the empty screen.
                data?.apply { mObserverFavourites.addAll(this) }
                mFavouritesAdapter.refresh()
                checkDataCount()
            }
        }.apply {
            // A first-page failure shows the network-error screen, while a later-page failure
            // keeps the rows already shown and only rolls the page back; the error message is
            // shown as a toast in both cases.
            exceptionOrNull()?.apply {
                if (mCurrentPage == 1) {
                    showNetError()
                } else {
                    setSafePage()
                }
                this@ObserverFavouritesFragment.toast(this.message)
            }
        }
    }

    /**
     * Keeps the page at 1 or above; e.g. if page 3 fails it returns to 2, so the next scroll to
     * the bottom asks for page 3 again.
     */
    private fun setSafePage() {
        if (mCurrentPage > 1) mCurrentPage -= 1
    }

    /**
     * Reloads from the first page with the refresh spinner shown, but only for the "favourite"
     * business key; mSwipeRefreshLayout may be null, and then only the fetch happens.
     */
    internal fun onObserversChanged(business: String) {
        if (business == "favourite") {
            mSwipeRefreshLayout?.isRefreshing = true
            mCurrentPage = Constants.FIRST_PAGE
            fetchObserverFavouritesList()
        }
    }

    private fun registerListener() {
        // Collection is tied to the view's lifecycleScope, so it ends when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            ObserverRepository.get().observerChanges.collect { onObserversChanged(it) }
        }
        binding.run {
            tvAddFavourites.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                AddObserverFavouritesActivity.jump("favourite")
            }
            // Loads more once the scroll reaches the bottom, which is when scrollY is at least the
            // content height minus the viewport height; e.g. content 2400 and viewport 1600
            // trigger at scrollY 800. The page is raised before the fetch so the request asks for
            // the next page.
            scrollFavourites.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
                val childAt = v.getChildAt(0) ?: return@OnScrollChangeListener
                if (mHasNext && !mIsLoadingMore && scrollY >= (childAt.measuredHeight - v.measuredHeight)) {
                    mIsLoadingMore = true
                    mCurrentPage += 1
                    fetchObserverFavouritesList()
                }
            })
        }
    }

    /**
     * Sets a vertical layout with a 1dp divider decoration before registering listeners;
     * registerListener needs viewLifecycleOwner, so this must run after the view exists.
     */
    override fun initViews() {
        binding.run {
            rvFavourites.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                addItemDecoration(
                        LinearItemDecoration(
                                ContextCompat.getColor(requireContext(), R.color.gray_100_and_deep_blue_900),
                                1f.dp2px(),
                                false,
                                true,
                                0f.dp2px(),
                                10f.dp2px()
                        )
                )
            }
        }
        registerListener()
    }

    /**
     * Shows the progress screen and restarts from the first page, so a result coming back here
     * replaces the list.
     */
    override fun onRetryLoadData() {
        showProgress()
        mCurrentPage = Constants.FIRST_PAGE
        fetchObserverFavouritesList()
    }

    /**
     * Unlike the retry and initial loads, no progress screen is shown, because the swipe spinner
     * is already visible and onFavouritesResult stops it.
     */
    override fun onSwipeRefresh() {
        mCurrentPage = Constants.FIRST_PAGE
        fetchObserverFavouritesList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every value emitted by favouritesResult is handled by onFavouritesResult; collection
        // starts only after super.onViewCreated has set up the view.
        collectLatestLifecycleFlow(viewModel.favouritesResult) { onFavouritesResult(it) }
    }

    /**
     * The initial load shows the progress screen and starts at the first page, so the first result
     * clears the list before adding rows.
     */
    override fun requestNetDatas() {
        showProgress()
        mCurrentPage = Constants.FIRST_PAGE
        fetchObserverFavouritesList()
    }
}
