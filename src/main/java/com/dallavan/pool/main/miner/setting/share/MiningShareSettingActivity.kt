/*
 * Edits the list of mining share recipients for one coin and sends the result on for confirmation.
 * The remote list arrives from the view model and is deep-copied into a local list, which the
 * adapter displays and edits. Adding or editing goes through a settings dialog that hides users
 * already in the list and caps the share at one minus the other rows' total. Deleting goes through
 * a confirm dialog. Save and back compare the local list with the remote one item by item, and any
 * difference opens a confirm dialog. The add button is hidden once the list holds defaultMaxCount
 * rows.
 */
package com.dallavan.pool.main.miner.setting.share

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.drouter.annotation.Router
import com.google.gson.Gson
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.databinding.ItemMiningShareSettingBinding
import com.dallavan.pool.databinding.ActivityMiningShareSettingBinding
import com.dallavan.pool.model.bean.MiningShareBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.router.RouteBuilder

@Router(path = "/main/miner/MiningShareSettingActivity", interceptorName = "twoFAInterceptor")
class MiningShareSettingActivity : BaseBindingActivity<ActivityMiningShareSettingBinding>() {
    inner class MiningShareSettingAdapter :
        BaseBindingQuickAdapter<MiningShareBean, ItemMiningShareSettingBinding>() {
        override fun convert(
            holder: BaseBindingHolder,
            item: MiningShareBean,
        ) {
            val binding = holder.viewBinding as ItemMiningShareSettingBinding
            binding?.run {
                itemFlayoutMiningShareEdit.visibility = View.VISIBLE
                itemTvMiningShareRemark.text = item.remark
                tvAcceptUser.text = item.acceptUser

                // jump maps FB to BTC and DOGE or BELLS to LTC, so these two values cover every
                // coin that routes here with a gift flag.
                if (currentCoin == "LTC" || currentCoin == CoinUtil.COIN_BTC) {
                    // "LTC"币种（含"DOGE"所属币种) 和 " BTC " 币种 才有 " 礼物挖矿"
                    flayoutGiftShareFlag.visibility = View.VISIBLE
                    // Gift coins are joined with two spaces, so ["A","B"] shows as "A  B"; an
                    // empty list shows "NO".
                    tvGiftShareFlag.text =
                        item.giftCoins.joinToString("  ").ifEmpty { "NO" }
                } else {
                    // INVISIBLE rather than GONE keeps the flag's space in the layout, so rows
                    // keep the same shape across coins.
                    flayoutGiftShareFlag.visibility = View.INVISIBLE
                }
                // sharePercent holds a fraction that is multiplied by 100 with 2 as the last
                // argument, so 0.25 is shown as 25.00%.
                tvSharePercent.text = BigDecimalUtil.mul(item.sharePercent, "100", 2) + "%"
            }
        }
    }

    /**
     * Used both for the label text in initViews and for the add-button cutoff in updateAddUI.
     */
    private val defaultMaxCount = 20// 最多定义收款人的数量
    /**
     * Filled from the intent in dealIntent; it is passed to the view model request, the settings
     * dialog and the 2FA page.
     */
    private var currentCoin: String = ""
    private var from = ""

