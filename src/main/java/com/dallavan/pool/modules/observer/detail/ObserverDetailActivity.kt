/*
 * Shows the details of one observer entry and lets the user edit or delete it, in one of three
 * modes chosen by the "currentType" extra: "shared", "favourite" or "external_favourite". A
 * "shared" entry arrives as an ObserverBean, and its coins and authorities can be edited. The two
 * favourite modes arrive as an ObserverFavouritesBean, and their remark can be edited inline.
 * Edits and deletes go through ObserverViewModel, and its LiveData results flow back into
 * initDatas. On each result the screen refreshes itself and calls
 * ObserverRepository.notifyObserversChanged with the current mode, so that list screens can
 * reload. The companion jump methods build the intent that dealIntent reads back.
 */
package com.dallavan.pool.modules.observer.detail

import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.dallavan.pool.ComposeActivity
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.base.extensions.toHtml
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.databinding.ActivityObserverDetailBinding
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import com.dallavan.pool.modules.mine.SetCoinsDialogFragment
import com.dallavan.pool.modules.observer.ObserverRepository
import com.dallavan.pool.modules.observer.ObserverViewModel
import com.dallavan.pool.modules.observer.dialog.ObserverAuthorityDialogFragment
import com.dallavan.pool.modules.observer.dialog.ObserverQrCodeDialogFragment
import com.dallavan.pool.modules.observer.model.ObserverBean
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.didi.drouter.api.DRouter
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@Router(path = ObserverDetailActivity.PAGE)
@AndroidEntryPoint
class ObserverDetailActivity :
    Hilt_ObserverDetailActivity<ActivityObserverDetailBinding>() {
    /**
     * Picks which bean is used and which views are shown; every branch compares it against the
     * three literal mode strings, and any other value falls into the non-shared branches.
     */
    private var currentType = "shared"

    /**
     * Set only in "shared" mode; replaced by the view model's result after each coin or authority
     * update, so later dialogs compare against the saved state.
     */
    var observerBean: ObserverBean? = null

    /**
     * Set only in the favourite modes; replaced when a remark change comes back from the view
     * model.
     */
    private var observerFavouritesBean: ObserverFavouritesBean? = null

    // Keep the view model in the base activity's store and register its observers
    private val mViewModel: ObserverViewModel by lazy {
        // Runs once, on the first access of mViewModel, which happens in initDatas; creates the
        // store list if the base class has not yet done so.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel by viewModels<ObserverViewModel>()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }

    override fun getTitleId(): Int {
        return R.string.trans_detail
    }

    override fun getImageRightIconId(): Int {
        return R.drawable.ic_delete
    }

    /**
     * Only one of the two beans is normally present, because each companion jump method puts just
     * one of them; a missing "currentType" falls back to "shared".
     */
    override fun dealIntent() {
        val intent = intent
        currentType = intent.getStringExtra("currentType") ?: "shared"
        observerBean =
            IntentCompat.getParcelableExtra(intent, "observerBean", ObserverBean::class.java)
        observerFavouritesBean =
            IntentCompat.getParcelableExtra(
                intent,
                "observerFavouritesBean",
                ObserverFavouritesBean::class.java,
            )
    }

    override fun initDatas() {
        // Fires after an open-coin or authority update. The new bean replaces the old one before
        // both sections are redrawn, so they read the fresh openCoins and openAuth.
        mViewModel.liveObserverBean.observe(this) {
            toast(R.string.modify_success)
            observerBean = it
            updateObserverAuthoritUI()
            updateDisplayCoinsUI()
            ObserverRepository.get().notifyObserversChanged(currentType)
        }

        mViewModel.liveObserverFavouritesBean.observe(this) {
            observerFavouritesBean = it
            // When the emitted remark matches the text box, the save took effect and lists are
            // told to reload; otherwise the box is overwritten with the emitted remark.
            if (it.remark == binding.edtRemark.text.toString()) {
                ObserverRepository.get().notifyObserversChanged(currentType)
            } else {
                binding.edtRemark.setText(it.remark)
            }
        }

        mViewModel.liveDeleteFlag.observe(this) {
            // A true flag means the delete went through, so lists are told to reload and this
            // screen closes.
            if (it == true) {
                ObserverRepository.get().notifyObserversChanged(currentType)
                finish()
            }
        }

        mViewModel.liveDeleteFlag.observe(this) {
            if (it == true) {
                ObserverRepository.get().notifyObserversChanged(currentType)
                finish()
            }
        }
    }

    override fun initViews() {
        // The remark starts read-only and only becomes editable through imgEditRemark in the
        // favourite modes.
        binding.edtRemark.isFocusable = false
        // The result by mode: "shared" shows authority and coins and hides the remark edit icon;
        // "favourite" also shows the alert setting; "external_favourite" hides the mining account
        // row and the alert setting.
        binding.llayoutAuthorityAndDisplayCoin.visibility =
            if (currentType == "shared") {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.imgEditRemark.visibility =
            if (currentType == "shared") View.GONE else View.VISIBLE
        binding.llayoutMiningAccount.visibility =
            if (currentType == "external_favourite") View.GONE else View.VISIBLE
        binding.lineAlertSetting.visibility =
            if (currentType == "favourite") View.VISIBLE else View.GONE

        binding.tvAlertSetting.visibility =
            if (currentType == "favourite") View.VISIBLE else View.GONE
        binding.tvAlertSetting.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener

            // Both ids are needed for the route, for example id 12 and observer_id 34 give
            // "<AccountList route>/12/34".
            val id = observerFavouritesBean?.id
            val observerId = observerFavouritesBean?.observer_id

            if (id != null && observerId != null) {
                ComposeActivity.jump(
                    this,
                    "${Screen.Home.Observer.AccountList.route}/$id/$observerId",
                )
            } else {
                logI("ObserverDetailActivity", "Cannot jump to AccountList: id or observerId is null")
            }
        }

        if (currentType == "shared") {
            if (observerBean != null) {
                binding.edtRemark.setText(observerBean?.remark)
                // A global observer shows the fixed global-mining text instead of its own name.
                val minigAccount =
                    if (observerBean?.global == true) {
                        getString(R.string.global_mining)
                    } else {
                        observerBean?.name
                    }
                binding.tvMiningAccount.text = minigAccount
                binding.tvObserverLink.text = observerBean?.url
                binding.tvObserverLink.setOnClickListener {
                    if (ClickUtils.isFastClick(it)) return@setOnClickListener

                    WebActivity.forward2Web(this, observerBean?.url)
                }
                updateDisplayCoinsUI()
                updateObserverAuthoritUI()
            }
            binding.imgObserverAuthorityEdit.setOnClickListener {
                showObserverAuthorityEditDialog()
            }
            // Global observers get no coin editing, because the edit icon is hidden.
            binding.imgEditDisplayCoins.visibility =
                if (observerBean?.global == true) View.GONE else View.VISIBLE
            binding.imgEditDisplayCoins.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener

                if (observerBean == null) return@setOnClickListener

                lifecycleScope.launch {
                    // Get currently checked coins
                    val checkedCoins = observerBean?.openCoins

                    // Get all mining coins
                    val allMiningCoins = SystemDataUtil.getMiningCoins() ?: return@launch

                    if (allMiningCoins.isEmpty()) return@launch

                    // Show dialog with checked coins and all mining coins
                    SetCoinsDialogFragment.newInstance(
                        (checkedCoins ?: arrayListOf()) as MutableList<String>,
                        allMiningCoins,
                        getString(R.string.cancel),
                        getString(R.string.save),
                        true,
                    )
                        .also { dialog ->
                            dialog.setOnConfirmClickListener(
                                object : SetCoinsDialogFragment.OnConfirmClickListener {
                                    // The two-way containsAll makes this an order-insensitive set
                                    // compare: saved [BTC, LTC] and picked [LTC, BTC] count as
                                    // equal, and no request is sent.
                                    override fun onConfirmClick(checkedCoins: List<String>) {
                                        val currentCheckedCoins = observerBean?.openCoins ?: arrayListOf()
                                        if (currentCheckedCoins.containsAll(checkedCoins) &&
                                            checkedCoins.containsAll(currentCheckedCoins)
                                        ) {
                                            return
                                        }
                                        // The saved result comes back through liveObserverBean,
                                        // which updates observerBean and redraws the coin text.
                                        mViewModel.updateObserverOpenCoin(
                                            observerBean!!,
                                            checkedCoins as ArrayList<String>,
                                        )
                                    }
                                },
                            )
                            dialog.show(supportFragmentManager)
                        }
                }
            }
        } else {
            if (observerFavouritesBean != null) {
                binding.edtRemark.setText(observerFavouritesBean?.remark)
                // The mining account is set only for "favourite", because initViews hides that row
                // for "external_favourite".
                if (currentType == "favourite") {
                    val minigAccount =
                        if (observerFavouritesBean?.global == true) {
                            getString(R.string.global_mining)
                        } else {
                            observerFavouritesBean?.name
                        }
                    binding.tvMiningAccount.text = minigAccount
                }
                binding.tvObserverLink.text = observerFavouritesBean?.url
                binding.tvObserverLink.setOnClickListener {
                    if (ClickUtils.isFastClick(it)) return@setOnClickListener

                    WebActivity.forward2Web(this, observerFavouritesBean?.url)
                }
            }

            // Enters edit mode: swaps the edit icon for the save button, makes the field
            // focusable, puts the cursor at the end, switches to white text and opens the
            // keyboard.
            binding.imgEditRemark.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener

                binding.imgEditRemark.visibility = View.GONE
                binding.tvSave.visibility = View.VISIBLE
                binding.edtRemark.isFocusable = true
                binding.edtRemark.isFocusableInTouchMode = true
                binding.edtRemark.requestFocus()
                binding.edtRemark.setSelection(binding.edtRemark.text.length)
                binding.edtRemark.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white,
                    ),
                )
                KeyBoardUtils.showSoftInput(binding.edtRemark)
            }
            binding.tvSave.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener

                // An empty remark is refused with a toast and the field stays in edit mode.
                if (TextUtils.isEmpty(binding.edtRemark.text.toString())) {
                    // 备注不能为空
                    toast(getString(R.string.remark_not_null))
                } else {
                    // Leaves edit mode by reversing the edit-icon steps and restoring the
                    // read-only text colour.
                    binding.edtRemark.visibility = View.VISIBLE
                    binding.tvSave.visibility = View.GONE
                    binding.imgEditRemark.visibility = View.VISIBLE
                    binding.edtRemark.isFocusable = false
                    binding.edtRemark.isFocusableInTouchMode = false
                    binding.edtRemark.setTextColor(
                        ContextCompat.getColor(this, R.color.color_1621E9),
                    )
                    KeyBoardUtils.closeKeyBoard(binding.edtRemark, this)

                    // A request is sent only when the text differs from the bean's current remark,
                    // so saving without a change costs no network call.
                    if (observerFavouritesBean?.remark != binding.edtRemark.text.toString()) {
                        modifyObserverFavouritesRemark()
                    }
                }
            }
        }

        binding.tvQrcode.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener

            // In "shared" mode the ObserverBean's URL is used, otherwise the favourites bean's
            // URL; a null URL becomes "", which showQrcodeDialog ignores.
            if (currentType == "shared" && observerBean != null) {
                showQrcodeDialog(observerBean?.url ?: "")
            } else if (observerFavouritesBean != null) {
                showQrcodeDialog(observerFavouritesBean?.url ?: "")
            }
        }
        binding.imgCopyObserverLink.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener

            // Copies the link as shown on screen, so it works the same in every mode; tvCopyLink
            // below does the same.
            copy(binding.tvObserverLink.text.toString())
        }
        binding.tvCopyLink.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener

            copy(binding.tvObserverLink.text.toString())
        }
    }

    override fun onBackClick() {
        // Hides the keyboard first, because the remark field may still hold focus in edit mode.
        KeyBoardUtils.closeKeyBoard(binding.edtRemark, this)
        super.onBackClick()
    }

    /**
     * The right title icon is the delete icon; "shared" deletes the observer, and every other mode
     * deletes a favourite.
     */
    override fun onRightImageClick() {
        if (currentType == "shared") {
            showDeleteObserverDialog()
        } else {
            showDeleteObserverFavouritesDialog()
        }
    }

    private fun deleteObserver(id: String) {
        mViewModel.deleteObserver(id)
    }

    private fun deleteObserverFavourites(id: String) {
        // Each favourite mode has its own delete call; for any other mode nothing is sent.
        if (currentType == "favourite") {
            mViewModel.deleteObserverFavourites(id)
        } else if (currentType == "external_favourite") {
            mViewModel.deleteExternalObsFavourites(id)
        }
    }

    /**
     * Sends the text as typed; nothing happens when there is no favourites bean or the mode is not
     * one of the two favourite types.
     */
    private fun modifyObserverFavouritesRemark() {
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

    private fun showDeleteObserverDialog() {
        // The confirm text has the remark placed into a string resource and is shown as HTML; the
        // delete itself is reported through liveDeleteFlag.
        if (observerBean == null) return
        val observerId = observerBean?.id
        val remark =
            getString(
                R.string.delete_observer_confirm,
                observerBean!!.remark,
            )
        val htmlRemark = remark.toHtml()
        CommonConfirmDialogFragment.Builder(this)
            .setContent(htmlRemark)
            .setOnPositiveClickListener {
                if (observerId != null) {
                    deleteObserver(observerId)
                }
            }
            .build()
            .also { dialog ->
                dialog.show(supportFragmentManager)
            }
    }

    private fun showDeleteObserverFavouritesDialog() {
        if (observerFavouritesBean == null) return
        // The id is captured when the dialog is built, so the delete targets the entry shown at
        // that moment.
        val observerId = observerFavouritesBean!!.id
        val remark =
            getString(
                R.string.delete_observer_confirm,
                observerFavouritesBean!!.remark,
            )
        val htmlRemark = remark.toHtml()
        CommonConfirmDialogFragment.Builder(this)
            .setContent(htmlRemark)
            .setOnPositiveClickListener {
                deleteObserverFavourites(observerId)
            }
            .build()
            .also { dialog ->
                dialog.show(supportFragmentManager)
            }
    }

    private fun showObserverAuthorityEditDialog() {
        // With no authority list nothing is opened; the current list pre-selects the dialog's
        // choices.
        if (observerBean?.openAuth == null) return

        var currentAuths = observerBean?.openAuth

        ObserverAuthorityDialogFragment.newInstance(currentAuths as ArrayList<String>)
            .also { dialog ->
                Logger.d(
                    "ObserverDetailActivity",
                    "observerBean?.open_auth = ${this.observerBean?.openAuth}",
                )
                dialog.setOnConfirmClickListener {
                    Logger.d("ObserverDetailActivity", "it = $it")

                    // This uses the same two-way set compare as the coin dialog; an unchanged
                    // selection sends nothing, and a changed one sends the update, whose result
                    // comes back through liveObserverBean.
                    if ((observerBean?.openAuth as ArrayList<String>).containsAll(it) &&
                        it.containsAll(observerBean?.openAuth as ArrayList<String>)
                    ) {
                    } else {
                        mViewModel.updateObserverAuthority(observerBean!!, it)
                    }
                }
                dialog.show(supportFragmentManager)
            }
    }

    private fun showQrcodeDialog(text: String) {
        // An empty link shows no dialog.
        if (TextUtils.isEmpty(text)) return

        ObserverQrCodeDialogFragment.newInstance(text).also { dialog ->
            dialog.show(supportFragmentManager)
        }
    }

    /**
     * Runs in lifecycleScope, so the text is set later than the call. For example, with mining
     * coins [BTC, LTC, ETC], checked [LTC, BTC] shows "LTC, BTC" and checked [ETC, BTC, LTC] shows
     * the "all" text. No checked coins leaves the previous text in place.
     */
    private fun updateDisplayCoinsUI() {
        lifecycleScope.launch {
            val checkedCoins = observerBean?.openCoins
            var allMiningCoins = SystemDataUtil.getMiningCoins()

            // A missing list is treated as empty. Then any non-empty selection fails the second
            // containsAll and is listed coin by coin.
            if (allMiningCoins.isNullOrEmpty()) {
                allMiningCoins = arrayListOf()
            }

            if (checkedCoins.isNullOrEmpty()) {
                // No checked coins, show nothing
            } else if (
                checkedCoins.containsAll(allMiningCoins) &&
                allMiningCoins.containsAll(checkedCoins)
            ) {
                // All coins are checked, show "all"
                binding.tvDisplayCoins.text = getString(R.string.all)
            } else {
                // Show only checked coins, separated by comma
                val displayText =
                    StringBuilder().apply {
                        // Adds ", " before every coin except the first, keeping the order of
                        // openCoins.
                        checkedCoins.forEachIndexed { index, coin ->
                            if (index != 0) {
                                append(", ")
                            }
                            append(coin)
                        }
                    }
                        .toString()
                binding.tvDisplayCoins.text = displayText
            }
        }
    }

    /**
     * A null or empty authority list returns early, so the five labels keep their earlier
     * visibility.
     */
    private fun updateObserverAuthoritUI() {
        if (observerBean?.openAuth == null) return

        val auths = observerBean?.openAuth

        if (auths.isNullOrEmpty()) return

        val auth = auths as List<String>
        // Each label shows only when its key is in the list: "dashboard", "worker", "profit",
        // "asset" and "share_profit".
        binding.tvDashboard.visibility =
            if (auth.contains("dashboard")) View.VISIBLE else View.GONE
        binding.tvWorker.visibility = if (auth.contains("worker")) View.VISIBLE else View.GONE
        binding.tvProfit.visibility = if (auth.contains("profit")) View.VISIBLE else View.GONE
        binding.tvAsset.visibility = if (auth.contains("asset")) View.VISIBLE else View.GONE
        binding.tvSharedBills.visibility =
            if (auth.contains("share_profit")) View.VISIBLE else View.GONE
    }

    companion object {
        const val PAGE = "/pool/account/observer/ObserverDetailActivity"

        /**
         * Opens the screen in "shared" mode with an ObserverBean.
         */
        fun jump(observerBean: ObserverBean) {
            DRouter.build(PAGE)
                .putExtra("currentType", "shared")
                .putExtra("observerBean", observerBean)
                .start()
        }

        /**
         * The type given here becomes currentType, so it should be "favourite" or
         * "external_favourite" for the favourites bean to be read in the right mode.
         */
        fun jump(
            type: String,
            observerFavouritesBean: ObserverFavouritesBean,
        ) {
            DRouter.build(PAGE)
                .putExtra("currentType", type)
                .putExtra("observerFavouritesBean", observerFavouritesBean)
                .start()
        }
    }
}
