/*
 * Shows a checklist of miner-list columns and hands the edited list back to the parent fragment.
 * newInstance stores the caller's columns in the arguments, and onCreate copies them into
 * workingColumns. The adapter lists only the selectable entries and flips their checked flag on
 * tap. Confirm sends the whole working list as a fragment result under REQUEST_KEY, then
 * dismisses.
 */
package com.dallavan.pool.main.miner.fieldselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogFieldSelectionBinding
import com.dallavan.pool.databinding.RecyclerViewFieldSelectionBinding
import com.dallavan.pool.model.miner.ColumnConfigBean
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class FieldSelectionDialogFragment :
    BaseBindingDialogFragment<DialogFieldSelectionBinding>() {

    private lateinit var fieldAdapter: FieldAdapter
    private var initialColumns: List<ColumnConfigBean> = emptyList()
    /**
     * Holds copies of the initial columns. Every edit happens here, and confirm returns this list
     * with non-selectable entries included.
     */
    private val workingColumns = mutableListOf<ColumnConfigBean>()

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = (0.toFloat()).dp2px()
        paddingParams.right = (0.toFloat()).dp2px()
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        binding.rvFields.layoutManager = LinearLayoutManager(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments are missing, this gives an empty list, so the dialog shows no rows and
        // confirm returns an empty list.
        initialColumns = arguments
            ?.getParcelableArrayList<ColumnConfigBean>(ARG_INITIAL_COLUMNS)
            ?.toList() ?: emptyList()
        workingColumns.clear()
        // Each bean is copied so that toggling checked changes neither the caller's objects nor
        // those in the arguments.
        workingColumns.addAll(initialColumns.map { it.copy() })
    }

    override fun registerListener() {
        super.registerListener()
        binding.txConfirm.setOnClickListener {
            val result = Bundle().apply {
                // The ArrayList is built from the working list at click time, so it carries every
                // toggle made so far.
                putParcelableArrayList(KEY_RESULT_COLUMNS, ArrayList(workingColumns))
            }
            // The result goes through the parent fragment manager, so only a listener registered
            // there for REQUEST_KEY receives it. The list sits under KEY_RESULT_COLUMNS.
            parentFragmentManager.setFragmentResult(REQUEST_KEY, result)
            dismiss()
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        fieldAdapter = FieldAdapter()
        binding.rvFields.adapter = fieldAdapter
    }

    companion object {
        const val TAG = "FieldSelectionDialog"
        const val REQUEST_KEY = "FieldSelectionDialog.confirm"
        const val KEY_RESULT_COLUMNS = "columns"
        private const val ARG_INITIAL_COLUMNS = "arg_initial_columns"

        fun newInstance(columns: List<ColumnConfigBean>): FieldSelectionDialogFragment {
            return FieldSelectionDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_INITIAL_COLUMNS, ArrayList(columns))
                }
            }
        }
    }

    inner class FieldViewHolder(val binding: RecyclerViewFieldSelectionBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class FieldAdapter : RecyclerView.Adapter<FieldViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.recycler_view_field_selection, parent, false
            )
            val itemBinding = view.getBinding<RecyclerViewFieldSelectionBinding>()
            return FieldViewHolder(itemBinding)
        }

        /**
         * The filter runs on every call, so the count and positions follow workingColumns. It
         * keeps the same bean instances, so edits made through a row land in workingColumns.
         */
        private fun getDisplayItems(): List<ColumnConfigBean> {
            return workingColumns.filter { it.selectable }
        }

        override fun getItemCount(): Int = getDisplayItems().size

        override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
            val item = getDisplayItems()[position]
            val nameResId = FieldKeyMapper.fullNameResId(item.key)
            holder.binding.txFieldName.text = if (nameResId != 0) {
                holder.binding.txFieldName.context.getString(nameResId)
            } else {
                item.key
            }
            // One drawable marks a checked field and the other an unchecked one.
            holder.binding.imageChooseStatus.setImageResource(
                if (item.checked) 2131231075 else 2131231076
            )

            holder.binding.root.setOnClickListener {
                // The item is the shared bean from workingColumns, so the toggle is kept for
                // confirm. notifyItemChanged rebinds this row to show the new icon.
                item.checked = !item.checked
                notifyItemChanged(position)
            }
        }
    }
}
