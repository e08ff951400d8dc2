/*
 * Collects a new sub-account name and a remark in a centred dialog, and passes them to a confirm
 * callback only after they pass validation. The factory hands in the existing names, and
 * getBundleData keeps them for the duplicate check. registerListener wires the buttons and adds a
 * text watcher that enables confirm. onDestroyView detaches that watcher using the key it was
 * stored under.
 */
package com.dallavan.pool.main.mine.accountmanage

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.DialogAddSubAccountBinding
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams

class AddAccountDialogFragment : BaseBindingDialogFragment<DialogAddSubAccountBinding>() {

    companion object {
        /**
         * Existing names are stored under the "account" key and read back with the same key in
         * getBundleData.
         */
        fun newInstance(accountList: List<String>?): AddAccountDialogFragment {
            return AddAccountDialogFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList("account", accountList as ArrayList<String>?)
                }
            }
        }
    }

    /**
     * Optional; when it is null, a valid confirm just closes the dialog.
     */
    private var mOnConfirmClickListener: ((String, String) -> Unit)? = null
    private var accountList: List<String>? = null

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 16f.dp2px()
        paddingParams.right = 16f.dp2px()
    }

    override fun getBundleData() {
        super.getBundleData()
        accountList = mBundle?.getStringArrayList("account")
    }

    override fun getDialogStyle(): Int {
        return R.style.transparentFrameWindowStyle
    }

    override fun onDestroyView() {
        // Looks up the watcher by the view id string it was stored under in registerListener, so
        // both places must use the same key for the removal to find it.
        binding.edtAccount.removeTextChangedListener(textWatcherMap?.get(binding.edtAccount.id.toString()))
        super.onDestroyView()
    }

    override fun registerListener() {
        super.registerListener()
        binding.dialogConfirm.setOnClickListener {
            val account = binding.edtAccount.text.toString().trim()
            val accountRemark = binding.edtAccountRemark.text.toString().trim()
            // Length is counted after trimming and must be from 4 to 30 inclusive. For example, "
            // abc " trims to 3 characters and is rejected, while a 30-character name passes.
            if (account.length < 4 || account.length > 30) {
                binding.tvTip.visibility = View.VISIBLE
                binding.tvTip.text = getString(R.string.sub_account_name_length_hint)
                return@setOnClickListener
            }
            // This is an exact, case-sensitive match against the existing names. A null list makes
            // the test false, so nothing is rejected as a duplicate.
            if (accountList?.contains(account) == true) {
                binding.tvTip.visibility = View.VISIBLE
                binding.tvTip.text = getString(R.string.sub_account_name_repeat_hint)
                return@setOnClickListener
            }
            // The tip is hidden only after both checks pass, so an earlier error stays visible
            // until a valid entry is confirmed.
            binding.tvTip.visibility = View.GONE
            mOnConfirmClickListener?.invoke(account, accountRemark)
            dismiss()
        }
        binding.dialogCancel.setOnClickListener { dismiss() }
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The check uses the untrimmed text, so an entry of only spaces enables the button
                // and is then rejected by the length check on click.
                binding.dialogConfirm.isEnabled = s?.isNotEmpty() == true
            }
        }
        binding.edtAccount.addTextChangedListener(textWatcher)
        // Stores the watcher under the edit field's id string so onDestroyView can find and remove
        // it.
        add(textWatcher, binding.edtAccount.id.toString())
    }

    fun setOnConfirmClickListener(onConfirmClickListener: (String, String) -> Unit): AddAccountDialogFragment {
        mOnConfirmClickListener = onConfirmClickListener
        return this
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

}
