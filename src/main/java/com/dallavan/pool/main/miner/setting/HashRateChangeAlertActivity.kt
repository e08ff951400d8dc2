/*
 * Screen for reviewing and editing three hash-rate alerts for one coin: low hashrate, hashrate
 * fluctuation and low worker count. Each settings load is kept twice. mRemoteSettingData is the
 * snapshot, and mLocalSettingData is a JSON deep copy that the text watchers and the unit dialog
 * change. Switch toggles are sent at once through switchNotice, and the reply writes the new
 * status into both lists, so only values and the unit can differ between them. Back and Save
 * compare the two lists entry by entry to decide whether to leave, to warn about unsaved edits, or
 * to validate the visible fields and send updateHashRemind. Index 0, 1 and 2 of both lists are
 * read as low hashrate, fluctuation and worker count.
 */
package com.dallavan.pool.main.miner.setting

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.didi.drouter.annotation.Router
import com.google.gson.Gson
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.setNonNegativeDecimalInput
import com.dallavan.pool.databinding.ActivityHashRateChangeAlertBinding
import com.dallavan.pool.model.accountmanage.notice.HashRemindSettingBean.RemindSettingList
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.SpannableStringUtil
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.widget.span.NoLeakClickableSpan
import com.didi.drouter.api.DRouter as RouteBuilder

@Router(path = HashRateChangeAlertActivity.PAGE)
class HashRateChangeAlertActivity : BaseBindingActivity<ActivityHashRateChangeAlertBinding>() {
    /**
     * Coin set by dealIntent from the extra that jump writes. It is passed to the view model's
     * load, switch and save calls and picks the unit list and toolbar icon.
     */
    private var currentCoin = "BTC"

