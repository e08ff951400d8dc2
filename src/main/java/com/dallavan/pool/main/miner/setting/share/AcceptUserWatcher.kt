/*
 * Watches the accept-user field of the share dialog. On every edit it enables the confirm button
 * only when this field (trimmed), the remark and the share percent all hold text. Once the field
 * is cleared, it removes the error tip and red background that the dialog's showTip puts on this
 * field.
 */
package com.dallavan.pool.main.miner.setting.share

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dallavan.pool.R
import com.dallavan.pool.widget.textview.EditTextWithCustomFont

class AcceptUserWatcher(private val containerView: View, private val dialog: MiningShareSettingDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The remark and percent fields are tested without trimming here, so a remark of only
        // spaces counts as filled.
        containerView.findViewById<Button>(R.id.dialog_mining_share_confirm).isEnabled = !TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(containerView.findViewById<EditText>(R.id.dialog_remark).text.toString())
                && !TextUtils.isEmpty(containerView.findViewById<EditTextWithCustomFont>(R.id.dialog_share_percent).text.toString())
    }

    override fun afterTextChanged(userName: Editable?) {
        userName.toString().let {
            if (TextUtils.isEmpty(it.trim())) {
                // The tip is removed only when the field is empty, so an error stays on screen
                // while the user edits the name and goes away only once the field has been
                // cleared.
                if (containerView.findViewById<TextView>(R.id.dialog_mining_share_tip1).visibility == View.VISIBLE) {
                    containerView.findViewById<TextView>(R.id.dialog_mining_share_tip1).visibility = View.GONE
                    containerView.findViewById<EditText>(R.id.dialog_accept_user).background =
                            containerView.context?.let { context -> ContextCompat.getDrawable(context, R.drawable.round_edit_info_input) }
                }
            }
        }
    }
}
