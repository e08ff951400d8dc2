/*
 * Shows a paged list of accounts whose notice settings can be edited, loading 15 rows at a time
 * from fetchNotice inside the activity's lifecycle coroutine scope. The first load, swipe refresh
 * and retry all reset currentPage to 1 and turn off load-more before they request. Each successful
 * response turns load-more back on, replaces or appends the rows, and advances currentPage only
 * while hasNext is true. Tapping a row stores its position and opens RemindNotificationActivity,
 * and the NoticeUpdateEvent subscriber later writes the edits back into the row at that stored
 * position.
 */
package com.dallavan.pool.main.mine.arithnotice

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.module.LoadMoreModule
import com.didi.drouter.annotation.Router
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.ActivityAccountListBinding
import com.dallavan.pool.databinding.RecyclerViewAccountsBinding
import com.dallavan.pool.model.arithnotice.NoticeBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.event.NoticeUpdateEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dallavan.pool.router.RouteBuilder

@Router(path = AccountListActivity.PAGE)
class AccountListActivity : BaseBindingActivity<ActivityAccountListBinding>() {
    private lateinit var accountAdapter: AccountAdapter
    private val limit = 15
    private var currentPage = 1
    /**
     * Adapter position of the row tapped last; the event handler uses it to find which row to
     * update.
     */
    private var clickPosition = -1

    companion object {
        const val PAGE = "/mine/arithnotice/AccountListActivity"
        fun jump() {
            RouteBuilder.of(PAGE).navigate()
        }
    }

    override fun getTitleId(): Int {
        return 2131886141
    }

    override fun initViews() {
        EventBus.getDefault().register(this)
        accountAdapter = AccountAdapter()
        binding.rvAccounts.layoutManager = LinearLayoutManager(this)
        binding.rvAccounts.adapter = accountAdapter
        // Scrolling to the end calls requestData with the currentPage that the previous success
        // already advanced.
        accountAdapter.loadMoreModule.setOnLoadMoreListener {
            requestData()
        }
        accountAdapter.loadMoreModule.isAutoLoadMore = true
        // A first page too short to fill the screen does not trigger load-more on its own.
        accountAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        accountAdapter.setEmptyView(generaCommonEmptyView())

        accountAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnItemClickListener
            }
            clickPosition = position
            RemindNotificationActivity.jump(
                (adapter.data[position] as NoticeBean.DataBean),
                (adapter.data[position] as NoticeBean.DataBean).account
            )
        }
    }

    override fun initDatas() {
        showProgress()
        onSwipeRefresh()
    }

    override fun onSwipeRefresh() {
        // Load-more stays off while page 1 reloads, so reaching the bottom cannot fire a second,
        // overlapping request for a later page.
        accountAdapter.loadMoreModule.isEnableLoadMore = false
        currentPage = 1
        requestData()
    }

    override fun onRetryLoadData() {
        accountAdapter.loadMoreModule.isEnableLoadMore = false
        currentPage = 1
        showProgress()
        requestData()
    }

    private fun requestData() {
        lifecycleScope.launch {
            try {
                val noticeBean = IPoolApi.API.fetchNotice(currentPage, limit).getOrThrow()
                logD("AccountListActivity", "获取用户算力提醒通知设置 $noticeBean")
                onSwipeRefreshComplete()
                showContent()
                accountAdapter.loadMoreModule.isEnableLoadMore = true
                // The list is replaced only when both the server and the activity agree this is
                // page 1. For example, a refresh sets currentPage to 1, a response with currPage 1
                // replaces the list, and hasNext then moves currentPage to 2, so the next response
                // is appended.
                if (noticeBean.currPage == 1 && currentPage == 1) {
                    accountAdapter.setList(noticeBean.data)
                } else {
                    accountAdapter.addData(noticeBean.data)
                }
                if (noticeBean.hasNext) {
                    accountAdapter.loadMoreModule.loadMoreComplete()
                    currentPage++
                } else {
                    // With no next page the list is marked as ended, so scrolling down requests
                    // nothing more.
                    accountAdapter.loadMoreModule.loadMoreEnd(true)
                }
            } catch (e: BizException) {
                toast(e.message)
                showNetError()
                onSwipeRefreshComplete()
            }
        }
    }

    // Applies the changed setting to the account opened last and redraws its row
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemindNotificationUpdateEvent(updateEvent: NoticeUpdateEvent) {
        // A "frequency" event requires a non-null bean, while the email and mobile cases fall back
        // to an empty list. Any other type changes nothing, but the row is still redrawn.
        when (updateEvent.type) {
            "frequency" -> (accountAdapter.data[clickPosition] as NoticeBean.DataBean).remindInterval =
                updateEvent.bean!!.remindInterval
            "email" -> (accountAdapter.data[clickPosition] as NoticeBean.DataBean).noticeEmails =
                updateEvent.bean?.noticeEmails ?: ArrayList()
            "mobile" -> (accountAdapter.data[clickPosition] as NoticeBean.DataBean).noticeMobiles =
                updateEvent.bean?.noticeMobiles ?: ArrayList()
        }
        accountAdapter.notifyItemChanged(clickPosition)
    }

    inner class AccountAdapter :
        BaseBindingQuickAdapter<NoticeBean.DataBean, RecyclerViewAccountsBinding>(), LoadMoreModule {
        override fun convert(holder: BaseBindingHolder, item: NoticeBean.DataBean) {
            // Each row shows only the account name; the other settings are edited on the next
            // screen.
            holder.getViewBinding<RecyclerViewAccountsBinding>().tvAccount.text = item.account
        }
    }
}
