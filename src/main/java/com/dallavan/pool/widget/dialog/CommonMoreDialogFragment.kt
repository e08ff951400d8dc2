/*
 * Items and the selected text travel as arguments: newInstance puts them into a Bundle, and
 * getBundleData reads them back from mBundle into mItems and mSelected. initializeViews then hands
 * them to the inner adapter, which binds one row per item and passes taps to the listener. The
 * listener is a plain field set through setOnItemClickListener, not part of the arguments.
 */
package com.dallavan.pool.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.databinding.DialogCommonMoreBinding
import com.dallavan.pool.databinding.RecyclerViewCommonMoreDialogBinding
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

/**
 * Bottom sheet of text choices, one row each; the row equal to the selected text carries the hook.
 * A tap closes the sheet, then reports the row's position and text.
 */
class CommonMoreDialogFragment : BaseBindingDialogFragment<DialogCommonMoreBinding>() {

    /**
     * Stays empty until getBundleData runs; missing arguments also leave it empty.
     */
    private var mItems: List<String> = emptyList()
    /**
     * Compared with each row's text by equality; null marks no row, because newInstance turns null
     * items into empty strings.
     */
    private var mSelected: String? = null
    private var mOnItemClickListener: ((position: Int, item: String) -> Unit)? = null

    companion object {
        private const val KEY_ITEMS = "items"
        private const val KEY_SELECTED = "selected"

        @JvmStatic
        @JvmOverloads
        fun newInstance(items: List<String?>, selected: String? = null): CommonMoreDialogFragment {
            val fragment = CommonMoreDialogFragment()
            fragment.arguments = Bundle().apply {
                // Null entries become empty strings, so every row holds non-null text: ["A", null]
                // is stored as ["A", ""], and the second row shows nothing and reports "".
                putStringArrayList(KEY_ITEMS, ArrayList(items.map { it ?: "" }))
                putString(KEY_SELECTED, selected)
            }
            return fragment
        }

        /**
         * Array form for Java callers; it copies the array into a list and defers to the list
         * version.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(items: Array<out String?>, selected: String? = null): CommonMoreDialogFragment =
            newInstance(items.toList(), selected)
    }

    /** Returns this so the call can be chained between newInstance() and show(). */
    fun setOnItemClickListener(listener: (position: Int, item: String) -> Unit): CommonMoreDialogFragment {
        mOnItemClickListener = listener
        return this
    }

    /**
     * Only left and right are set; any other padding values stay as the base class fills them.
     */
    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        // Full width at the bottom of the screen.
        paddingParams.left = 0
        paddingParams.right = 0
    }

    override fun getBundleData() {
        super.getBundleData()
        // Missing keys fall back to an empty list and null, so the sheet shows no rows and no
        // hook.
        mItems = mBundle?.getStringArrayList(KEY_ITEMS) ?: emptyList()
        mSelected = mBundle?.getString(KEY_SELECTED)
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        // The cancel view closes the sheet without calling the listener.
        binding.dialogCancerViewId.setOnClickListener { dismiss() }
        binding.rvCommonMore.layoutManager = LinearLayoutManager(requireContext())
        binding.rvCommonMore.adapter = ItemAdapter()
    }

    private inner class ItemHolder(val itemBinding: RecyclerViewCommonMoreDialogBinding) :
        RecyclerView.ViewHolder(itemBinding.root)

    private inner class ItemAdapter : RecyclerView.Adapter<ItemHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
            ItemHolder(RecyclerViewCommonMoreDialogBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = mItems.size

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val item = mItems[position]
            holder.itemBinding.txContent.text = item
            val selected = item == mSelected
            holder.itemBinding.txContent.isSelected = selected
            // INVISIBLE keeps the hook's space in the row whether or not it is shown.
            holder.itemBinding.imageHook.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            holder.itemView.setOnClickListener {
                // Read at tap time rather than captured in onBindViewHolder; NO_POSITION, meaning
                // the holder is no longer bound, drops the tap.
                val index = holder.bindingAdapterPosition
                if (index == RecyclerView.NO_POSITION) return@setOnClickListener
                // Dismissed before the listener runs; the listener then gets the tapped row's
                // index and text, e.g. 1 and "B" for ["A", "B"].
                dismiss()
                mOnItemClickListener?.invoke(index, mItems[index])
            }
        }
    }
}
