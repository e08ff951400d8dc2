// Stand-in for ViewBindingKTX (com.dylanc.viewbinding), which no registry serves: the View.getBinding
// extensions. The binding class's static bind(View) is called by reflection and the result is kept
// in a view tag, so later calls on the same view return the same binding.
@file:JvmName("ViewBindingKt")

package com.dylanc.viewbinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.dallavan.pool.R

@Suppress("UNCHECKED_CAST")
fun <VB : ViewBinding> View.getBinding(clazz: Class<VB>): VB {
    val cached = getTag(R.id.tag_view_binding)
    if (clazz.isInstance(cached)) return cached as VB
    val binding = clazz.getMethod("bind", View::class.java).invoke(null, this) as VB
    setTag(R.id.tag_view_binding, binding)
    return binding
}

inline fun <reified VB : ViewBinding> View.getBinding(): VB = getBinding(VB::class.java)
