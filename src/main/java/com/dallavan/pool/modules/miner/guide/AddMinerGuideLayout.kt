/*
 * Fills a three-step guide with a title and a content text for each step, picking either the GPU
 * set or the ASIC set of string resources by the coin's mining type. The binding is inflated into
 * this view when it is built, so the text views exist before setData is called. Until setData runs
 * with a matching type, the views show only what the layout itself holds.
 */
package com.dallavan.pool.modules.miner.guide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.getString
import com.dallavan.pool.base.extensions.toHtml
import com.dallavan.pool.databinding.LayoutAddMinerGuideBinding
import com.dallavan.pool.model.system.CoinTypeInfo

class AddMinerGuideLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    private val mBinding: LayoutAddMinerGuideBinding =
        LayoutAddMinerGuideBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(coinTypeInfo: CoinTypeInfo?) {
        // A null info returns at once and leaves the text the views already show.
        coinTypeInfo ?: return
        val miningType = coinTypeInfo.mining_type //GPU ASIC
        // A mining type other than exactly GPU or ASIC matches neither branch, so every title and
        // content keeps its earlier text.
        if (miningType == "GPU") {
            mBinding.txTitle1.setText(R.string.MINER_ADD_TWO_MINER_STEP_1)
            mBinding.txTitle2.setText(R.string.MINER_ADD_TWO_MINER_STEP_2)
            mBinding.txTitle3.setText(R.string.MINER_ADD_TWO_MINER_STEP_3)

            mBinding.txContent1.setText(R.string.MINER_ADD_TWO_MINER_STEP_1_INFO)
            // Only the second step's content goes through toHtml, so that string may carry markup;
            // the other steps are set straight from their resources.
            mBinding.txContent2.text =
                getString(R.string.MINER_ADD_TWO_MINER_STEP_2_INFO).toHtml()
            mBinding.txContent3.setText(R.string.MINER_ADD_TWO_MINER_STEP_3_INFO)
        } else if (miningType == "ASIC") {
            mBinding.txTitle1.setText(R.string.MINER_ADD_ASIC_MINER_STEP_1)
            mBinding.txTitle2.setText(R.string.MINER_ADD_ASIC_MINER_STEP_2)
            mBinding.txTitle3.setText(R.string.MINER_ADD_ASIC_MINER_STEP_3)

            mBinding.txContent1.setText(R.string.MINER_ADD_ASIC_MINER_STEP_1_INFO)
            mBinding.txContent2.text =
                getString(R.string.MINER_ADD_ASIC_MINER_STEP_2_INFO).toHtml()
            mBinding.txContent3.setText(R.string.MINER_ADD_ASIC_MINER_STEP_3_INFO)
        }
    }
}
