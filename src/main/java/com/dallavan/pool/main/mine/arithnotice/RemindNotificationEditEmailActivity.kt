/*
 * Lets the user edit up to three notification email addresses for the notice passed in the intent,
 * and then save them. requestDatas copies the loaded addresses into mTempEmails and builds one row
 * per address in llEmailContainer. Each row's delete-icon tag holds its current position, and the
 * text watcher and delete handler use it to index mTempEmails. This keeps the list and the
 * container children parallel. Save checks every row, shows errors per row, and, if anything
 * changed, sends emails and mobiles to updateNoticeSetting. On success it updates the notice,
 * posts NoticeUpdateEvent and closes.
 */
package com.dallavan.pool.main.mine.arithnotice

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivityRemindNotificationEditEmailBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.arithnotice.NoticeBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.textview.CustomEditText
import com.dallavan.pool.event.NoticeUpdateEvent
import org.greenrobot.eventbus.EventBus

class RemindNotificationEditEmailActivity : BaseViewBindingActivity<ActivityRemindNotificationEditEmailBinding>() {

    /**
     * Addresses as loaded from the notice; never edited, only compared with mTempEmails to detect
     * changes.
     */
    private var mEmailList: List<String> = ArrayList()

    /**
     * Working copy edited by the rows, where entry i belongs to child i of llEmailContainer;
     * assigned only in requestDatas when a notice was passed.
     */
    lateinit var mTempEmails: MutableList<String>

    /**
     * Read from the "notice" extra; its noticeEmails is replaced after a successful save.
     */
    private var mNoticeGlobal: NoticeBean.DataBean? = null

