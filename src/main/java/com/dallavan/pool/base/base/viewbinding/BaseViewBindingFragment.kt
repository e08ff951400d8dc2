/*
 * Keeps a fragment's ViewBinding only between view creation and view destruction. getContentView
 * inflates VB from the generic type argument without attaching it to the container, and
 * onDestroyView drops it.
 */
package com.dallavan.pool.base.base.viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.dylanc.viewbinding.base.ViewBindingUtil
import com.dallavan.pool.base.base.BaseFragment
import com.dallavan.pool.core.common.log.Logger

abstract class BaseViewBindingFragment<VB : ViewBinding> : BaseFragment() {
    private val TAG = "BaseViewBindingFragment"
    private var _binding: VB? = null

    /**
     * Throws NullPointerException when read before getContentView or after onDestroyView; code
     * that may run outside that window should check isBindingAvailable first.
     */
    val binding: VB
        get() = _binding!!

    override fun getContentLayoutId(): Int {
        return 0
    }

    override fun getContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        _binding = ViewBindingUtil.inflateWithGeneric(this, inflater, container, false)
        return binding.root
    }

    fun isBindingAvailable(): Boolean {
        return _binding != null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.d(TAG, "onDestroyView")
        _binding = null
    }
}
