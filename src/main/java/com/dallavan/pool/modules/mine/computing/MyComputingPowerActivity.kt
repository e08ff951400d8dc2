/*
 * Shows the user's mining coins as tabs over a ViewPager2, with one MyComputingPowerFragment per
 * coin. Two coin lists from AccountViewModel, observed in initDatas, both rebuild the tabs, pager
 * adapter and TabLayoutMediator through createTabsAndFragment. The right toolbar icon opens a coin
 * picker whose confirmed choice goes back to the view model. dispatchTouchEvent turns pager
 * swiping off during mostly vertical drags, and a one-time guide points at the settings icon.
 */
package com.dallavan.pool.modules.mine.computing

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.didi.drouter.annotation.Router
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.ActivityMyComputingPowerBinding
import com.dallavan.pool.modules.mine.SetCoinsDialogFragment
import com.dallavan.pool.modules.mine.accountmanage.AccountViewModel
import com.dallavan.pool.utils.CheckData
import com.dallavan.pool.utils.GuideUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.app.hubert.guide.model.HighLight
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import com.didi.drouter.api.DRouter as RouteBuilder
import kotlin.math.abs

@Router(path = MyComputingPowerActivity.PAGE)
@AndroidEntryPoint
class MyComputingPowerActivity : Hilt_MyComputingPowerActivity<ActivityMyComputingPowerBinding>() {
    /**
     * Replaced as a whole on each rebuild; the adapter's page count, the mediator's tab labels and
     * the coin dialog all read it.
     */
    private var mTabsTitle: MutableList<String> = ArrayList()
    private val viewModel: AccountViewModel by lazy { createViewModel<AccountViewModel>() }
    /**
     * Touch position of the last ACTION_DOWN, truncated to whole pixels; reset to 0 when the
     * gesture ends.
     */
    private var startX = 0
    private var startY = 0
    /**
     * Kept so the next rebuild can remove it first, which leaves only one styling listener on the
     * TabLayout.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    /**
     * Kept so the previous mediator can be detached before a new one binds the TabLayout to the
     * replacement adapter.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Runs on every emission of either observed list, so it must work on a layout already filled
     * by an earlier call.
     */
    private fun createTabsAndFragment(tabsTitle: List<String>) {
        if (CheckData.hasData(tabsTitle)) {
            mTabsTitle.clear()
            // From here on mTabsTitle holds the same titles the adapter reads, so getItemCount and
            // createFragment agree on the number of pages.
            mTabsTitle = tabsTitle.toMutableList()
            for (name in tabsTitle) {
                binding.tabLayout.addTab(binding.tabLayout.newTab().setText(name))
            }
            // Without this removal, each rebuild would stack another listener that restyles the
            // same tabs again.
            tabSelectedListener?.let { binding.tabLayout.removeOnTabSelectedListener(it) }
            binding.tabLayout.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                // Uses the same size, weight and colour that the initial loop gives position 0.
                // Tabs without a tvText custom view are left alone through the null-safe calls.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    //选中加粗、颜色变深
                    val view = tab.customView?.findViewById<TextView>(R.id.tvText)
                    view?.textSize = 16f
                    view?.setTypeface(null, Typeface.BOLD)
                    view?.setTextColor(
                        ContextCompat.getColor(this@MyComputingPowerActivity, R.color.gray_900)
                    )
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {

                    val view = tab.customView?.findViewById<TextView>(R.id.tvText)
                    view?.textSize = 14f
                    view?.setTypeface(null, Typeface.NORMAL)
                    view?.setTextColor(
                        ContextCompat.getColor(this@MyComputingPowerActivity, R.color.gray_500)
                    )
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            }.also { tabSelectedListener = it })

        } else {
            // With no data the title list is emptied, so getItemCount returns 0 and no page or tab
            // is built.
            mTabsTitle.clear()
        }
        // 为 ViewPager2 设置适配器
        val adapter: FragmentStateAdapter = object : FragmentStateAdapter(this@MyComputingPowerActivity) {
            override fun createFragment(position: Int): Fragment {
                // Reads the parameter list, not the field. Both hold the same titles when the list
                // has data; otherwise the count is 0 and this is never called.
                return MyComputingPowerFragment.createFragment(tabsTitle[position])
            }

            override fun getItemCount(): Int {
                return mTabsTitle.size
            }
        }
        // A new adapter on every rebuild replaces all existing pages rather than updating them.
        binding.viewPager.setAdapter(adapter)

