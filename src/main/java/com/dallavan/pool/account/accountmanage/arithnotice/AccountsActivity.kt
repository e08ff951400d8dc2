/*
 * Shows a paged list of accounts with their notification settings. Pages come from the
 * account-notification API and are added to a shared list that the inner adapter reads. initViews
 * creates the list and adapter and fetches the first page; reaching the list end advances page and
 * fetches again, while retry and swipe-refresh reset page. Each row opens
 * RemindNotificationActivity with that account's emails, mobiles and interval. Edits made there
 * return as NoticeUpdateEvent over EventBus, which patches the matching item in place and redraws
 * only that row.
 */
package com.dallavan.pool.account.accountmanage.arithnotice

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.event.NoticeUpdateEvent
import com.dallavan.pool.main.Constants
import com.dallavan.pool.main.mine.arithnotice.RemindNotificationActivity
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.http.ExceptionHandler as ErrorHandler
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.databinding.ActivityAccountsBinding
import com.dallavan.pool.databinding.RecyclerViewAccountsBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.account.notification.AccountNotificationItem
import com.dallavan.pool.model.arithnotice.NoticeBean
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountsActivity : BaseViewBindingActivity<ActivityAccountsBinding>() {
  /**
   * Takes any Context and passes no extras, so a new screen starts from FIRST_PAGE, the value page
   * is initialized to.
   */
  companion object Launcher {
    fun start(context: Context) {
      val intent = Intent(context, AccountsActivity::class.java)
      context.startActivity(intent)
    }
  }
  private lateinit var mAccountsAdapter: AccountsAdapter
  /**
   * Backing list for the adapter, created in initViews; a load or event that touched it earlier
   * would throw because it is lateinit.
   */
  private lateinit var mAccounts: MutableList<AccountNotificationItem>
  /**
   * Page to request next: load-more increments it before the call, and retry and refresh set it
   * back to FIRST_PAGE.
   */
  private var page: Int = Constants.FIRST_PAGE
  
  override fun getLayoutId(): Int {
    return 2131755063
  }
  
  override fun initView() {
    super.initView()
    binding.accountsList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    binding.accountsList.addItemDecoration(LinearItemDecoration(
        ContextCompat.getColor(this, 2131099984),
        DensityUtils.dp(1f), false, true,
        DensityUtils.dp(16f), DensityUtils.dp(16f)))
  }
  
  override fun initListeners() {
    super.initListeners()
    EventBus.getDefault().register(this)
  }
  
  override fun initViews() {
    super.initViews()
    mAccounts = ArrayList()
    mAccountsAdapter = AccountsAdapter()
    binding.accountsList.adapter = mAccountsAdapter
    binding.accountsList.setRecyclerViewListener(object: LoadMoreRecyclerView.LoadMoreListener {
      override fun onLoadMore() {
        // The page is advanced before the request, so after page 1 has loaded, reaching the end
        // requests page 2.
        page += 1
        loadAccounts()
      }
    })
    showLoading()
    loadAccounts()
  }
  
  override fun onRetryLoadData() {
    page = Constants.FIRST_PAGE
    loadAccounts()
  }
  
  override fun onSwipeRefresh() {
    page = Constants.FIRST_PAGE
    showLoading()
    loadAccounts()
  }
  
  private fun loadAccounts() {
    HttpClient.create(ApiService::class.java)
        .getAccountNotifications(page, Constants.PAGE_LIMIT)
        .compose(HttpClient.bindLifecycle(this))
        .subscribe(object : HttpClient.HttpObserver<HttpResult<PageData<AccountNotificationItem>>>(this) {
          override fun onSuccess(t: HttpResult<PageData<AccountNotificationItem>>) {
            dismissProgressDialog()
            binding.accountsList.finishLoadMore()
            // Only code 0 counts as success; any other code shows the server message and switches
            // to the error state.
            if (t.code == 0) {
              showContent()
              t.data?.let {
                // has_next is passed to the list's load-more state.
                binding.accountsList.setHasMoreData(it.has_next)
                // Page 1 replaces the list and later pages append. For example, a refresh after
                // three pages clears all their items and then adds page 1's items again.
                if (page == 1) {
                  mAccounts.clear()
                }
                mAccounts.addAll(it.data as MutableList<AccountNotificationItem>)
                mAccountsAdapter.refreshAll()
              }
            } else {
              ToastUtils.show(t.message)
              showNetError()
            }
          }
          
          // Ends the same loading states as onSuccess; the exception or its message may be null.
          override fun onFailure(error: ErrorHandler.ApiException?) {
            dismissProgressDialog()
            binding.accountsList.finishLoadMore()
            showNetError()
            ToastUtils.show(error?.message)
          }
        })
  }
  
  /**
   * Runs on the main thread, so the list and adapter are only changed there. The item is matched
   * by id, and a null bean or an unknown id is ignored. type selects the single field to copy; any
   * other type changes no field but still redraws the row. Null lists become empty lists, and the
   * interval is stored as text, so 30 becomes "30".
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onRemindNotificationUpdateEvent(updateEvent: NoticeUpdateEvent) {
    val type = updateEvent.type
    val item = updateEvent.bean ?: return
    val index = mAccounts.indexOfFirst { it.id == item.id }
    if (index == -1 || index >= mAccounts.size) return
    val accountItem = mAccounts[index]
    when(type) {
      "mobile" -> {
        accountItem.notice_mobiles = item.noticeMobiles ?: mutableListOf()
      }
      "frequency" -> {
        accountItem.remind_interval = item.remindInterval.toString()
      }
      "email" -> {
        accountItem.notice_emails = item.noticeEmails ?: mutableListOf()
      }
    }
    mAccountsAdapter.refreshItem(index)
  }
  
  inner class AccountsAdapter : RecyclerView.Adapter<AccountsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      return ViewHolder(RecyclerViewAccountsBinding.bind(
          LayoutInflater.from(this@AccountsActivity).inflate(
              R.layout.recycler_view_accounts, parent, false
          )
      ))
    }
  
    override fun getItemCount(): Int {
      return mAccounts.size
    }
    
    /**
     * Used after a page load, when items may have been cleared and appended in one step.
     */
    fun refreshAll() {
      notifyDataSetChanged()
    }
    
    fun refreshItem(index: Int) {
      notifyItemChanged(index)
    }
  
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
      val accountItem = mAccounts[position]
      val account = accountItem.account
      holder.binding.tvAccount.run accountTxTv@ {
        text = account
        setOnClickListener(object: View.OnClickListener {
          override fun onClick(v: View) {
            // Repeated quick taps are dropped so the target screen is not opened twice.
            if (ClickUtils.isFastClick(v)) return
            // The fields are read at click time from the same item object the event handler
            // changes. A stored interval that is not a number is sent as 0.
            RemindNotificationActivity.jump(
                NoticeBean.DataBean(accountItem.id, account, accountItem.notice_emails,
                    noticeMobiles = accountItem.notice_mobiles,
                    remindInterval = accountItem.remind_interval.toIntOrNull() ?: 0),
                account
            )
          }
        })
      }
    }
  
    inner class ViewHolder(val binding: RecyclerViewAccountsBinding): RecyclerView.ViewHolder(binding.root)
  }
  
}
