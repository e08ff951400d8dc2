/*
 * Shows a guide for adding a miner for one coin. It has one region page, or two when the coin is
 * BTC and LanguageUtil.isRussia holds; each page is a BaseMinerConfigFragment told its region and
 * coin through "type" and "coin" arguments. handleIntent must set mCoin before the tabs and
 * fragments are built, because they read it. requestDatas then fills the coin header and guide
 * layout. Choosing a different coin from the dropdown popup updates mCoin, the header and the
 * guide layout, then resetTabs adds or removes the second page and tells each page about the new
 * coin.
 */
package com.dallavan.pool.main.miner.guide

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.dallavan.pool.R
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.tab.DynamicTabViewBindingActivity
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.tab.TabBean
import com.dallavan.pool.databinding.ActivityAddMinerGuideBinding
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.widget.pool.CoinSelectorView

import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class AddMinerGuideActivity : DynamicTabViewBindingActivity<ActivityAddMinerGuideBinding>() {

    /**
     * Kept after its page is removed, so resetTabs can add this same instance back later instead
     * of building a new one.
     */
    private var mRussianFragment: BaseMinerConfigFragment? = null
    private var mMiddleEastFragment: BaseMinerConfigFragment? = null
    /**
     * lateinit, so reading it before handleIntent runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mCoin: String
    /**
     * Held so that opening the selector again dismisses the old popup first, and so the selection
     * callback can close it.
     */
    var mCoinSelectorPopupWindow: PopupWindow? = null

    public override fun handleIntent(intent: Intent?) {
        // A null intent or a missing "coin" extra falls back to CoinUtil.COIN_BTC.
        mCoin = intent?.getStringExtra("coin") ?: CoinUtil.COIN_BTC
    }

    public override fun registerListener() {
        super.registerListener()
        binding.txMinerDetail.setOnClickListener(View.OnClickListener { v ->
            if (ClickUtils.isFastClick(v)) {
                return@OnClickListener
            }
            // Reads the URL from the page at the current tab, so the link follows the region the
            // user is viewing.
            val fragment = mFragments?.get(currentItem) as BaseMinerConfigFragment
            val url = fragment.miningGuideUrl
            WebActivity.forward2Web(this@AddMinerGuideActivity, url)
        })
        binding.llCoinContainer.setOnClickListener(View.OnClickListener { v ->
            if (ClickUtils.isFastClick(v)) {
                return@OnClickListener
            }
            showCoinSelectorPopupWindow()
        })
    }

    override fun getCustomTabLayout(): Int {
        return R.layout.custom_tab3
    }

    override fun getPageLimit(): Int {
        return 2
    }

    public override fun requestDatas() {
        super.requestDatas()
        // Moves the dim mask down by the safe action bar height, so the bar and the popup anchored
        // under it stay uncovered.
        val params = binding.maskView.layoutParams as FrameLayout.LayoutParams
        params.topMargin = ScreenUtil.getSafeActionBarHeight(this)
        binding.maskView.layoutParams = params
        displayCoin()
        // Runs in lifecycleScope, so the work is tied to the activity's lifecycle.
        lifecycleScope.launch {
            binding.minerGuideLayout.setData(SystemDataUtil.getCoinTypeInfoByCoin(mCoin))
        }
    }

    internal fun displayCoin() {
        // Smart-mining coins show a localized label instead of the raw coin code. The icon is
        // requested at size 16 with a loading shape as placeholder.
        binding.txCoin.text = if (CoinUtil.isSmartMining(mCoin)) getString(R.string.smart_mining) else mCoin
        ImageUtils.loadImageWithUrl(this, ResourceUtil.getCoinIconUrl(mCoin, 16), binding.imageCoinType, R.drawable.shape_circle_loading)
    }

    override fun getLeftTitleId(): Int {
        return R.string.add_miner_guide
    }

    override fun createTabBeans(): List<TabBean>? {
        mTabBeans = ArrayList<TabBean>()
        // The tab title array depends on the same hasRussianArea check that createFragments uses
        // to choose the number of pages.
        var tabStrings = if (this.hasRussianArea()) resources.getStringArray(R.array.add_mining_guide_region_tab_4) else resources.getStringArray(R.array.add_mining_guide_region_tab_3)
        tabStrings.forEach {
            mTabBeans?.add(TabBean(it))
        }
        return mTabBeans
    }

    override fun createFragments(tabBeans: MutableList<TabBean>?): List<BaseTabViewBindingFragment<*>>? {
        mFragments = ArrayList()
        // Keeps a fixed order, with the common page at index 0 and the russian page at index 1.
        // resetTabs relies on this when it removes index 1. The tab strip is hidden when there is
        // only one page.
        if (hasRussianArea()) {
            //普通
            var commonFragment = BaseMinerConfigFragment()
            Bundle().apply {
                putString("type", "common")
                putString("coin", mCoin)
                commonFragment.arguments = this
            }
            mFragments?.add(commonFragment)
            //俄罗斯
            mRussianFragment = BaseMinerConfigFragment()
            Bundle().apply {
                putString("type", "russian")
                putString("coin", mCoin)
                mRussianFragment?.arguments = this
            }
            mFragments?.add(mRussianFragment!!)
            binding.llTabContainer.visibility = View.VISIBLE
        } else {
            //普通
            var fragment = BaseMinerConfigFragment()
            Bundle().apply {
                putString("type", "common")
                putString("coin", mCoin)
                fragment.arguments = this
            }
            mFragments?.add(fragment)
            binding.llTabContainer.visibility = View.GONE
        }
        return mFragments
    }

    override fun createTabSelectListener(): OnTabSelectListener {
        return object : OnTabSelectListener() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.let { view ->
                    view.findViewById<TextView>(R.id.tx_name)?.setBackgroundResource(R.drawable.switch_currency_bg)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.let { view ->
                    view.findViewById<TextView>(R.id.tx_name)?.background = null
                }
            }
        }
    }
    /**
     * True only when the coin is exactly "BTC" and LanguageUtil.isRussia holds for the application
     * context. For example, ETH under any language gives false and a single page.
     */
    private fun hasRussianArea() = "BTC" == mCoin && LanguageUtil.isRussia(AppModule.provideContext())

    fun showCoinSelectorPopupWindow() {
        lifecycleScope.launch {

            // Closes a popup that is still open before a new one is built, so two popups never
            // stack.
            if (mCoinSelectorPopupWindow != null && mCoinSelectorPopupWindow!!.isShowing) {
                mCoinSelectorPopupWindow?.dismiss()
            }

            val view = CoinSelectorView(this@AddMinerGuideActivity).apply {
                var mCoins = SystemDataUtil.getMiningCoins()
                // A null coin list becomes empty through orEmpty, and the result is copied into a
                // new ArrayList.
                setData(ArrayList(mCoins.orEmpty()))
                setOnCoinSelectedListener(object : CoinSelectorView.OnCoinSelectedListener {
                    override fun onCoinSelected(adapter: RecyclerView.Adapter<*>?, view: View?, position: Int, coin: String) {
                        lifecycleScope.launch {
                            // Picking the coin already shown only closes the popup. Otherwise
                            // mCoin is updated first, because displayCoin, the guide layout call
                            // and resetTabs all read it.
                            if (!mCoin.equals(coin)) {
                                mCoin = coin
                                displayCoin()
                                binding.minerGuideLayout.setData(SystemDataUtil.getCoinTypeInfoByCoin(mCoin))
                                resetTabs()
                            }
                            mCoinSelectorPopupWindow?.dismiss()
                        }
                    }
                })
            }
            mCoinSelectorPopupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            // Sets a background drawable so that touches outside this focusable popup can dismiss
            // it.
            mCoinSelectorPopupWindow?.setBackgroundDrawable(ColorDrawable())
            mCoinSelectorPopupWindow?.isTouchable = true
            //添加pop窗口关闭事件
            mCoinSelectorPopupWindow?.setOnDismissListener {
                binding.txCoin.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_small, 0)
                binding.maskView.visibility = View.GONE
            }
            // While the popup is open, the arrow points up and the mask dims the content under the
            // dropdown.
            binding.txCoin.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_small, 0)
            mCoinSelectorPopupWindow?.showAsDropDown(binding.rlActionBarContainer, 0, 0)
            binding.maskView.visibility = View.VISIBLE
        }
    }

    /**
     * Makes the page count match hasRussianArea for the new coin. For example, going from BTC to
     * ETH with two pages finds size 2 != 1 and removes the page and tab at index 1. Going back to
     * BTC finds size 1 != 2, re-adds the kept mRussianFragment and a tab titled
     * russia_mining_pool, and then calls notifyDataSetChanged.
     */
    internal fun resetTabs() {
        val hasRussian = hasRussianArea()
        if (hasRussian) {
            //切换币种时，刷新本界面的fragment的数据，缺少Russian的节点时补上
            if (mFragments == null || mFragments!!.size != 2) {
                // A kept instance keeps the "coin" argument it was first built with. The new coin
                // reaches it only through the updateCoin or resetLoad calls below.
                if (mRussianFragment == null) {
                    mRussianFragment = BaseMinerConfigFragment()
                    Bundle().apply {
                        putString("type", "russian")
                        putString("coin", mCoin)
                        mRussianFragment?.arguments = this
                    }
                }
                mFragments?.add(mRussianFragment!!)
                mTabBeans?.add(TabBean(getString(R.string.russia_mining_pool)))
                notifyDataSetChanged()
            }
            //刷新币种
            (mFragments?.get(currentItem) as? BaseMinerConfigFragment)?.updateCoin(mCoin)
            // The current page gets updateCoin, while every other page gets resetLoad with the new
            // coin.
            for (i in 0 until mFragments!!.size) {
                if (i == currentItem) {
                    continue
                }
                (mFragments?.get(i) as? BaseMinerConfigFragment)?.resetLoad(mCoin)
            }
            binding.llTabContainer.visibility = View.VISIBLE
        } else {
            //切换币种时，刷新本界面的fragment的数据
            if (mFragments == null || mFragments!!.size != 1) {
                //将多余的tab删除
                mTabBeans?.removeAt(1)
                // Index 1 is the russian page, because both createFragments and the branch above
                // add it after the common page.
                mFragments?.removeAt(1)
                notifyDataSetChanged()
            }
            //刷新币种
            (mFragments?.get(currentItem) as? BaseMinerConfigFragment)?.updateCoin(mCoin)
            for (i in 0 until mFragments!!.size) {
                if (i == currentItem) {
                    continue
                }
                (mFragments?.get(i) as? BaseMinerConfigFragment)?.resetLoad(mCoin)
            }
            binding.llTabContainer.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Passes the coin under the "coin" extra, which handleIntent reads back.
         */
        fun forward2AddMinerGuide(context: Context, coin: String) {
            val intent = Intent(context, AddMinerGuideActivity::class.java)
            intent.putExtra("coin", coin)
            context.startActivity(intent)
        }
    }
}
