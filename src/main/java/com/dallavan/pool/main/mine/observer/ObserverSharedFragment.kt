/*
 * Shows the user's shared observers in a swipe-refreshable list and, once the list has rows, runs
 * a two-page on-screen guide over the first row's edit and link icons. requestDatas creates the
 * list and adapter. fetchObserverList loads data off the main thread, replaces the list contents,
 * rebinds the adapter and then picks the content or empty state. A refetch starts from
 * pull-to-refresh, from retry, or from an ObserverUpdateEvent whose business is "shared". The
 * EventBus subscription is opened in registerListener and closed in onDestroyView.
 */
package com.dallavan.pool.main.mine.observer

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.screenWidth
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.FragmentObserverSharedBinding
import com.dallavan.pool.databinding.RecyclerViewObserverSharedBinding
import com.dallavan.pool.main.mine.observer.add.AddObserverActivity
import com.dallavan.pool.main.mine.observer.detail.ObserverDetailActivity
import com.dallavan.pool.model.observer.ObserverBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight

class ObserverSharedFragment : BaseTabViewBindingFragment<FragmentObserverSharedBinding>() {
    /**
     * Both lateinit fields are assigned in requestDatas; any read before that, by
     * fetchObserverList or the adapter, throws UninitializedPropertyAccessException.
     */
    private lateinit var mSharedAdapter: SharedAdapter
    /**
     * Backing list the adapter reads directly; it is cleared and refilled in place, never
     * replaced, so the adapter and list stay the same objects.
     */
    private lateinit var mSharedObservers: MutableList<ObserverBean>

    /**
     * Runs after each successful fetch, so initGuide is reached on every non-empty load and each
     * call adds a fresh pre-draw listener.
     */
    private fun checkDataCount() {
        if (mSharedObservers.isNotEmpty()) {
            showContent()
            initGuide()
        } else {
            showEmpty()
        }
    }

    /**
     * The network call runs on Dispatchers.IO and the result is handled back on the lifecycle
     * scope's thread, so the views and the list are only touched there.
     */
    private fun fetchObserverList() {
        lifecycleScope.launch {
            try {
                val observerList =
                    withContext(Dispatchers.IO) {
                        NetRequestManager.getService(SettingApi::class.java).fetchObserverList()
                    }
                // The refresh spinner is stopped on both the success and the BizException path,
                // before the result is examined.
                onSwipeRefreshComplete()
                // getOrThrow either yields the list or throws BizException, which the catch below
                // turns into the error state plus a toast; other exception types are not caught
                // here.
                observerList.getOrThrow().let {
                    // Clear-then-add keeps the adapter's list reference; a single
                    // notifyDataSetChanged then rebinds every row.
                    mSharedObservers.clear()
                    mSharedObservers.addAll(it)
                    mSharedAdapter.refresh()
                    checkDataCount()
                }
            } catch (e: BizException) {
                onSwipeRefreshComplete()
                showNetError()
                toast(e.message)
            }
        }
    }

