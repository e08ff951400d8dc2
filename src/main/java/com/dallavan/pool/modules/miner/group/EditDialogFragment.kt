/*
 * Shows a centered dialog with one text field, set up from arguments: a title, a hint, prefilled
 * text, an optional length cap, an optional set of allowed characters and a note. newInstance
 * stores these values in the arguments bundle, and getBundleData reads them back into fields that
 * initializeViews then applies to the views. Confirm stays disabled while the field is empty. On
 * confirm, the text goes to the listener: a non-empty return value is shown as a toast and the
 * dialog stays open, while null or empty closes it. The text size is 14sp while the field is empty
 * and 16sp once it has text.
 */
package com.dallavan.pool.modules.miner.group

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.DialogEditBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.MyTextWatcher
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment

class EditDialogFragment : BaseBindingDialogFragment<DialogEditBinding>() {

    companion object {
        /**
         * Each value goes under a string key that getBundleData reads back, so the keys in both
         * places must stay identical.
         */
        fun newInstance(
            title: String,
            hint: String,
            content: String,
            length: Int,
            digits: String,
            note: String,
        ): EditDialogFragment {
            val editDialogFragment = EditDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("hint", hint)
            bundle.putString("content", content)
            bundle.putInt("length", length)
            bundle.putString("digits", digits)
            bundle.putString("note", note)
            editDialogFragment.arguments = bundle
            return editDialogFragment
        }
    }

    private var title = ""
    private var hint = ""
    private var content = ""
    /**
     * -1 means no cap, since only a positive length installs a LengthFilter.
     */
    private var length = -1
    private var digits = ""
    private var note = ""

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

    override fun getDialogStyle(): Int {
        return R.style.Theme_AppCompat_Dialog
    }

    override fun getWindowAnimation(): Int {
        return 0
    }

    override fun getBundleData() {
        super.getBundleData()
        title = mBundle?.getString("title") ?: ""
        hint = mBundle?.getString("hint") ?: ""
        content = mBundle?.getString("content") ?: ""
        // If the key is missing, this falls back to -1, which means no length cap.
        length = mBundle?.getInt("length", -1) ?: -1
        digits = mBundle?.getString("digits") ?: ""
        note = mBundle?.getString("note") ?: ""
        mCanceledTouchOutside = false
        mCanceledOnPressKeyBack = false
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        binding.txTitle.setText(title)
        binding.etInputContent.hint = hint
        binding.etInputContent.setText(content)
        if (content.isNotEmpty()) {
            // Puts the cursor after the prefilled text, so typing appends to it.
            binding.etInputContent.setSelection(content.length)
        }
        // Sets the starting state only; the text watcher in registerListener keeps the button in
        // step after each edit.
        binding.txConfirm.isEnabled = content.isNotEmpty()
        if (digits.isNotEmpty()) {
            // Limits typed characters to those in digits; an empty string keeps the default key
            // listener.
            binding.etInputContent.keyListener = DigitsKeyListener.getInstance(digits)
        }
        if (length > 0) {
            // Replaces every existing filter with one cap, so a length of 10 allows at most 10
            // characters.
            binding.etInputContent.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
        }
        binding.etInputContent.requestFocus()
        binding.txNote.text = note
        // Follows the same empty/non-empty rule as afterTextChanged, so the first render matches
        // later edits.
        binding.etInputContent.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (content.isEmpty()) 14f else 16f
        )
    }

    /**
     * Returns an error message to show, or null or empty to accept the input and close.
     */
    private var mOnConfirmClickListener: ((text: String, view: View, dialog: EditDialogFragment) -> String?)? =
        null

    override fun registerListener() {
        super.registerListener()
        binding.txConfirm.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            val text = binding.etInputContent.text.toString()
            // With no listener set, error is null, so confirm just closes the dialog.
            val error = mOnConfirmClickListener?.invoke(text, it, this)
            if (!error.isNullOrEmpty()) {
                toast(error)
            } else {
                dismiss()
            }
        }
        binding.etInputContent.addTextChangedListener(object : MyTextWatcher() {

            override fun afterTextChanged(s: Editable?) {
                binding.etInputContent.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    if (s.isNullOrEmpty()) 14f else 16f
                )
                binding.txConfirm.isEnabled = !s.isNullOrEmpty()
            }
        })
    }

    /**
     * Returns the dialog so the call can be chained, as in
     * newInstance(...).setOnConfirmClickListener { ... }.
     */
    fun setOnConfirmClickListener(onConfirmClickListener: (text: String, view: View, dialog: EditDialogFragment) -> String?): EditDialogFragment {
        mOnConfirmClickListener = onConfirmClickListener
        return this
    }
}
