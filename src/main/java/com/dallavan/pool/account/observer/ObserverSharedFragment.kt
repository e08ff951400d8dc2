/*
 * Fetches the account's shared observers from the API, lists them in a RecyclerView, and on each
 * row lets the user open a delete dialog from the edit icon or open the observer's url from the
 * link icon. A first load, a swipe refresh or an ObserverUpdateEvent of type "shared" all run
 * loadSharedObservers. That call replaces the shared list, redraws the adapter and switches
 * between the content and empty states. When there is content, a two-page guide is shown over the
 * first row's icons once that row has been laid out. The list and adapter are created in
 * requestDatas, and the inner adapter reads the same list by position.
 */
package com.dallavan.pool.account.observer

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.dallavan.pool.R
import com.dallavan.pool.account.UpdateSource
import com.dallavan.pool.account.google.UpdateGoogleActivity
import com.dallavan.pool.account.phone.UpdatePhoneActivity
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.http.ExceptionHandler
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.hybrid.BaseHybridActivity
import com.dallavan.pool.databinding.FragmentObserverSharedBinding
import com.dallavan.pool.databinding.RecyclerViewObserverSharedBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.observer.ObserverBean
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.widget.dialog.Bind2FADialog
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ObserverSharedFragment : BaseTabViewBindingFragment<FragmentObserverSharedBinding>() {

    /**
     * Set in requestDatas; the network callback and the RecyclerView both use it, so it must exist
     * before any load result arrives.
     */
    private lateinit var sharedAdapter: SharedAdapter
    /**
     * Single backing list shared by the fragment and SharedAdapter; it is changed only in place,
     * so the adapter always reads the latest data.
     */
    private lateinit var sharedObservers: MutableList<ObserverBean>

    private fun updateContentState() {
        // A non-empty result shows the list and tries the guide; an empty result shows the empty
        // state without any guide.
        if (sharedObservers.isNotEmpty()) {
            showContent()
            showGuide()
        } else {
            showEmpty()
        }
    }

    private fun loadSharedObservers() {
        // Requests the shared observers; the transformer is given this fragment, and the observer
        // reports results through onSuccess or onError.
        HttpClient.create(ApiService::class.java)
                .sharedObservers()
                .compose(HttpClient.transformer(this))
                .subscribe(object : HttpClient.HttpObserver<HttpResult<List<ObserverBean>>>(this) {
                    override fun onSuccess(t: HttpResult<List<ObserverBean>>) {
                        // Called on both success and error paths, so the swipe spinner stops
                        // however the request ends.
                        onSwipeRefreshComplete()
                        // Only code 0 counts as success; any other code shows the net-error state
                        // and the server message.
                        if (t.code == 0) {
                            val data = t.data
                            // The list is cleared and refilled in place before the adapter is
                            // notified, so item counts and positions stay consistent during the
                            // redraw.
                            sharedObservers.clear()
                            sharedObservers.addAll(data)
                            sharedAdapter.refreshData()
                            updateContentState()
                        } else {
                            showNetError()
                            ToastUtils.show(t.message)
                        }
                    }

                    // A transport or parsing failure also ends in the net-error state; the toast
                    // gets null if the exception is null.
                    override fun onError(e: ExceptionHandler.ApiException?) {
                        onSwipeRefreshComplete()
                        showNetError()
                        ToastUtils.show(e?.message)
                    }
                })
    }

    // Shows the guide over the edit and link buttons of the first item once the list has been laid out.
    private fun showGuide() {
        val rvShared = mBinding.rvShared

        rvShared.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    private var firstItemLaidOut = false

                    // Runs before each frame until removed, so the guide waits for the first row
                    // rather than reading sizes too early.
                    override fun onPreDraw(): Boolean {
                        try {
                            // A zero height means the list has not been measured yet; returning
                            // true lets the frame draw and keeps the listener for the next pass.
                            if (mBinding.rvShared.measuredHeight == 0) {
                                return true
                            }

                            val layoutManager = mBinding.rvShared.layoutManager
                            if (layoutManager == null) {
                                return true
                            }

                            // Row 0 has no view until the adapter has bound and attached it, so a
                            // null here also means waiting for a later frame.
                            val firstItem = layoutManager.findViewByPosition(0)
                            if (firstItem == null) {
                                return true
                            }
                            // Set before the remaining steps, so the finally block removes the
                            // listener even if building the guide throws.
                            firstItemLaidOut = true

                            val imageEdit: AppCompatImageView = firstItem.findViewById(R.id.image_edit)
                            val imageLink: AppCompatImageView = firstItem.findViewById(R.id.image_link)
                            val editWidth = imageEdit.measuredWidth
                            val linkWidth = imageLink.measuredWidth
                            if (editWidth > 0 && linkWidth > 0) {
                                // Both icons have been measured, so their screen positions are
                                // usable for the highlight.
                                mBinding.rvShared.viewTreeObserver.removeOnPreDrawListener(this)
                            }

                            // Pages are shown in the order they are added: the edit icon first,
                            // then the link icon.
                            val builder = NewbieGuide.with(this@ObserverSharedFragment)
                            builder.setLabel("observer_shared_guide")

                            val highlight0 = GuidePage.newInstance()
                            highlight0.setBackgroundColor(ContextCompat.getColor(context!!, R.color.bgColor))
                            highlight0.setEverywhereCancelable(false)
                            // The edit icon is cut out of the dimmed background as a rounded
                            // rectangle, sized with the two dp values.
                            highlight0.addHighLight(imageEdit, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp(10F), DensityUtils.dp(0F), null)
                            // The submit view in the inflated layout is given as the id that moves
                            // the guide on from this page.
                            highlight0.setLayoutRes(R.layout.view_guide_widget_home_menu, R.id.submit)
                            highlight0.setOnLayoutInflatedListener(object : OnLayoutInflatedListener {
                                override fun onLayoutInflated(view: View, controller: Controller) {
                                    val tvRemind = view.findViewById<TextView>(R.id.tv_remind)
                                    tvRemind.text = getString(R.string.observer_shared_edit_guide)
                                    val ivLine = view.findViewById<AppCompatImageView>(R.id.iv_line)
                                    ivLine.setImageResource(R.drawable.bg_line)
                                    val submit = view.findViewById<TextView>(R.id.submit)
                                    submit.text = getString(R.string.got_it)
                                    // Places the pointer line relative to the icon: with a screen
                                    // 1080 wide, the icon at x 950 and y 400, and dp(5F) and
                                    // dp(20F) giving 15 and 60, rightMargin is 1080 - 950 + 15 =
                                    // 145 and topMargin is 400 + 60 = 460.
                                    val location = intArrayOf(0, 0)
                                    imageEdit.getLocationOnScreen(location)
                                    val layoutParams = ivLine.layoutParams as LinearLayout.LayoutParams
                                    // END gravity makes rightMargin the distance from the right
                                    // edge, which is why the margin is worked out from the screen
                                    // width.
                                    layoutParams.gravity = Gravity.END
                                    val screenWidth = DensityUtils.screenWidth()
                                    layoutParams.rightMargin = screenWidth - location[0] + DensityUtils.dp(5F)
                                    layoutParams.topMargin = location[1] + DensityUtils.dp(20F)
                                    ivLine.layoutParams = layoutParams
                                }
                            })
                            builder.addGuidePage(highlight0)

                            val highlight1 = GuidePage.newInstance()
                            highlight1.setBackgroundColor(ContextCompat.getColor(context!!, R.color.bgColor))
                            highlight1.setEverywhereCancelable(false)
                            // Second page, built the same way, but it highlights the link icon and
                            // uses the link text and the view label.
                            highlight1.addHighLight(imageLink, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp(10F), DensityUtils.dp(0F), null)
                            highlight1.setLayoutRes(R.layout.view_guide_widget_home_menu, R.id.submit)
                            highlight1.setOnLayoutInflatedListener(object : OnLayoutInflatedListener {
                                override fun onLayoutInflated(view: View, controller: Controller) {
                                    val tvRemind = view.findViewById<TextView>(R.id.tv_remind)
                                    tvRemind.text = getString(R.string.observer_shared_link_guide)
                                    val ivLine = view.findViewById<AppCompatImageView>(R.id.iv_line)
                                    ivLine.setImageResource(R.drawable.bg_line)
                                    val submit = view.findViewById<TextView>(R.id.submit)
                                    submit.text = getString(R.string.view)
                                    val location = intArrayOf(0, 0)
                                    // Same placement as the first page, measured from the link
                                    // icon instead of the edit icon.
                                    imageLink.getLocationOnScreen(location)
                                    val layoutParams = ivLine.layoutParams as LinearLayout.LayoutParams
                                    layoutParams.gravity = Gravity.END
                                    val screenWidth = DensityUtils.screenWidth()
                                    layoutParams.rightMargin = screenWidth - location[0] + DensityUtils.dp(5F)
                                    layoutParams.topMargin = location[1] + DensityUtils.dp(20F)
                                    ivLine.layoutParams = layoutParams
                                }
                            })
                            builder.addGuidePage(highlight1)
                            // Nothing is shown until this call; an exception anywhere above skips
                            // it and is caught below.
                            builder.show()
                        } catch (e: Exception) {
                            // Errors are printed and not rethrown, so a failed guide never stops
                            // the list from drawing.
                            e.printStackTrace()
                        } finally {
                            // This finally block runs on every pass, including the early returns
                            // above. The listener is kept while the list or row 0 is not yet laid
                            // out, and removed once row 0 has been reached.
                            if (firstItemLaidOut) {
                                mBinding.rvShared.viewTreeObserver.removeOnPreDrawListener(this)
                            }
                        }
                        // Always true, so a pass of this listener never cancels the frame.
                        return true
                    }
                }
        )
    }

    override fun loadData() {
        // The progress state covers the first load; swipe refreshes go straight to
        // loadSharedObservers and rely on the swipe spinner.
        showProgress()
        loadSharedObservers()
    }

    override fun initializeView() {
        super.initializeView()
        val binding = mBinding

        // A vertical, non-reversed list, so position 0 is the top row that the guide looks for.
        binding.rvShared.layoutManager = LinearLayoutManager(binding.rvShared.context, RecyclerView.VERTICAL, false)

        val lineColor = ContextCompat.getColor(binding.rvShared.context, R.color.line_c)
        // Adds 1dp separators in the line_c color between rows.
        binding.rvShared.addItemDecoration(LinearItemDecoration(lineColor, DensityUtils.dp(1f), false, true, DensityUtils.dp(0F), DensityUtils.dp(10F)))
    }

    override fun onRetryLoadData() {
        showProgress()
        // loadData shows progress again and starts a fresh request.
        loadData()
    }

    override fun onSwipeRefresh() {
        // Reloads without the progress state; onSuccess or onError ends the swipe spinner.
        loadSharedObservers()
    }

    /**
     * Delivered on the main thread because the handler touches the refresh indicator and, through
     * the request, the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateObserver(observerUpdateEvent: ObserverUpdateEvent) {
        // Only events typed "shared" reload this list; other types are ignored here.
        if (observerUpdateEvent.type == "shared") {
            // Shows the refresh spinner so the reload looks like a swipe, and the request
            // callbacks turn it off.
            mSwipeRefreshLayout?.isRefreshing = true
            loadSharedObservers()
        }
    }

    override fun registerListener() {
        super.registerListener()
        // Paired with the unregister in onDestroyView, so events are only received while the view
        // exists.
        EventBus.getDefault().register(this)
        mBinding.btnAdd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An account with binding goes straight to adding an observer; otherwise a dialog
                // offers Google or phone binding first.
                if (AccountUtils.isBound(AppContext.get())) {
                    AddObserverActivity.start()
                } else {
                    val dialog = Bind2FADialog.create()
                    dialog.setOnBindListener(object : Bind2FADialog.OnBindListener {
                        override fun onGoogleBind() {
                            // Both binding screens are opened with UpdateSource.BACK and a null
                            // second argument.
                            UpdateGoogleActivity.start(context, null, UpdateSource.BACK)
                        }

                        override fun onPhoneBind() {
                            UpdatePhoneActivity.start(context, null, UpdateSource.BACK)
                        }
                    })
                    dialog.showDialog(fragmentManager)
                }
            }
        })
    }

    override fun onDestroyView() {
        // Unregistering before super keeps events from reaching a fragment whose view is being
        // torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun requestDatas() {
        super.requestDatas()

        // The adapter and list are created together and the adapter is attached at once, so later
        // loads only change the list and notify.
        sharedAdapter = SharedAdapter()
        sharedObservers = mutableListOf()

        mBinding.rvShared.adapter = sharedAdapter
    }

    /**
     * Inner class so it can read the fragment's list and call getString and context directly.
     */
    inner class SharedAdapter : RecyclerView.Adapter<SharedAdapter.ViewHolder>() {
        inner class ViewHolder(val binding: RecyclerViewObserverSharedBinding) : RecyclerView.ViewHolder(binding.root)

        fun refreshData() {
            /**
             * Redraws every row, because loadSharedObservers replaces the whole list at once.
             */
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            // Position comes from the adapter, so it is always within the size given by
            // getItemCount.
            val bean = sharedObservers[position]
            val tvObserverRemark = viewHolder.binding.tvObserverRemark
            tvObserverRemark.text = bean.remark

            val tvMiningAccount = viewHolder.binding.tvMiningAccount
            // A global observer shows the shared label; any other shows the formatted account text
            // with its name.
            tvMiningAccount.text = if (bean.global) getString(R.string.shared) else getString(R.string.observer_shared_account, bean.name)

            val imageEdit = viewHolder.binding.imageEdit
            // A new click handler is set on each bind, so the handler always uses the bean bound
            // to this row.
            ClickUtils.setOnClick(imageEdit) {
                // Opens the delete dialog for this observer.
                ObserverDetailActivity.showDeleteSharedDialog(bean)
            }

            val imageLink = viewHolder.binding.imageLink
            ClickUtils.setOnClick(imageLink) {
                val url = bean.url
                // Opens the observer's url in a hybrid page.
                BaseHybridActivity.openHybridPage(context, url)
            }
        }

        override fun getItemCount(): Int {
            return sharedObservers.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_observer_shared, parent, false)
            // The binding is created through its static bind method, looked up by name.
            val binding = RecyclerViewObserverSharedBinding::class.java.getMethod("bind", View::class.java)
                    .invoke(null, view) as RecyclerViewObserverSharedBinding
            // Each holder keeps its binding, so the bind step reads views without calling
            // findViewById.
            return ViewHolder(binding)
        }
    }

    companion object {
        /**
         * Factory used in place of the constructor; it takes no arguments.
         */
        fun create(): ObserverSharedFragment {
            return ObserverSharedFragment()
        }
    }
}
