/*
 * Shows pool connection addresses, a mining-type label and a suggested worker name and password
 * for a coin, with a copy button next to each address. Each address is also stored as the tag of
 * its copy button, and onClick copies that tag, so the text shown and the text copied are set
 * together. setUrl builds the second and third addresses from the first one's host plus the given
 * ports, while setUrls takes up to three ready addresses. Both end by filling the worker fields
 * through setWorker. showAreaTab swaps the mining-type row for two area tabs.
 */
package com.dallavan.pool.modules.miner.guide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.databinding.LayoutMinerGuideUrlBinding
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.utils.CoinUtil

class MinerGuideUrlLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private val mBinding: LayoutMinerGuideUrlBinding =
        LayoutMinerGuideUrlBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The miningType XML attribute gives the label's first text, which setUrl and setUrls
        // later overwrite; the typed array is recycled right after the read, since it must not be
        // used after recycle.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MinerGuideUrlLayout)
        val miningType = ta.getString(R.styleable.MinerGuideUrlLayout_miningType)
        ta.recycle()
        mBinding.txMiningType.text = miningType
        mBinding.ivCopyUrl1.setOnClickListener(this)
        mBinding.ivCopyUrl2.setOnClickListener(this)
        mBinding.ivCopyUrl3.setOnClickListener(this)
    }

    private fun setWorker(coin: String?, coinTypeInfo: CoinTypeInfo?) {
        // A null or empty coin, or a missing info, leaves the worker and password fields as they
        // were.
        if (coin.isNullOrEmpty() || coinTypeInfo == null) return
        // Coins for which CoinUtil.isSmartMining is true get the ASIC titles and values, whatever
        // their mining type.
        if (CoinUtil.isSmartMining(coin)) {
            mBinding.txWorkerTitle.setText(R.string.MINER_GUIDE_ASIC_WORKER)
            mBinding.txPasswordTitle.setText(R.string.MINER_GUIDE_ASIC_PASSWORD)
            // The ASIC style shows the account with a ".001" suffix and one fixed password text,
            // while the GPU style shows the bare account with another.
            mBinding.txWorker.text = "${UserInfoManager.account}.001"
            mBinding.txPassword.text = "123"
        } else {
            // A mining type that is neither ASIC nor GPU leaves the worker fields unchanged.
            when (coinTypeInfo.mining_type) { //GPU ASIC
                "ASIC" -> {
                    mBinding.txWorkerTitle.setText(R.string.MINER_GUIDE_ASIC_WORKER)
                    mBinding.txPasswordTitle.setText(R.string.MINER_GUIDE_ASIC_PASSWORD)
                    mBinding.txWorker.text = "${UserInfoManager.account}.001"
                    mBinding.txPassword.text = "123"
                }

                "GPU" -> {
                    mBinding.txWorkerTitle.setText(R.string.MINER_GUIDE_GPU_WORKER)
                    mBinding.txPasswordTitle.setText(R.string.MINER_GUIDE_GPU_PASSWORD)
                    mBinding.txWorker.text = UserInfoManager.account
                    mBinding.txPassword.text = "001"
                }
            }
        }
    }

    private fun showOptionalUrl(
        titleView: View,
        rowView: View,
        urlView: TextView,
        copyView: View,
        url: String?
    ) {
        // A null or empty URL hides both its title and its row, and it still sets the text and
        // tag, so a hidden row never keeps an older address to copy.
        val visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
        titleView.visibility = visibility
        rowView.visibility = visibility
        urlView.text = url
        copyView.tag = url
    }

    override fun onClick(v: View?) {
        // Only the copy icons register this listener; an empty or missing tag makes the click do
        // nothing.
        val tag = v?.tag as String?
        if (!tag.isNullOrEmpty()) {
            copy(tag)
        }
    }

    fun setUrl(
        url1: String?, ports: List<String>?, coin: String?, type: Int, coinTypeInfo: CoinTypeInfo?
    ) {
        // Type 0 labels ZEN as TITLE_NOM and every other coin as PF_PPLNS; any other type shows
        // TITLE_NOM.
        if (type == 0) {
            val isZen = "ZEN" == coin
            mBinding.txMiningType.text = if (isZen) {
                context.getString(R.string.TITLE_NOM)
            } else {
                context.getString(R.string.PF_PPLNS)
            }
        } else {
            mBinding.txMiningType.text = context.getString(R.string.TITLE_NOM)
        }
        mBinding.txUrl1.text = url1
        mBinding.ivCopyUrl1.tag = url1

        val portSize = ports?.size ?: 0
        // Example: url1 "host:3333" with ports ["4444", "5555"] gives the prefix "host:", so url2
        // is "host:4444" and url3 is "host:5555". If url1 has no colon, rows two and three keep
        // their earlier visibility and text.
        val indexOfLastColon = url1?.lastIndexOf(":") ?: -1

        // Alternative URLs reuse the host of the first URL with the given ports
        if (indexOfLastColon != -1) {
            val prefix = url1?.substring(0, indexOfLastColon + 1)
            if (portSize > 0) {
                mBinding.txUrl2Title.visibility = View.VISIBLE
                mBinding.llUrl2.visibility = View.VISIBLE
                val url2 = prefix + ports?.get(0)
                mBinding.txUrl2.text = url2
                mBinding.ivCopyUrl2.tag = url2
            } else {
                mBinding.txUrl2Title.visibility = View.GONE
                mBinding.llUrl2.visibility = View.GONE
            }
            // One port shows only the second row, and no ports hide both rows.
            if (portSize > 1) {
                mBinding.txUrl3Title.visibility = View.VISIBLE
                mBinding.llUrl3.visibility = View.VISIBLE
                val url3 = prefix + ports?.get(1)
                mBinding.txUrl3.text = url3
                mBinding.ivCopyUrl3.tag = url3
            } else {
                mBinding.txUrl3Title.visibility = View.GONE
                mBinding.llUrl3.visibility = View.GONE
            }
        }

        setWorker(coin, coinTypeInfo)
    }

    /**
     * Shows the first URL as the main address and the second and third as optional ones.
     */
    fun setUrls(urls: List<String>?, coin: String?, coinTypeInfo: CoinTypeInfo?) {
        // There is no type argument here: ZEN gets TITLE_NOM and every other coin gets PF_PPLNS.
        mBinding.txMiningType.text = if ("ZEN" == coin) {
            context.getString(R.string.TITLE_NOM)
        } else {
            context.getString(R.string.PF_PPLNS)
        }

        // getOrNull keeps a short or null list from throwing. Missing entries hide the optional
        // rows, but this call never changes the first row's visibility.
        val poolUrl = urls?.getOrNull(0)
        mBinding.txUrl1.text = poolUrl
        mBinding.ivCopyUrl1.tag = poolUrl

        showOptionalUrl(
            mBinding.txUrl2Title,
            mBinding.llUrl2,
            mBinding.txUrl2,
            mBinding.ivCopyUrl2,
            urls?.getOrNull(1)
        )
        showOptionalUrl(
            mBinding.txUrl3Title,
            mBinding.llUrl3,
            mBinding.txUrl3,
            mBinding.ivCopyUrl3,
            urls?.getOrNull(2)
        )

        setWorker(coin, coinTypeInfo)
    }

    /**
     * Shows the Recommended / Russian area tabs in place of the mining type and highlights the selected one.
     */
    fun showAreaTab(selectedIndex: Int, onTabSelected: (Int) -> Unit) {
        mBinding.llAreaTab.visibility = View.VISIBLE
        mBinding.clMiningType.visibility = View.GONE

        val tabs = listOf(mBinding.txTabRecommend, mBinding.txTabRussianArea)
        tabs.forEachIndexed { index, tab ->
            val selected = index == selectedIndex
            // A background of 0 clears the drawable on the tab that is not selected.
            tab.setBackgroundResource(
                if (selected) R.drawable.bg_add_miner_model_tab_selected else 0
            )
            tab.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (selected) R.color.color_ff111611 else R.color.text_4_color
                )
            )
            // Each call replaces the listeners, which capture this call's selectedIndex. Tapping
            // the selected tab does nothing, and a click does not restyle the tabs, so the caller
            // must call showAreaTab again with the new index to move the highlight.
            tab.setOnClickListener {
                if (index != selectedIndex) {
                    onTabSelected(index)
                }
            }
        }
    }
}