    // The view model is registered with the base activity's observers and view model store
    private val mViewModel: HashRateChangeAlertViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel: HashRateChangeAlertViewModel by viewModels()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }

    /**
     * Editable copy of the loaded settings. The watchers, the unit dialog and the switch replies
     * write into it, and it is compared with mRemoteSettingData to detect unsaved edits.
     */
    private var mLocalSettingData = mutableListOf<RemindSettingList>()
    /**
     * Settings as last loaded. Later only their status changes, through the switch reply, so they
     * stay the baseline for the unsaved-edit check.
     */
    private var mRemoteSettingData = listOf<RemindSettingList>()

    companion object {
        const val PAGE = "/main/miner/HashRateChangeAlertActivity"

        // Starts this screen through the router, and dealIntent reads the coin back under the same
        // "currentCoin" key.
        fun jump(currentCoin: String) {
            RouteBuilder.build(PAGE).putExtra(
                "currentCoin",
                currentCoin
            ).start()
        }
    }

    override fun dealIntent() {
        currentCoin = (intent.getStringExtra("currentCoin") ?: "BTC").toString()
    }

    override fun getTitleStr(): String {
        // The value "bitcoin" shows a combined string resource as the title, and any other coin is
        // shown as passed.
        val showCoin: String = if ("bitcoin" == currentCoin)
            getString(R.string.sub_coin_btc_bch)
        else currentCoin
        return showCoin
    }

    fun handleSwitchClickEvent() {

        // The status check makes the listener act only on user changes. updateUI sets isChecked to
        // the loaded status, which equals the local copy, so no request goes out. Local status is
        // not changed here; it is updated when switchRemindFlag replies.
        binding.switchHashrate.setOnCheckedChangeListener { _, isChecked ->
            if (mLocalSettingData.size > 0 && mLocalSettingData[0].status != isChecked) {
                mViewModel.switchNotice(
                    currentCoin,
                    "low_hash_remind",
                    if (isChecked) 1 else 0
                )
                binding.flayoutHashrateRemind.visibility = if (isChecked) View.VISIBLE else View.GONE
            }
        }

        // Same rule for entry 1, the fluctuation alert. The input area is shown or hidden at once,
        // before the server replies.
        binding.switchHashrateFluctuation.setOnCheckedChangeListener { _, isChecked ->
            if (mLocalSettingData.size > 1 && mLocalSettingData[1].status != isChecked) {
                binding.flayoutHashrateFluctuation.visibility = if (isChecked) View.VISIBLE else View.GONE
                mViewModel.switchNotice(
                    currentCoin,
                    "hashrate_float",
                    if (isChecked) 1 else 0
                )
            }
        }

        // Entry 2, the worker-count alert, follows the same rule.
        binding.switchMinerAmount.setOnCheckedChangeListener { _, isChecked ->
            if (mLocalSettingData.size > 2 && mLocalSettingData[2].status !=
                isChecked
            ) {
                binding.flayoutMinerAmount.visibility = if (isChecked) View.VISIBLE else View.GONE
                mViewModel.switchNotice(
                    currentCoin,
                    "low_workernum_remind",
                    if (isChecked) 1 else 0
                )
            }
        }
    }

    override fun initDatas() {
        // Loads the coin's settings, and the result arrives through hashRemindSettingBeanList
        // below.
        refresh()

        mViewModel.saveSuccess.observe(this) {
            // saveSuccess follows the updateHashRemind call in saveData, and a true value closes
            // the screen.
            if (it) finish()
        }
        mViewModel.hashRemindSettingBeanList.observe(this) {
            // Only the first element's remindSettingList is used. A null or empty reply leaves
            // both lists as they were.
            if (it == null || it.isEmpty()) return@observe
            mRemoteSettingData = it[0].remindSettingList
            mLocalSettingData.clear()
            for (i in mRemoteSettingData.indices) {
                // Deep copy through JSON so local edits do not touch the remote data
                mLocalSettingData.add(
                    Gson().fromJson(Gson().toJson(mRemoteSettingData[i]), RemindSettingList::class.java)
                )
            }
            // The UI is filled from the snapshot. Because the copy equals it, the switch listeners
            // see no change and send nothing.
            updateUI(mRemoteSettingData)
        }
        mViewModel.getHashRemindUnit()

        // When the map has an entry for the coin, that list replaces the unit choices used by
        // showUnitDialog; otherwise the default array stays.
        mViewModel.hashUnitMap.observe(this) {

            if (it.containsKey(currentCoin)) {
                defaultHashRemindUnit = it[currentCoin]?.toTypedArray()!!
            }
        }
        // Reply to switchNotice. Only the first of the three keys found is handled, with 1 meaning
        // on and anything else off for the switch. Writing the status into both lists keeps a
        // toggle from counting as an unsaved edit, and the size guard skips replies that arrive
        // before three entries are loaded.
        mViewModel.switchRemindFlag.observe(this) {
            if (mLocalSettingData.size >= 3 && mRemoteSettingData.size >= 3) {
                if (it.containsKey("low_hash_remind")) {
                    binding.switchHashrate.isChecked = it["low_hash_remind"] as Int? == 1
                    binding.flayoutHashrateRemind.visibility =
                        if (it["low_hash_remind"] as Int?
                            == 0
                        ) View.GONE else View.VISIBLE
                    mLocalSettingData[0].status = it["low_hash_remind"] as Int? == 1
                    mRemoteSettingData[0].status = it["low_hash_remind"] as Int? == 1
                } else if (it.containsKey("hashrate_float")) {
                    binding.switchHashrateFluctuation.isChecked =
                        it["hashrate_float"] as Int? == 1
                    binding.flayoutHashrateFluctuation.visibility =
                        if (it["hashrate_float"] as Int? ==
                            0
                        ) View.GONE else View.VISIBLE
                    mLocalSettingData[1].status = it["hashrate_float"] as Int? == 1
                    mRemoteSettingData[1].status = it["hashrate_float"] as Int? == 1
                } else if (it.containsKey("low_workernum_remind")) {
                    binding.switchMinerAmount.isChecked = it["low_workernum_remind"] as Int? == 1
                    binding.flayoutMinerAmount.visibility =
                        if (it["low_workernum_remind"] as Int? == 0) View.GONE else View.VISIBLE
                    mLocalSettingData[2].status = it["low_workernum_remind"] as Int? == 1
                    mRemoteSettingData[2].status = it["low_workernum_remind"] as Int? == 1
                }
                // Redraws from the local copy, so typed but unsaved values of enabled sections are
                // shown again.
                updateUI(mLocalSettingData)
            }
        }
    }

    override fun initViews() {
        // Loads the coin's icon into the toolbar image, which is made visible first.
        val coinIconUrl = ResourceUtil.getCoinIconUrl(currentCoin, 16)
        binding.commonToolbar.imgTitleCoinType.visibility = View.VISIBLE
        ImageUtils.loadImageWithUrl(this, coinIconUrl, binding.commonToolbar.imgTitleCoinType, 2131231072)
        handleSwitchClickEvent()
        binding.btnSave.setOnClickListener {
            saveData()
        }
        binding.tvHashrateRemindUnit.setOnClickListener {
            showUnitDialog()
        }
        handleEditTextListener()
        handleImgQuestionClick()

        val fullText = getString(R.string.account_arithmetic_alarm_notification_message)
        val placeholder = getString(R.string.miner_hash_remind_switch_tip6)
        // The link text replaces "#" and runs to the end of the message
        val index = fullText.indexOf("#")

        val newText = fullText.replace("#", placeholder)
        // For a message "Open # now" and a placeholder "list", index is 5 and newText "Open list
        // now" has length 13. The span therefore covers "list now", from the placeholder to the
        // end.
        val end = newText.length

        val builder = SpannableStringUtil.getSpanStrBuilderWithStartAndEnd(
            newText,
            index,
            end,
            getEColor(R.color.primary_base)
        )

        // The same range also gets a click span that opens the account list page, unless
        // ClickUtils reports a fast repeat click.
        builder.setSpan(
            NoLeakClickableSpan(this) { v ->
                if (!ClickUtils.isFastClick(v)) {
                    RouteBuilder.build("/mine/arithnotice/AccountListActivity").start()
                }
            },
            index,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvToRemindNotification.text = builder
        // LinkMovementMethod lets the span receive taps, and the transparent highlight hides the
        // press colour.
        binding.tvToRemindNotification.movementMethod = LinkMovementMethod.getInstance()
        binding.tvToRemindNotification.highlightColor = Color.TRANSPARENT
    }

    /**
     * Unit choices for the low-hashrate threshold, replaced per coin by hashUnitMap.
     */
    private var defaultHashRemindUnit = arrayOf("KH/s", "MH/s", "GH/s", "TH/s", "PH/s")
    /**
     * Request values built by saveData. Each is assigned only when its section is visible, so a
     * hidden section keeps the value from an earlier save attempt, or null.
     */
    var float_rate: String? = null
    var hashrate_threshold: String? = null
    var unit: String? = null
    var workernum_threshold: Int? = null

    private fun handleEditTextListener() {
        binding.editHashrateRemind.setNonNegativeDecimalInput(3)

        val hashrateWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Writes the trimmed text into entry 0. Before the settings load the list is empty, so
            // input is not recorded.
            override fun afterTextChanged(s: Editable?) {
                if (mLocalSettingData.size > 0)
                    mLocalSettingData[0].value = s.toString().trim()
            }
        }

        binding.editHashrateRemind.addTextChangedListener(hashrateWatcher)
        // add registers the watcher under the view id string, and onDestroy looks it up by the
        // same key in textWatcherMap to remove it.
        hashrateWatcher.add(binding.editHashrateRemind.id.toString())

        binding.editHashrateFluctuation.setNonNegativeDecimalInput(2)

        val fluctuationWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Entry 1 holds the fluctuation value and entry 2 below holds the worker count, in
                // the same order the switch handlers use.
                if (mLocalSettingData.size > 1)
                    mLocalSettingData[1].value = s.toString().trim()
            }
        }
        binding.editHashrateFluctuation.addTextChangedListener(fluctuationWatcher)
        fluctuationWatcher.add(binding.editHashrateFluctuation.id.toString())

        val minerAmountWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (mLocalSettingData.size > 2)
                    mLocalSettingData[2].value = s.toString().trim()
            }
        }
        binding.editMinerAmount.addTextChangedListener(minerAmountWatcher)
        minerAmountWatcher.add(binding.editMinerAmount.id.toString())
    }

    private fun handleImgQuestionClick() {
        // Each question icon opens an explanation dialog whose text is formatted with the coin.
        binding.imgHashrateQuestion.setOnClickListener {
            val dialog = CommonExplainDialogFragment.newInstance(
                getString(R.string.account_hash_remind),
                getString(R.string.account_hash_remind_hash_rate_tip2, currentCoin)
            )

            dialog.show(supportFragmentManager)
        }
        binding.imgHashrateFluctuationQuestion.setOnClickListener {
            val dialog = CommonExplainDialogFragment.newInstance(
                getString(R.string.hash_rate_float),
                getString(R.string.hash_rate_float_tip2, currentCoin)
            )
            dialog.show(supportFragmentManager)
        }
        binding.imgMinerAmountQuestion.setOnClickListener {
            val dialog = CommonExplainDialogFragment.newInstance(
                getString(R.string.miner_count),
                getString(R.string.miner_count_tip2, currentCoin)
            )
            dialog.show(supportFragmentManager)
        }
    }

    private fun showBackTip() {
        // Shown by onBackClick when the lists differ. Only the positive button leaves, and it does
        // not save.
        val dialog = CommonConfirmDialogFragment.Builder(this)
            .setContent(R.string.common_not_save_do_you_go_back)
            .setOnPositiveClickListener {
                finish()
            }
            .build()
        dialog.show(supportFragmentManager)
    }

    private fun showUnitDialog() {
        // Preselects the unit now shown, falling back to the first entry if the label matches
        // none. For a label "TH/s" and the default array, defaultUnit becomes "TH/s".
        var defaultUnit = defaultHashRemindUnit[0]
        for (i in defaultHashRemindUnit.indices) {
            if (binding.tvHashrateRemindUnit.text == defaultHashRemindUnit[i]) {
                defaultUnit = defaultHashRemindUnit[i]
            }
        }
        val fragment = CommonMoreDialogFragment.newInstance(
            defaultHashRemindUnit,
            defaultUnit
        )
        fragment.setOnItemClickListener { index, _ ->
            binding.tvHashrateRemindUnit.text = defaultHashRemindUnit[index]
            // Recording the unit in entry 0 makes a unit change alone count as an unsaved edit.
            if (mLocalSettingData.size > 0) mLocalSettingData[0].unit = defaultHashRemindUnit[index]
        }
        fragment.show(supportFragmentManager)
    }

    private fun updateUI(remindSettingListData: List<RemindSettingList>) {
        for (i in remindSettingListData.indices) {
            // Sections are matched by business name, not by position. Value and unit are written
            // only for enabled sections, so a disabled one keeps its old text.
            val business = remindSettingListData[i].business
            val value = remindSettingListData[i].value
            val unit = remindSettingListData[i].unit
            val status = remindSettingListData[i].status
            when (business) {
                "low_hash_remind" -> {
                    binding.switchHashrate.isChecked = status
                    if (status) {
                        binding.flayoutHashrateRemind.visibility = View.VISIBLE
                        binding.editHashrateRemind.setText(value)
                        binding.tvHashrateRemindUnit.text = unit
                    } else {
                        binding.flayoutHashrateRemind.visibility = View.GONE
                    }
                }
                "hashrate_float" -> {
                    binding.switchHashrateFluctuation.isChecked = status
                    if (status) {
                        binding.flayoutHashrateFluctuation.visibility = View.VISIBLE
                        binding.editHashrateFluctuation.setText(value)
                    } else {
                        binding.flayoutHashrateFluctuation.visibility = View.GONE
                    }
                }
                "low_workernum_remind" -> {
                    binding.switchMinerAmount.isChecked = status
                    if (status) {
                        binding.flayoutMinerAmount.visibility = View.VISIBLE
                        binding.editMinerAmount.setText(value)
                    } else {
                        binding.flayoutMinerAmount.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Both retry and pull-to-refresh reload from the server, and the reply resets the local copy
     * to the new snapshot.
     */
    override fun onRetryLoadData() {
        refresh()
    }

    override fun onSwipeRefresh() {
        refresh()
    }

    override fun onBackClick() {
        // With nothing loaded there is nothing to lose. Otherwise the first three entries are
        // compared with ==, which uses equals of RemindSettingList, and any difference asks before
        // leaving.
        if (mLocalSettingData.size == 0 || mRemoteSettingData.size == 0) {
            finish()
        } else {
            if (mLocalSettingData[0] == mRemoteSettingData[0] && mLocalSettingData[1] == mRemoteSettingData[1] &&
                mLocalSettingData[2] == mRemoteSettingData[2]
            ) {
                finish()
            } else {
                showBackTip()
            }
        }
    }

    private fun refresh() {
        mViewModel.getArithNoticeByCoin(currentCoin)
    }

    private fun saveData() {
        // Same change test as onBackClick: with no edits the screen closes without a request.
        if (mLocalSettingData.size == 0 || mRemoteSettingData.size == 0) {
            finish()
        } else {
            if (mLocalSettingData[0] == mRemoteSettingData[0] && mLocalSettingData[1] == mRemoteSettingData[1] &&
                mLocalSettingData[2] == mRemoteSettingData[2]
            ) {
                finish()
                return
            } else {
                // Only visible sections are checked, in the order low hashrate, fluctuation,
                // worker count. The first value that compareWithZero reports as zero gets the red
                // outline and its tip, and the save stops.
                if (binding.flayoutHashrateRemind.visibility == View.VISIBLE) {
                    hashrate_threshold = binding.editHashrateRemind.text.toString().trim()
                    unit = binding.tvHashrateRemindUnit.text.toString().trim()
                    if (BigDecimalUtil.compareWithZero(hashrate_threshold) == 0) {
                        binding.flayoutHashrateRemindEdit.background =
                            ContextCompat.getDrawable(
                                this,
                                R.drawable.shape_hash_remind_red_stroke_stroke_bg
                            )
                        binding.tvHashrateTip1.visibility = View.VISIBLE
                        return
                    }
                }
                if (binding.flayoutHashrateFluctuation.visibility == View.VISIBLE) {
                    float_rate = binding.editHashrateFluctuation.text.toString().trim()
                    if (BigDecimalUtil.compareWithZero(float_rate) == 0) {
                        binding.flayoutHashrateFluctuationEdit.background =
                            ContextCompat.getDrawable(
                                this,
                                R.drawable.shape_hash_remind_red_stroke_stroke_bg
                            )
                        binding.tvHashrateTip2.visibility = View.VISIBLE
                        return
                    }
                }
                if (binding.flayoutMinerAmount.visibility == View.VISIBLE) {
                    if (BigDecimalUtil.compareWithZero(binding.editMinerAmount.text.toString().trim()) ==
                        0
                    ) {
                        binding.flayoutMinerAmountEdit.background =
                            ContextCompat.getDrawable(
                                this,
                                R.drawable.shape_hash_remind_red_stroke_stroke_bg
                            )
                        binding.tvHashrateTip3.visibility = View.VISIBLE
                        return
                    }
                    // The count is sent as Int. Text that is not a whole number fails toInt, the
                    // error is printed, and workernum_threshold keeps its previous value.
                    try {
                        workernum_threshold =
                            binding.editMinerAmount.text.toString().trim().toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Sent after all visible sections pass. The result comes back through saveSuccess,
            // which closes the screen.
            mViewModel.updateHashRemind(
                currentCoin,
                float_rate,
                hashrate_threshold,
                unit,
                workernum_threshold
            )
        }
    }

    override fun onDestroy() {
        // Watchers are fetched from textWatcherMap with the same view-id keys used in
        // handleEditTextListener, and removed before super.onDestroy runs.
        binding.editHashrateRemind.removeTextChangedListener(textWatcherMap?.get(binding.editHashrateRemind.id.toString()))
        binding.editHashrateFluctuation.removeTextChangedListener(
            textWatcherMap?.get(
                binding.editHashrateFluctuation.id.toString()
            )
        )
        binding.editMinerAmount.removeTextChangedListener(textWatcherMap?.get(binding.editMinerAmount.id.toString()))
        super.onDestroy()
    }
}
