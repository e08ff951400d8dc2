/*
 * Shows a coin's pool connection addresses and, for BTC on a Russian locale, a row of region tabs.
 * The host calls refresh to set the coin and the selected area, and setData to fill in the
 * addresses. It must register both listeners before the related taps can happen, since they are
 * lateinit. Tapping an address copies the raw URL kept in that view's tag. Tapping a different
 * region tab updates mArea, restyles the tabs and reports the new value through the area listener.
 */
package com.dallavan.pool.modules.pool.pool

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.screenWidth
import com.dallavan.pool.databinding.LayoutPoolMiningAddressBinding
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.LanguageUtil

class MiningAddressLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private val mBinding: LayoutPoolMiningAddressBinding =
        LayoutPoolMiningAddressBinding.inflate(LayoutInflater.from(getContext()), this, true)

    /**
     * Selected region, shared by refresh, the tab clicks and displayAreaChecked.
     */
    private var mArea = ""
    /**
     * Must be set through setOnAreaClickListener before any region tab is tapped, or reading it
     * throws.
     */
    private lateinit var mOnAreaClickListener: (String) -> Unit
    private lateinit var mSmartNoticeClickListener: (View) -> Unit

    // Highlights the tab of the currently selected area ("" = common, "ru", "mideast")
    private fun displayAreaChecked() {
        // A value other than the three listed leaves the tab styling unchanged.
        when (mArea) {
            "" -> {
                mBinding.txCommon.setBackgroundResource(R.drawable.bg_pool_area_checked)
                mBinding.txCommon.setTextColor(ContextCompat.getColor(context, R.color.white))
                mBinding.txRussianArea.setBackgroundResource(0)
                mBinding.txRussianArea.setTextColor(ContextCompat.getColor(context, R.color.text_100))
                mBinding.txMiddleEastArea.setBackgroundResource(0)
                mBinding.txMiddleEastArea.setTextColor(ContextCompat.getColor(context, R.color.text_100))
            }

            "mideast" -> {
                mBinding.txCommon.setBackgroundResource(0)
                mBinding.txCommon.setTextColor(ContextCompat.getColor(context, R.color.text_100))
                mBinding.txRussianArea.setBackgroundResource(0)
                mBinding.txRussianArea.setTextColor(ContextCompat.getColor(context, R.color.text_100))
                mBinding.txMiddleEastArea.setBackgroundResource(R.drawable.bg_pool_area_checked)
                mBinding.txMiddleEastArea.setTextColor(ContextCompat.getColor(context, R.color.white))
            }

            "ru" -> {
                mBinding.txCommon.setBackgroundResource(0)
                mBinding.txCommon.setTextColor(ContextCompat.getColor(context, R.color.text_100))
                mBinding.txRussianArea.setBackgroundResource(R.drawable.bg_pool_area_checked)
                mBinding.txRussianArea.setTextColor(ContextCompat.getColor(context, R.color.white))
                mBinding.txMiddleEastArea.setBackgroundResource(0)
                mBinding.txMiddleEastArea.setTextColor(ContextCompat.getColor(context, R.color.text_100))
            }
        }
    }

    init {
        // The three tabs share the width left after 92dp. On a 1080 px screen where 92dp is 276
        // px, each tab is capped at (1080 - 276) / 3 = 268 px.
        val areaMaxWidth = (screenWidth() - 92f.dp2px()) / 3

        mBinding.txCommon.maxWidth = areaMaxWidth
        mBinding.txRussianArea.maxWidth = areaMaxWidth
        mBinding.txMiddleEastArea.maxWidth = areaMaxWidth

        mBinding.txCommon.setOnClickListener(this)
        mBinding.txRussianArea.setOnClickListener(this)
        mBinding.txMiddleEastArea.setOnClickListener(this)
        mBinding.txMiningAddress.setOnClickListener(this)
        mBinding.txSmartMiningUrl.setOnClickListener(this)
        mBinding.txSmartMiningUrlTitle.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Requires setSmartNoticeClickListener to have been called first.
            R.id.txSmartMiningUrlTitle ->
                mSmartNoticeClickListener(v!!)

            R.id.txCommon -> {
                // Tapping the tab that is already selected does nothing, so the listener fires
                // only on an actual change.
                if (mArea.isEmpty()) {
                    return
                }
                mArea = ""
                displayAreaChecked()
                mOnAreaClickListener(mArea)
            }

            R.id.txMiddleEastArea -> {
                if (mArea == "mideast") {
                    return
                }
                mArea = "mideast"
                displayAreaChecked()
                mOnAreaClickListener(mArea)
            }

            R.id.txRussianArea -> {
                if (mArea == "ru") {
                    return
                }
                mArea = "ru"
                displayAreaChecked()
                mOnAreaClickListener(mArea)
            }

            // The tags hold the raw URLs set in setData; a null or empty tag, as given to hidden
            // address views, copies nothing.
            R.id.txSmartMiningUrl, R.id.txMiningAddress -> {
                (v!!.tag as String?).let {
                    if (it.isNullOrEmpty()) {
                        return
                    }
                    copy(it)
                }
            }
        }
    }

    /**
     * Sets the area without calling the listener. The tabs are visible only for BTC on a Russian
     * locale, and even then the Middle East tab stays hidden.
     */
    fun refresh(coin: String, area: String) {
        mArea = area
        if ("BTC" == coin && LanguageUtil.isRussia(AppModule.provideContext())) {
            mBinding.txMiddleEastArea.visibility = View.GONE
            mBinding.llAreaContainer.visibility = View.VISIBLE
        } else {
            mBinding.llAreaContainer.visibility = View.GONE
        }
        displayAreaChecked()
    }

    /**
     * Chooses one of three arrangements: coins with two addresses show both, smart-mining coins
     * and ZEN show only the quick-switch address, and all others show only the stratum address.
     */
    fun setData(
        coin: String,
        stratumUrl: String?,
        quickSwitchStratumUrl: String?,
        backupStratumPorts: List<String>?,
        backupQuickSwitchStratumPorts: List<String>?
    ) {
        // Smart-mining coins get the generic address label; others get a label formatted with the
        // coin name.
        mBinding.txMiningAddressTitle.text =
            if (CoinUtil.isSmartMining(coin)) {
                context.getString(R.string.label_mining_address)
            } else {
                context.getString(R.string.label_pool_address_dynamic, coin)
            }
        if (CoinUtil.supportTwoMiningAddress(coin)) {
            mBinding.txMiningAddressTitle.visibility = View.VISIBLE
            mBinding.txMiningAddress.visibility = View.VISIBLE
            mBinding.txSmartMiningUrlTitle.visibility = View.VISIBLE
            mBinding.txSmartMiningUrl.visibility = View.VISIBLE
            mBinding.txMiningAddress.text =
                SpanUtil.questionSpan(stratumUrl, R.drawable.ic_pool_question)
            mBinding.txMiningAddress.tag = stratumUrl
            mBinding.txSmartMiningUrl.text =
                SpanUtil.questionSpan(quickSwitchStratumUrl, R.drawable.ic_pool_question)
            mBinding.txSmartMiningUrl.tag = quickSwitchStratumUrl
            // The note lists backup ports joined with "/", so ["443", "25"] becomes "443/25".
            mBinding.txNote.text = context.getString(
                R.string.message_mining_address_rules,
                backupStratumPorts?.joinToString("/")
            )
        } else if (CoinUtil.isSmartMining(coin) || "ZEN" == coin) {
            mBinding.txMiningAddressTitle.visibility = View.GONE
            mBinding.txMiningAddress.visibility = View.GONE
            // Clearing the tag of the hidden address keeps a tap from copying a value left over
            // from an earlier coin.
            mBinding.txMiningAddress.tag = ""
            mBinding.txSmartMiningUrlTitle.visibility = View.VISIBLE
            mBinding.txSmartMiningUrl.visibility = View.VISIBLE
            mBinding.txSmartMiningUrl.text =
                SpanUtil.questionSpan(quickSwitchStratumUrl, R.drawable.ic_pool_question)
            mBinding.txSmartMiningUrl.tag = quickSwitchStratumUrl
            // This branch lists the quick-switch backup ports instead of the stratum ones.
            mBinding.txNote.text = context.getString(
                R.string.message_mining_address_rules,
                backupQuickSwitchStratumPorts?.joinToString("/")
            )
        } else {
            mBinding.txMiningAddressTitle.visibility = View.VISIBLE
            mBinding.txMiningAddress.visibility = View.VISIBLE
            mBinding.txSmartMiningUrlTitle.visibility = View.GONE
            mBinding.txSmartMiningUrl.visibility = View.GONE
            mBinding.txSmartMiningUrl.tag = ""
            mBinding.txMiningAddress.text =
                SpanUtil.questionSpan(stratumUrl, R.drawable.ic_pool_question)
            mBinding.txMiningAddress.tag = stratumUrl
            mBinding.txNote.text = context.getString(
                R.string.message_mining_address_rules,
                backupStratumPorts?.joinToString("/")
            )
        }
    }

    fun setOnAreaClickListener(onAreaClickListener: (String) -> Unit) {
        this.mOnAreaClickListener = onAreaClickListener
    }

    fun setSmartNoticeClickListener(listener: (View) -> Unit) {
        mSmartNoticeClickListener = listener
    }
}
