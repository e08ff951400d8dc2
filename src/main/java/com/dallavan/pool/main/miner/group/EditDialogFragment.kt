/*
 * A centred text-entry dialog that is configured through its arguments. newInstance packs title,
 * hint, initial content, length limit, allowed characters and note into a Bundle. getBundleData
 * copies them into fields, and initializeViews applies those fields to the layout, so the fields
 * must be filled before the views are set up. Confirm passes the typed text to the caller's
 * Function3. A null or empty returned string dismisses the dialog; any other string is toasted and
 * the dialog stays open.
 */
package com.dallavan.pool.main.miner.group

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

    /**
     * Validator set by setOnConfirmClickListener; it returns an error message, or null or empty to
     * accept the input.
     */
    private var mOnConfirmClickListener: Function3<String, View, EditDialogFragment, String>? = null
    private var title = ""
    private var hint = ""
    private var content = ""
    /**
     * -1 means no limit; only values above zero install a LengthFilter.
     */
    private var length = -1
    /**
     * Empty means no restriction; otherwise input is limited to these characters.
     */
    private var digits = ""
    private var note = ""

    companion object {
        fun newInstance(
            title: String,
            hint: String,
            content: String,
            length: Int,
            digits: String,
            note: String
        ): EditDialogFragment {
            val fragment = EditDialogFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("hint", hint)
            args.putString("content", content)
            args.putInt("length", length)
            args.putString("digits", digits)
            args.putString("note", note)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getBundleData() {
        super.getBundleData()
        title = mBundle?.getString("title") ?: ""
        hint = mBundle?.getString("hint") ?: ""
        content = mBundle?.getString("content") ?: ""
        // The getInt default plus the Elvis keep -1 when the key or the whole bundle is missing.
        length = mBundle?.getInt("length", -1) ?: -1
        digits = mBundle?.getString("digits") ?: ""
        note = mBundle?.getString("note") ?: ""

        // Sets the base class's outside-touch and back-key cancel flags to false.
        mCanceledTouchOutside = false
        mCanceledOnPressKeyBack = false
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        binding.txTitle.text = title

        binding.etInputContent.hint = hint
        binding.etInputContent.setText(content)
        // Puts the cursor after prefilled text, e.g. content "abc" gives selection 3.
        if (content.isNotEmpty()) {
            binding.etInputContent.setSelection(content.length)
        }
        // Confirm starts disabled for empty content; the watcher below keeps this in step while
        // typing.
        binding.txConfirm.isEnabled = content.isNotEmpty()
        if (digits.isNotEmpty()) {
            binding.etInputContent.keyListener = DigitsKeyListener.getInstance(digits)
        }
        if (length > 0) {
            // Replaces the view's filter array with this single length filter.
            binding.etInputContent.filters = arrayOf(InputFilter.LengthFilter(length))
        }
        binding.etInputContent.requestFocus()

        binding.txNote.text = note
        // 14sp while empty, when the hint shows, and 16sp once there is text, the same rule as in
        // the watcher.
        binding.etInputContent.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (content.isEmpty()) 14f else 16f
        )
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

    override fun getDialogStyle(): Int {
        return R.style.DialogFullscreen
    }

    override fun getWindowAnimation(): Int {
        return 0
    }

    override fun registerListener() {
        super.registerListener()
        // The label lets the fast-click guard return early from the lambda.
        binding.txConfirm.setOnClickListener click@{ v ->
            if (ClickUtils.isFastClick(v)) {
                return@click
            }

            val input = binding.etInputContent.text.toString()
            // With no listener set, error is null and the dialog simply dismisses.
            val error = mOnConfirmClickListener?.invoke(input, v, this)
            if (error.isNullOrEmpty()) {
                dismiss()
            } else {
                toast(error)
            }
        }

        binding.etInputContent.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                binding.etInputContent.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    if (s.isNullOrEmpty()) 14f else 16f
                )
                // Confirm is enabled only while the field holds text.
                binding.txConfirm.isEnabled = !s.isNullOrEmpty() && s.length > 0
            }
        })
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setOnConfirmClickListener(
        onConfirmClickListener: Function3<String, View, EditDialogFragment, String>
    ): EditDialogFragment {
        mOnConfirmClickListener = onConfirmClickListener
        return this
    }
}
