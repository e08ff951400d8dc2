/*
 * Shows a dialog for toggling which table columns are checked and returns the edited column list
 * through the Fragment Result API. onCreate copies the argument columns into workingColumns. The
 * adapter lists only the selectable entries and flips their checked flags in place. On confirm,
 * every working column goes to the parent fragment manager under REQUEST_KEY, including the
 * columns that cannot be selected. Because edits are made on copies, dismissing without confirming
 * leaves the caller's beans untouched.
 */
package com.dallavan.pool.modules.miner.fieldselection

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
import com.dallavan.pool.modules.miner.model.ColumnConfigBean
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class FieldSelectionDialogFragment :
    BaseBindingDialogFragment<DialogFieldSelectionBinding>() {

    private lateinit var fieldAdapter: FieldAdapter
    private var initialColumns: List<ColumnConfigBean> = emptyList()
    /**
     * Holds copies in the original order. The adapter mutates their checked flags, and confirm
     * returns these same objects.
     */
    private val workingColumns = mutableListOf<ColumnConfigBean>()

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 0f.dp2px()
        paddingParams.right = 0f.dp2px()
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        binding.rvFields.layoutManager = LinearLayoutManager(context)
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the list are missing, the result is an empty list: the dialog shows
        // no rows and confirm sends an empty list.
        initialColumns = arguments?.getParcelableArrayList<ColumnConfigBean>(ARG_INITIAL_COLUMNS)
            ?.toList()
            ?: emptyList()
        workingColumns.clear()
        // Using copy() means toggling checked never alters the beans the caller passed in.
        // Clearing first keeps a repeated onCreate from duplicating entries.
        workingColumns.addAll(initialColumns.map { it.copy() })
    }

    override fun registerListener() {
        super.registerListener()
        binding.txConfirm.setOnClickListener {
            val result = Bundle().apply {
                // Non-selectable columns are included with their flags unchanged, so the caller
                // gets back the full list in its original order.
                putParcelableArrayList(KEY_RESULT_COLUMNS, ArrayList(workingColumns))
            }
            // Sent through parentFragmentManager, so the caller must listen for REQUEST_KEY on the
            // manager that showed this dialog, then read KEY_RESULT_COLUMNS.
            parentFragmentManager.setFragmentResult(REQUEST_KEY, result)
            dismiss()
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        fieldAdapter = FieldAdapter()
        binding.rvFields.adapter = fieldAdapter
    }

    inner class FieldAdapter :
        RecyclerView.Adapter<FieldViewHolder>() {

        /**
         * The list is filtered again on every call, and adapter positions index this filtered
         * view. For example, working columns [a selectable, b not, c selectable] display as [a,
         * c], so position 1 is c.
         */
        private fun getDisplayItems(): List<ColumnConfigBean> =
            workingColumns.filter { it.selectable }

        override fun getItemCount(): Int = getDisplayItems().size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): FieldViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_view_field_selection, parent, false)
            return FieldViewHolder(view.getBinding(RecyclerViewFieldSelectionBinding::class.java))
        }

        override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
            val item = getDisplayItems()[position]
            val fullNameResId = FieldKeyMapper.fullNameResId(item.key)
            // Keys with no mapped resource show their raw key, matching FieldKeyMapper's 0
            // convention.
            holder.binding.txFieldName.text = if (fullNameResId != 0) {
                holder.binding.txFieldName.context.getString(fullNameResId)
            } else {
                item.key
            }
            holder.binding.imageChooseStatus.setImageResource(
                if (item.checked) R.drawable.ic_green_yes else R.drawable.ic_gray_no
            )
            holder.binding.root.setOnClickListener {
                // Flipping the shared bean keeps the change across rebinding and puts it into the
                // confirm result. Only this row is then redrawn.
                item.checked = !item.checked
                notifyItemChanged(position)
            }
        }
    }

    inner class FieldViewHolder(
        val binding: RecyclerViewFieldSelectionBinding
    ) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val ARG_INITIAL_COLUMNS = "arg_initial_columns"
        const val TAG = "FieldSelectionDialog"
        const val REQUEST_KEY = "FieldSelectionDialog.confirm"
        const val KEY_RESULT_COLUMNS = "columns"

        fun newInstance(columns: List<ColumnConfigBean>): FieldSelectionDialogFragment {
            return FieldSelectionDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_INITIAL_COLUMNS, ArrayList(columns))
                }
            }
        }
    }
}
