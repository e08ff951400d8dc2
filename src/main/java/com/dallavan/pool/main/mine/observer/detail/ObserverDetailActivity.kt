/*
 * Shows the details of one observer entry. The entry is either a shared observer (ObserverBean) or
 * a favourite or external favourite (ObserverFavouritesBean), chosen by the currentType string
 * that dealIntent reads from the intent. initViews fills the screen from the matching bean and
 * wires the click handlers. Remark, coin and authority edits and deletions are sent through
 * ObserverViewModel, and initDatas observes its LiveData results. Those observers refresh the UI
 * or close the page, and post an ObserverUpdateEvent carrying currentType. Every handler reads
 * currentType and the two bean fields, so it relies on dealIntent having set them first.
 */
package com.dallavan.pool.main.mine.observer.detail

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toHtml
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.databinding.ActivityObserverDetailBinding
import com.dallavan.pool.main.mine.SetCoinsDialogFragment
import com.dallavan.pool.main.mine.observer.ObserverUpdateEvent
import com.dallavan.pool.main.mine.observer.ObserverViewModel
import com.dallavan.pool.main.mine.observer.dialog.ObserverAuthorityDialogFragment
import com.dallavan.pool.main.mine.observer.dialog.ObserverQrCodeDialogFragment
import com.dallavan.pool.model.observer.ObserverBean
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import com.dallavan.pool.utils.CheckData
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight

@Router(path = ObserverDetailActivity.PAGE)
class ObserverDetailActivity : BaseBindingActivity<ActivityObserverDetailBinding>() {

    companion object {
        const val PAGE = "/pool/account/observer/ObserverDetailActivity"
        /**
         * Opens the page in "shared" mode, which initViews treats as read-only for the remark. The
         * bean goes under the "observerBean" key that dealIntent reads back.
         */
        fun jump(observerBean: ObserverBean) {
            y.a_2.a(PAGE).i("currentType", "shared")
                .g("observerBean", observerBean).r()
        }

        /**
         * type is expected to be "favourite" or "external_favourite". Any other value still skips
         * the shared branch in initViews, but modifyObserverFavouritesRemark and
         * deleteObserverFavourites then do nothing.
         */
        fun jump(type: String, observerFavouritesBean: ObserverFavouritesBean) {
            y.a_2.a(PAGE).i("currentType", type)
                .g("observerFavouritesBean", observerFavouritesBean).r()
        }
    }

    /**
     * Also the fallback in dealIntent when the "currentType" extra is missing.
     */
    private var currentType = "shared"
    /**
     * Replaced by the view model's result after each successful coin or authority update, so click
     * handlers read it at click time rather than capturing it.
     */
    var observerBean: ObserverBean? = null
    private var observerFavouritesBean: ObserverFavouritesBean? = null

