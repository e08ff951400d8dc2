/*
 * Watches the remark field and enables the dialog's confirm button only when the remark (trimmed),
 * the share percent and the accept user are all non-empty.
 */
package com.dallavan.pool.main.miner.setting.share

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.dallavan.pool.R
import com.dallavan.pool.widget.textview.EditTextWithCustomFont

class RemarkWatcher(private val containerView: View): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Only the remark is trimmed. The other two fields count as filled if they hold any
        // character, spaces included.
        containerView.findViewById<Button>(R.id.dialog_mining_share_confirm).isEnabled = !TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(
                containerView.findViewById<EditTextWithCustomFont>(R.id.dialog_share_percent).text.toString()
        ) && !TextUtils.isEmpty(containerView.findViewById<EditText>(R.id.dialog_accept_user).text.toString())
    }

    override fun afterTextChanged(s: Editable?) {

    }
}