    private fun createEmailView(index: Int, email: String): View {
        val view = LayoutInflater.from(this).inflate(R.layout.include_item_notice_edit_email, null, false)
        val emailAddressEt = view.findViewById<CustomEditText>(R.id.aedContent3)
        val ivDelete = view.findViewById<ImageView>(R.id.ivDelete)
        val errorTipsTx = view.findViewById<TextView>(R.id.txError)
        emailAddressEt.setText(email)
        // A row created at position 0 gets no delete button, so the first loaded or added address
        // can't be removed through it.
        ivDelete.visibility = if (index == 0) View.INVISIBLE else View.VISIBLE
        // The tag, not the captured index, is the row's live position; it is rewritten after
        // deletions so later edits and deletes reach the right entry.
        ivDelete.tag = index
        ivDelete.setOnClickListener { view ->
            val index = view.tag as Int
            // View and list entry are removed at the same position, and later rows shift down;
            // deleting position 1 of 3 moves the old row 2 to position 1, so the loop retags from
            // index onward.
            binding.llEmailContainer.removeViewAt(index)
            mTempEmails.removeAt(index)
            for (i in index until binding.llEmailContainer.childCount) {
                Logger.d(TAG, "reset tag")
                val child = binding.llEmailContainer.getChildAt(i)
                child.findViewById<ImageView>(R.id.ivDelete).tag = i
            }
            // After a removal the count is below MAX_EMAIL_COUNT again, so the add icon returns.
            mImageRightLastIcon.visibility = View.VISIBLE
        }
        emailAddressEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Position is read at edit time from the tag, since deletions above this row may
                // have shifted it.
                val index = ivDelete.tag as Int
                mTempEmails[index] = s.toString()
                // Typing clears the error that onSaveClick showed for this row.
                if (errorTipsTx.visibility == View.VISIBLE) {
                    errorTipsTx.visibility = View.GONE
                    emailAddressEt.setBackgroundResource(R.drawable.shape_corner_edittext_default_bg)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        return view
    }

    /**
     * Asks before leaving; confirming closes and discards the edits.
     */
    private fun displayConfirmBackDialog() {
        val backDialog = CommonConfirmDialogFragment.Builder(this)
                .setContent(getString(R.string.email_back_content))
                .setOnPositiveClickListener {
                    finish()
                }.build()
        backDialog.show(supportFragmentManager)
    }


    override fun getLeftTitleId(): Int {
        return R.string.email_prompt
    }

    override fun getRightLastIconId(): Int {
        return R.drawable.ic_add
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        mNoticeGlobal = intent.getParcelableExtra("notice")
    }

    /**
     * Size is checked first so the indexed comparison can't run past mTempEmails; order matters,
     * so ["a","b"] against ["b","a"] counts as a change.
     */
    override fun onBackClick() {
        if (mEmailList.size != mTempEmails.size) {
            displayConfirmBackDialog()
            return
        }

        if (mEmailList.filterIndexed { index, address ->
                    address != mTempEmails[index]
                }.isNotEmpty()) {
            displayConfirmBackDialog()
        } else {
            finish()
        }
    }

    /**
     * Repeated quick taps are ignored so one tap adds one row.
     */
    override fun onRightLastIconClick(v: View) {
        if (ClickUtils.isFastClick(v)) {
            return
        }

        onAddEmailClick()
    }

    private fun onAddEmailClick() {
        // The new row's position equals the child count, which matches mTempEmails.size before the
        // add.
        val index = binding.llEmailContainer.childCount
        mTempEmails.add("")
        val itemView = createEmailView(index, "")
        binding.llEmailContainer.addView(itemView, -1, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.txEmpty.visibility = View.GONE
        // The add icon hides once the third address exists, e.g. going from 2 to 3 rows.
        mImageRightLastIcon.visibility = if (mTempEmails.size >= MAX_EMAIL_COUNT) View.GONE else View.VISIBLE
    }

    override fun registerListener() {
        super.registerListener()

        binding.tvSave.setOnClickListener {
            onSaveClick()
        }
    }

    private fun onSaveClick() {
        val emailCount = binding.llEmailContainer.childCount
        // Pre-filled with empty strings so errorTips[i] can be assigned by index below.
        val errorTips = ArrayList<String>(emailCount)
        for (i in 0 until emailCount) {
            errorTips.add("")
        }
        for (i in 0 until emailCount) {
            val email = mTempEmails[i]
            val errorTip = if (email.isEmpty()) {
                getString(R.string.email_address_empty)
            } else if (!RegexUtil.isEmailAddress(email)) {
                getString(R.string.email_address_invalid)
            } else if (i > 0) {
                mTempEmails.filterIndexed { index, address ->
                    index < i && address == email
                }.run {
                    if (isNotEmpty()) getString(R.string.COM_error_duplicate_mail) else ""
                }
            } else {
                ""
            }
            // Every row gets its text and background set, so rows that now pass lose an earlier
            // error.
            val itemView = binding.llEmailContainer.getChildAt(i)
            val txError = itemView.findViewById<TextView>(R.id.txError)
            txError.visibility = if (errorTip.isEmpty()) View.GONE else View.VISIBLE
            txError.text = errorTip
            val aedContent3 = itemView.findViewById<CustomEditText>(R.id.aedContent3)
            aedContent3.setBackgroundResource(if (errorTip.isEmpty()) {
                R.drawable.shape_corner_edittext_default_bg
            } else {
                R.drawable.shape_corner_edittext_error_bg
            })

            errorTips[i] = errorTip
        }

        // Any error stops the save and leaves the messages on screen.
        if (errorTips.any { tip ->
                    tip.isNotEmpty()
                }) {
            return
        }

        // Nothing changed: close without sending a request
        if (mEmailList.size == mTempEmails.size && mEmailList.filterIndexed { index, address ->
                    address != mTempEmails[index]
                }.isEmpty()) {
            finish()
            return
        }

        updateEmails()
    }

    /**
     * The whole setting is sent: emails joined with commas in row order, and the notice's mobiles
     * resent as they stand, or as a null property if the notice has none.
     */
    private fun updateEmails() {
        showProgressDialog()
        val emailAddress = mTempEmails.joinToString(",")
        val noticeMobiles = mNoticeGlobal?.noticeMobiles
        val mobiles = noticeMobiles?.joinToString(",")
        val body = JsonObject()
        body.addProperty("account", mNoticeGlobal?.account)
        body.addProperty("emails", emailAddress)
        body.addProperty("mobiles", mobiles)
        HttpRequestManager.createApi(PoolApi::class.java)
                .updateNoticeSetting(body)
                .compose(HttpRequestManager.createDefaultTransformer(this))
                .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this@RemindNotificationEditEmailActivity) {
                    override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                        dismissProgressDialog()
                        toast(this@RemindNotificationEditEmailActivity, responseThrowable?.message)
                    }

                    override fun onSuccess(httpResult: HttpResult<*>) {
                        dismissProgressDialog()
                        // Only code 0 counts as success; any other code shows the server message
                        // and keeps the screen open.
                        if (httpResult.code == 0) {
                            toast(this@RemindNotificationEditEmailActivity, getString(R.string.pt_arithnotice_email_set_success))
                            // A copy is stored so the bean no longer tracks mTempEmails; the event
                            // carries the updated notice to listeners.
                            mNoticeGlobal!!.noticeEmails = ArrayList<String>(mTempEmails)
                            EventBus.getDefault().post(NoticeUpdateEvent("email", mNoticeGlobal))
                            finish()
                        } else {
                            toast(this@RemindNotificationEditEmailActivity, httpResult.message)
                        }
                    }

                })
    }

    override fun requestDatas() {
        super.requestDatas()
        // Both lists start equal, so an untouched screen counts as unchanged on back or save.
        mNoticeGlobal?.let {
            mEmailList = it.noticeEmails ?: ArrayList()

            mTempEmails = ArrayList()
            mTempEmails.addAll(mEmailList)
            updateEmailDisplay()
        }
    }

    /**
     * Empty list shows the txEmpty placeholder instead of rows.
     */
    private fun updateEmailDisplay() {
        if (mEmailList.isNotEmpty()) {
            for (i in mEmailList.indices) {
                val itemView = createEmailView(i, mEmailList[i])
                binding.llEmailContainer.addView(itemView, -1, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            mImageRightLastIcon.visibility = if (mEmailList.size >= MAX_EMAIL_COUNT) View.GONE else View.VISIBLE
            binding.txEmpty.visibility = View.GONE
        } else {
            binding.txEmpty.visibility = View.VISIBLE
        }
    }

    companion object {
        private const val MAX_EMAIL_COUNT = 3
        private const val TAG = "RemindNotificationEditEmailActivity"

        /**
         * Passes the notice under the "notice" key that handleIntent reads.
         */
        fun jump(context: Context, noticeGlobal: NoticeBean.DataBean?) {
            val intent = Intent(context, RemindNotificationEditEmailActivity::class.java)
            intent.putExtra("notice", noticeGlobal)
            context.startActivity(intent)
        }
    }

}
