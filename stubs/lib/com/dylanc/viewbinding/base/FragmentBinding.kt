// Stand-in for ViewBindingKTX (com.dylanc.viewbinding.base.FragmentBinding and its delegate), which
// no registry serves. The delegate inflates the fragment's generic ViewBinding and releases it when
// the fragment's view is destroyed.
package com.dylanc.viewbinding.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

interface FragmentBinding<VB : ViewBinding> {
    val binding: VB
    fun Fragment.createViewWithBinding(inflater: LayoutInflater, container: ViewGroup?): View
}

class FragmentBindingDelegate<VB : ViewBinding> : FragmentBinding<VB> {
    private var _binding: VB? = null

    override val binding: VB
        get() = checkNotNull(_binding) { "The binding is not available: the view is not created or is destroyed." }

    override fun Fragment.createViewWithBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        val created: VB = ViewBindingUtil.inflateWithGeneric(this, inflater, container, false)
        _binding = created
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                if (_binding === created) _binding = null
            }
        })
        return created.root
    }
}
