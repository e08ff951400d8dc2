/*
 * A two-tab drawer panel, miner accounts and favourites, where each tab is a fragment placed in
 * R.id.container through the host activity's support FragmentManager. mType records the selected
 * tab. A tab click updates it, restyles the tab headers through displayIndicator, then runs
 * hideFragment and showFragment as two separate transactions. Item clicks inside either fragment
 * are forwarded to the listener set with setOnItemClickListener, and onAccountChanged and
 * onObserverFavouriteChanged set the existing fragments' mRefresh value to true.
 */
package com.dallavan.pool.main.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.dallavan.pool.ComposeActivity
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.databinding.LayoutDrawerViewBinding
import com.dallavan.pool.model.accountmanage.AccountWithHashRateData
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import com.dallavan.pool.modules.mine.accountmanage.AccountManagementActivity
import com.dallavan.pool.modules.mine.multiaccount.CurrentAccountHeader
import com.dallavan.pool.modules.observer.ObserverActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.utils.ThemeHelper
import android.widget.LinearLayout.LayoutParams
import androidx.annotation.Keep

@Keep
class DrawerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Passing attachToRoot true adds the inflated views directly under this LinearLayout; the
     * binding is declared before the init block, so it is ready when init runs.
     */
    private val mBinding: LayoutDrawerViewBinding = LayoutDrawerViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Also used as the index into mTabs, so its values must match the order of that list.
     */
    private var mType: Int = 0 // 类型 0:矿工账户 1:关注

    /**
     * Both are reassigned at the start of every hideFragment and showFragment call, because a
     * transaction can be committed only once and each call needs a fresh one.
     */
    private lateinit var mFragmentManager: FragmentManager
    private lateinit var mFragmentTransaction: FragmentTransaction
    /**
     * Stays null until showFragment first runs for that tab and is kept afterwards, so refresh
     * calls made earlier do nothing.
     */
    private var mAccountFragment: AccountFragment? = null
    private var mFavouritesFragment: FavouritesFragment? = null

    /**
     * Position 0 is the account tab and position 1 is favourites, matching mType.
     */
    private val mTabs: List<Pair<TextView, View>> by lazy {
        listOf(
            mBinding.txMinerAccount to mBinding.imageAccountIndicator,
            mBinding.txFavourites to mBinding.imageFavouritesIndicator
        )
    }

    /**
     * For example, with mType 1 the favourites indicator becomes VISIBLE and its text semibold
     * with color_FFFFFF, while the account indicator becomes INVISIBLE (keeping its space) with
     * regular text. Init does not call this, so until the first tab switch the headers keep the
     * look the layout gives them.
     */
    private fun displayIndicator() {
        mTabs.forEachIndexed { index, (tx, view) ->
            val isActive = (index == mType)
            view.visibility = if (isActive) View.VISIBLE else View.INVISIBLE
            tx.typeface = ResourcesCompat.getFont(
                context,
                if (isActive) R.font.inter_semibold else R.font.inter_regular
            )
            tx.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (isActive) R.color.color_FFFFFF else R.color.color_4877FF
                )
            )
        }
    }

    init {
        // The cast to LinearLayout.LayoutParams requires viewStatusBar's parent to be a
        // LinearLayout. Assigning the params back is what applies the new height.
        val layoutParams = mBinding.viewStatusBar.layoutParams as LayoutParams
        layoutParams.height = ScreenUtil.getSafeStatusBarHeight(context)
        mBinding.viewStatusBar.layoutParams = layoutParams

        mBinding.composeAccount.setContent {
            // Night mode is read when the content is composed, not tracked afterwards.
            PoolTheme(darkTheme = ThemeHelper.isNightMode(context)) {
                CurrentAccountHeader(
                    avatarSize = 28.dp,
                    horizontalPadding = 0.dp,
                    onSwitchClick = {
                        ComposeActivity.jump(context, Screen.Mine.SwitchAccount.route)
                    },
                )
            }
        }

        // mType is still 0 here, so the drawer opens on the account tab.
        showFragment(context)

        mBinding.clAccount.setOnClickListener {
            // Clicking the tab that is already active returns early, so no extra transactions run.
            if (mType == 0) {
                return@setOnClickListener
            }
            mType = 0
            displayIndicator()
            // hideFragment commits its own transaction hiding whichever fragment is visible, and
            // showFragment then adds or shows the one for the new mType.
            hideFragment(context)
            showFragment(context)
        }

        mBinding.clFavourites.setOnClickListener {
            if (mType == 1) {
                return@setOnClickListener
            }
            mType = 1
            displayIndicator()
            hideFragment(context)
            showFragment(context)
        }

        mBinding.imageEdit.setOnClickListener {
            // ClickUtils.isFastClick drops rapid repeat taps, so only one screen is opened.
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // The edit target follows the active tab: favourites open ObserverActivity with
            // argument 1, and accounts open AccountManagementActivity.
            if (mType == 1) {
                ObserverActivity.jump(context, 1)
            } else {
                AccountManagementActivity.jump()
            }
        }
    }

    private fun hideFragment(context: Context?) {
        // With a null context, or one that is not a FragmentActivity, nothing is hidden.
        if (context == null) {
            return
        }
        if (context is FragmentActivity) {
            mFragmentManager = context.supportFragmentManager
            mFragmentTransaction = mFragmentManager.beginTransaction()

            if (mAccountFragment != null && mAccountFragment!!.isVisible) {
                mFragmentTransaction.hide(mAccountFragment!!)
            }
            if (mFavouritesFragment != null && mFavouritesFragment!!.isVisible) {
                mFragmentTransaction.hide(mFavouritesFragment!!)
            }
            // commitAllowingStateLoss does not throw when the activity's state is already saved,
            // but the change can be lost if the activity is restored.
            mFragmentTransaction.commitAllowingStateLoss()
        }
    }

    private fun showFragment(context: Context?) {
        if (context == null) {
            return
        }

        // If the view's context is not a FragmentActivity, no fragment is ever added and the
        // drawer body stays empty.
        if (context is FragmentActivity) {
            mFragmentManager = context.supportFragmentManager
            mFragmentTransaction = mFragmentManager.beginTransaction()

            // The when has no else branch, so any mType other than 0 or 1 commits an empty
            // transaction.
            when (mType) {
                0 -> {
                    // The tag lookup reuses a fragment already held by the FragmentManager, for
                    // example one restored after the activity was recreated, so the same tab is
                    // never added twice. Both a reused and a newly created fragment get the
                    // listener below.
                    val restoredAccount = mFragmentManager.findFragmentByTag("DrawerAccountFragment")
                        as? AccountFragment
                    mAccountFragment = (restoredAccount ?: AccountFragment()).apply {
                        setOnItemClickListener(object :
                                AccountFragment.OnItemClickListener {
                                override fun onItemClick(
                                    dataBean: AccountWithHashRateData.DataBean,
                                    position: Int
                                ) {
                                    mOnItemClickListener?.onAccountClick(dataBean)
                                }
                            })
                    }
                    // The tag is set only on first add so later findFragmentByTag calls find this
                    // instance; after that the fragment is only shown again.
                    if (restoredAccount == null) {
                        mFragmentTransaction.add(
                            R.id.container,
                            mAccountFragment!!,
                            "DrawerAccountFragment"
                        )
                    } else {
                        mFragmentTransaction.show(mAccountFragment!!)
                    }
                }

                1 -> {
                    // Same reuse-or-create pattern as the account branch, keyed by its own tag.
                    val restoredFavourites = mFragmentManager.findFragmentByTag(
                        "DrawerFavouritesFragment"
                    ) as? FavouritesFragment
                    mFavouritesFragment = (restoredFavourites ?: FavouritesFragment()).apply {
                        setOnItemClickListener(object :
                                FavouritesFragment.OnItemClickListener {
                                override fun onItemClick(
                                    observerFavouritesBean: ObserverFavouritesBean,
                                    position: Int,
                                    itemView: View?
                                ) {
                                    mOnItemClickListener?.onFavouriteClick(
                                        observerFavouritesBean
                                    )
                                }
                            })
                    }
                    if (restoredFavourites == null) {
                        mFragmentTransaction.add(
                            R.id.container,
                            mFavouritesFragment!!,
                            "DrawerFavouritesFragment"
                        )
                    } else {
                        mFragmentTransaction.show(mFavouritesFragment!!)
                    }
                }
            }

            mFragmentTransaction.commitAllowingStateLoss()
        }
    }

    fun onAccountChanged() {
        // The safe calls make this a no-op until the account tab has been shown once.
        mAccountFragment?.mRefresh?.value = true
    }

    fun onObserverFavouriteChanged() {
        // The safe calls make this a no-op until the favourites tab has been opened at least once.
        mFavouritesFragment?.mRefresh?.value = true
    }

    /**
     * Until a listener is set, item clicks from either fragment are dropped by the safe call.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * onAccountClick receives taps from the account list, and onFavouriteClick receives taps from
     * the favourites list; the fragments' position and itemView arguments are not passed on.
     */
    interface OnItemClickListener {
        fun onAccountClick(dataBean: AccountWithHashRateData.DataBean)
        fun onFavouriteClick(observerFavouritesBean: ObserverFavouritesBean)
    }
}
