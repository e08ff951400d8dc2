/*
 * Hosts the cloud-mining contract screen: three tab fragments plus a side drawer that lists trade
 * pairs for the trade fragment to pick from. The trade fragment asks for the drawer through
 * setTabClickListeners, then feeds pairs back through updateTradePairs, and a tap on a pair closes
 * the drawer and hands that pair to the fragment. The drawer listener locks the drawer whenever it
 * closes, resets the list to its loading state and calls back into the fragment. The more button
 * is shown only to logged-in users, and a login event refreshes it.
 */
package com.dallavan.pool.main.home.contract

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.base.base.BaseTabFragment
import com.dallavan.pool.base.tab.DynamicTabActivity
import com.dallavan.pool.base.tab.model.TabBean
import com.dallavan.pool.event.LoginEvent
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.utils.log.LogUtils
import com.dallavan.pool.login.LoginActivity
import com.dallavan.pool.main.home.contract.commission.InviteCommissionActivity
import com.dallavan.pool.main.home.contract.mine.MyContractFragment
import com.dallavan.pool.main.home.contract.order.OrdersActivity
import com.dallavan.pool.main.home.contract.product.ContractProductFragment
import com.dallavan.pool.main.home.contract.trade.ContractTradeFragment
import com.dallavan.pool.main.home.contract.trade.pairs.PairsAdapter
import com.dallavan.pool.main.main.drawer.MyDrawerLayout
import com.dallavan.pool.model.cloudmining.trade.TradePair
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CloudMiningActivity : DynamicTabActivity() {

    /**
     * This same list instance is given to the adapter in initAdapter, so updateTradePairs changes
     * the adapter's data by clearing and refilling it rather than replacing it.
     */
    private lateinit var mTradePairs: MutableList<TradePair>

    private lateinit var mTradePairsAdapter: PairsAdapter

    /**
     * Assigned in createFragments. The drawer callbacks and pair clicks use it, so they throw if
     * they fire before that assignment, as lateinit requires.
     */
    private lateinit var mContractTradeFragment: ContractTradeFragment

    private val mDrawerListener: DrawerLayout.DrawerListener =
            object : DrawerLayout.DrawerListener {
                override fun onDrawerSlide(view: View, slideOffset: Float) {
                    LogUtils.d(TAG, "v = $slideOffset")
                }

                // The drawer is unlocked only while open, so it can be swiped shut. The fragment
                // then binds its tab clicks.
                override fun onDrawerOpened(view: View) {
                    findViewById<MyDrawerLayout>(R.id.drawer_layout).setDrawerLockMode(
                            DrawerLayout.LOCK_MODE_UNLOCKED)
                    mContractTradeFragment.bindTabClicks()
                }

                // On close, the drawer is locked shut and the list is put back to its spinner
                // state, so stale pairs are hidden until updateTradePairs fills it again on the
                // next open.
                override fun onDrawerClosed(view: View) {
                    findViewById<MyDrawerLayout>(R.id.drawer_layout).setDrawerLockMode(
                            DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                    findViewById<ProgressBar>(R.id.progress_trade_pair).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_trade_pairs).visibility = View.GONE
                    mContractTradeFragment.addTabListener()
                }

                override fun onDrawerStateChanged(newState: Int) {
                    LogUtils.d(TAG, "i = $newState")
                }
            }

    override fun initListeners() {
        super.initListeners()
        // Registration lets onLoginEvent receive LoginEvent posts on the main thread.
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.image_more).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Repeated taps within the ClickUtils window are dropped, so only one dialog or
                // login screen opens.
                if (ClickUtils.isFastClick(view)) {
                    return
                }
                // Logged-out users go to login with the "contract" source instead of seeing the
                // dialog.
                if (!AccountUtils.isLogin(AppContext.getContext())) {
                    LoginActivity.start(this@CloudMiningActivity, "contract")
                    return
                }
                val dialog = MoreOperateDialog.newInstance()
                dialog.setOnOperateClickListener(object : MoreOperateDialog.OnOperateClickListener {
                    override fun onFirstClick(textView: View) {
                        OrdersActivity.start(this@CloudMiningActivity)
                    }

                    override fun onSecondClick(textView: View) {
                        InviteCommissionActivity.start(this@CloudMiningActivity)
                    }
                })
                dialog.showDialog(supportFragmentManager)
            }

        })
        findViewById<MyDrawerLayout>(R.id.drawer_layout).addDrawerListener(mDrawerListener)

    }

    override fun initAdapter() {
        super.initAdapter()
        mTradePairs = arrayListOf()
        // The adapter shares mTradePairs. The selected id is set later through setSelectedId.
        mTradePairsAdapter = PairsAdapter(this, mTradePairs, "")
        mTradePairsAdapter.setOnItemClickListener(object : PairsAdapter.OnItemClickListener {
            override fun onItemClick(item: TradePair) {
                // Closing the drawer also runs onDrawerClosed, which locks it and restores the
                // spinner before the fragment gets the chosen pair.
                findViewById<MyDrawerLayout>(R.id.drawer_layout).closeDrawer(
                        findViewById<FrameLayout>(R.id.fl_trade_pairs)
                )
                mContractTradeFragment.updateTradePair(item)
            }
        })
        findViewById<RecyclerView>(R.id.rv_trade_pairs).adapter = mTradePairsAdapter
    }

    override fun initStatusBar() {
        // The layout is drawn behind a transparent status bar, so the action bar container must
        // make room for it.
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View
                .SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The cast needs the container's parent to be a LinearLayout, or a ClassCastException is
        // thrown.
        val params = findViewById<RelativeLayout>(R.id.rl_action_bar_container).layoutParams as LinearLayout
                .LayoutParams
        val statusBarHeight = DensityUtils.getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.rl_action_bar_container).setPadding(0,
                statusBarHeight,
                0,
                0)
        // The top padding moves the bar's content below the status bar, and the height grows by
        // the same amount. For example, a status bar of 63 and an action bar of 147 give a height
        // of 210, with 147 left for the content.
        params.height = statusBarHeight + DensityUtils.getActionBarHeight(this)
        findViewById<RelativeLayout>(R.id.rl_action_bar_container).layoutParams = params
    }

    override fun createTabBeans(): List<TabBean>? {
        // Builds one TabBean per entry of the cloud_mining_tabs array, in array order.
        tabBeans = mutableListOf()
        val array: Array<String> = resources.getStringArray(R.array.cloud_mining_tabs)
        for (string in array) {
            val tabBean = TabBean(string)
            tabBeans?.add(tabBean)
        }
        return tabBeans
    }

    override fun getTabItemLayout(): Int {
        return R.layout.tab_item_cloud_miming
    }

    override fun getOffscreenPageLimit(): Int {
        return 2
    }

    override fun createFragments(list: List<TabBean>): List<BaseTabFragment>? {
        // The passed list is not read. Exactly three fragments are built here, in the fixed order
        // product, my contract, trade, and each gets a "type" argument naming its role.
        tabFragments = mutableListOf()

        val contractProduct = ContractProductFragment()
        val contractProductBundle = Bundle()
        contractProductBundle.putString("type", "product")
        contractProduct.arguments = contractProductBundle
        tabFragments?.add(contractProduct)

        val myContract = MyContractFragment()
        val myContractBundle = Bundle()
        myContractBundle.putString("type", "myContract")
        myContract.arguments = myContractBundle
        tabFragments?.add(myContract)

        // Kept in a field because the drawer listener and pair clicks call it directly.
        mContractTradeFragment = ContractTradeFragment()
        val tradeBundle = Bundle()
        tradeBundle.putString("type", "trade")
        mContractTradeFragment.arguments = tradeBundle
        tabFragments?.add(mContractTradeFragment)

        return tabFragments
    }

    override fun getLayoutResId(): Int {
        return R.layout.cloud_mining_activity
    }

    override fun getTitleResId(): Int {
        return R.string.contract
    }

    override fun initializeView() {
        super.initializeView()
        // Same rule as onLoginEvent: the button is visible only when logged in.
        findViewById<ImageView>(R.id.image_more).visibility = if (AccountUtils.isLogin(AppContext.getContext())) View
                .VISIBLE else
            View.GONE
        findViewById<RecyclerView>(R.id.rv_trade_pairs).layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false)
        findViewById<RecyclerView>(R.id.rv_trade_pairs).isNestedScrollingEnabled = false
        // Items are separated by a 1 dp divider in the black_transparent color.
        val itemDecoration = LinearItemDecoration(ContextCompat.getColor(this,
                R.color.black_transparent), DensityUtils.dp2px(1f), false, false)
        findViewById<RecyclerView>(R.id.rv_trade_pairs).addItemDecoration(itemDecoration)
    }

    override fun getContentHeight(): Int {
        return RecyclerView.LayoutParams.MATCH_PARENT
    }

    /**
     * Only opens the trade-pair drawer. onDrawerOpened then unlocks it and calls bindTabClicks on
     * the fragment.
     */
    fun setTabClickListeners() {
        findViewById<MyDrawerLayout>(R.id.drawer_layout)
                .openDrawer(findViewById<FrameLayout>(R.id.fl_trade_pairs))
    }

    companion object {
        /**
         * The drawer listener and updateTradePairs log under this tag.
         */
        private const val TAG = "DynamicTabActivity"
    }

    /**
     * Pairs are applied only while the drawer is open. When it is closed the call is a no-op, and
     * the list keeps whatever it last held. A null pair passes a null id to setSelectedId.
     */
    fun updateTradePairs(pairs: List<TradePair>, pair: TradePair?) {
        if (findViewById<MyDrawerLayout>(R.id.drawer_layout)
                        .isDrawerOpen(findViewById<FrameLayout>(R.id.fl_trade_pairs))) {
            LogUtils.d(TAG, "isDrawerOpen")
            findViewById<ProgressBar>(R.id.progress_trade_pair).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_trade_pairs).visibility = View.VISIBLE
            mTradePairs.clear()
            mTradePairs.addAll(pairs)
            mTradePairsAdapter.setSelectedId(pair?.id)
        }
    }

    /**
     * Shows the list and hides the spinner without changing the list's data.
     */
    fun addTabSelectedListener() {
        findViewById<ProgressBar>(R.id.progress_trade_pair).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_trade_pairs).visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        // Only events of type 0 refresh the more button. Any other type is ignored.
        if (event.type == 0) {
            findViewById<ImageView>(R.id.image_more).visibility = if (AccountUtils.isLogin(AppContext.getContext())) View
                    .VISIBLE else
                View.GONE
        }
    }

    override fun onDestroy() {
        // The listener is removed before super.onDestroy, so no drawer callback reaches the trade
        // fragment during teardown.
        findViewById<MyDrawerLayout>(R.id.drawer_layout).removeDrawerListener(mDrawerListener)
        super.onDestroy()
    }

}
