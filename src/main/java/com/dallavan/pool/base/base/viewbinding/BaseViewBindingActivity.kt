/*
 * Returns layout id 0 and builds the activity's content view by inflating VB, chosen by the
 * class's generic type argument, keeping the result in binding.
 */
package com.dallavan.pool.base.base.viewbinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.dylanc.viewbinding.base.ViewBindingUtil
import com.dallavan.pool.base.base.BaseActionbarActivity

abstract class BaseViewBindingActivity<VB : ViewBinding> : BaseActionbarActivity() {

    override fun getContentLayoutId(): Int = 0

    lateinit var binding: VB

    override fun getContentView(): View {
        binding = ViewBindingUtil.inflateWithGeneric(this, layoutInflater)
        return binding.root
    }
}
