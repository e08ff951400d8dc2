/*
 * A tab fragment that loads pool connection settings for one coin and region and shows them in two
 * address views: a normal stratum URL and a quick-switch URL. Arguments fix the region type and
 * the starting coin. requestNetDatas, onRetryLoadData and updateCoin each start a fetch, and any
 * earlier fetch job is cancelled first. A successful response is stored and drawn by
 * displayPoolDetail, while a BizException shows a toast and the error state. displayMinerAddress
 * sets the two views' visibility from the coin alone, whether or not a response has arrived.
 */
package com.dallavan.pool.main.miner.guide

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.FragmentMinerConfigBinding
import com.dallavan.pool.model.bean.UserPoolHomeBean
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.SystemDataUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BaseMinerConfigFragment : BaseTabViewBindingFragment<FragmentMinerConfigBinding>() {

    /**
     * Last successful response; it is cleared at the start of every fetch.
     */
    private var mUserPoolBean: UserPoolHomeBean? = null
    /**
     * Cancelled before each new launch, so this fragment keeps at most one config request job
     * alive.
     */
    private var mConfigJob: Job? = null
    private lateinit var mCoin: String
    private lateinit var mType: String


    override fun dealArguments() {
        super.dealArguments()
        // Falls back to "common" when arguments are missing or lack the key; getConfigUrl maps
        // this value to a region.
        mType = arguments?.getString("type", "common")
            ?: "common"
        mCoin = arguments?.getString("coin", CoinUtil.COIN_BTC)
            ?: CoinUtil.COIN_BTC
    }

    override fun initViews() {}

    override fun initDatas() {
        displayMinerAddress()
    }

    override fun requestNetDatas() {
        showProgress()
        getMinerConfigData()
    }

    private fun getMinerConfigData() {
        // Guard for callers that do not check readiness themselves, such as requestNetDatas and
        // onRetryLoadData.
        if (!mIsPrepared) {
            return
        }
        mUserPoolBean = null
        mConfigJob?.cancel()
        mConfigJob = lifecycleScope.launch {
            try {
                val apiService = IPoolApi.API
                val url = getConfigUrl()
                val bean = apiService.getMinerConfigData(url).getOrThrow()
                logD("BaseMinerConfigFragment", bean)
                showContent()
                mUserPoolBean = bean
                displayPoolDetail()
            } catch (e: BizException) {
                toast(e.message)
                showNetError()
                e.printStackTrace()
            }
        }
    }

    override fun onRetryLoadData() {
        showProgress()
        getMinerConfigData()
    }

    /**
     * Unlike updateCoin, this does not call getMinerConfigData itself; it only updates the coin
     * and visibility, then calls resetLoadStatus.
     */
    fun resetLoad(coin: String) {
        mCoin = coin
        if (mIsPrepared) {
            displayMinerAddress()
        }
        resetLoadStatus()
    }

    /**
     * Before the fragment is prepared, only mCoin changes.
     */
    fun updateCoin(coin: String) {
        mCoin = coin
        if (mIsPrepared) {
            displayMinerAddress()
            showProgress()
            getMinerConfigData()
        }
    }

    private fun getConfigUrl(): String {
        // Example: mType "russian" with a non-smart coin "ETH" gives sBaseUrl +
        // "/res/pool/ETH/home?area=ru"; "common" leaves area empty ("area=").
        val area: String = when (mType) {
            "russian" -> "ru"
            "middleEast" -> "mideast"
            else -> ""
        }
        // Smart-mining coins all use the bitcoin quick-switch endpoint, whatever mCoin is.
        val url = if (CoinUtil.isSmartMining(mCoin)) {
            "/res/pool/quick/switch/bitcoin/home?area=$area"
        } else {
            "/res/pool/$mCoin/home?area=$area"
        }
        return HttpRequestManager.sBaseUrl + url
    }

    private fun displayPoolDetail() {
        if (!isBindingAvailable()) {
            return
        }
        if (mUserPoolBean == null) {
            return
        }
        lifecycleScope.launch {
            val url = mUserPoolBean?.stratumUrl
            val pools = mUserPoolBean?.backupStratumPorts
            val info = SystemDataUtil.getCoinTypeInfoByCoin(mCoin)
            binding.guideUrlNormal.setUrl(url, pools, mCoin, 0, info)

            // The second view is filled only for two-address or smart-mining coins. A null or
            // empty quick-switch URL hides it, which overrides the visibility set by
            // displayMinerAddress.
            if (CoinUtil.supportTwoMiningAddress(mCoin) || CoinUtil.isSmartMining(mCoin)) {
                val qUrl = mUserPoolBean?.quickSwitchStratumUrl
                if (qUrl != null && qUrl.isNotEmpty()) {
                    val pools2 = mUserPoolBean?.backupQuickSwitchStratumPorts
                    val info2 = SystemDataUtil.getCoinTypeInfoByCoin(mCoin)
                    binding.guideUrlSmart.setUrl(
                        qUrl,
                        pools2,
                        mCoin,
                        1,
                        info2
                    )
                } else {
                    binding.guideUrlSmart.visibility = View.GONE
                }
            }
        }
    }

    private fun displayMinerAddress() {
        if (!isBindingAvailable()) {
            return
        }
        // Smart mining shows only the quick-switch view. Other coins show the normal view, plus
        // the second view for two-address coins other than "ZEN".
        if (CoinUtil.isSmartMining(mCoin)) {
            binding.guideUrlNormal.visibility = View.GONE
            binding.guideUrlSmart.visibility = View.VISIBLE
        } else {
            binding.guideUrlNormal.visibility = View.VISIBLE
            binding.guideUrlSmart.visibility =
                if (CoinUtil.supportTwoMiningAddress(mCoin) && mCoin != "ZEN") {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    /**
     * Null before the first successful fetch and during any refetch, because the bean is cleared
     * when each fetch starts.
     */
    fun getMiningGuideUrl(): String? {
        return mUserPoolBean?.miningGuideUrl
    }
}
