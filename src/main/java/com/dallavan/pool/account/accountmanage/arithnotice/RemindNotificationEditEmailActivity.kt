/*
 * Lets the user edit a notification item's email addresses as a column of inflated rows and save
 * them to the server. emailList keeps the addresses as loaded, and tempEmails is a working copy
 * whose index i always matches the container's row i. Add, delete and typing keep the two in step.
 * Saving checks every row and marks any errors on that row. Only when all rows pass and the list
 * differs from the original does it post the emails with the item's unchanged mobiles, broadcast
 * the updated item and close.
 */
package com.dallavan.pool.account.accountmanage.arithnotice

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.event.NoticeChangedEvent
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.http.ExceptionHandler
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.InputValidator
import com.dallavan.pool.utils.LogUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.databinding.ActivityRemindNotificationEditEmailBinding
import com.dallavan.pool.main.CommonConfirmDialog
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.notification.AccountNotificationItem
import com.dallavan.pool.widget.SimpleTextWatcher
import com.dallavan.pool.widget.textview.CustomEditText
import org.greenrobot.eventbus.EventBus

class RemindNotificationEditEmailActivity :
    BaseViewBindingActivity<ActivityRemindNotificationEditEmailBinding>() {
    /**
     * The edited item, read from the launching intent; its mobiles are resent as they are, and its
     * emails are replaced after a successful save.
     */
    private var noticeItem: AccountNotificationItem? = null
    override fun layoutId(): Int {
        return R.string.notification_email
    }

    override fun toolbarId(): Int {
        return R.drawable.ic_add
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        // The nullable cast gives null when the extra is missing instead of throwing.
        noticeItem = intent.getSerializableExtra(FIELD_NOTICE) as AccountNotificationItem?
    }

    /**
     * The addresses as loaded, used as the baseline when deciding whether anything changed.
     */
    private lateinit var emailList: List<String>
    /**
     * Working copy kept the same length as the container's children, so a row's position indexes
     * its text.
     */
    private lateinit var tempEmails: MutableList<String>

    override fun initListeners() {
        super.initListeners()
        mBinding.btnSave.setOnClickListener {
            onSaveClick()
        }
    }

    override fun onAddClick(view: View) {
        // Rapid repeat taps are ignored so one tap adds one row.
        if (ClickUtils.isFastClick(view)) {
            return
        }
        addEmailField()
    }

    private fun addEmailField() {
        val childViewCount = mBinding.llEmailContainer.childCount
        // The entry is added before the view so the new row's index (the old child count) points
        // at it; with two rows, the new row gets index 2 and the list grows to size 3.
        tempEmails.add("")
        val item = createEmailItemView(childViewCount, "")
        mBinding.llEmailContainer.addView(item, -1, LinearLayout.LayoutParams.WRAP_CONTENT)
        mBinding.txEmpty.visibility = View.GONE
        // The add icon is hidden once three rows exist.
        mImageRightLastIcon.visibility = if (tempEmails.size >= 3) View.GONE else View.VISIBLE
    }

    override fun initData() {
        super.initData()
        if (noticeItem != null) {
            emailList = noticeItem?.notice_emails ?: arrayListOf()
            tempEmails = ArrayList(emailList)
            showEmailList()
        }
    }

    override fun checkUnsavedChanges() {
        // The size check comes first so the indexed comparison never reads past tempEmails; for
        // example ["a"] against ["a", ""] counts as changed because of size alone.
        val hasChanges =
            emailList.size != tempEmails.size || emailList.withIndex()
                .any { (i, v) -> v != tempEmails[i] }
        if (hasChanges) {
            showExitConfirmDialog()
        } else {
            finish()
        }
    }

    private fun showExitConfirmDialog() {
        val message = getString(R.string.finish_tip)
        val confirmDialog = CommonConfirmDialog.newInstance(message)
        confirmDialog.setOnConfirmListener { finish() }
        confirmDialog.showDialog(supportFragmentManager)
    }

    private fun onSaveClick() {
        val childCount = mBinding.llEmailContainer.childCount
        val errors = mutableListOf<String>()
        for (i in 0 until childCount) {
            // Reads by child position, which relies on tempEmails and the container staying the
            // same length.
            val email = tempEmails[i]
            val errorMsg = when {
                email.isEmpty() -> getString(R.string.email_required)
                !InputValidator.isValid(email) -> getString(R.string.invalid_email_format)
                // Only earlier entries are compared, so the first copy passes and later copies are
                // flagged; [a, b, a] flags only index 2.
                i > 0 && tempEmails.withIndex().any { it.index < i && it.value == email } -> getString(
                    R.string.email_already_exists
                )

                else -> ""
            }
            // An empty message marks a valid row, so there is one entry per row.
            errors.add(errorMsg)
            val childView = mBinding.llEmailContainer.getChildAt(i)
            val error = childView.findViewById<TextView>(R.id.tv_error)
            error.visibility = if (errorMsg.isEmpty()) View.GONE else View.VISIBLE
            error.text = errorMsg
            val etEmail = childView.findViewById<TextView>(R.id.ed_email)
            etEmail.setBackgroundResource(if (errorMsg.isEmpty()) R.drawable.bg_edit_text_border else R.drawable.bg_edit_text_redborder)
        }

        // 检查是否有错误
        if (errors.all { it.isEmpty() }) {
            // Uses the same comparison as leaving the screen; a valid but unchanged list just
            // closes without a request.
            val hasChanges = emailList.size != tempEmails.size ||
                    emailList.withIndex().any { (i, v) -> v != tempEmails[i] }
            if (hasChanges) {
                submitEmails()
            } else {
                finish()
            }
        }
    }

    private fun showEmailList() {
        if (emailList.isNotEmpty()) {
            for (i in emailList.indices) {
                val email = emailList[i]
                // Each loaded address becomes a row whose position equals its list index.
                val itemView = createEmailItemView(i, email)
                mBinding.llEmailContainer.addView(itemView, -1, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
            mImageRightLastIcon.visibility =
                if (emailList.size >= 3) View.GONE else View.VISIBLE
            mBinding.txEmpty.visibility = View.GONE
        } else {
            mBinding.txEmpty.visibility = View.VISIBLE
        }
    }

    private fun createEmailItemView(index: Int, email: String): View {
        val itemView = LayoutInflater.from(this)
            .inflate(R.layout.item_remind_notification_email, null, false)
        val etEmail = itemView.findViewById<CustomEditText>(R.id.ed_email)
        val deleteIcon = itemView.findViewById<ImageView>(R.id.image_delete)
        val tvError = itemView.findViewById<TextView>(R.id.tv_error)
        etEmail.setText(email)
        // The first row's delete icon is invisible but still takes up space, so that row can never
        // be removed.
        deleteIcon.visibility = if (index == 0) View.INVISIBLE else View.VISIBLE
        // The tag holds the row's current position; the watcher and the delete handler both read
        // it to find the matching tempEmails entry.
        deleteIcon.tag = index
        deleteIcon.setOnClickListener {
            val position = it.tag as Int
            mBinding.llEmailContainer.removeViewAt(position)
            tempEmails.removeAt(position)
            val childCount = mBinding.llEmailContainer.childCount
            // Rows after the removed one move down by one, so their tags are renumbered; deleting
            // position 1 of three rows retags the old row 2 as 1.
            for (i in position until childCount) {
                LogUtils.d("RemindNotificationEditEmailActivity", "reset tag")
                var lastView = mBinding.llEmailContainer.getChildAt(i)
                var lastIc = lastView.findViewById<ImageView>(R.id.image_delete)
                lastIc.tag = i
            }
            // After a removal there are fewer than three rows, so adding is offered again.
            mImageRightLastIcon.visibility = View.VISIBLE
        }
        etEmail.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // the delete icon's tag holds the item's current position
                tempEmails[deleteIcon.tag as Int] = s.toString()
                // Typing clears a shown error and restores the normal border; validation only runs
                // again on save.
                if (tvError.visibility == View.VISIBLE) {
                    tvError.visibility = View.GONE
                    etEmail.setBackgroundResource(R.drawable.bg_edit_text_border)
                }
            }
        })
        return itemView
    }

    private fun submitEmails() {
        showLoading()
        // Addresses are joined with commas, so [a, b] becomes "a,b"; mobiles is null when the item
        // has none, and Gson then writes a JSON null.
        val emails = tempEmails.joinToString(",")
        val mobiles = noticeItem?.notice_mobiles?.joinToString(",")
        val params = JsonObject().apply {
            addProperty("emails", emails)
            addProperty("mobiles", mobiles)
        }
        HttpClient.create(ApiService::class.java).updateNotice(params)
            .compose(HttpClient.bindToLifecycle(this@RemindNotificationEditEmailActivity))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<*>>(this) {
                override fun onSuccess(httpResult: HttpResult<*>) {
                    hideLoading()
                    // Code 0 means success; any other code shows the server message and keeps the
                    // screen open for more edits.
                    if (httpResult.code == 0) {
                        ToastUtils.show(getString(R.string.change_success))
                        // A separate copy is stored, so later changes to tempEmails don't change
                        // the broadcast item.
                        noticeItem!!.notice_emails = arrayListOf<String>().apply { addAll(tempEmails) }
                        // Listeners receive the updated item, tagged "email".
                        EventBus.getDefault().post(NoticeChangedEvent("email", noticeItem))
                        finish()
                    } else {
                        ToastUtils.show(httpResult.message)
                    }
                }

                override fun onError(e: ExceptionHandler.ApiException?) {
                    // Loading is hidden on both the success path and the error path.
                    hideLoading()
                    ToastUtils.show(e?.message)
                }
            })
    }

    companion object Launcher {
        private const val FIELD_NOTICE = "notice"
        /**
         * data may be null; initData then skips setting up the lists.
         */
        fun start(context: Context, data: AccountNotificationItem?) {
            val intent = Intent(context, RemindNotificationEditEmailActivity::class.java).apply {
                putExtra(FIELD_NOTICE, data)
            }
            context.startActivity(intent)
        }
    }
}
