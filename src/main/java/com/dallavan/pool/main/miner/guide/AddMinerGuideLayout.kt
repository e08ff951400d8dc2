/*
 * A compound view that inflates its own binding and fills three title/content text pairs with
 * setup guide text chosen by a coin's mining type. Construction attaches the inflated layout to
 * this LinearLayout, and setData then picks either the GPU or the ASIC set of string resources.
 */
package com.dallavan.pool.main.miner.guide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.getString
import com.dallavan.pool.base.extensions.toHtml
import com.dallavan.pool.databinding.LayoutAddMinerGuideBinding
import com.dallavan.pool.model.system.CoinTypeInfo

class AddMinerGuideLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val mBinding: LayoutAddMinerGuideBinding

    init {
        val inflater = LayoutInflater.from(context)
        // Reflection calls the binding's static inflate(inflater, parent, attachToParent) with
        // attach set to true, so the inflated views become children of this layout; the result is
        // cast to the binding type.
        mBinding = LayoutAddMinerGuideBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            .invoke(null, inflater, this, true) as LayoutAddMinerGuideBinding
    }

    fun setData(coinTypeInfo: CoinTypeInfo?) {
        // A null coin leaves whatever text is already shown.
        if (coinTypeInfo == null) {
            return
        }
        val miningType = coinTypeInfo.mining_type
        // Matching is exact and case-sensitive, so any other value, for example "gpu" or "CPU",
        // changes nothing and keeps the previous text.
        if (miningType == "GPU") {
            mBinding.txTitle1.setText(R.string.add_miner_guide_gpu_title1)
            mBinding.txTitle2.setText(R.string.add_miner_guide_gpu_title2)
            mBinding.txTitle3.setText(R.string.add_miner_guide_gpu_title3)
            mBinding.txContent1.setText(R.string.add_miner_guide_gpu_content1)
            // Only the second content string is passed through toHtml; the others are set straight
            // from their resource ids.
            mBinding.txContent2.text = getString(R.string.add_miner_guide_gpu_content2).toHtml()
            mBinding.txContent3.setText(R.string.add_miner_guide_gpu_content3)
        } else if (miningType == "ASIC") {
            mBinding.txTitle1.setText(R.string.add_miner_guide_asic_title1)
            mBinding.txTitle2.setText(R.string.add_miner_guide_asic_title2)
            mBinding.txTitle3.setText(R.string.add_miner_guide_asic_title3)
            mBinding.txContent1.setText(R.string.add_miner_guide_asic_content1)
            mBinding.txContent2.text = getString(R.string.add_miner_guide_asic_content2).toHtml()
            mBinding.txContent3.setText(R.string.add_miner_guide_asic_content3)
        }
    }
}