    // Shows a two-step guide highlighting the edit and link icons of the first item
    private fun initGuide() {
        // The first row only exists after layout, so the guide waits for a pre-draw pass in which
        // position 0 can be found.
        binding.rvShared.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            private var firstItemLaidOut = false

            override fun onPreDraw(): Boolean {
                try {
                    // Returning true lets this frame draw. The listener is kept, so a later
                    // pre-draw tries again.
                    if (binding.rvShared.measuredHeight == 0 || !isAdded) {
                        return true
                    }
                    // If the first row has not been laid out yet, nothing is shown and the
                    // listener is kept for a later pre-draw.
                    binding.rvShared.layoutManager?.findViewByPosition(0)?.let { child ->
                        firstItemLaidOut = true
                        child.findViewById<AppCompatImageView>(R.id.imageEdit).let { edit ->
                            child.findViewById<AppCompatImageView>(R.id.imageLink).let { link ->
                                if (edit.measuredWidth > 0 && link.measuredWidth > 0) {
                                    // The listener is removed here once both icons have a width.
                                    // Finally removes it as well once row 0 has been reached, so
                                    // each listener shows the guide at most once.
                                    binding.rvShared.viewTreeObserver.removeOnPreDrawListener(this)
                                }
                                // The label names this guide within NewbieGuide; both pages are
                                // chained onto this builder and shown in order.
                                val guideBuilder = NewbieGuide.with(this@ObserverSharedFragment).setLabel("observer_shared_guide")
                                val editPage = GuidePage.newInstance()
                                    .setBackgroundColor(ContextCompat.getColor(context!!, R.color.app_btn_green))
                                    .setEverywhereCancelable(false)
                                    .addHighLight(edit, HighLight.Shape.ROUND_RECTANGLE, dp2px(10f), dp2px(0f), null)
                                    .setLayoutRes(R.layout.view_guide_observer, R.id.tv_confirm)
                                    .setOnLayoutInflatedListener { guide, _ ->
                                        guide.findViewById<TextView>(R.id.tv_tips).text =
                                            getString(R.string.observer_shared_guide_remove_or_not)

                                        val arrowImage = guide.findViewById<AppCompatImageView>(R.id.iv_tips_arrow)
                                        arrowImage.setImageResource(R.drawable.icon_guid_top)
                                        guide.findViewById<TextView>(R.id.tv_confirm).text = getString(R.string.next_step)

                                        // Screen coordinates of the icon are read when the guide
                                        // layout is inflated, after the row has been drawn, so
                                        // they match where the icon appears.
                                        val location = intArrayOf(0, 0)
                                        edit.getLocationOnScreen(location)

                                        val arrowLay = arrowImage.layoutParams as LinearLayout.LayoutParams
                                        arrowLay.gravity = Gravity.END
                                        // With END gravity, a right margin of screenWidth minus
                                        // the icon's x, plus 5dp, puts the arrow's right edge
                                        // about 5dp left of the icon's left edge when the guide
                                        // spans the full width; for example, a 1080px screen with
                                        // the icon at x=980 gives 100px plus 5dp.
                                        arrowLay.rightMargin = screenWidth() - location[0] + dp2px(5f)
                                        // Places the arrow 20dp below the icon's top edge on
                                        // screen.
                                        arrowLay.topMargin = location[1] + dp2px(20f)
                                        arrowImage.layoutParams = arrowLay
                                    }

                                // Second page, built like the first but anchored to the link icon,
                                // with its own tip text and a closing button label.
                                val linkPage = GuidePage.newInstance()
                                    .setBackgroundColor(ContextCompat.getColor(context!!, R.color.app_btn_green))
                                    .setEverywhereCancelable(false)
                                    .addHighLight(link, HighLight.Shape.ROUND_RECTANGLE, dp2px(10f), dp2px(0f), null)
                                    .setLayoutRes(R.layout.view_guide_observer, R.id.tv_confirm)
                                    .setOnLayoutInflatedListener { guide, _ ->
                                        guide.findViewById<TextView>(R.id.tv_tips).text =
                                            getString(R.string.observer_shared_guide_open_or_not)

                                        val arrowImage = guide.findViewById<AppCompatImageView>(R.id.iv_tips_arrow)
                                        arrowImage.setImageResource(R.drawable.icon_guid_top)
                                        guide.findViewById<TextView>(R.id.tv_confirm).text = getString(R.string.iknow)

                                        val location = intArrayOf(0, 0)
                                        link.getLocationOnScreen(location)

                                        val arrowLay = arrowImage.layoutParams as LinearLayout.LayoutParams
                                        arrowLay.gravity = Gravity.END
                                        arrowLay.rightMargin = screenWidth() - location[0] + dp2px(5f)
                                        arrowLay.topMargin = location[1] + dp2px(20f)
                                        arrowImage.layoutParams = arrowLay
                                    }

                                // The pages appear in the order added: edit first, then link.
                                guideBuilder.addGuidePage(editPage).addGuidePage(linkPage).show()
                                // This return happens inside the let blocks and still passes
                                // through finally, which removes the listener because
                                // firstItemLaidOut is already true.
                                return true
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while building or showing the guide is only logged and the frame
                    // still draws.
                    e.printStackTrace()
                } finally {
                    // This runs on every exit, including the early return and exceptions; the
                    // listener is removed once row 0 has been reached.
                    if (firstItemLaidOut) {
                        binding.rvShared.viewTreeObserver.removeOnPreDrawListener(this)
                    }
                }
                return true
            }
        })
    }

    override fun initializeView() {
        super.initializeView()
        // A vertical list with a 1dp divider in the app_line colour; the remaining
        // LinearItemDecoration arguments are passed as given.
        var linearManager = LinearLayoutManager(binding.rvShared.context)
        linearManager.orientation = LinearLayoutManager.VERTICAL
        binding.rvShared.layoutManager = linearManager
        val dp1 = dp2px(1f)
        binding.rvShared.addItemDecoration(
            LinearItemDecoration(
                ContextCompat.getColor(requireContext(), R.color.app_line),
                dp1,
                false,
                true,
                dp2px(0f),
                dp2px(10f)
            )
        )
    }

    /**
     * Retry shows the progress state and then goes through requestNetDatas, which starts the same
     * fetch.
     */
    override fun onRetryLoadData() {
        showProgress()
        requestNetDatas()
    }

    override fun onSwipeRefresh() {
        fetchObserverList()
    }

    /**
     * Delivered on the main thread, so the refresh indicator can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateObserver(observerUpdateEvent: ObserverUpdateEvent) {
        // Only events tagged "shared" cause a refetch; all other business values are ignored.
        if (observerUpdateEvent.business == "shared") {
            // The swipe layout may be absent, so the spinner is only turned on when it exists; the
            // fetch runs either way.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout!!.isRefreshing = true
            }
            fetchObserverList()
        }
    }

    override fun registerListener() {
        super.registerListener()
        // Registration here is paired with unregistration in onDestroyView, so events only arrive
        // while the view exists.
        EventBus.getDefault().register(this)
        binding.tvAddObserver.setOnClickListener {
            // Adding an observer requires two-factor authentication; without it, the bind-2FA
            // dialog opens instead.
            if (UserInfoManager.isHasTwoFA) {
                AddObserverActivity.jump()
            } else {
                Bind2FADialogFragment.newInstance().show(parentFragmentManager)
            }
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }


    /**
     * Creates the list and adapter and attaches the adapter; this must happen before any fetch
     * fills the list or the adapter counts rows.
     */
    override fun requestDatas() {
        super.requestDatas()
        mSharedAdapter = SharedAdapter()
        mSharedObservers = mutableListOf<ObserverBean>()
        binding.rvShared.adapter = mSharedAdapter
    }

    override fun requestNetDatas() {
        showProgress()
        fetchObserverList()
    }

    /**
     * Inner class, so it reads the fragment's list and calls getString and context on the
     * fragment.
     */
    inner class SharedAdapter :
        RecyclerView.Adapter<SharedAdapter.ViewHolder>() {

        override fun getItemCount(): Int {
            return mSharedObservers.size
        }

        /**
         * Notifies a change for a single row, in contrast to the full rebind below.
         */
        fun refresh(position: Int) {
            notifyItemChanged(position)
        }

        fun refresh() {
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.recycler_view_observer_shared, parent, false)
                    .getBinding(RecyclerViewObserverSharedBinding::class.java)
            )
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            // Rows map one-to-one onto mSharedObservers by index.
            val bean = mSharedObservers[position]
            viewHolder.binding.tvObserverRemark.text = bean.remark
            // A global observer shows a fixed tip; otherwise the tip string is formatted with the
            // observer's name.
            if (bean.global) {
                viewHolder.binding.tvMiningAccount.text = "${getString(R.string.shared_global_tip)}"
            } else {
                viewHolder.binding.tvMiningAccount.text =
                    getString(R.string.shared_coin_tip, bean.name)
            }
            // Listeners are set again on every bind and capture this row's bean, so recycled
            // holders always act on the current item; isFastClick drops rapid repeat taps.
            viewHolder.binding.imageEdit.setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) {
                    return@setOnClickListener
                }
                ObserverDetailActivity.jump(bean)
            }
            viewHolder.binding.imageLink.setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) {
                    return@setOnClickListener
                }
                // Opens the observer's url in the in-app web screen.
                WebActivity.forward2Web(this@ObserverSharedFragment.context, bean.url)
            }
        }

        inner class ViewHolder(val binding: RecyclerViewObserverSharedBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance() = ObserverSharedFragment()
    }
}