    private lateinit var mAdapter: MiningShareSettingAdapter
    /**
     * The list being edited. After any add, edit or delete it is reassigned to mAdapter.data, so
     * it follows what the adapter shows.
     */
    private var localListData: MutableList<MiningShareBean> = mutableListOf()
    /**
     * The list last received from the server, used only as the baseline for change detection.
     */
    private var remoteListData: MutableList<MiningShareBean> = mutableListOf()
    /**
     * Built on first access: the model's observers are registered and the model is added to
     * mViewModelStore, which is created if still null.
     */
    private val viewModel: MiningShareViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val model: MiningShareViewModel by viewModels()
        registerObs(model)
        mViewModelStore?.add(model)
        model
    }

    companion object {
        const val PAGE = "/main/miner/MiningShareSettingActivity"

        fun jump(
            from: String,
            currentCoin: String,
            context: Context,
        ) {
            // 多合一币种特殊处理, FB => BTC, DOGE => LTC, BELLS => LTC
            val settingCoin = when (currentCoin) {
                "FB" -> CoinUtil.COIN_BTC
                "DOGE", "BELLS" -> "LTC"
                else -> currentCoin
            }
            RouteBuilder.path(PAGE)
                .withParam("currentCoin", settingCoin)
                .withParam("from", from)
                .start(context)
        }
    }

    override val titleId: Int
        get() = R.string.share_setting

    /**
     * A missing extra becomes an empty string rather than null.
     */
    override fun dealIntent() {
        intent.run {
            currentCoin = getStringExtra("currentCoin") ?: ""
            from = getStringExtra("from") ?: ""
        }
    }

    override fun initDatas() {
        // The request result comes back through miningShareBean rather than as a return value.
        viewModel.getMiningShareInfo(currentCoin)
        viewModel.miningShareBean.observe(this) {
            // Each emission replaces both lists, so any unsaved local edits are dropped when new
            // remote data arrives.
            remoteListData = it
            localListData.clear()
            for (index in remoteListData.indices) {
                // 深拷贝, 以便后续对比远程数据和本地数据
                localListData.add(
                    Gson().fromJson(Gson().toJson(remoteListData[index]), MiningShareBean::class.java),
                )
            }
            mAdapter.setList(localListData)
            updateAddUI()
        }

        // Runs before any data arrives, so the add button is shown against an empty adapter.
        updateAddUI()
    }

    override fun initViews() {
        binding.tvMostRecipients.text =
            getString(R.string.share_setting_most_20_receiving_parties, defaultMaxCount.toString())

        // mAdapter is lateinit and must exist before setEmptyView, the click setup and updateAddUI
        // use it.
        mAdapter = MiningShareSettingAdapter()
        binding.recyclerViewMiningShareSetting.run {
            layoutManager = LinearLayoutManager(this@MiningShareSettingActivity)
            adapter = mAdapter
        }
        setEmptyView()
        setRecyclerViewItemChildClickEvent()

        binding.btnMiningShareSave.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            saveData()
        }
    }

    // 保存数据对存储前后的数据进行对比，根据对比结果确定执行的操作
    private fun saveData() {
        // A size change alone counts as a change. For example, with 3 remote rows and 2 local rows
        // after a delete, the dialog opens without any item comparison.
        if (remoteListData.size == localListData.size) {
            // 对比远程数据和本地数据，若不一致，则执行保存操作
            for (index in remoteListData.indices) {
                if (remoteListData[index] != localListData[index]) {
                    showSaveDialog()
                    return
                }
            }
            // Nothing differs, so the page closes without a request.
            finish()
        } else {
            showSaveDialog()
        }
    }

    private fun setEmptyView() {
        val textView = TextView(this)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        textView.gravity = Gravity.CENTER
        textView.setTextColor(ContextCompat.getColor(this, R.color.text_color_gray))
        textView.setText(R.string.message_no_data)
        textView.layoutParams = layoutParams
        // The centered "no data" text is shown whenever the adapter list is empty.
        mAdapter.setEmptyView(textView)
    }

    private fun setRecyclerViewItemChildClickEvent() {
        // Only views registered here reach the child click listener below.
        mAdapter.addChildClickViewIds(R.id.itemImgMiningShareDelete, R.id.itemFlayoutMiningShareEdit)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = (adapter.data[position]) as MiningShareBean
            when (view.id) {
                R.id.itemImgMiningShareDelete -> {
                    // 删除操作
                    showDeleteAcceptUserDialog(data)
                }
                R.id.itemFlayoutMiningShareEdit -> {
                    // 编辑操作
                    showMiningSettingDialog(data, position)
                }
                else -> {}
            }
        }
    }

    /**
     * Uses the same comparison as saveData, but a difference leads to the discard prompt instead
     * of the save prompt.
     */
    override fun onBackClick() {
        if (remoteListData.size == localListData.size) {
            // 数量一致, 检查项是否完全一致, 只要有一项不一致, 则弹窗提示
            for (index in remoteListData.indices) {
                if (remoteListData[index] != localListData[index]) {
                    showBackTip()
                    return
                }
            }
            // 以上检查通过, 直接 finish 即可
            finish()
        } else {
            showBackTip()
        }
    }

    private fun showBackTip() {
        CommonConfirmDialogFragment.Builder(this)
            .setContent(R.string.message_back_with_unsave_changes)
            .setOnPositiveClickListener {
                // Confirming leaves the page and discards local edits.
                finish()
            }.build()
            .apply {
                show(this@MiningShareSettingActivity.supportFragmentManager)
            }
    }

    private fun showDeleteAcceptUserDialog(miningShareBean: MiningShareBean) {
        MiningShareDeleteDialogFragment.newInstance(miningShareBean.acceptUser)
            .setOnConfirmClickListener {
                // The row is removed by object and localListData is re-pointed at the adapter
                // data, so the deletion is seen by later comparisons.
                mAdapter.remove(miningShareBean)
                localListData = mAdapter.data
                updateAddUI()
            }.apply {
                show(this@MiningShareSettingActivity.supportFragmentManager)
            }
    }

    /**
     * position -1 with a null bean means adding a new row; otherwise the row at position is being
     * edited.
     */
    private fun showMiningSettingDialog(miningShareBean: MiningShareBean?, position: Int) {
        var acceptUserList: ArrayList<String>? = null
        var unionSharePercent = "0"

        // 处理AcceptUser防止重复, 处理SharePercent用于计算最大值
        if (mAdapter.data.size != 0) {
            acceptUserList = ArrayList()
            for (i in 0 until mAdapter.data.size) {
                // 新增操作(-1) 或者 ( != -1 && position != i)
                // 排除重新编辑的这个数据项
                if (position == -1 || position != i) {
                    acceptUserList.add(mAdapter.data[i].acceptUser)
                    // Example: rows of 0.3 and 0.5. Editing row 1 gives a total of 0.3 and a
                    // maximum of 0.7; adding a new row gives a total of 0.8 and a maximum of 0.2.
                    unionSharePercent = BigDecimalUtil.add(unionSharePercent, mAdapter.data[i].sharePercent)
                }
            }
        }

        // 最大可分配比例
        val maxSelectSharePercent = BigDecimalUtil.sub("1", unionSharePercent, 4)

        val fragment = MiningShareSettingDialogFragment.newInstance(
            currentCoin,
            miningShareBean,
            acceptUserList,
            maxSelectSharePercent!!,
        )
        fragment.setOnConfirmClickListener {
            // An edit replaces the row in place; an add appends it to the end.
            if (position != -1) {
                mAdapter.setData(position, it)
            } else {
                mAdapter.addData(it)
            }
            localListData = mAdapter.data
            updateAddUI()
        }
        fragment.show(supportFragmentManager)
    }

    private fun showSaveDialog() {
        CommonConfirmDialogFragment.Builder(this)
            .setContent(R.string.message_share_config_confirm)
            .setOnPositiveClickListener {
                // Hands the page source, the coin and the edited list to the 2FA page for the
                // actual submission.
                ShareSetting2FAActivity.forward(
                    this@MiningShareSettingActivity,
                    from,
                    currentCoin,
                    localListData as ArrayList<MiningShareBean>,
                )
            }.build()
            .apply {
                show(this@MiningShareSettingActivity.supportFragmentManager)
            }
    }

    private fun updateAddUI() {
        // The listener is set again on every call while the count is below 20; at 20 rows the
        // button is hidden, so no add dialog can open.
        if (mAdapter.data.size < defaultMaxCount) {
            binding.commonToolbar.imgCommonRight.visibility = View.VISIBLE
            binding.commonToolbar.imgCommonRight.setImageDrawable(
                ContextCompat.getDrawable(
                    baseContext,
                    R.drawable.bg_round_corner_20px_ededf0,
                ),
            )
            binding.commonToolbar.imgCommonRight.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                showMiningSettingDialog(null, -1)
            }
        } else {
            // 挖矿超过20位分享人，不允加新的分享人
            binding.commonToolbar.imgCommonRight.visibility = View.GONE
        }
    }
}
