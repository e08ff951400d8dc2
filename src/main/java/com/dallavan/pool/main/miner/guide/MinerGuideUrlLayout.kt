/*
 * Shows a mining guide card with a server address, up to two derived addresses on other ports, and
 * a sample worker name and password for a coin. The init block reads the title attribute and sets
 * this view as the click listener of the three address views. setUrl fills the views and stores
 * each full address in its view's tag, then calls setWorker for the credentials. A click hands
 * that tag to the copy extension.
 */
package com.dallavan.pool.main.miner.guide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.copy
import com.dallavan.pool.databinding.LayoutMinerGuideUrlBinding
import com.dallavan.pool.main.home.lever.SpanUtil
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.account.UserInfoManager

class MinerGuideUrlLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this LinearLayout;
     * it is declared above init, so it exists when init runs.
     */
    private val mBinding: LayoutMinerGuideUrlBinding =
        LayoutMinerGuideUrlBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Only index 0 of the styleable is read; setUrl later replaces this title.
        val array = context.obtainStyledAttributes(attrs, R.styleable.MinerGuideUrlLayout)
        val typeName = array.getString(0)
        array.recycle()
        mBinding.txMiningType.text = typeName
        mBinding.txUrl1.setOnClickListener(this)
        mBinding.txUrl2.setOnClickListener(this)
        mBinding.txUrl3.setOnClickListener(this)
    }

    /**
     * 设置矿工名和密码
     */
    private fun setWorker(coin: String?, coinTypeInfo: CoinTypeInfo?) {
        // Missing input returns early and leaves the worker and password texts as they were.
        if (coin.isNullOrEmpty() || coinTypeInfo == null) {
            return
        }
        // Checked before mining_type, so these coins always get the ASIC-style values whatever
        // their type.
        if (CoinUtil.isSmartMining(coin)) {
            mBinding.txWorkerTitle.setText(R.string.miner_guide_worker_gpu)
            mBinding.txPasswordTitle.setText(R.string.miner_guide_password_mining)
            mBinding.txWorker.text = UserInfoManager.getAccount() + ".001"
            mBinding.txPassword.text = "123"
            return
        }
        // Any mining_type other than ASIC or GPU leaves the worker fields unchanged.
        when (coinTypeInfo.mining_type) {
            "ASIC" -> {
                //ASIC服务器 ASIC挖矿
                mBinding.txWorkerTitle.setText(R.string.miner_guide_worker_gpu)
                mBinding.txPasswordTitle.setText(R.string.miner_guide_password_mining)
                mBinding.txWorker.text = UserInfoManager.getAccount() + ".001"
                mBinding.txPassword.text = "123"
            }
            "GPU" -> {
                // gpu挖矿
                mBinding.txWorkerTitle.setText(R.string.miner_guide_account)
                // For GPU the worker value sits under the account title and "001" sits under the
                // worker title.
                mBinding.txPasswordTitle.setText(R.string.miner_guide_worker)
                mBinding.txWorker.text = UserInfoManager.getAccount()
                mBinding.txPassword.text = "001"
            }
        }
    }

    override fun onClick(v: View?) {
        // The tag holds the plain address set in setUrl; an untagged or empty tag copies nothing.
        val tag = v?.tag as String?
        if (tag.isNullOrEmpty()) {
            return
        }
        copy(tag)
    }

    fun setUrl(
        url1: String?,
        ports: List<String>?,
        coin: String?,
        type: Int,
        coinTypeInfo: CoinTypeInfo?
    ) {
        // Type 0 shows the express server label except for ZEN; any other type shows the
        // user-defined label.
        if (type == 0) {
            mBinding.txMiningType.text =
                if ("ZEN" != coin) context.getString(R.string.mining_express_server) else context.getString(
                    R.string.mining_userdefined_server
                )
        } else {
            mBinding.txMiningType.text = context.getString(R.string.mining_userdefined_server)
        }
        // The shown text carries a question icon span, while the tag keeps the raw url1 for
        // copying; a null url1 leaves the tag null.
        mBinding.txUrl1.text = SpanUtil.questionSpan(url1 ?: "", R.drawable.ic_question)
        mBinding.txUrl1.tag = url1
        val size = ports?.size ?: 0
        // Example: url1 "host.com:3333" with ports ["443", "25"] gives urlPot "host.com:", url2
        // "host.com:443" and url3 "host.com:25".
        val index = url1?.lastIndexOf(":") ?: -1
        // Without a colon, the second and third rows keep their previous text and visibility.
        if (index != -1) {
            val urlPot = url1?.substring(0, index + 1)
            if (size > 0) {
                mBinding.txUrl2Title.visibility = View.VISIBLE
                mBinding.txUrl2.visibility = View.VISIBLE
                val urlFull = urlPot + (ports?.get(0))
                mBinding.txUrl2.text = SpanUtil.questionSpan(urlFull, R.drawable.ic_question)
                mBinding.txUrl2.tag = urlFull
            } else {
                mBinding.txUrl2Title.visibility = View.GONE
                mBinding.txUrl2.visibility = View.GONE
            }
            if (size > 1) {
                mBinding.txUrl3Title.visibility = View.VISIBLE
                mBinding.txUrl3.visibility = View.VISIBLE
                val urlFull = urlPot + (ports?.get(1))
                mBinding.txUrl3.text = SpanUtil.questionSpan(urlFull, R.drawable.ic_question)
                mBinding.txUrl3.tag = urlFull
            } else {
                mBinding.txUrl3Title.visibility = View.GONE
                mBinding.txUrl3.visibility = View.GONE
            }
        }
        // Runs even when url1 has no colon.
        setWorker(coin, coinTypeInfo)
    }
}
