/*
 * Bridges BaseQuickAdapter to view binding. When the adapter needs a default holder, it inflates
 * the binding class given by the VB type argument against the parent. It then wraps that binding
 * in a holder that keeps it, so bind code can fetch it already typed.
 */
package com.dallavan.pool.base

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dylanc.viewbinding.base.ViewBindingUtil

/**
 * 通用Binding QuickAdapter
 * 使用方式:继承此类并指定数据类型和ViewBinding类型。
 * 示例：adapter = object : BaseBindingQuickAdapter<YourItemType, ItemYourBindingBinding>() {}
 */
abstract class BaseBindingQuickAdapter<T, VB : ViewBinding>(layoutResId: Int = -1) : 
    BaseQuickAdapter<T, BaseBindingQuickAdapter.BaseBindingHolder>(layoutResId) {

    /**
     * Inflation is resolved from this adapter's generic VB argument, so a subclass must state a
     * concrete binding type.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseBindingHolder {
        // 根据适配器的泛型定义实例化对应的View Binding
        return BaseBindingHolder(ViewBindingUtil.inflateWithGeneric<VB>(this, parent))
    }

    /**
     * 通用的Binding ViewHolder
     */
    class BaseBindingHolder : BaseViewHolder {
        private val binding : ViewBinding

        constructor(binding:ViewBinding): super(binding.root) {
            this.binding = binding
        }

        // 仅有itemView时，包装成一个以itemView为根布局的ViewBinding
        constructor(itemView: View) : this(ViewBinding { itemView })

        /**
         * The binding as ViewBinding; callers cast it to their generated binding class.
         */
        val viewBinding: ViewBinding
            /**
             * JvmName gives this getter its own Java name, since its default name getViewBinding
             * would clash with the generic method below on the JVM.
             */
            @JvmName("viewBinding") get() = binding

        /**
         * The cast is unchecked because VB is erased, so a wrong type only fails where the result
         * is used.
         */
        fun <VB : ViewBinding> getViewBinding(): VB {
            return binding as VB
        }
    }
}
