// Stand-in for ViewBindingKTX (com.dylanc.viewbinding.base.FragmentBinding and its delegate), which
// no registry serves. The delegate inflates the fragment's generic ViewBinding and releases it after
// the fragment's view is destroyed (posted past the view's ON_DESTROY, so onDestroyView still has it).
package com.dylanc.viewbinding.base

import android.os.Handler
import android.os.Looper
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
                // ON_DESTROY of the view comes before Fragment.onDestroyView(), which may still
                // read the binding: release it once that has run.
                Handler(Looper.getMainLooper()).post { if (_binding === created) _binding = null }
            }
        })
        return created.root
    }
}
