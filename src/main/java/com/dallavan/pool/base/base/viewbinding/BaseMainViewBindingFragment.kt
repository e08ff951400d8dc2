/*
 * Base for main-screen fragments bound through a ViewBinding. When the fragment manager hides or
 * shows this fragment, the change is routed to the onVisible and onHidden hooks. onCreateView
 * builds the view and runs the setup hooks, and data requests wait until the activity is created.
 */
package com.dallavan.pool.base.base.viewbinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.dallavan.pool.core.common.log.Logger

abstract class BaseMainViewBindingFragment<VB : ViewBinding> : BaseViewBindingFragment<VB>() {

    companion object {
        private const val TAG = "BaseMainFragment"
    }

    open fun onVisible() {
        Logger.d(TAG, "onVisible")
    }

    open fun onHidden() {
        Logger.d(TAG, "onHidden")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            onHidden()
        } else {
            onVisible()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mRootView is assigned first, so it already holds the inflated root when the three hooks
        // below run.
        mRootView = getContentView(inflater, container)
        Logger.d(TAG, "onCreateView " + javaClass.name)
        getBundleData()
        initializeView()
        registerListener()
        return mRootView
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requestDatas()
    }
}
