/*
 * Shows a paged list of accounts from AccountViewModel in a RecyclerView, in one of two modes
 * chosen by the isHintAccountPage intent extra. onResume and onRetryLoadData both go through
 * onSwipeRefresh, which resets mCurrentPage to 1 and requests data. The myAccountData observer
 * then replaces or appends rows and advances the page counter. Row buttons either change an
 * account's visibility after a confirm dialog, with changePosition removing that row, or open a
 * Compose remark dialog. That dialog is driven by showModifyRemarkDialog and the currentModify*
 * fields, which the modifyRemark observer reads to patch the row. In the normal mode the user can
 * add sub-accounts, which are appended locally and announced with an AccountCreatedEvent.
 */
package com.dallavan.pool.main.mine.accountmanage

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityAccountManagementBinding
import com.dallavan.pool.databinding.ItemAccountManagementBinding
import com.dallavan.pool.model.accountmanage.AccountVisibleBody
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.modules.personal.ModifyRemarkDialog
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.GuideUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.event.AccountCreatedEvent
import com.app.hubert.guide.model.HighLight
import org.greenrobot.eventbus.EventBus
import com.didi.drouter.api.DRouter as RouteBuilder

/**
 * The route path is PAGE, so the companion's jump opens this screen by that path.
 */
@Router(path = AccountManagementActivity.PAGE)
class AccountManagementActivity : BaseBindingActivity<ActivityAccountManagementBinding>() {
    /**
     * Mode flag read in dealIntent; it selects the title, the hidden toolbar parts, the row button
     * texts and the value passed to the data request and visibility body.
     */
    private var isHintAccountPage = false
    private var mAdapter: AccountManagementAdapter? = null
    /**
     * Next page to request. It is reset to 1 on every refresh and incremented after each page that
     * has has_next; for example, page 1 with has_next true sets it to 2, so the next load-more
     * asks for page 2.
     */
    private var mCurrentPage = 1
    /**
     * Lazy, so the first access creates the view model, registers its observers and adds it to
     * mViewModelStore exactly once.
     */
    private val mViewModel: AccountViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel by viewModels<AccountViewModel>()
        // The view model's observers are registered and it is kept in the shared store
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }

    override fun dealIntent() {
        isHintAccountPage = intent.getBooleanExtra("isHintAccountPage", false)
    }

    override fun initDatas() {
        mViewModel.myAccountData.observe(this) {
            // Results that arrive while the activity is finishing are dropped.
            if (isFinishing) {
                return@observe
            }
            onSwipeRefreshComplete()
            // Load-more is switched back on here because onSwipeRefresh switches it off before
            // requesting page 1.
            mAdapter?.loadMoreModule?.isEnableLoadMore = true
            // The list is replaced only when both the server page and the local counter are 1; any
            // other page is appended to the current rows.
            if (it.curr_page == 1 && mCurrentPage == 1) {
                mAdapter?.setList(it.data)
            } else {
                it.data?.let { it1 -> mAdapter?.addData(it1) }
            }

            if (it.has_next) {
                mAdapter?.loadMoreModule?.loadMoreComplete()
                mCurrentPage++
            } else {
                // When no further page exists, load-more is ended, so the counter stays on the
                // last page requested.
                mAdapter?.loadMoreModule?.loadMoreEnd(true)
            }
        }

        // The position is the row index that was passed to changeAccountVisibility, so that row
        // leaves this list.
        mViewModel.changePosition.observe(this) { pos -> mAdapter?.removeAt(pos!!) }
        mViewModel.createAccountBean.observe(this) {
            if (isFinishing) {
                return@observe
            }
            toast(R.string.create_success)
            if (it?.account != null) {
                // The new sub-account is appended locally with an empty remark, not refetched, and
                // other screens are notified through EventBus.
                val b = ChangeUserBean(it.account, "sub", it.id, "", true)
                mAdapter?.addData(b)
                EventBus.getDefault().post(AccountCreatedEvent())
            }
        }

        mViewModel.modifyRemark.observe(this) {
            // Without a stored position there is no row to patch, so the new remark is ignored.
            if (currentModifyPosition == null) {
                return@observe
            }
            // The remark is written into the existing bean at the stored index, and only that row
            // is redrawn.
            val data = mAdapter?.data?.get(currentModifyPosition!!)
            data?.remark = it

            mAdapter?.notifyItemChanged(currentModifyPosition!!)
        }

        // Posts the page-loading state; the first actual request comes from onResume through
        // onSwipeRefresh.
        mViewModel.netStatus.postValue(BaseViewModel.NetDisplayType.SHOW_PAGE_LOADING.type)
    }

    override fun initViews() {
        // Hint mode swaps the title and hides both the add-account area and the toolbar icon that
        // would open hint mode again.
        if (isHintAccountPage) {
            binding.commonToolbar.tvCommonTitle.text = getString(R.string.hint_account_title)
            binding.flayoutAddAccount.visibility = View.GONE
            binding.commonToolbar.imgCommonRight.visibility = View.GONE
        } else {
            binding.tvAddAccount.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                // Account names already in the list are handed to the dialog, for example so it
                // can compare a new name against them.
                val subAccountIds = mAdapter?.data?.map {
                    it.account
                }
                val dialog = AddAccountDialogFragment.newInstance(subAccountIds).setOnConfirmClickListener { account, remark ->
                    createSubAccount(account, remark)
                }
                dialog.show(supportFragmentManager)
            }
        }
        mAdapter = AccountManagementAdapter(this)

        binding.rvAccountManagement.layoutManager = LinearLayoutManager(this)
        binding.rvAccountManagement.adapter = mAdapter
        mAdapter?.addChildClickViewIds(R.id.tv_operation_hint, R.id.tv_operation_modify)
        // The row index i is captured by the confirm callback, so the later removal targets the
        // row that was tapped.
        mAdapter?.setOnItemChildClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            when (view.id) {
                R.id.tv_operation_hint -> {
                    val bean = baseQuickAdapter.data[i] as ChangeUserBean
                    AccountManagementTipDialogFragment.newInstance(bean.account, isHintAccountPage).setOnConfirmClickListener {
                        val body = AccountVisibleBody(bean.id, isHintAccountPage)
                        mViewModel.changeAccountVisibility(body, i)
                    }.show(supportFragmentManager)
                }
                R.id.tv_operation_modify -> {
                    val bean = baseQuickAdapter.data[i] as ChangeUserBean
                    // The id, position and current remark are stashed for the Compose dialog and
                    // the modifyRemark observer.
                    currentModifyAccountId = bean.id
                    currentModifyPosition = i
                    currentModifyRemark = (baseQuickAdapter.data[i] as ChangeUserBean).remark

                    // Setting this Compose state makes the content below recompose and show the
                    // dialog.
                    showModifyRemarkDialog = true
                }
            }
        }
        mAdapter?.loadMoreModule?.setOnLoadMoreListener { requestData() }
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        // 当数据小于一页时，不触发加载更多
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        mAdapter?.setEmptyView(generaCommonEmptyView())

        initGuide()

        // The content depends on showModifyRemarkDialog, so it appears and disappears as that
        // state flips.
        binding.composeModifyRemarkDialog.setContent {
            if (showModifyRemarkDialog) {
                val state = remember {
                    mutableStateOf(true)
                }
                val tempRemark = currentModifyRemark ?: ""

                ModifyRemarkDialog(state, tempRemark, {
                    showModifyRemarkDialog = false
                    // Confirming always closes the dialog, but the request is skipped when no
                    // account id was stashed.
                    val accountId = currentModifyAccountId ?: return@ModifyRemarkDialog
                    // An unchanged remark sends no request.
                    if (currentModifyRemark != it) {
                        mViewModel.changeUserRemark(this, accountId, it)
                    }
                }) {
                    showModifyRemarkDialog = false
                }
            }
        }
    }

    private fun initGuide() {
        // The guide points at the toolbar icon, which hint mode hides, so no guide is shown there.
        if (isHintAccountPage) return
        val targetView = binding.commonToolbar.imgCommonRight
        GuideUtil.createGuide(this, targetView, "account_manage_guide", HighLight.Shape.ROUND_RECTANGLE, 16, 10, R.layout.hint_guide_content2, R.id.cl_guide_root, { view, viewLocation, viewSize, c ->
            val imgRight = view.findViewById<AppCompatImageView>(R.id.img_right)
            val layoutParams = imgRight.layoutParams as LinearLayout.LayoutParams
            // The arrow's top margin is the vertical centre of the target; for example, y 100 with
            // height 40 gives 120.
            val viewY = viewLocation[1] + viewSize[1] / 2
            layoutParams.topMargin = viewY
            layoutParams.rightMargin = 63f.dp2px()
            imgRight.layoutParams = layoutParams
            val tv = view.findViewById<TextView>(R.id.tv_tip)
            tv.text = getString(R.string.account_management_manage)
        }) { controller ->
            controller.show()
        }
    }

    override fun onResume() {
        super.onResume()
        onSwipeRefresh()
    }

    override fun onRetryLoadData() {
        super.onRetryLoadData()
        onSwipeRefresh()
    }

    override fun onRightImageClick() {
        jump(true)
    }

    override fun onSwipeRefresh() {
        // Load-more is disabled while page 1 is re-fetched, so a load-more request cannot run
        // alongside the refresh.
        mAdapter?.loadMoreModule?.isEnableLoadMore = false
        mCurrentPage = 1
        requestData()
    }

    override fun getImageRightIconId(): Int {
        return R.drawable.ic_toolbar_account_hint
    }

    override fun getTitleId(): Int {
        return R.string.account_manage_title
    }

    private fun requestData() {
        // Pages are requested 50 rows at a time, at the page held in mCurrentPage.
        mViewModel.getMyAccountData(!isHintAccountPage, false, mCurrentPage, 50)
    }

    inner class AccountManagementAdapter(var mContext: Context) : BaseBindingQuickAdapter<ChangeUserBean, ItemAccountManagementBinding>(), LoadMoreModule {
        override fun convert(holder: BaseBindingHolder, item: ChangeUserBean) {
            val binding = holder.viewBinding as ItemAccountManagementBinding
            binding.tvAccount.text = item.account
            // Every view state is reset on each bind because rows are recycled and would otherwise
            // keep the last item's state.
            binding.tvOperationHint.visibility = View.VISIBLE
            binding.tvOperationModify.visibility = View.GONE
            // The remark line is shown only when the remark is not empty.
            binding.tvAccountRemark.visibility = if (item.remark.isNotEmpty()) View.VISIBLE else View.GONE
            binding.tvAccountRemark.text = item.remark

            if (isHintAccountPage) {
                binding.tvOperationHint.text = mContext.getString(R.string.hint_account)
            } else {
                // 主账户/自己不修改账户名
                if (item.account_type == "main" || UserInfoManager.getId() == item.id) {
                    binding.tvOperationHint.visibility = View.GONE
                    binding.tvAccountRemark.visibility = View.GONE
                } else {
                    binding.tvOperationHint.text = mContext.getString(R.string.cancel_hint_account)
                    binding.tvOperationModify.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Compose state read by the dialog content; it is true while the remark dialog is showing.
     */
    private var showModifyRemarkDialog by mutableStateOf(false)
    private var currentModifyPosition: Int? = null
    private var currentModifyAccountId: String? = null
    private var currentModifyRemark: String? = ""

    companion object {
        const val PAGE = "/account/account/manage/AccountManagementActivity"

        /**
         * Puts the mode flag under the same key that dealIntent reads, with the normal mode as
         * default.
         */
        fun jump(isHintAccountPage: Boolean = false) {
            RouteBuilder.build(PAGE).putExtra("isHintAccountPage", isHintAccountPage).start()
        }
    }

    private fun createSubAccount(account: String, remark: String) {
        mViewModel.createSubAccount(account, remark)
    }
}
