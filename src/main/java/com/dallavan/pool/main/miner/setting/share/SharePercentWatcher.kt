/*
 * Cleans the share-percent field as it is typed and flags bad values. It trims malformed input one
 * delete at a time, updates the confirm button, and shows a red frame with a tip when the value is
 * zero or larger than the dialog's remainingPercent. A valid value clears that error state.
 */
package com.dallavan.pool.main.miner.setting.share

import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dallavan.pool.R
import com.dallavan.pool.utils.NumberUtils
import com.dallavan.pool.widget.SimpleTextWatcher

class SharePercentWatcher(private val containerView: View, private val dialog: MiningShareSettingDialog) :
    SimpleTextWatcher() {

    override fun afterTextChanged(s: Editable) {
        // This snapshot is taken before any deletion. Each s.delete fires afterTextChanged again
        // with the new text, so this call stops after a delete and leaves the checks to that call.
        val shareRatio = s.toString()
        // Drop a leading dot, extra digits after a leading zero and more than two decimals
        if (shareRatio.startsWith(".")) {
            s.delete(0, 1)
            return
        }
        // "05" has a non-dot second character, so everything after the zero is deleted and the
        // text becomes "0". "0.5" is kept.
        if (shareRatio.length > 1 && shareRatio.startsWith("0")) {
            val index = shareRatio[1].toString()
            if ("." != index) {
                s.delete(1, shareRatio.length)
                return
            }
        }
        shareRatio.indexOf(".").let {
            if (it != -1) {
                if (it + 1 < shareRatio.length) {
                    // "12.345" has three decimals, so the last character is removed and the text
                    // becomes "12.34". A pasted "1.23456" loses one digit per repeated call until
                    // two decimals remain.
                    if (shareRatio.substring(it + 1).length > 2) {
                        s.delete(shareRatio.length - 1, shareRatio.length)
                        return
                    }
                }
            }
        }
        // Only non-empty checks are made here, so a zero or too large value still enables the
        // button. The click handler rejects those values.
        containerView.findViewById<Button>(R.id.dialog_mining_share_confirm).isEnabled =
            !TextUtils.isEmpty(shareRatio) && !TextUtils.isEmpty(containerView.findViewById<EditText>(R.id.dialog_accept_user).text.toString()) && !TextUtils.isEmpty(containerView.findViewById<EditText>(R.id.dialog_remark).text.toString())
        // Runs before the remaining check, and "0", "0.0" and "0.00" all compare equal to zero.
        // The return keeps the zero tip from being replaced or hidden below.
        if (!TextUtils.isEmpty(shareRatio) && NumberUtils.compare(shareRatio, "0") == 0) {
            containerView.findViewById<FrameLayout>(R.id.dialog_flayout_share_percent).background =
                containerView.context?.let { ContextCompat.getDrawable(it, R.drawable.round_edit_info_input_error) }
            containerView.findViewById<TextView>(R.id.dialog_mining_share_tip2).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.dialog_mining_share_tip2).text =
                dialog.getString(R.string.account_share_percent_valid_tip)
            return
        }
        // Only a strictly greater value fails. With remainingPercent 30, "30.5" shows the
        // not-enough tip and "30" clears it.
        if (NumberUtils.compare(shareRatio, dialog.remainingPercent) > 0) {
            containerView.findViewById<FrameLayout>(R.id.dialog_flayout_share_percent).background =
                containerView.context?.let { ContextCompat.getDrawable(it, R.drawable.round_edit_info_input_error) }
            containerView.findViewById<TextView>(R.id.dialog_mining_share_tip2).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.dialog_mining_share_tip2).text =
                dialog.getString(R.string.account_remaining_ratio_is_not_enough)
        } else {
            containerView.findViewById<FrameLayout>(R.id.dialog_flayout_share_percent).background =
                containerView.context?.let { ContextCompat.getDrawable(it, R.drawable.round_edit_info_input) }
            containerView.findViewById<TextView>(R.id.dialog_mining_share_tip2).visibility = View.GONE
        }
    }
}