        // 将 TabLayout 与 ViewPager2 连接起来
        tabLayoutMediator?.detach()
        // attach fills the TabLayout from the adapter, one tab per title, so the custom views
        // below must be set after this call.
        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text = mTabsTitle[position]
        }.also { it.attach() }

        // 创建自定义 TabItemView
        for ((position, name) in tabsTitle.withIndex()) {

            val tabItemView = View.inflate(this, R.layout.item_tab_layout, null)
            val textView = tabItemView.findViewById<TextView>(R.id.tvText)
            textView.text = name
            textView.textSize = if (position == 0) 16f else 14f
            if (position == 0) {
                // 首个 Tab 选中，将文字加粗、颜色变深
                textView.setTypeface(null, Typeface.BOLD)
            } else {
                // 非首个 Tab，不加粗、颜色变浅
                textView.setTypeface(null, Typeface.NORMAL)
            }
            textView.setTextColor(
                if (position == 0) ContextCompat.getColor(this, R.color.gray_900) else ContextCompat.getColor(
                    this, R.color.gray_500
                )
            )
            // getTabAt returns null for a position with no tab, and the safe call then skips it.
            binding.tabLayout.getTabAt(position)?.customView = tabItemView
        }
    }

    /**
     * The string key identifies this guide to GuideUtil. The callback places the arrow image
     * beside the highlighted settings icon and sets the guide text.
     */
    private fun initGuide() {
        GuideUtil.createGuide(
            this, binding.commonToolbar.imgCommonRight, "my_computing_power_guide",  HighLight.Shape.ROUND_RECTANGLE, 16, 10, R.layout.layout_guide_1, R.id.clRoot, { guideView, contentViewLocation, contentViewWidthHeight, _ ->
                val imgGuide = guideView.findViewById<AppCompatImageView>(R.id.imgGuide)
                val layoutParams = imgGuide.layoutParams as LinearLayout.LayoutParams
                //margin为展示内容view的location + viewWidthHeight的一半
                layoutParams.topMargin = contentViewLocation[1] + contentViewWidthHeight[1] / 2
                layoutParams.rightMargin = 63f.dp2px()
                imgGuide.layoutParams = layoutParams

                guideView.findViewById<TextView>(R.id.tvContent).setText(getString(R.string.btc_guide_3))
            }) { it.show() }
    }

    /**
     * 设置币种
     */
    private fun showSetCoinsDialog() {
        // The coroutine is bound to the activity's lifecycle, so it is cancelled if the activity
        // is destroyed before the coins arrive.
        lifecycleScope.launch {
            val coins = SystemDataUtil.getMiningCoins()
            // With no coins available, no dialog opens.
            if (coins.isNullOrEmpty()) return@launch
            // Passes the current tab titles along with the full coin list and the dialog's title
            // and button texts.
            val coinsDialog = SetCoinsDialogFragment.newInstance(
                mTabsTitle, coins, getString(R.string.mining_setting_coins), getString(R.string.apply), true
            )
            coinsDialog.setOnConfirmClickListener(object : SetCoinsDialogFragment.OnConfirmClickListener {
                override fun onConfirmClick(checkedCoins: List<String>) {
                    // Only hands the picked coins to the view model. The tabs change only when one
                    // of the observed lists emits.
                    viewModel.setCoins(checkedCoins)
                }
            })
            coinsDialog.show(supportFragmentManager)
        }
    }

    /**
     * Sees every touch before the child views do, and always passes it on to super so the pages
     * still get the event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x.toInt()
                startY = ev.y.toInt()
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = ev.x.toInt() - startX
                val deltaY = ev.y.toInt() - startY
                // When the vertical movement is larger than the horizontal, paging is switched off
                // so the vertical scroll inside the page is not taken over by a horizontal swipe.
                // It stays off until ACTION_UP or ACTION_CANCEL.
                if (abs(deltaX) < abs(deltaY)) {
                    binding.viewPager.isUserInputEnabled = false
                }
            }

            // The next gesture starts with paging enabled again.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 滑动结束后，重置 ViewPager2 的滑动状态
                startX = 0
                startY = 0
                binding.viewPager.isUserInputEnabled = true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun getImageRightIconId(): Int {
        return R.drawable.ic_nav_nomal_setting
    }

    /**
     * Both lists drive the same rebuild, so whichever emits last decides which tabs are shown.
     */
    override fun initDatas() {
        viewModel.settingCoins.observe(this) {
            createTabsAndFragment(it)
        }
        viewModel.checkedCoins.observe(this) {
            createTabsAndFragment(it)
        }
        // Starts the first load. The observers above are registered first, so they receive its
        // result.
        viewModel.getAccountSettingCoin()
    }

    override fun initViews() {
        // Tints the settings icon, whose drawable is supplied by getImageRightIconId.
        binding.commonToolbar.imgCommonRight.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.gray_900))
        binding.commonToolbar.imgCommonRight2.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_nav_nomal_tip_health)
            setOnClickListener {
                val dialog = CommonExplainDialogFragment.newInstance(getString(R.string.currency_mining), getString(R.string.mining_explain_desc))
                dialog.show(supportFragmentManager)
            }
        }
        // Runs after the toolbar icons are set up, because the guide highlights imgCommonRight.
        initGuide()
    }

    /**
     * A retry repeats the same request as the first load.
     */
    override fun onRetryLoadData() {
        viewModel.getAccountSettingCoin()
    }

    override fun onRightImageClick() {
        showSetCoinsDialog()
    }

    override fun getTitleId(): Int {
        return R.string.my_computing_power_title
    }

    companion object {
        const val PAGE = "/main/account/MyComputingPowerActivity"
        fun jump() {
            RouteBuilder.build(PAGE).start()
        }
    }
}
