/*
 * Shows one observer entry: either a shared observer (ObserverBean) or a favourite of kind
 * "favourite" or "external_favourite" (ObserverFavouritesBean), chosen by currentType as set by
 * the companion navigate functions. initView binds whichever bean matches the type, hides the
 * sections that don't apply and wires the edit, copy, QR code and delete actions. Edits to
 * authorities, display coins and remarks, and deletions, go to ObserverViewModel, whose LiveData
 * results refresh the views. Successful changes are broadcast as an ObserverUpdateEvent carrying
 * currentType on the default EventBus.
 */
package com.dallavan.pool.account.observer

import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.dallavan.pool.R
import com.dallavan.pool.account.observer.dialog.ObserverAuthorityDialog
import com.dallavan.pool.account.observer.dialog.ObserverQrCodeDialog
import com.dallavan.pool.account.observer.viewmodel.ObserverViewModel
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.hybrid.BaseHybridActivity
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ClipboardUtils
import com.dallavan.pool.utils.CollectionUtils
import com.dallavan.pool.utils.CoinInfoUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.KeyboardUtils
import com.dallavan.pool.utils.LogUtils
import com.dallavan.pool.utils.StringUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.databinding.ActivityObserverDetailBinding
import com.dallavan.pool.main.CommonConfirmDialog
import com.dallavan.pool.main.account.SetCoinsDialog
import com.dallavan.pool.model.observer.ObserverBean
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import org.greenrobot.eventbus.EventBus

/**
 * This path must equal the string built in navigateToShared and navigateToFavourite, or ARouter
 * cannot resolve those navigations.
 */
