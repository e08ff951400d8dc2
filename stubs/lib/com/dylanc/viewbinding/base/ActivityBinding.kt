// Stand-in for ViewBindingKTX (com.dylanc.viewbinding.base.ActivityBinding and its delegate), which
// no registry serves. The delegate inflates the activity's generic ViewBinding and sets it as the
// content view.
package com.dylanc.viewbinding.base

import android.app.Activity
import androidx.viewbinding.ViewBinding

interface ActivityBinding<VB : ViewBinding> {
    val binding: VB
    fun Activity.setContentViewWithBinding()
}

class ActivityBindingDelegate<VB : ViewBinding> : ActivityBinding<VB> {
    private var _binding: VB? = null

    override val binding: VB
        get() = checkNotNull(_binding) { "The binding is read before setContentViewWithBinding." }

    override fun Activity.setContentViewWithBinding() {
        val created: VB = ViewBindingUtil.inflateWithGeneric(this, layoutInflater)
        _binding = created
        setContentView(created.root)
    }
}
