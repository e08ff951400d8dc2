/*
 * A drawer panel that switches between two fragments hosted in R.id.frame, an account list and a
 * favourites list, and passes item taps from them to one outside listener. mType holds the
 * selected tab (0 or 1). A tab click changes mType, restyles the headers through displayIndicator,
 * then runs hideFragment and showFragment, each in its own transaction. Fragments are looked up by
 * tag in the activity's support fragment manager before any new one is created, so existing
 * instances are reused. The host can ask a fragment to reload through onAccountChanged or
 * onObserverFavouriteChanged, and fragment work only happens when the context is a
 * FragmentActivity.
 */
package com.dallavan.pool.main.main.drawer

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.dallavan.pool.R
import com.dallavan.pool.databinding.LayoutDrawerViewBinding
import com.dallavan.pool.main.mine.accountmanage.AccountManagementActivity
import com.dallavan.pool.model.accountmanage.AccountWithHashRateData
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ScreenUtil

@Keep
class DrawerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * LinearLayout.
     */
    private val mBinding: LayoutDrawerViewBinding =
        LayoutDrawerViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * 0 means the account tab and 1 the favourites tab; it starts at 0, so the first showFragment
     * shows the account list.
     */
    private var mType: Int = 0
    /**
     * Reassigned from the activity on each hide or show; it is lateinit, so reading it before
     * either call runs throws.
     */
    private lateinit var mFragmentManager: FragmentManager
    private lateinit var mFragmentTransaction: FragmentTransaction
    /**
     * Both stay null until their tab has been shown once; the change notifiers return early while
     * they are null.
     */
    private var mAccountFragment: AccountFragment? = null
    private var mFavouritesFragment: FavouritesFragment? = null

    /**
     * Optional; taps are dropped while it is null.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onAccountClick(dataBean: AccountWithHashRateData.DataBean)
        fun onFavouriteClick(observerFavouritesBean: ObserverFavouritesBean)
    }

    /**
     * Can be called after init, because the fragment bridges read this field only when a tap
     * happens.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    init {
        // LayoutParams here resolves to LinearLayout.LayoutParams; the spacer is given the
        // status-bar height so the content starts below it.
        val layoutParams = mBinding.viewStatusBar.layoutParams as LayoutParams
        layoutParams.height = ScreenUtil.getSafeStatusBarHeight(context)
        mBinding.viewStatusBar.layoutParams = layoutParams
        // The first show uses mType 0; displayIndicator is not called here, so the header styling
        // at start comes from the layout.
        showFragment(context)

        mBinding.clAccount.setOnClickListener {
            // Clicking the tab that is already selected does nothing, which avoids extra
            // transactions.
            if (mType == 0) return@setOnClickListener
            mType = 0
            displayIndicator()
            // Hide runs before show, so only the newly selected fragment is left visible.
            hideFragment(context)
            showFragment(context)
        }

        mBinding.clFavourites.setOnClickListener {
            if (mType == 1) return@setOnClickListener
            mType = 1
            displayIndicator()
            hideFragment(context)
            showFragment(context)
        }

        mBinding.imageEdit.setOnClickListener {
            // Repeated taps that ClickUtils.isFastClick reports as too fast are ignored.
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            AccountManagementActivity.jump()
        }
    }

    // Highlights the selected tab: larger text and indicator for the active one
    private fun displayIndicator() {
        // The active tab gets a visible indicator, 16sp text and the first color. The inactive tab
        // gets an invisible indicator that keeps its space, 14sp text and the second color. Any
        // mType other than 0 or 1 changes nothing.
        if (mType == 0) {
            mBinding.imageAccountIndicator.visibility = View.VISIBLE
            mBinding.imageFavouritesIndicator.visibility = View.INVISIBLE

            mBinding.txMinerAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            mBinding.txMinerAccount.setTextColor(
                ContextCompat.getColor(mBinding.txMinerAccount.context, 2131099648)
            )
            mBinding.txFavourites.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            mBinding.txFavourites.setTextColor(
                ContextCompat.getColor(mBinding.txFavourites.context, 2131099649)
            )
        } else if (mType == 1) {
            mBinding.imageAccountIndicator.visibility = View.INVISIBLE
            mBinding.imageFavouritesIndicator.visibility = View.VISIBLE

            mBinding.txMinerAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            mBinding.txMinerAccount.setTextColor(
                ContextCompat.getColor(mBinding.txMinerAccount.context, 2131099649)
            )
            mBinding.txFavourites.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            mBinding.txFavourites.setTextColor(
                ContextCompat.getColor(mBinding.txFavourites.context, 2131099648)
            )
        }
    }

    /**
     * Hides any visible fragment in one transaction and does nothing when the context is null or
     * is not a FragmentActivity. commitAllowingStateLoss lets the commit run after the activity
     * state is saved, but the change can be lost on restore.
     */
    private fun hideFragment(context: Context?) {
        context?.let {
            if (it is FragmentActivity) {
                mFragmentManager = it.supportFragmentManager
                mFragmentTransaction = mFragmentManager.beginTransaction()
                // A fragment that has not been created yet is null and is skipped.
                mAccountFragment?.let { fragment ->
                    if (fragment.isVisible) mFragmentTransaction.hide(fragment)
                }
                mFavouritesFragment?.let { fragment ->
                    if (fragment.isVisible) mFragmentTransaction.hide(fragment)
                }
                mFragmentTransaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Looks up the selected tab's fragment by tag, adds a new one under that tag if none is found,
     * and otherwise shows the one found. For example, the first switch to favourites adds a
     * FavouritesFragment, and switching back finds "DrawerAccountFragment" and shows it.
     */
    private fun showFragment(context: Context?) {
        context?.let {
            if (it is FragmentActivity) {
                mFragmentManager = it.supportFragmentManager
                mFragmentTransaction = mFragmentManager.beginTransaction()
                when (mType) {
                    0 -> {
                        mAccountFragment =
                            mFragmentManager.findFragmentByTag("DrawerAccountFragment") as? AccountFragment
                        // The item-click bridge to mOnItemClickListener is attached whether the
                        // fragment is created here or found by tag.
                        if (mAccountFragment == null) {
                            mAccountFragment = AccountFragment()
                            mFragmentTransaction.add(
                                R.id.frame, mAccountFragment!!, "DrawerAccountFragment"
                            )
                        } else {
                            mFragmentTransaction.show(mAccountFragment!!)
                        }
                        mAccountFragment!!.setOnItemClickListener(object :
                            AccountFragment.OnItemClickListener {
                            // The position is dropped; only the data bean reaches the outer
                            // listener.
                            override fun onItemClick(dataBean: AccountWithHashRateData.DataBean, position: Int) {
                                mOnItemClickListener?.onAccountClick(dataBean)
                            }
                        })
                    }
                    1 -> {
                        mFavouritesFragment =
                            mFragmentManager.findFragmentByTag("DrawerFavouritesFragment") as? FavouritesFragment
                        if (mFavouritesFragment == null) {
                            mFavouritesFragment = FavouritesFragment()
                            mFragmentTransaction.add(
                                R.id.frame, mFavouritesFragment!!, "DrawerFavouritesFragment"
                            )
                        } else {
                            mFragmentTransaction.show(mFavouritesFragment!!)
                        }
                        mFavouritesFragment!!.setOnItemClickListener(object :
                            FavouritesFragment.OnItemClickListener {
                            // The position and the view are ignored.
                            override fun onItemClick(
                                observerFavouritesBean: ObserverFavouritesBean,
                                position: Int,
                                v: View?
                            ) {
                                mOnItemClickListener?.onFavouriteClick(observerFavouritesBean)
                            }
                        })
                    }
                }
                mFragmentTransaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Sets the account fragment's mRefresh value to true. Nothing happens if that fragment was
     * never shown or if mRefresh is null.
     */
    fun onAccountChanged() {
        val accountFragment = mAccountFragment ?: return
        accountFragment.mRefresh?.value = true
    }

    /**
     * Works like onAccountChanged, for the favourites fragment.
     */
    fun onObserverFavouriteChanged() {
        val favouritesFragment = mFavouritesFragment ?: return
        favouritesFragment.mRefresh?.value = true
    }

}