@Route(path = "/pool/account/observer/observerdetailactivity")
class ObserverDetailActivity :
    BaseBindingActivity<ActivityObserverDetailBinding>() {
    /**
     * Filled from the intent for the favourite types and read by initView, saveRemark, the
     * favourite delete dialog and the QR code action; null when the intent carries no such extra.
     */
    @JvmField
    @Autowired
    var observerFavouritesBean: ObserverFavouritesBean? = null

    /**
     * Filled from the intent for the shared type and replaced each time the observer LiveData
     * emits a non-null bean, so later authority and coin edits start from the last emitted copy.
     */
    @JvmField
    @Autowired
    var observerBean: ObserverBean? = null

    /**
     * Compared against "shared", "favourite" and "external_favourite". Any other value gets the
     * favourite layout and delete dialog, but removeObserverByType and saveRemark then call no
     * view model method. Stays "shared" when the intent omits it.
     */
    @JvmField
    @Autowired
    var currentType: String = "shared"

    /**
     * Created lazily on first use and scoped to this activity, so registerObserver and the click
     * handlers share one instance and its LiveData.
     */
    private val viewModel: ObserverViewModel by lazy {
        ViewModelProvider(this).get(ObserverViewModel::class.java)
    }

    /**
     * Defers the guide until the authority edit icon has been measured, because the highlight and
     * the arrow position need its real size and screen location.
     */
    private fun setupAuthorityGuide() {
        mBinding.imgObserverAuthorityEdit.viewTreeObserver
            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Before layout the height is 0. The listener removes itself on the first
                    // frame with a non-zero height, so the guide is built at most once per call,
                    // and returning true lets every frame draw.
                    if (mBinding.imgObserverAuthorityEdit.measuredHeight != 0) {
                        mBinding.imgObserverAuthorityEdit.viewTreeObserver
                            .removeOnPreDrawListener(this)
                        NewbieGuide.with(this@ObserverDetailActivity)
                            .setLabel("observer_detail_guide")
                            .addGuidePage(
                                GuidePage.newInstance()
                                    .setBackgroundColor(
                                        ContextCompat.getColor(this@ObserverDetailActivity, 2131099864)
                                    )
                                    //点击任意位置不关闭引导层
                                    .setEverywhereCancelable(false)
                                    .addHighLight(
                                        mBinding.imgObserverAuthorityEdit,
                                        HighLight.Shape.ROUND_RECTANGLE,
                                        DensityUtils.dp2px(16f),
                                        DensityUtils.dp2px(10f),
                                        null
                                    )
                                    .setLayoutRes(R.layout.guide_view_absolute_all, 2131297744)
                                    .setOnLayoutInflatedListener { view, _ ->
                                        val txtRemind =
                                            view.findViewById<View>(R.id.tx_remind) as TextView
                                        // Places the arrow just below the icon: the top margin is
                                        // the icon's screen y plus 5dp, e.g. an icon at y=400px at
                                        // 3x density gives 400+15=415px, pinned to the end edge
                                        // 56dp in.
                                        val guideViewLocation = IntArray(2)
                                        mBinding.imgObserverAuthorityEdit
                                            .getLocationOnScreen(guideViewLocation)
                                        txtRemind.text = getString(R.string.observer_under_remind)
                                        val imageView = view.findViewById<View>(R.id.image_view) as ImageView
                                        imageView.setImageResource(R.drawable.ic_guide_arrow_one)
                                        val lp = imageView.layoutParams as LinearLayout.LayoutParams
                                        lp.topMargin = guideViewLocation[1] + DensityUtils.dp2px(5f)
                                        lp.gravity = Gravity.END
                                        lp.rightMargin = DensityUtils.dp2px(56f)
                                        imageView.layoutParams = lp
                                    }
                            )
                            .show()
                    }
                    return true
                }
            })
    }

    /**
     * Opens the authority picker preloaded with the current open_auth list. On confirm, the new
     * list goes to the view model only if it differs from the old one. The result comes back
     * through the observer LiveData handled in registerObserver.
     */
    private fun showAuthorityDialog() {
        val dialog = ObserverAuthorityDialog
                .newInstance(observerBean?.open_auth as ArrayList<String>)
        LogUtils.d(TAG, "observerBean?.open_auth = ${observerBean?.open_auth}")
        dialog.setOnConfirmClickListener { authorities: ArrayList<String> ->
            LogUtils.d(TAG, "it = $authorities")
            val oldAuth = observerBean?.open_auth as ArrayList<String>
            // Both containsAll checks make this a set comparison, so order is ignored: [dashboard,
            // worker] and [worker, dashboard] count as unchanged.
            if (oldAuth.containsAll(authorities) && authorities.containsAll(oldAuth)) {
                return@setOnConfirmClickListener//没有选择新的，不需要下面的事件处理。
            }
            viewModel.updateAuthority(observerBean!!, authorities)
        }
        dialog.showDialog(supportFragmentManager)
    }

    /**
     * Shows the all-coins text when the open coins equal, as sets, the configured coin list plus
     * bitcoin. Otherwise it joins the open coins with ", ", replacing smart mining entries with
     * their localized label. With null or empty open coins the text is left unchanged.
     */
    private fun updateDisplayCoins() {
        val openCoins = observerBean?.open_coins
        val allCoins = CoinInfoUtils.getCoinList(AppContext.getContext())
        // Adds bitcoin to the configured list so the all-coins comparison includes it, as the coin
        // edit dialog in initView also does.
        allCoins.add("bitcoin")

        if (CollectionUtils.isNotEmpty(openCoins) && CollectionUtils.isNotEmpty(allCoins) && openCoins != null) {
            if (openCoins.containsAll(allCoins) && allCoins.containsAll(openCoins)) {
                mBinding.tvDisplayCoins.text = getString(R.string.coin_all)
                return
            }
        }

        if (CollectionUtils.isNotEmpty(openCoins)) {
            val stringBuilder = StringBuilder()
            for (i in openCoins!!.indices) {
                val coin = if (StringUtils.isSmartMining(openCoins[i])) {
                    getString(R.string.smart_mining)
                } else {
                    openCoins[i]
                }
                // A separator goes before every entry except the first, so [a, b] becomes "a, b"
                // and a single coin shows no comma.
                if (i != 0) {
                    stringBuilder.append(", ")
                }
                stringBuilder.append(coin)
            }
            mBinding.tvDisplayCoins.text = stringBuilder.toString()
        }
    }

    /**
     * Toggles each permission row by a fixed key in open_auth: dashboard, worker, profit, asset
     * and share_profit. A null or empty list returns early and leaves the rows as the layout or
     * the last call set them.
     */
    private fun updateAuthorityVisibility() {
        val authArray = observerBean?.open_auth
        if (authArray == null || authArray.isEmpty()) {
            return
        }
        mBinding.tvDashboard.visibility = if (authArray.contains("dashboard")) {
            View.VISIBLE
        } else {
            View.GONE
        }
        mBinding.tvWorker.visibility = if (authArray.contains("worker")) {
            View.VISIBLE
        } else {
            View.GONE
        }
        mBinding.tvProfit.visibility = if (authArray.contains("profit")) {
            View.VISIBLE
        } else {
            View.GONE
        }
        mBinding.tvAsset.visibility = if (authArray.contains("asset")) {
            View.VISIBLE
        } else {
            View.GONE
        }
        mBinding.tvSharedBills.visibility = if (authArray.contains("share_profit")) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Shows an HTML-formatted confirmation naming the observer's remark; confirming deletes by the
     * bean's id and user_id. A null bean shows nothing.
     */
    private fun showDeleteSharedDialog(bean: ObserverBean?) {
        if (bean == null) {
            return
        }
        val id = bean.id
        val token = bean.user_id
        val remind = Html.fromHtml(getString(R.string.observer_remove_message, bean.remark))
        val dialog = CommonConfirmDialog.newInstance(remind)
        dialog.setOnConfirmListener { deleteObserver(id, token) }
        dialog.showDialog(supportFragmentManager)
    }

    /**
     * Same confirmation for favourites, but confirming removes by id alone through
     * removeObserverByType, which picks the call by currentType.
     */
    private fun showDeleteFavouriteDialog(bean: ObserverFavouritesBean?) {
        if (bean == null) {
            return
        }
        val id = bean.id
        val remind = Html.fromHtml(getString(R.string.observer_remove_message, bean.remark))
        val dialog = CommonConfirmDialog.newInstance(remind)
        dialog.setOnConfirmListener { removeObserverByType(id) }
        dialog.showDialog(supportFragmentManager)
    }

    /**
     * Starts the delete and then observes the delete result. On true, the update is broadcast with
     * currentType and this screen closes; false keeps the screen open.
     */
    private fun deleteObserver(id: String, observerToken: String) {
        viewModel.deleteObserver(id, observerToken)
        viewModel.getDeleteResult().observe(this, Observer { isDeleted: Boolean ->
            if (isDeleted) {
                EventBus.getDefault().post(ObserverUpdateEvent(currentType))
                finish()
            }
        })
    }

    /**
     * "favourite" uses deleteFavourite and "external_favourite" uses deleteExternalFavourite. A
     * true delete result is handled the same way as in deleteObserver.
     */
    private fun removeObserverByType(id: String) {
        if (currentType == "favourite") {
            viewModel.deleteFavourite(id)
        } else if (currentType == "external_favourite") {
            viewModel.deleteExternalFavourite(id)
        }
        viewModel.getDeleteResult().observe(this, Observer { isDeleted: Boolean ->
            if (isDeleted) {
                EventBus.getDefault().post(ObserverUpdateEvent(currentType))
                finish()
            }
        })
    }

    /**
     * Sends the new remark by favourite kind, then watches the favourites LiveData. If the emitted
     * remark equals the one sent, the change is broadcast. Otherwise the field is reset to the
     * emitted remark, so unsaved text does not stay on screen.
     */
    private fun saveRemark(remark: String) {
        if (currentType == "favourite") {
            if (observerFavouritesBean != null) {
                viewModel.renameFavourite(observerFavouritesBean!!, remark)
            }
        } else if (currentType == "external_favourite") {
            if (observerFavouritesBean != null) {
                viewModel.updateFavouriteRemark(observerFavouritesBean!!, remark)
            }
        }
        viewModel.getFavouritesLiveData().observe(this
        ) { favouritesBean -> //等成功以后，在触发更新。防止失败了也更新了。
            if (favouritesBean.remark == remark) {
                EventBus.getDefault().post(ObserverUpdateEvent(currentType))
            } else {
                mBinding.edtRemark.setText(favouritesBean.remark)
            }
        }
    }

    /**
     * Opens the QR code dialog only for a non-empty link; null or empty links are ignored.
     */
    private fun showQrCode(openUrl: String?) {
        if (!TextUtils.isEmpty(openUrl)) {
            ObserverQrCodeDialog.newInstance(openUrl!!).showDialog(supportFragmentManager)
        }
    }

    /**
     * Resource id of the title bar's right icon, whose click reaches onRightImageClick.
     */
    override fun getRightImageRes(): Int {
        return 2131231492
    }

    override fun getTitleId(): Int {
        return R.string.observer_detail_title
    }

    /**
     * A null observer bean only shows the empty-data toast and keeps the old bean. A non-null one
     * replaces observerBean, redraws the permission rows and coin text, and broadcasts the update.
     */
    override fun registerObserver() {
        viewModel.getObserverLiveData().observe(this, Observer { bean ->
            if (bean == null) {
                showToast(R.string.empty_data)
                return@Observer
            }
            observerBean = bean
            updateAuthorityVisibility()
            updateDisplayCoins()
            EventBus.getDefault().post(ObserverUpdateEvent(currentType))
        })
        // LOADDING shows the progress dialog, while LOADED and FAIL both dismiss it. Null or any
        // other state leaves it as it is.
        viewModel.getLoadState().observe(this, Observer { state: Int? ->
            if (state != null && state == BaseViewModel.LoadState.LOADDING.value) {
                showProgressDialog(false)
            } else if (state != null && state == BaseViewModel.LoadState.LOADED.value
                || state != null && state == BaseViewModel.LoadState.FAIL.value
            ) {
                dismissProgressDialog()
            }
        })
    }

    /**
     * Hides the keyboard first, because the remark field may still have focus from editing.
     */
    override fun onTitleBackClick() {
        KeyboardUtils.hideKeyboard(mBinding.edtRemark, this)
        super.onTitleBackClick()
    }

    /**
     * Shared entries use the observer delete; every other type goes through the favourite delete.
     */
    override fun onRightImageClick() {
        if (currentType == "shared") {
            showDeleteSharedDialog(observerBean)
        } else {
            showDeleteFavouriteDialog(observerFavouritesBean)
        }
    }

    /**
     * currentType decides the layout. Shared shows authorities and display coins and hides remark
     * editing; the favourite types allow remark editing; external favourites also hide the mining
     * account row. The remark field starts non-focusable and becomes editable only through the
     * edit icon.
     */
    override fun initView() {
        mBinding.edtRemark.isFocusable = false
        mBinding.llayoutAuthorityAndDisplayCoin.visibility =
            if (currentType == "shared") View.VISIBLE else View.GONE
        mBinding.imgEditRemark.visibility =
            if (currentType == "shared") View.GONE else View.VISIBLE
        mBinding.llayoutMiningAccount.visibility =
            if (currentType == "external_favourite") View.GONE else View.VISIBLE
        if (currentType == "shared") {
            if (observerBean != null) {
                mBinding.edtRemark.setText(observerBean?.remark)
                var name = observerBean?.name
                // A global observer shows the global-setting label in place of the account name.
                if (observerBean?.global == true) {
                    name = getString(R.string.observer_global_setting)
                }
                mBinding.tvMiningAccount.text = name
                mBinding.tvObserverLink.text = observerBean?.url
                ClickUtils.setClickListener(mBinding.tvObserverLink
                ) {
                    BaseHybridActivity.openHybridPage(this, observerBean?.url)
                }
                updateDisplayCoins()
                updateAuthorityVisibility()
            }
            // Set up even when observerBean is null, since the guide and the click only depend on
            // the edit icon.
            setupAuthorityGuide()
            mBinding.imgObserverAuthorityEdit.setOnClickListener { showAuthorityDialog() }
            // Global observers cannot change display coins, so their edit icon is hidden.
            mBinding.imgEditDisplayCoins.visibility =
                if (observerBean?.global == true) View.GONE else View.VISIBLE
            ClickUtils.setClickListener(mBinding.imgEditDisplayCoins
            ) {
                if (observerBean == null) {
                    return@setClickListener
                }
                // A bean without open_coins opens the dialog with nothing checked.
                val hadChecked: List<String> =
                    observerBean!!.open_coins ?: ArrayList()
                val allCoin = CoinInfoUtils.getCoinList(AppContext.getContext())
                // With no configured coins the dialog is not opened.
                if (!CollectionUtils.isNotEmpty(allCoin)) {
                    return@setClickListener
                }
                // Puts bitcoin first in the dialog's list.
                allCoin.add(0, "bitcoin")
                val dialog = SetCoinsDialog.newInstance(
                    hadChecked as MutableList<String?>,
                    allCoin,
                    getString(R.string.display_coins),
                    getString(2131755899),
                    true
                )
                dialog.setOnConfirmClickListener(object : SetCoinsDialog.OnConfirmClickListener {
                    override fun onConfirmClick(checkedCoins: List<String>) {
                        // Same set comparison as the authority dialog: a selection equal to the
                        // current coins, in any order, sends no request.
                        val oldCoins =
                            observerBean?.open_coins ?: ArrayList()
                        if (oldCoins.containsAll(checkedCoins) && checkedCoins.containsAll(
                                oldCoins
                            )
                        ) {
                            return
                        }
                        viewModel.updateOpenCoins(
                            observerBean!!,
                            checkedCoins as ArrayList<String>
                        )
                    }
                })
                dialog.showDialog(supportFragmentManager)
            }
        } else {
            if (observerFavouritesBean != null) {
                mBinding.edtRemark.setText(observerFavouritesBean?.remark)
                if (currentType == "favourite") {//只有一般收藏有全局的提示。
                    val name = if (observerFavouritesBean?.global == true) {
                        getString(R.string.observer_global_setting)
                    } else {
                        observerFavouritesBean?.name
                    }
                    mBinding.tvMiningAccount.text = name
                }
                mBinding.tvObserverLink.text = observerFavouritesBean?.url
                ClickUtils.setClickListener(mBinding.tvObserverLink
                ) {
                    BaseHybridActivity
                        .openHybridPage(this, observerFavouritesBean?.url)
                }
            }
            // Switches the remark into edit mode: hides the edit icon, shows Save, makes the field
            // focusable in touch mode, highlights its text colour and opens the keyboard.
            ClickUtils.setClickListener(mBinding.imgEditRemark
            ) {
                mBinding.imgEditRemark.visibility = View.GONE
                mBinding.tvSave.visibility = View.VISIBLE
                mBinding.edtRemark.isFocusable = true
                mBinding.edtRemark.isFocusableInTouchMode = true
                mBinding.edtRemark.requestFocus()
                //将光标移至文字末尾
                mBinding.edtRemark.setSelection(mBinding.edtRemark.text.length)
                mBinding.edtRemark
                    .setTextColor(ContextCompat.getColor(this, R.color.text_color_main))
                KeyboardUtils.showKeyboard(mBinding.edtRemark, this)
            }
            // An empty remark is rejected with a toast and the field stays in edit mode. Otherwise
            // edit mode is left, the keyboard is hidden and the remark is sent only when it
            // changed.
            ClickUtils.setClickListener(mBinding.tvSave
            ) {
                val remarkTxt = mBinding.edtRemark.text.toString()
                if (TextUtils.isEmpty(remarkTxt)) {
                    ToastUtils.showToast(getString(R.string.observer_remark_empty))
                    return@setClickListener
                }
                mBinding.edtRemark.visibility = View.VISIBLE
                mBinding.tvSave.visibility = View.GONE
                mBinding.imgEditRemark.visibility = View.VISIBLE
                mBinding.edtRemark.isFocusable = false
                mBinding.edtRemark.isFocusableInTouchMode = false
                mBinding.edtRemark
                    .setTextColor(ContextCompat.getColor(this, R.color.text_color_important))
                KeyboardUtils.hideKeyboard(mBinding.edtRemark, this)
                //如果内容不相等，说明需要更改。否则什么都不做。
                if (observerFavouritesBean?.remark != mBinding.edtRemark.text.toString()) {
                    saveRemark(mBinding.edtRemark.text.toString())
                }
            }
        }
        // Shared entries with a bean use the shared link. A shared entry without a bean falls
        // through to the favourite bean check.
        ClickUtils.setClickListener(mBinding.tvQrcode) {
            if (currentType == "shared") {
                if (observerBean != null) {
                    showQrCode(observerBean?.url)
                    return@setClickListener
                }
            }
            if (observerFavouritesBean == null) {
                return@setClickListener
            }
            showQrCode(observerFavouritesBean?.url)
        }
        // Both copy controls copy the text currently shown in the link view, which initView filled
        // from the matching bean.
        ClickUtils.setClickListener(mBinding.imgCopyObserverLink) {
            ClipboardUtils.copyText(
                this,
                mBinding.tvObserverLink
            )
        }
        ClickUtils.setClickListener(mBinding.tvCopyLink) {
            ClipboardUtils.copyText(
                this,
                mBinding.tvObserverLink
            )
        }
    }

    companion object {
        private const val TAG = "ObserverDetailActivity"

        /**
         * Opens this screen for a shared observer. The extra keys must match the names read by
         * ObserverDetailActivity$$ARouter$$Autowired.
         */
        fun navigateToShared(observerBean: ObserverBean) {
            ARouter.getInstance().build("/pool/account/observer/observerdetailactivity")
                .withString("currentType", "shared")
                .withParcelable("observerBean", observerBean).navigation()
        }

        /**
         * type is passed through as currentType; "favourite" or "external_favourite" select the
         * matching remark and delete calls.
         */
        fun navigateToFavourite(type: String, observerFavouritesBean: ObserverFavouritesBean) {
            ARouter.getInstance().build("/pool/account/observer/observerdetailactivity")
                .withString("currentType", type)
                .withParcelable("observerFavouritesBean", observerFavouritesBean)
                .navigation()
        }
    }
}
