/*
 * Shows and edits the list of mining share recipients for one coin. The list comes from the view
 * model, and a deep-copied local list backs the adapter. Adding or editing goes through a Compose
 * bottom sheet that shows while showDialog is true, and deleting goes through a confirm dialog.
 * Before setting showDialog, the caller must fill curPosition, modifyMiningShareBean,
 * remainingPercent and checkAccountList, because the sheet reads them. Save and back both compare
 * the local list with the remote one: save confirms and forwards the local list to
 * ShareSetting2FAActivity, and back asks before discarding changes.
 */
package com.dallavan.pool.modules.miner.setting.share

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.databinding.ActivityMiningShareSettingBinding
import com.dallavan.pool.databinding.ItemMiningShareSettingBinding
import com.dallavan.pool.model.bean.MiningShareBean
import com.dallavan.pool.modules.setting.share.AddShareBottomSheet
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.ThemeHelper
import com.dallavan.pool.utils.appJson
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import com.didi.drouter.api.DRouter as RouteBuilder

/**
 * The route is registered at PAGE with the interceptor named twoFAInterceptor attached.
 */
@AndroidEntryPoint
@Router(path = MiningShareSettingActivity.PAGE, interceptorName = ["twoFAInterceptor"])
class MiningShareSettingActivity : Hilt_MiningShareSettingActivity<ActivityMiningShareSettingBinding>() {
    companion object {
        const val PAGE = "/main/miner/MiningShareSettingActivity"
        /**
         * Maps the coin before routing: "FB" opens the BTC page, and "DOGE" or "BELLS" open the
         * LTC page. For example, jump(from, "DOGE", ctx) starts the page with currentCoin "LTC";
         * any other coin passes through unchanged.
         */
        fun jump(from: String, currentCoin: String, context: Context) {
            val c = when (currentCoin) {
                "FB" -> CoinUtil.COIN_BTC
                "DOGE", "BELLS" -> "LTC"
                else -> currentCoin
            }
            RouteBuilder.build(PAGE)
                .putExtra("currentCoin", c)
                .putExtra("from", from)
                .start(context)
        }
    }

    private val viewModel: MiningShareViewModel by lazy { createViewModel<MiningShareViewModel>() }
    private lateinit var mAdapter: MiningShareSettingAdapter
    /**
     * The row being edited, or null when the sheet adds a new recipient.
     */
    private var modifyMiningShareBean: MiningShareBean? = null

    //本地分享的考贝
    private var localListData: MutableList<MiningShareBean> = mutableListOf()
    /**
     * The server list as last observed; save and back compare it element by element with the local
     * list.
     */
    private var remoteListData: List<MiningShareBean> = mutableListOf()
    /**
     * Recipient cap before the remote limit arrives; updateAddUI hides the add icon once the list
     * reaches it.
     */
    private var defaultMaxCount = 40
    private var currentCoin = ""
    private var from = ""

    override fun getImageRightIconId(): Int {
        return R.drawable.ic_wallet_left_back
    }

    override fun getTitleId(): Int {
        return R.string.mining_share_title
    }

    /**
     * Leaves at once only when both lists have the same size and each index holds equal beans; any
     * difference opens the discard prompt.
     */
    override fun onBackClick() {
        if (remoteListData.size == localListData.size) {
            remoteListData.forEachIndexed { i, miningShareBean ->
                if (miningShareBean != localListData[i]) {
                    showBackTip()
                    return
                }
            }
            finish()
        } else {
            showBackTip()
        }

    }

    /**
     * Compose state, so changing it recomposes composeView and shows or removes the sheet.
     */
    private var showDialog by mutableStateOf(false)
    /**
     * The add path uses curPosition -1 and no bean. All rows count toward the used share, e.g.
     * rows 0.3 and 0.25 leave 1 - 0.55 = 0.45 for the new recipient, and all their accept users go
     * into checkAccountList.
     */
    override fun onRightImageClick() {
        //新增
        curPosition = -1
        modifyMiningShareBean = null
        remainingPercent = "1"
        var usedPercent = "0"
        if (mAdapter.data.isNotEmpty()) {
            checkAccountList.clear()
            mAdapter.data.forEachIndexed { _, miningShareBean ->
                checkAccountList.add(miningShareBean.acceptUser)
                usedPercent = BigDecimalUtil.add(usedPercent, miningShareBean.sharePercent)
            }
        }
        remainingPercent = BigDecimalUtil.sub("1", usedPercent, 4)
        showDialog = true
    }

