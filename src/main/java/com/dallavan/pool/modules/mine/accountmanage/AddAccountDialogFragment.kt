/*
 * Dialog that collects a new sub-account name and an optional remark, checks the name, and passes
 * valid input to a callback set by the caller. newInstance puts the existing names into the
 * arguments, and getBundleData reads them back from mBundle for the duplicate check.
 * setOnConfirmClickListener should be called before the user confirms, or valid input is dismissed
 * unused. A text watcher on the name field enables the confirm button.
 */
package com.dallavan.pool.modules.mine.accountmanage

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
    // 账号列表
    private var accountList: List<String>? = null
    /**
     * Gets the trimmed account and remark; left null, a valid confirm only closes the dialog.
     */
    private var mOnConfirmClickListener: ((account: String, remark: String) -> Unit)? = null

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 16f.dp2px()
        paddingParams.right = 16f.dp2px()
    }

    override fun getBundleData() {
        super.getBundleData()
        accountList = mBundle?.getStringArrayList("account")
    }

    override fun onDestroyView() {
        // Looks up the watcher by the name field's id string, so it stops firing after the views
        // are gone.
        binding.edtAccount.removeTextChangedListener(textWatcherMap?.get(binding.edtAccount.id.toString()))
        super.onDestroyView()
    }

    override fun registerListener() {
        super.registerListener()

        binding.dialogConfirm.setOnClickListener {
            val account = binding.edtAccount.text.toString().trim()
            val accountRemark = binding.edtAccountRemark.text.toString().trim()
            // Length comes first, so a name that is both too short and already taken shows only
            // the length error.
            when {
                // Inclusive 4 to 30 after trimming: "abc" (3) fails and "abcd" (4) passes.
                account.length < 4 || account.length > 30 -> {
                    binding.tvTip.visibility = View.VISIBLE
                    binding.tvTip.text = getString(R.string.account_length_error)
                }
                // Exact, case-sensitive match, so "Miner" and "miner" count as different names.
                accountList?.contains(account) == true -> {
                    binding.tvTip.visibility = View.VISIBLE
                    binding.tvTip.text = getString(R.string.account_name_exist)
                }
                else -> {
                    binding.tvTip.visibility = View.GONE
                    // The callback runs before dismiss, while the fragment is still attached.
                    mOnConfirmClickListener?.invoke(account, accountRemark)
                    dismiss()
                }
            }
        }
        binding.dialogCancel.setOnClickListener {
            dismiss()
        }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                // Checks untrimmed text, so spaces alone enable the button; the click handler then
                // rejects them by length.
                binding.dialogConfirm.isEnabled = s?.isNotEmpty() == true
            }
        }
        binding.edtAccount.addTextChangedListener(watcher)
        watcher.add(binding.edtAccount.id.toString())
    }

    fun setOnConfirmClickListener(onConfirmClickListener: (account: String, remark: String) -> Unit): AddAccountDialogFragment {
        mOnConfirmClickListener = onConfirmClickListener
        return this
    }

    companion object {
        fun newInstance(accountList: List<String>?): AddAccountDialogFragment {
            val fragment = AddAccountDialogFragment()
            val args = Bundle()
            args.putStringArrayList("account", accountList as ArrayList<String>?)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getDialogLocation(): Int {
        return Gravity.CENTER
    }

    override fun getDialogStyle(): Int {
        return R.style.FullScreenDialogStyleBottom
    }
}