    // Created once, registered with the base activity and kept in its view model store
    private val mViewModel: ObserverViewModel by lazy {
        // mViewModelStore starts out null, so the list is created on first access before the view
        // model is added.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel: ObserverViewModel by viewModels()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }

    /**
     * Both parcelables are read whatever the type; with the jump overloads only the one matching
     * currentType is normally present, and the other stays null.
     */
    override fun dealIntent() {
        intent.run {
            currentType = getStringExtra("currentType") ?: "shared"
            observerBean =
                IntentCompat.getParcelableExtra(this, "observerBean", ObserverBean::class.java)
            observerFavouritesBean = IntentCompat.getParcelableExtra(
                this,
                "observerFavouritesBean",
                ObserverFavouritesBean::class.java
            )
        }
    }

    override val imageRightIconId: Int
        get() = R.mipmap.ic_pool_delete

    override val titleId: Int
        get() = R.string.observer_detail

    /**
     * The right toolbar icon deletes. In "shared" mode it deletes the observer, otherwise the
     * favourite.
     */
    override fun onRightImageClick() {
        if (currentType == "shared") {
            showDeleteObserverDialog()
        } else {
            showDeleteObserverFavouritesDialog()
        }
    }

    override fun initViews() {
        // The remark starts non-focusable, so it cannot be edited until the edit icon enables
        // focus in the favourites modes.
        binding.edtRemark.isFocusable = false
        //分享监控的命名为只读模式
        binding.llayoutAuthorityAndDisplayCoin.isVisible = currentType == "shared"
        binding.imgEditRemark.isVisible = currentType != "shared"
        binding.llayoutMiningAccount.isVisible = currentType != "external_favourite"
        if (currentType == "shared") {
            observerBean?.run {
                binding.edtRemark.setText(remark)
                // Global observers show the cloud pool label in place of the account name.
                binding.tvMiningAccount.text = if (global) {
                    getString(R.string.cloud_pool)
                } else {
                    name
                }
                binding.tvObserverLink.text = url
                binding.tvObserverLink.setOnClickListener {
                    if (ClickUtils.isFastClick(it)) {
                        return@setOnClickListener
                    }
                    // Reads observerBean at click time, so a bean replaced by initDatas is used
                    // for the link.
                    WebActivity.forward2Web(this@ObserverDetailActivity, observerBean?.url)
                }
                // 更新展示的币种
                updateDisplayCoinsUI()
                // 更新监控权限
                updateObserverAuthoritUI()
            }
            // Only called in shared mode, because the highlighted authority edit icon belongs to
            // the block shown only there.
            initGuide()
            binding.imgObserverAuthorityEdit.setOnClickListener {
                //编辑监控权限
                showObserverAuthorityEditDialog()
            }
            // Coin editing is hidden for global observers. With a null bean, `null != true` is
            // true, so the icon shows, but its click returns early.
            binding.imgEditDisplayCoins.isVisible = observerBean?.global != true
            binding.imgEditDisplayCoins.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                if (null == observerBean) {
                    return@setOnClickListener
                }
                // Runs in lifecycleScope, so the lookup and dialog are cancelled if the activity
                // is destroyed first.
                lifecycleScope.launch {
                    val checkedCoins = observerBean?.openCoins
                    val coins = SystemDataUtil.getMiningCoins()
                    // With no mining coins available, no dialog opens and nothing changes.
                    if (!coins.isNullOrEmpty()) {
                        val setCoinsDialogFragment: SetCoinsDialogFragment =
                            SetCoinsDialogFragment.newInstance(
                                (checkedCoins ?: ArrayList()) as MutableList<String>,
                                coins,
                                getString(R.string.coins_name),
                                getString(R.string.please_select_coin), true
                            )
                        setCoinsDialogFragment.setOnConfirmClickListener(object :
                            SetCoinsDialogFragment.OnConfirmClickListener {
                            override fun onConfirmClick(checkedList: MutableList<String>) {
                                val originOpenCoins: List<String> =
                                    observerBean?.openCoins ?: ArrayList()
                                // Compares the two lists as sets by checking containsAll both
                                // ways. [BTC, ETH] against [ETH, BTC] counts as unchanged and
                                // sends no request. Duplicates are ignored, so [BTC, BTC] matches
                                // [BTC].
                                if (originOpenCoins.containsAll(checkedList) && checkedList.containsAll(
                                        originOpenCoins
                                    )
                                ) {
                                    return
                                }
                                // The updated bean comes back through liveObserverBean, which
                                // refreshes the coin and authority text.
                                mViewModel.updateObserverOpenCoin(
                                    observerBean!!,
                                    checkedList as ArrayList<String>
                                )
                            }
                        })
                        setCoinsDialogFragment.show(supportFragmentManager)
                    }
                }
            }
        } else {
            observerFavouritesBean?.run {
                binding.edtRemark.setText(remark)
                // Only "favourite" fills the mining account; for "external_favourite" that row is
                // hidden.
                if (currentType == "favourite") {
                    binding.tvMiningAccount.text = if (global) {
                        getString(R.string.cloud_pool)
                    } else {
                        name
                    }
                }
                binding.tvObserverLink.text = observerFavouritesBean?.url
                binding.tvObserverLink.setOnClickListener {
                    if (ClickUtils.isFastClick(it)) {
                        return@setOnClickListener
                    }
                    WebActivity.forward2Web(this@ObserverDetailActivity, observerFavouritesBean?.url)
                }
            }
            binding.imgEditRemark.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                // Enters edit mode. The edit icon is swapped for the save button, the field
                // becomes focusable, the cursor goes to the end and the keyboard opens.
                binding.imgEditRemark.isVisible = false
                binding.tvSave.isVisible = true
                binding.edtRemark.isFocusable = true
                binding.edtRemark.isFocusableInTouchMode = true
                binding.edtRemark.requestFocus()
                binding.edtRemark.setSelection(binding.edtRemark.text.length)
                binding.edtRemark.setTextColor(
                    ContextCompat.getColor(this, R.color.color_181818_dc)
                )
                KeyBoardUtils.showSoftInput(binding.edtRemark)
            }
            binding.tvSave.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                // An empty remark is rejected with a toast and edit mode stays on.
                if (TextUtils.isEmpty(binding.edtRemark.text.toString())) {
                    toast(getString(R.string.observer_remark_not_empty))
                } else {
                    // Leaves edit mode by restoring the read-only state set up in initViews.
                    binding.edtRemark.isVisible = true
                    binding.tvSave.isGone = true
                    binding.imgEditRemark.isVisible = true
                    binding.edtRemark.isFocusable = false
                    binding.edtRemark.isFocusableInTouchMode = false
                    binding.edtRemark.setTextColor(
                        ContextCompat.getColor(this, R.color.color_181818_fa)
                    )
                    KeyBoardUtils.closeKeyBoard(binding.edtRemark, this@ObserverDetailActivity)
                    // Sends a request only when the text differs from the bean's stored remark.
                    // Saving unchanged text just closes edit mode.
                    if (observerFavouritesBean?.remark != binding.edtRemark.text.toString()) {
                        modifyObserverFavouritesRemark()
                    }
                }
            }
        }
        // Shared mode uses the observer's URL, otherwise the favourite's. An empty URL shows
        // nothing, as checked in showQrcodeDialog.
        binding.tvQrcode.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            if (currentType == "shared" && null != observerBean) {
                showQrcodeDialog(observerBean?.url)
            } else if (null != observerFavouritesBean) {
                showQrcodeDialog(observerFavouritesBean?.url)
            }
        }
        binding.imgCopyObserverLink.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // Both copy controls copy the displayed link text, not the bean's field, so they
            // always copy the same value.
            copy(this, binding.tvObserverLink.text.toString())
        }
        binding.tvCopyLink.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            copy(this, binding.tvObserverLink.text.toString())
        }
    }

    override fun initDatas() {
        // Fired after an authority or coin update succeeds. The bean is replaced, both sections
        // are redrawn, and other screens are notified with the current type.
        mViewModel.liveObserverBean.observe(this) {
            toast(R.string.modify_success)
            observerBean = it
            updateObserverAuthoritUI()
            updateDisplayCoinsUI()
            EventBus.getDefault().post(ObserverUpdateEvent(currentType))
        }
        mViewModel.liveObserverFavouritesBean.observe(this) {
            //外部收藏修改备注也走这个流程，不提示了
            if (it.remark == binding.edtRemark.text.toString()) {
                EventBus.getDefault().post(ObserverUpdateEvent(currentType))
            } else {
                binding.edtRemark.setText(it.remark)
            }
        }
        // Only a true flag counts as a completed deletion. Other screens are notified before the
        // page finishes.
        mViewModel.liveDeleteFlag.observe(this) {
            if (it) {
                EventBus.getDefault().post(ObserverUpdateEvent(currentType))
                finish()
            }
        }
        mViewModel.liveDeleteFlag.observe(this) {
            if (it) {
                EventBus.getDefault().post(ObserverUpdateEvent(currentType))
                finish()
            }
        }
    }

    override fun onBackClick() {
        // Closes the keyboard first, so it does not stay open after the page goes away.
        KeyBoardUtils.closeKeyBoard(binding.edtRemark, this@ObserverDetailActivity)
        super.onBackClick()
    }

    private fun initGuide() {
        // Waits for a pre-draw pass where the icon has a measured height, so the highlight and the
        // screen position below are valid. Returning true lets each draw go ahead.
        binding.imgObserverAuthorityEdit.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (binding.imgObserverAuthorityEdit.measuredHeight != 0) {
                    // The listener is removed on the first measured pass, so this activity
                    // instance asks for the guide only once.
                    binding.imgObserverAuthorityEdit.viewTreeObserver.removeOnPreDrawListener(this)
                    NewbieGuide.with(this@ObserverDetailActivity).setLabel("observer_detail_guide").addGuidePage(
                        GuidePage.newInstance()
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    this@ObserverDetailActivity,
                                    R.color.black_70_alpha
                                )
                            ).setEverywhereCancelable(false).addHighLight(
                                binding.imgObserverAuthorityEdit,
                                HighLight.Shape.ROUND_RECTANGLE, dp2px(16F),
                                dp2px(10F), null
                            )
                            .setLayoutRes(R.layout.dallavan_guide_observer_authority, R.id.tvConfirm)
                            .setOnLayoutInflatedListener { view, guideController ->
                                val tvGuide = view.findViewById<TextView>(R.id.tvGuide)
                                val location = IntArray(2)
                                // The icon's on-screen Y places the arrow image. For example, with
                                // Y = 600 px and dp2px(5F) = 15 px at density 3, topMargin becomes
                                // 615 px.
                                binding.imgObserverAuthorityEdit.getLocationOnScreen(location)
                                tvGuide.text = getString(R.string.observer_authority_guide)
                                val imgGuide = view.findViewById<ImageView>(R.id.imgGuide)
                                imgGuide.setImageResource(R.mipmap.ic_pool_observer_authority_guid)
                                val lp = imgGuide.layoutParams as LinearLayout.LayoutParams
                                lp.gravity = Gravity.END
                                lp.rightMargin = dp2px(56F)
                                lp.topMargin = location[1] + dp2px(5F)
                                imgGuide.layoutParams = lp
                            }).show()
                }
                return true
            }
        })
    }

    /**
     * 展示二维码
     */
    private fun showQrcodeDialog(qrCode: String?) {
        // A null or empty URL opens no dialog. The check ensures qrCode is non-null before the
        // `!!`.
        if (!TextUtils.isEmpty(qrCode)) {
            ObserverQrCodeDialogFragment.newInstance(qrCode!!).show(supportFragmentManager)
        }
    }

    /**
     * 更新监控权限状态
     */
    private fun updateObserverAuthoritUI() {
        val openAuth = observerBean?.openAuth
        // A null or empty list leaves every label's visibility as it was.
        if (openAuth.isNullOrEmpty()) {
            return
        }
        // Each authority key controls one label. For example, ["dashboard", "profit"] shows the
        // dashboard and profit labels and hides the other three.
        binding.tvDashboard.visibility = if (openAuth.contains("dashboard")) View.VISIBLE else View.GONE
        binding.tvWorker.visibility = if (openAuth.contains("worker")) View.VISIBLE else View.GONE
        binding.tvProfit.visibility = if (openAuth.contains("profit")) View.VISIBLE else View.GONE
        binding.tvAsset.visibility = if (openAuth.contains("asset")) View.VISIBLE else View.GONE
        binding.tvSharedBills.visibility = if (openAuth.contains("share_profit")) View.VISIBLE else View.GONE
    }

    /**
     * 更新展示的币种
     */
    private fun updateDisplayCoinsUI() {
        // Shows "all" when the open coins and the mining coins contain the same items. Otherwise
        // the open coins are joined with ", ", so [BTC, LTC] becomes "BTC, LTC". When
        // CheckData.hasData rejects openCoins, the text is left unchanged.
        lifecycleScope.launch {
            var openCoins = observerBean?.openCoins
            val miningCoins = SystemDataUtil.getMiningCoins() ?: ArrayList()
            var builder: StringBuilder
            // With an empty mining list, openCoins.containsAll(miningCoins) is true, but the
            // reverse check fails for any non-empty openCoins, so the joined list is shown.
            if (CheckData.hasData(openCoins) && openCoins != null &&
                openCoins.containsAll(miningCoins) && miningCoins.containsAll(openCoins)
            ) {
                binding.tvDisplayCoins.text = getString(R.string.all)
            } else if (CheckData.hasData(openCoins)) {
                builder = StringBuilder()
                var i = 0
                val len = openCoins!!.size
                while (i < len) {
                    val coin = openCoins[i]
                    if (i != 0) {
                        builder.append(", ")
                    }
                    builder.append(coin)
                    i++
                }
                binding.tvDisplayCoins.text = builder.toString()
            }
        }
    }

    /**
     * 删除监控
     */
    private fun showDeleteObserverDialog() {
        // With no bean there is nothing to delete, so no dialog opens.
        if (null == observerBean) {
            return
        }
        val id = observerBean!!.id
        val content =
            getString(R.string.sure_to_delete_observer, observerBean!!.remark).toHtml()
        CommonConfirmDialogFragment.Builder(this).setContent(content).setOnPositiveClickListener {
            // A null id makes the confirm button close the dialog without a request.
            if (id != null) {
                deleteObserver(id)
            }
        }.build().show(supportFragmentManager)
    }

    /**
     * 删除收藏
     */
    private fun showDeleteObserverFavouritesDialog() {
        if (null == observerFavouritesBean) {
            return
        }
        // The favourite's id is passed on without a null check.
        val id = observerFavouritesBean!!.id
        val content =
            getString(R.string.sure_to_delete_observer, observerFavouritesBean!!.remark).toHtml()
        CommonConfirmDialogFragment.Builder(this).setContent(content).setOnPositiveClickListener {
            deleteObserverFavourites(id)
        }.build().show(
            supportFragmentManager
        )
    }

    /**
     * 编辑监控权限
     */
    private fun showObserverAuthorityEditDialog() {
        // No dialog opens when the observer has no authority list.
        if (observerBean?.openAuth == null) {
            return
        }
        val observerAuthorityDialogFragment =
            ObserverAuthorityDialogFragment.newInstance(observerBean?.openAuth as ArrayList<String>)
        Logger.d("ObserverDetailActivity", "observerBean?.open_auth = " + observerBean?.openAuth)
        // An unchanged set of authorities (containsAll both ways) sends no request. A changed set
        // goes to the view model, and its result arrives through liveObserverBean.
        observerAuthorityDialogFragment.setOnConfirmClickListener { it ->
            Logger.d("ObserverDetailActivity", "it = $it")
            // 如果和原来的没有发生改变，则不请求网络
            if ((observerBean?.openAuth as ArrayList<String>).containsAll(it) && it
                    .containsAll(observerBean?.openAuth as ArrayList<String>)
            ) {
            } else {
                mViewModel.updateObserverAuthority(observerBean!!, it)
            }
        }
        observerAuthorityDialogFragment.show(supportFragmentManager)
    }

    /**
     * 修改备注
     */
    private fun modifyObserverFavouritesRemark() {
        // The remark is taken from the field, already checked non-empty by the save handler. Which
        // request runs depends on currentType, and "shared" sends none.
        val remark = binding.edtRemark.text.toString()
        if (currentType == "favourite") {
            observerFavouritesBean?.let {
                mViewModel.modifyObserverFavouritesRemark(it, remark)
            }
        } else if (currentType == "external_favourite") {
            observerFavouritesBean?.let {
                mViewModel.modifyExternalObserverFavouritesRemark(it, remark)
            }
        }
    }

    /**
     * 删除监测
     *
     * @param id 监测的amdin_id
     */
    private fun deleteObserver(id: String) {
        // Success is reported through liveDeleteFlag, which closes the page.
        mViewModel.deleteObserver(id)
    }

    /**
     * 删除收藏
     *
     * @param id 收藏的amdin_id
     */
    private fun deleteObserverFavourites(id: String) {
        // Only the two favourite types send a request. The result arrives through liveDeleteFlag.
        if (currentType == "favourite") {
            //删除自己的收藏
            mViewModel.deleteObserverFavourites(id)
        } else if (currentType == "external_favourite") {
            //删除外部收藏
            mViewModel.deleteExternalObsFavourites(id)
        }
    }

}