    override fun initViews() {
        mAdapter = MiningShareSettingAdapter()
        binding.recyclerViewMiningShareSetting.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewMiningShareSetting.adapter = mAdapter
        setEmptyView()
        setRecyclerViewItemChildClickEvent()
        binding.btnMiningShareSave.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            saveData()
        }
        // Default gift coins depend on currentCoin, which dealIntent has already filled: LTC
        // offers DOGE and BELLS, BTC offers FB, and any other coin offers none.
        supportGiftCoins = if (currentCoin == "LTC") {
            arrayListOf("DOGE", "BELLS")
        } else if (currentCoin == CoinUtil.COIN_BTC) {
            val coins = arrayListOf<String>()
            coins.add("FB")
            coins
        } else {
            emptyList()
        }
        // The remote gift coin list replaces the defaults only when it is non-empty. The fetched
        // recipient limit refreshes the hint text and the add icon.
        lifecycleScope.launch {
            val list = SystemDataUtil.getShareGiftCoins(currentCoin)
            if (list.isNotEmpty()) supportGiftCoins = list
            defaultMaxCount = SystemDataUtil.getShareAcceptUserLimit().toInt()
            binding.tvMostRecipients.text = getString(R.string.mining_share_max_recipients, defaultMaxCount.toString())
            updateAddUI()
        }
        binding.composeView.setContent {
            if (showDialog) {
                PoolTheme(darkTheme = ThemeHelper.isNightMode(this)) {
                    // The state is remembered only while the sheet stays in composition, so each
                    // opening starts with show set to true.
                    val show = remember {
                        mutableStateOf(true)
                    }
                    AddShareBottomSheet(
                        state = show,
                        coinName = currentCoin,
                        bean = modifyMiningShareBean,
                        checkAcceptUserList = checkAccountList,
                        remainingPercent = remainingPercent,
                        giftCoins = supportGiftCoins,
                        onCancelClick = { showDialog = false },
                        onConfirmClick = {
                            if (curPosition != -1) {
                                //更新
                                mAdapter.setData(curPosition, it)
                            } else {
                                // An add appends to the adapter, while an edit replaces the row at
                                // curPosition. Afterwards localListData points at the adapter's
                                // own list, so later edits show up in it directly.
                                mAdapter.addData(it)
                            }
                            localListData = mAdapter.data
                            updateAddUI()
                            showDialog = false
                        }
                    )
                }
            }
        }
    }

    override fun initDatas() {
        viewModel.getMiningShareInfo(currentCoin)
        // Each emission rebuilds the local list from the remote one, so edits made before a new
        // emission are dropped, and the view and add icon refresh.
        viewModel.miningShareBean.observe(this) {
            remoteListData = it
            localListData.clear()
            for (i in remoteListData.indices) {
                // deep copy through JSON so local edits leave the remote data untouched
                val json = appJson.encodeToString(MiningShareBean.serializer(), remoteListData[i])
                localListData.add(appJson.decodeFromString(MiningShareBean.serializer(), json))
            }
            // The adapter is handed the rebuilt local list, so the adapter and later comparisons
            // work on the copies rather than on remoteListData.
            mAdapter.setList(localListData)
            updateAddUI()
        }
    }


    override fun dealIntent() {
        currentCoin = intent.getStringExtra("currentCoin") ?: ""
        from = intent.getStringExtra("from") ?: ""
    }


    /**
     * Shown by the adapter when the list is empty; the text is centred over the whole list area.
     */
    private fun setEmptyView() {
        val tv = TextView(this)
        // 目的是要居中显示，匹配父亲控件，文字才能居中显示
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        tv.gravity = Gravity.CENTER
        tv.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
        tv.setText(R.string.avatar_no_data_tip)
        tv.layoutParams = params
        mAdapter.setEmptyView(tv)

    }

    /**
     * Binds one recipient row with its remark, accept user, gift coin flag and percentage.
     */
    inner class MiningShareSettingAdapter internal constructor() :
        BaseBindingQuickAdapter<MiningShareBean, ItemMiningShareSettingBinding>() {
        override fun convert(holder: BaseBindingHolder, item: MiningShareBean) {
            holder.getViewBinding<ItemMiningShareSettingBinding>().itemFlayoutMiningShareEdit.visibility =
                View.VISIBLE
            holder.getViewBinding<ItemMiningShareSettingBinding>().itemTvMiningShareRemark.text = item.remark
            holder.getViewBinding<ItemMiningShareSettingBinding>().tvAcceptUser.text = item.acceptUser
            // The gift flag column appears only when the current coin has gift coins. It lists the
            // row's coins joined by "、", or "NO" when it has none; INVISIBLE keeps its space in
            // the row layout.
            if (supportGiftCoins.isNotEmpty()) {
                holder.getViewBinding<ItemMiningShareSettingBinding>().flayoutGiftShareFlag.visibility =
                    View.VISIBLE
                val s = item.giftCoins.joinToString("、")
                holder.getViewBinding<ItemMiningShareSettingBinding>().tvGiftShareFlag.text =
                    if (s.isNullOrEmpty()) "NO" else s
            } else {
                holder.getViewBinding<ItemMiningShareSettingBinding>().flayoutGiftShareFlag.visibility =
                    View.INVISIBLE
            }
            // sharePercent is a fraction, multiplied by 100 with two decimals and suffixed with %,
            // so 0.25 is shown as a 25 percent share.
            holder.getViewBinding<ItemMiningShareSettingBinding>().tvSharePercent.text =
                BigDecimalUtil.mul(item.sharePercent, "100", 2) + "%"
        }

    }

    /**
     * Only the delete and edit icons in each row react to clicks.
     */
    private fun setRecyclerViewItemChildClickEvent() {
        mAdapter.addChildClickViewIds(R.id.item_img_mining_share_delete, R.id.item_img_mining_share_edit)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as MiningShareBean
            when (view.id) {
                R.id.item_img_mining_share_delete -> {
                    showDeleteAcceptUserDialog(item)
                }
                R.id.item_img_mining_share_edit -> {
                    // The edit path leaves out the edited row, so its own user stays selectable
                    // and its share is freed. For example, rows 0.3 and 0.25 with the second one
                    // edited give a remaining share of 1 - 0.3 = 0.7.
                    curPosition = position
                    modifyMiningShareBean = item
                    remainingPercent = "1"
                    var usedPercent = "0"
                    if (mAdapter.data.isNotEmpty()) {
                        checkAccountList.clear()
                        mAdapter.data.forEachIndexed { i, miningShareBean ->
                            if (position != i) {
                                checkAccountList.add(miningShareBean.acceptUser)
                                usedPercent = BigDecimalUtil.add(usedPercent, miningShareBean.sharePercent)
                            }
                        }
                    }
                    remainingPercent = BigDecimalUtil.sub("1", usedPercent, 4)
                    showDialog = true
                }
            }
        }
    }


    /**
     * Confirming discards local edits by closing the page; cancelling keeps the user here.
     */
    private fun showBackTip() {
        CommonConfirmDialogFragment.Builder(this)
            .setContent(R.string.back_give_up_content)
            .setOnPositiveClickListener {
                finish()
            }
            .build()
            .show(supportFragmentManager)
    }

    private fun showDeleteAcceptUserDialog(miningShareBean: MiningShareBean) {
        MiningShareDeleteDialogFragment.newInstance(miningShareBean.acceptUser)
            .setOnConfirmClickListener {
                // Removes by bean rather than by position, then keeps localListData and the add
                // icon in step with the adapter.
                mAdapter.remove(miningShareBean)
                localListData = mAdapter.data
                updateAddUI()
            }
            .show(supportFragmentManager)
    }


    private fun showSaveDialog() {
        CommonConfirmDialogFragment.Builder(this)
            .setContent(R.string.save_mining_share_tip)
            .setOnPositiveClickListener {
                // The local list, not the remote one, is forwarded for the verification step.
                ShareSetting2FAActivity.forward(this, from, currentCoin, localListData as java.util.ArrayList<MiningShareBean>)
            }
            .build()
            .show(supportFragmentManager)
    }

    /**
     * Leaves without a prompt when nothing changed; otherwise it asks for confirmation before
     * forwarding the edits, using the same comparison as onBackClick.
     */
    private fun saveData() {
        if (remoteListData.size == localListData.size) {
            remoteListData.forEachIndexed { i, miningShareBean ->
                if (miningShareBean != localListData[i]) {
                    showSaveDialog()
                    return
                }
            }
            finish()
        } else {
            showSaveDialog()
        }
    }

    /**
     * Index of the row being edited, or -1 for an add.
     */
    private var curPosition = -1

    /**
     * Share still free for the sheet, as a fraction string where "1" means the whole output.
     */
    private var remainingPercent = "1"
    /**
     * Accept users already taken by other rows, passed to the sheet.
     */
    private var checkAccountList = mutableListOf<String>()
    private var supportGiftCoins = emptyList<String>()

    /**
     * The toolbar's right image is the add button; with a limit of 40, it stays visible at 39 rows
     * and is gone at 40.
     */
    private fun updateAddUI() {
        if (mAdapter.data.size < defaultMaxCount) {
            binding.commonToolbar.imgCommonRight.visibility = View.VISIBLE
        } else {
            binding.commonToolbar.imgCommonRight.visibility = View.GONE
        }

    }
}
