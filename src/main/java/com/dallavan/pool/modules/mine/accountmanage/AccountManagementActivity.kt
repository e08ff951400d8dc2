/*
 * Shows the user's accounts in a paged list, in one of two modes chosen by an intent extra: normal
 * management (add a sub-account, open an operations sheet per row) or a hidden-accounts mode where
 * each row offers only unhide. A refresh on every resume resets the page and requests data, and
 * LiveData observers replace or append rows and advance the page counter. Tapping a row's button
 * stores that row's position and bean in activity fields, which the Compose dialogs, the remark
 * observer and the delete pre-check collector read later. Deletion first runs a check whose result
 * either opens the delete screen or shows a warning, and a labelled guide highlights the main and
 * first sub row once the list is drawn.
 */
package com.dallavan.pool.modules.mine.accountmanage

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.module.LoadMoreModule
import com.dallavan.pool.main.Constants
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toHtml
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.databinding.ActivityAccountManagementBinding
import com.dallavan.pool.databinding.ItemAccountManagementBinding
import com.dallavan.pool.model.bean.ChangeUserBean
import com.dallavan.pool.router.RouteBuilder
import com.dallavan.pool.modules.personal.ModifyRemarkDialog
import com.dallavan.pool.modules.mine.accountmanage.model.AccountVisibleBody
import com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountActivity
import com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountViewModel
import com.dallavan.pool.ui.composable.OptionsBottomSheet
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.GuideUtil
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.dallavan.pool.utils.ThemeHelper
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.widget.dialog.WarnDialogFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 *    desc :账号管理
 */
@Router(path = AccountManagementActivity.PAGE)
@AndroidEntryPoint
class AccountManagementActivity :
    Hilt_AccountManagementActivity<ActivityAccountManagementBinding>() {

    /**
     * Both view models are created lazily on first access; mViewModel serves list pages, account
     * creation, remark and visibility changes, while mDeleteAccountViewModel is used only for the
     * delete pre-check.
     */
    private val mViewModel: AccountViewModel by lazy { createViewModel<AccountViewModel>() }
    private val mDeleteAccountViewModel: DeleteAccountViewModel by lazy { createViewModel<DeleteAccountViewModel>() }

    /**
     * Built in initViews; every use goes through ?., so calls made while it is still null do
     * nothing.
     */
    private var mAdapter: AccountManagementAdapter? = null
    /**
     * Read from the intent in dealIntent; true changes the title, hides the add button and right
     * icon, labels row buttons unhide, flips the first argument of requestData and is sent inside
     * AccountVisibleBody.
     */
    private var isHintAccountPage = false
    /**
     * Page number the next request asks for and the page the list observer accepts; reset to
     * FIRST_PAGE on refresh and incremented only after a page that reports has_next.
     */
    private var mCurrentPage = Constants.FIRST_PAGE

    // 操作选项状态
    private var showOperationDialog by mutableStateOf(false)
    /**
     * Captured when a row button is tapped and read later by the sheet, the remark dialog, the
     * modifyRemark observer and the delete collector, so they always refer to the last tapped row.
     */
    private var currentOperationPosition: Int? = null
    private var currentOperateUserBean: ChangeUserBean? = null
    private var currentModifyAccountId: String? = null
    /**
     * Compared with the text confirmed in the remark dialog so an unchanged remark sends no
     * request.
     */
    private var currentModifyRemark: String? = ""

    //创建引导页
    private fun createFirstGuidePage(
        operationView: ConstraintLayout,
        hasSubAccount: Boolean
    ): GuidePage {
        // Falls back to the whole row when the item has no tv_operation view; the highlight covers
        // the row while the arrow is placed under this view.
        val operation = operationView.findViewById<View>(R.id.tv_operation) ?: operationView
        // The mask cannot be dismissed by tapping elsewhere; only btn_next in the inflated layout
        // moves on.
        return GuidePage.newInstance()
            .setBackgroundColor(ContextCompat.getColor(this, R.color.color_70000000)) // 遮罩颜色
            .setEverywhereCancelable(false)
            .addHighLight(operationView, HighLight.Shape.ROUND_RECTANGLE, 0f.dp2px(), 0f.dp2px(), null) // 使用圆角矩形
            .setLayoutRes(R.layout.guide_view_layout_feature, R.id.btn_next) // 指定布局
            .setOnLayoutInflatedListener { view, _ ->
                // 设置标题和描述
                view.findViewById<TextView>(R.id.tv_title).apply {
                    // The 1/2 prefix is added only when hasSubAccount is true, pairing with the
                    // 2/2 title of the second page.
                    val string = getString(R.string.key_informed)
                    text = if (hasSubAccount) {
                        "1/2\n$string"
                    } else
                        string
                }
                // Next when a second step may follow, confirm when this is the only step.
                view.findViewById<TextView>(R.id.btn_next).text =
                    if (hasSubAccount) getString(R.string.next) else getString(R.string.confirm)
                // 定位箭头
                positionGuideUnderOperation(view, operation)
            }
    }

    /**
     * Same mask and layout as the first step, always titled 2/2 with a confirm button; initGuide
     * adds it only for a sub row that is found and measured.
     */
    private fun createSecondGuidePage(operationView: ConstraintLayout): GuidePage {
        val operation = operationView.findViewById<View>(R.id.tv_operation) ?: operationView
        return GuidePage.newInstance()
            .setBackgroundColor(ContextCompat.getColor(this, R.color.color_70000000)) // 遮罩颜色
            .setEverywhereCancelable(false)
            .addHighLight(operationView, HighLight.Shape.ROUND_RECTANGLE, 0f.dp2px(), 0f.dp2px(), null) // 使用圆角矩形
            .setLayoutRes(R.layout.guide_view_layout_feature, R.id.btn_next) // 指定布局
            .setOnLayoutInflatedListener { view, _ ->
                // 设置标题和描述
                view.findViewById<TextView>(R.id.tv_title).apply {
                    val string = getString(R.string.content_informed_2)
                    text = "2/2\n$string"
                }
                view.findViewById<TextView>(R.id.btn_next).text = getString(R.string.confirm)

                // 定位箭头
                positionGuideUnderOperation(view, operation)
            }
    }

    companion object {
        const val PAGE = "/account/account/manage/AccountManagementActivity"

        /**
         * Starts this screen through the router; onRightImageClick calls it with true to open a
         * second instance in hidden-account mode.
         */
        fun jump(isHintAccountPage: Boolean = false) {
            RouteBuilder.build(PAGE).putExtra("isHintAccountPage", isHintAccountPage).start()
        }
    }

    override fun dealIntent() {
        // A missing extra defaults to false, which gives the normal management mode.
        isHintAccountPage = intent.getBooleanExtra("isHintAccountPage", false)
    }

    override fun initDatas() {
        mViewModel.myAccountData.observe(this) {
            if (isFinishing) return@observe
            // A response for a page other than the one currently requested is dropped.
            if (it.curr_page != mCurrentPage) return@observe
            onSwipeRefreshComplete()
            // Re-enables load-more, which onSwipeRefresh turned off while the page counter was
            // reset.
            mAdapter?.loadMoreModule?.isEnableLoadMore = true
            // Page 1 replaces the whole list and later pages append. Example: after a refresh, a
            // page-1 response with 3 rows replaces the 10 rows shown before.
            if (it.curr_page == 1 && mCurrentPage == 1) {
                mAdapter?.setList(it.data)
            } else {
                if (it.data != null) {
                    mAdapter?.addData(it.data!!)
                }
            }
            // Example: page 1 arrives with has_next true, mCurrentPage becomes 2, the next
            // load-more asks for page 2 and its response passes the curr_page check; without
            // has_next, loading ends until a refresh.
            if (it.has_next) {
                mAdapter?.loadMoreModule?.loadMoreComplete()
                mCurrentPage++
            } else {
                mAdapter?.loadMoreModule?.loadMoreEnd(true)
            }
        }
        // The emitted value is the position passed to changeAccountVisibility; that row is removed
        // from this list.
        mViewModel.changePosition.observe(this) {
            mAdapter?.removeAt(it)
        }
        // The new row is built locally as a visible sub account with an empty remark and appended
        // at the end, not refetched; if account is null, only the toast appears.
        mViewModel.createAccountBean.observe(this) { accountBean ->
            if (isFinishing) return@observe
            toast(R.string.creat_success)
            accountBean?.account?.let {
                val createAccountBean = ChangeUserBean(
                    account = it,
                    account_type = "sub",
                    id = accountBean.id,
                    remark = "",
                    visible = true
                )
                // 添加到列表
                mAdapter?.addData(createAccountBean)
                // Called only after a row was actually added.
                AccountRepository.get().notifySubAccountsChanged()
            }

        }
        // Updates the stored row's remark in place and redraws just that item; ignored when no row
        // has been tapped yet.
        mViewModel.modifyRemark.observe(this) {
            if (currentOperationPosition == null) return@observe
            mAdapter?.data?.get(currentOperationPosition!!)?.remark = it
            mAdapter?.notifyItemChanged(currentOperationPosition!!)
        }
        // Puts the screen into its page-loading display before the first response arrives.
        mViewModel.netStatus.postValue(BaseViewModel.NetDisplayType.SHOW_PAGE_LOADING.type)
        // The check result is a Result; success with code 0 opens the delete screen, other codes
        // show a one-button warning, and a failure shows the exception message as a toast.
        collectLatestLifecycleFlow(mDeleteAccountViewModel.checkResult) { result ->
            result.getOrNull()?.let { response ->
                if (response.code == 0) {
                    // Relies on currentOperateUserBean set by the row tap; a main account passes a
                    // null user id, a sub account passes its account name.
                    val userId = if (currentOperateUserBean!!.account_type == "main") {
                        null
                    } else {
                        currentOperateUserBean!!.account
                    }
                    DeleteAccountActivity.jump(userId)
                } else {
                    val warnDialogFragment =
                        WarnDialogFragment.Builder(this@AccountManagementActivity)
                            .setContent(
                                when (response.code) {
                                    // Amount and currency from response data are joined with one
                                    // space, and a missing field becomes an empty string, before
                                    // being formatted into the HTML string.
                                    3029 -> {
                                        val amount =
                                            response.data?.amount ?: ""
                                        val currency =
                                            response.data?.currency ?: ""
                                        getString(
                                            R.string.content_deletion_insufficient_balance_2,
                                            "$amount $currency"
                                        ).toHtml()
                                    }

                                    // The date from response data, or an empty string, is
                                    // formatted into this message.
                                    3028 -> {
                                        val dateStr =
                                            response.data?.date ?: ""
                                        getString(
                                            R.string.content_encourages_you_delete,
                                            dateStr
                                        ).toHtml()
                                    }

                                    else -> {
                                        // Any other code shows the server message as is.
                                        response.message
                                    }
                                }
                            )
                            .setPositive(R.string.confirm)
                            .setNegativeVisibility(View.GONE)
                            .build()
                    warnDialogFragment.show(this@AccountManagementActivity.supportFragmentManager)
                }
            }
            result.exceptionOrNull()?.let { e ->
                toast(e.message)
            }
        }
    }

    override fun initViews() {
        if (isHintAccountPage) {
            // Hidden-account mode swaps the title and removes both ways of adding an account or
            // reopening this mode.
            binding.commonToolbar.tvCommonTitle.text = getString(R.string.HideforeverSwitchingAccounts)
            binding.flayoutAddAccount.visibility = View.GONE
            binding.commonToolbar.imgCommonRight.visibility = View.GONE
        } else {
            binding.tvAddAccount.setOnClickListener { view ->
                // 防止重复点击
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                // Names of the rows loaded so far, or null without an adapter, handed to the add
                // dialog; rows on pages not yet loaded are not included.
                val existingAccounts: List<String>? =
                    mAdapter?.data?.map { it.account }
                AddAccountDialogFragment.newInstance(existingAccounts)
                    .setOnConfirmClickListener { account, remark ->
                        createSubAccount(account, remark)
                    }.show(this@AccountManagementActivity.supportFragmentManager)
            }
        }
        // Inner adapter so each row can read isHintAccountPage when it is bound.
        mAdapter = AccountManagementAdapter(this)
        binding.rvAccountManagement.layoutManager = LinearLayoutManager(this)
        binding.rvAccountManagement.adapter = mAdapter
        // Only tv_operation is registered, so the when below has a single branch.
        mAdapter?.addChildClickViewIds(R.id.tv_operation)
        // The selection fields are set before branching so the dialogs and observers opened
        // afterwards see this row.
        mAdapter?.setOnItemChildClickListener { adapter, view, i ->
            currentOperationPosition = i
            currentModifyAccountId = (adapter.data[i] as ChangeUserBean).id
            currentModifyRemark = (adapter.data[i] as ChangeUserBean).remark
            currentOperateUserBean = adapter.data[i] as ChangeUserBean
            when (view.id) {
                R.id.tv_operation -> { //切换表单弹窗
                    // Hidden mode skips the sheet: confirming the tip dialog sends a visibility
                    // change with true and the position captured at tap time.
                    if (isHintAccountPage) {
                        val changeUserBean = adapter.data[i] as ChangeUserBean
                        AccountManagementTipDialogFragment.newInstance(
                            changeUserBean.account, isHintAccountPage
                        ).setOnConfirmClickListener {
                            val body = AccountVisibleBody(
                                changeUserBean.id, isHintAccountPage
                            )
                            mViewModel.changeAccountVisibility(body, i)
                        }.show(this@AccountManagementActivity.supportFragmentManager)

                    } else {
                        // Sets the Compose state flag; the LaunchedEffect in setContent copies it
                        // into the sheet's local state.
                        showOperationDialog = true
                    }

                }
            }
        }
        // Requests mCurrentPage, which the list observer has already advanced past the last loaded
        // page.
        mAdapter?.loadMoreModule?.setOnLoadMoreListener {
            requestData()
        }
        mAdapter?.loadMoreModule?.isAutoLoadMore = true
        // Load-more does not fire when the first page does not fill the screen.
        mAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        mAdapter?.setEmptyView(generaCommonEmptyView())
        initGuide()
        // Compose host for both the operations sheet and the remark dialog.
        binding.composeModifyRemarkDialog.setContent {
            PoolTheme(darkTheme = ThemeHelper.isNightMode(this@AccountManagementActivity)) {
                // Remark dialog visibility, local to this composition and opened only from the
                // sheet's remark option.
                var showDialog = remember {
                    mutableStateOf(false)
                }
                // Local mirror of the activity flag: the LaunchedEffect keyed on that flag copies
                // it whenever it changes, while the sheet itself reads and writes this local
                // state.
                var showOperationDialog = remember {
                    mutableStateOf(false)
                }
                LaunchedEffect(this@AccountManagementActivity.showOperationDialog) {
                    showOperationDialog.value = this@AccountManagementActivity.showOperationDialog
                }
                // Confirm closes the dialog and calls changeUserRemark only when a row id is
                // stored and the text differs. Example: stored remark home, confirming home sends
                // nothing.
                ModifyRemarkDialog(showDialog,
                    currentModifyRemark ?: "",
                    onConfirmClick = {
                        showDialog.value = false
                        if (currentModifyAccountId != null && !currentModifyRemark.equals(it)) {
                            mViewModel.changeUserRemark(
                                this@AccountManagementActivity, currentModifyAccountId!!, it
                            )
                        }
                    },
                    onCancelClick = { showDialog.value = false })
                if (showOperationDialog.value) {
                    // Options are matched below by label text, so enableArray must hold the
                    // remark, visibility and delete labels at indices 0, 1 and 2, and the other
                    // lists reuse those labels.
                    val enableArray: Array<String> =
                        resources.getStringArray(R.array.account_management)
                    val disableArray: List<String> = listOf(stringResource(R.string.delete))
                    val disableArrayNoHint: List<String> = listOf(
                        stringResource(R.string.modify_remark),
                        stringResource(R.string.delete)
                    )

                    // A main account offers only delete. The logged-in account (id equal to
                    // UserInfoManager.id) offers remark and delete. Every other account gets
                    // the full R.array.account_management list.
                    val operationList: List<String> = if (
                        currentOperateUserBean!!.account_type == "main"
                    ) {
                        disableArray
                    } else if (currentOperateUserBean!!.id == UserInfoManager.id) {
                        disableArrayNoHint
                    } else {
                        enableArray.toList()
                    }


                    // Both the select and dismiss callbacks reset the activity flag to false, so
                    // the next row tap changes it again and reopens the sheet.
                    OptionsBottomSheet(showOperationDialog, operationList, {
                        when (it) {
                            enableArray[0], disableArrayNoHint[0] -> {
                                showDialog.value = true
                            }

                            enableArray[1] -> {
                                // From the sheet, isHintAccountPage is false, and the change uses
                                // the position stored at tap time.
                                if (currentOperateUserBean == null) return@OptionsBottomSheet
                                AccountManagementTipDialogFragment.newInstance(
                                    currentOperateUserBean!!.account, isHintAccountPage
                                ).setOnConfirmClickListener {
                                    val body = AccountVisibleBody(
                                        currentOperateUserBean!!.id, isHintAccountPage
                                    )
                                    mViewModel.changeAccountVisibility(
                                        body, currentOperationPosition!!
                                    )
                                }.show(this@AccountManagementActivity.supportFragmentManager)
                            }

                            // The main account is checked with null, a sub account with its name;
                            // the result goes to the collector in initDatas.
                            disableArray[0], enableArray[2], disableArrayNoHint[1] -> {
                                if (currentOperateUserBean == null) return@OptionsBottomSheet
                                if (currentOperateUserBean!!.account_type == "main") {
                                    mDeleteAccountViewModel.checkDeleteAccount(null)
                                } else {
                                    mDeleteAccountViewModel.checkDeleteAccount(
                                        currentOperateUserBean!!.account
                                    )
                                }
                            }
                        }
                        this@AccountManagementActivity.showOperationDialog = false
                    }, {
                        this@AccountManagementActivity.showOperationDialog = false
                    })
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from page 1, so returning from the delete screen or the
        // hidden-account screen shows the current list.
        onSwipeRefresh()
    }

    override fun onRetryLoadData() {
        super.onRetryLoadData()
        // A retry after a failed load also restarts from page 1.
        onSwipeRefresh()
    }

    override fun getTitleId() = R.string.AccountManagement

    override fun getImageRightIconId() = R.drawable.ic_webpage_account_hint

    /**
     * Tapping the right icon opens this screen again in hidden-account mode.
     */
    override fun onRightImageClick() {
        jump(true)
    }

    override fun onSwipeRefresh() {
        // 刷新时重置页码
        mAdapter?.loadMoreModule?.isEnableLoadMore = false
        mCurrentPage = Constants.FIRST_PAGE
        requestData()
    }

    private fun initGuide() {
        // Runs only in normal mode and while the TimeUtil check returns false. The listener fires
        // before draws and returns early, staying registered, until the loaded data contains a
        // main row; after that attempt it removes itself, even if the posted steps later show
        // nothing.
        if (!isHintAccountPage && !TimeUtil.isAfter20260630()) {
            binding.rvAccountManagement.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        try {
                            // 确保有数据
                            if (mAdapter?.data.isNullOrEmpty()) return true

                            // 查找主账户的位置
                            val mainPosition =
                                mAdapter?.data?.indexOfFirst { it.account_type == "main" } ?: -1
                            // With no main row yet, the listener waits for a later draw.
                            if (mainPosition < 0) return true // 没有找到主账户

                            // 查找子账户的位置
                            val hasSubAccount =
                                mAdapter?.data?.any { it.account_type == "sub" } ?: false

                            // Index of the first sub row, or -1 when there is none.
                            val subPosition = if (hasSubAccount) {
                                mAdapter?.data?.indexOfFirst { it.account_type == "sub" } ?: -1
                            } else -1

                            // 滚动到主账户位置
                            binding.rvAccountManagement.scrollToPosition(mainPosition)

                            // 延迟后显示第一个引导
                            binding.rvAccountManagement.postDelayed({
                                // 1. 先获取主账户的条目视图
                                val mainViewHolder =
                                    (binding.rvAccountManagement.layoutManager as? LinearLayoutManager)
                                        ?.findViewByPosition(mainPosition)
                                // The 300 ms delay after scrolling lets the row be laid out; if it
                                // is still off screen or unmeasured, no guide is shown on this
                                // attempt.
                                mainViewHolder ?: return@postDelayed
                                // 2. 获取条目布局
                                val operationView =
                                    mainViewHolder.findViewById<ConstraintLayout>(R.id.constraint_item_layout)
                                if (operationView.measuredWidth == 0) return@postDelayed
                                // The label identifies this guide to NewbieGuide; alwaysShow
                                // follows the GuideUtil debug setting.
                                val builder = NewbieGuide.with(this@AccountManagementActivity)
                                    .setLabel("account_management_guide")
                                    .alwaysShow(GuideUtil.isAlwaysShowDebug())
                                // Every path below ends in exactly one builder.show() call. The
                                // second page is added only when the sub row is found and
                                // measured.
                                builder.addGuidePage(createFirstGuidePage(operationView, hasSubAccount))
                                // 如果有子账户，滚动到子账户位置并显示第二个引导
                                if (hasSubAccount && subPosition >= 0) {
                                    // Scrolls to the first sub row and waits another 300 ms before
                                    // looking it up; if it cannot be found or measured, the guide
                                    // shows with the first page only.
                                    binding.rvAccountManagement.scrollToPosition(subPosition)
                                    binding.rvAccountManagement.postDelayed({
                                        val subViewHolder =
                                            (binding.rvAccountManagement.layoutManager as? LinearLayoutManager)
                                                ?.findViewByPosition(subPosition)

                                        if (subViewHolder != null) {
                                            val subOperationView =
                                                subViewHolder.findViewById<ConstraintLayout>(R.id.constraint_item_layout)
                                            if (subOperationView.measuredWidth > 0) {
                                                builder.addGuidePage(
                                                    createSecondGuidePage(
                                                        subOperationView
                                                    )
                                                )
                                                builder.show()
                                            } else {
                                                builder.show()
                                            }
                                        } else {
                                            builder.show()
                                        }
                                    }, 300)
                                } else {
                                    builder.show()
                                }
                            }, 300)

                        } catch (e: Exception) {
                            // Any exception is printed, and the listener is still removed below.
                            e.printStackTrace()
                        }

                        binding.rvAccountManagement.viewTreeObserver.removeOnPreDrawListener(this)
                        // Returning true lets the current draw go ahead.
                        return true
                    }
                })
        }
    }

    /**
     * Places the guide arrow under the anchor's centre and the guide body just below the anchor,
     * using screen coordinates; the arrow's parent must use LinearLayout params for the cast.
     */
    private fun positionGuideUnderOperation(guideView: View, anchorView: View) {
        val guideArrow = guideView.findViewById<ImageView>(R.id.guild_img)

        // 箭头靠右排布
        val arrowLayoutParams = guideArrow.layoutParams
        val arrowParams = arrowLayoutParams as LinearLayout.LayoutParams
        arrowParams.gravity = Gravity.END

        // 横向居中到按钮下方
        val anchorLocation = IntArray(2)
        anchorView.getLocationOnScreen(anchorLocation)

        // 按钮中心 X（屏幕坐标）
        val anchorCenterX = (anchorLocation[0] + anchorView.measuredWidth / 2)
        // With the arrow at the end, this margin puts its right edge at the anchor centre.
        // Example: screen width 1080, anchor left 900 and width 120 give centre 960 and margin
        // 120.
        arrowParams.rightMargin = resources.displayMetrics.widthPixels - anchorCenterX
        guideArrow.layoutParams = arrowParams

        // 垂直定位：直接放到锚点之下
        guideView.y = (anchorLocation[1] + anchorView.measuredHeight).toFloat()
    }


    /**
     * The result arrives through the createAccountBean observer in initDatas.
     */
    private fun createSubAccount(account: String, remark: String) {
        mViewModel.createSubAccount(account, remark)
    }

    /**
     * Rows are ChangeUserBean items; mContext supplies the button strings.
     */
    inner class AccountManagementAdapter(var mContext: Context) :
        BaseBindingQuickAdapter<ChangeUserBean, ItemAccountManagementBinding>(),
        LoadMoreModule {

        override fun convert(
            holder: BaseBindingHolder, item: ChangeUserBean
        ) {
            with(holder.viewBinding as ItemAccountManagementBinding) {
                tvAccount.text = item.account
                tvOperation.visibility = View.VISIBLE
                // The remark line is hidden when the remark is empty.
                tvAccountRemark.visibility = if (item.remark.isNotEmpty()) View.VISIBLE else View.GONE
                tvAccountRemark.text = item.remark
                tvOperation.text = if (isHintAccountPage) {
                    mContext.getString(R.string.unhide)
                } else {
                    mContext.getString(R.string.operation)
                }
            }
        }
    }

    private fun requestData() {
        // The first argument is true in normal mode and false in hidden mode; the page comes from
        // mCurrentPage and the size from PAGE_LIMIT.
        mViewModel.getMyAccountData(!isHintAccountPage, false, mCurrentPage, Constants.PAGE_LIMIT)
    }
}
