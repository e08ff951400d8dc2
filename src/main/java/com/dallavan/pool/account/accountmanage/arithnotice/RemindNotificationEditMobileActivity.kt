/*
 * Lets the user edit the mobile numbers of a notification item passed in through the intent, and
 * submit them. initData copies the item's notice_mobiles into mTempMobiles, a working list. Each
 * row in llMobileContainer edits the entry at its own position, and that position is stored in the
 * tags of its views. Rows are added from the toolbar icon, removed with their delete button, and
 * get a new country code from ChoseCountryCodeActivity through onActivityResult. Saving checks
 * every row. Only when the list differs from mMobileList does it post emails and mobiles, update
 * the item and post a NoticeChangedEvent.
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
import com.dallavan.pool.modules.login.register.ChoseCountryCodeActivity
import com.dallavan.pool.event.NoticeChangedEvent
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.http.ExceptionHandler
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.LogUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.databinding.ActivityRemindNotificationEditMobileBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.notification.AccountNotificationItem
import com.dallavan.pool.widget.SimpleTextWatcher
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.textview.CustomEditText
import org.greenrobot.eventbus.EventBus

class RemindNotificationEditMobileActivity : BaseViewBindingActivity<ActivityRemindNotificationEditMobileBinding>() {
    /**
     * Read from the "notice" extra in handleIntent; submitMobiles sends its emails and replaces
     * its notice_mobiles after a successful save.
     */
    private var noticeItem: AccountNotificationItem? = null
    /**
     * Numbers as loaded. They are compared with mTempMobiles to decide whether anything changed.
     * Entry i of mTempMobiles always belongs to child i of llMobileContainer.
     */
    private lateinit var mMobileList: MutableList<String>
    // 手机号格式为 国家码-号码
    private lateinit var mTempMobiles: MutableList<String>

    override fun getLayoutId(): Int {
        return 2131756015
    }

    fun getToolbarId(): Int {
        return 2131230985
    }

    /**
     * The toolbar's last icon adds an empty row; repeated fast clicks are ignored.
     */
    override fun onRightLastIconClick(v: View) {
        if (ClickUtils.isFastClick(v)) return
        addMobileRow()
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.tvSave.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            saveMobiles()
        }
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        noticeItem = intent.getSerializableExtra("notice") as AccountNotificationItem?
    }

    /**
     * Rows are built only when an item arrived. mTempMobiles is a separate list that starts with
     * the same strings, so row edits do not change mMobileList.
     */
    override fun initData() {
        super.initData()
        if (noticeItem != null) {
            mMobileList = noticeItem?.notice_mobiles ?: mutableListOf()
            mTempMobiles = mutableListOf()
            mTempMobiles.addAll(mMobileList)
            showMobiles()
        }
    }

    /**
     * Lists of different sizes count as changed; equal sizes are compared entry by entry. For
     * example, ["86-123"] against ["86-124"] differs at index 0, so the confirm dialog opens;
     * identical lists finish at once.
     */
    override fun onBackClick() {
        val isChanged = if (mMobileList.size == mTempMobiles.size) {
            // 长度一致时循环比较 item
            mMobileList.indices.any { i -> mMobileList[i] != mTempMobiles[i] }
        } else {
            true
        }
        if (isChanged) {
            showFinishDialog()
        } else {
            finish()
        }
    }


    private fun showFinishDialog() {
        CommonConfirmDialogFragment.Builder(this)
            .setContent(R.string.finish_tip)
            .setOnPositiveClickListener { finish() }
            .build()
            .show(supportFragmentManager)
    }

    /**
     * The new row's index equals the current child count, so it lines up with the "86-" entry
     * appended to mTempMobiles, whose number part is empty. The add icon hides at three entries:
     * adding a third row makes the size 3, which hides it.
     */
    private fun addMobileRow() {
        val index = binding.llMobileContainer.childCount
        mTempMobiles.add("86-")
        val view = createMobileView(index, "86-")
        binding.llMobileContainer.addView(
            view, -1, -2
        )
        mImageRightLastIcon.visibility = if (mTempMobiles.size < 3) View.VISIBLE else View.GONE
        binding.txEmpty.visibility = View.GONE
    }

    /**
     * An entry whose text after the first "-" is empty gets not_mail. Otherwise it gets
     * duplicate_mail if an earlier entry is the identical string. For ["86-5", "1-5", "86-5"],
     * index 2 repeats index 0, while index 1 passes because its country code differs. Each row
     * shows its error and a highlighted background, or has them cleared.
     */
    private fun saveMobiles() {
        val childCount = binding.llMobileContainer.childCount
        val errorList = MutableList(childCount) { index ->
            ""
        }
        for (index in 0 until childCount) {
            val mail = mTempMobiles[index]
            // "86-" splits into ["86", ""], so an untouched new row fails here; a string without
            // "-" falls back to "" through getOrElse.
            val errorString = if (mail.split("-").getOrElse(1) { "" }.isNotEmpty()) {
                if (index > 0) {
                    val sameEmails = mTempMobiles.filterIndexed { i, item -> i < index && item == mail }
                    if (sameEmails.isNotEmpty()) {
                        getString(R.string.duplicate_mail)
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            } else {
                getString(R.string.not_mail)
            }
            val view = binding.llMobileContainer.getChildAt(index)
            val txtError = view.findViewById<TextView>(R.id.tx_error)
            txtError.visibility = if (errorString.isNotEmpty()) View.VISIBLE else View.GONE
            txtError.text = errorString
            val contentView = view.findViewById<LinearLayout>(R.id.ll_content)
            contentView.setBackgroundResource(if (errorString.isNotEmpty()) R.drawable.bg_round34dp_basic07_basic04 else R.drawable.bg_round34dp_basic02_br02_basic03)
            errorList[index] = errorString
        }
        // Submission happens only when every row passed. A valid but unchanged list just closes
        // the screen.
        if (errorList.all { error -> error.isEmpty() }) {
            // 进行提交
            val isChanged = if (mMobileList.size == mTempMobiles.size) {
                // 长度一致时循环比较 item
                mMobileList.indices.any { i -> mMobileList[i] != mTempMobiles[i] }
            } else {
                true
            }
            if (isChanged) {
                submitMobiles()
            } else {
                finish()
            }
        }
    }

    /**
     * Builds one row per loaded number, with the list index as its position. The add icon hides
     * once three or more numbers are loaded.
     */
    private fun showMobiles() {
        if (mMobileList.isEmpty()) {
            binding.txEmpty.visibility = View.VISIBLE
        } else {
            for (i in mMobileList.indices) {
                val view = createMobileView(i, mMobileList[i])
                binding.llMobileContainer.addView(
                    view, -1, -2
                )
            }
            mImageRightLastIcon.visibility = if (mMobileList.size < 3) View.VISIBLE else View.GONE
            binding.txEmpty.visibility = View.GONE
        }
    }

    /**
     * Sends the item's emails unchanged, comma-joined, with the joined mobiles. For example,
     * ["86-1", "1-2"] becomes "86-1,1-2". With no item or no emails, "" is sent for emails.
     */
    private fun submitMobiles() {
        showLoading()
        val emails = noticeItem?.notice_emails?.joinToString(",") ?: ""
        val mobiles = mTempMobiles.joinToString(",")
        val body = JsonObject()
        body.addProperty("emails", emails)
        body.addProperty("mobiles", mobiles)
        HttpClient.create(ApiService::class.java).updateNotificationReceivers(body)
            .compose(HttpClient.applySchedulers(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<*>>(this) {
                override fun onSuccess(httpResult: HttpResult<*>) {
                    hideLoading()
                    // Code 0 is success; any other code shows the server message and keeps the
                    // screen open for another try.
                    if (httpResult.code == 0) {
                        ToastUtils.showToast(getString(R.string.succeed))
                        // 刷新数据
                        val item = noticeItem
                        // The item gets a new ArrayList holding the saved numbers, which detaches
                        // it from the working list before the event is posted.
                        item?.let {
                            val arithReceiverMobiles = ArrayList<String>()
                            arithReceiverMobiles.addAll(mTempMobiles)
                            item.notice_mobiles = arithReceiverMobiles
                        }
                        // Listeners receive the kind "mobile" and the updated item.
                        EventBus.getDefault()
                            .post(NoticeChangedEvent("mobile", noticeItem))
                        finish()
                    } else {
                        ToastUtils.showToast(httpResult.message)
                    }
                }

                override fun onFailure(e: ExceptionHandler.ApiException?) {
                    hideLoading()
                    ToastUtils.showToast(e?.message)
                }
            })
    }

    /**
     * Inflates one row for a "code-number" string. The number field is filled only when the split
     * gives exactly two parts. The index is stored in three view tags, and the listeners read
     * those tags when the event happens, so the position stays right after earlier rows are
     * removed.
     */
    private fun createMobileView(index: Int, mobile: String): View {
        // 创建手机号表单
        val mobileView: View = LayoutInflater
            .from(this)
            .inflate(R.layout.item_add_notice_mobile, null, false)
        val etMobile = mobileView.findViewById<CustomEditText>(R.id.etMobile)
        val delete = mobileView.findViewById<ImageView>(R.id.imageDelete)
        val errorText = mobileView.findViewById<TextView>(R.id.tx_error)
        val tvCountryCode = mobileView.findViewById<TextView>(R.id.tv_country_code)
        val mobileInfo = mobile.split("-")
        tvCountryCode.text = "+" + mobileInfo[0]
        if (mobileInfo.size == 2) {
            etMobile.setText(mobileInfo[1])
        }
        delete.tag = index
        etMobile.tag = index
        tvCountryCode.tag = index
        // Removes the view and the entry at the same index, then renumbers the tags of each later
        // row. Deleting row 0 of three retags the old rows 1 and 2 as 0 and 1. The add icon comes
        // back because fewer than three rows remain.
        delete.setOnClickListener { v ->
            val index1 = v.tag as Int
            binding.llMobileContainer.removeViewAt(index1)
            mTempMobiles.removeAt(index1)
            var startChange = index1
            val childCount = binding.llMobileContainer.childCount
            while (startChange < childCount) {
                LogUtils.d("RemindNotificationEditMobileActivity", "reset tag")
                val childAt = binding.llMobileContainer.getChildAt(startChange)
                val imageDelete = childAt.findViewById<ImageView>(R.id.imageDelete)
                val countryCode = childAt.findViewById<TextView>(R.id.tv_country_code)
                val etMobile = childAt.findViewById<CustomEditText>(R.id.etMobile)
                imageDelete.tag = startChange
                countryCode.tag = startChange
                etMobile.tag = startChange
                startChange++
            }
            mImageRightLastIcon.visibility = View.VISIBLE
            binding.txEmpty.visibility = if (mTempMobiles.isEmpty()) View.VISIBLE else View.GONE
        }
        // Opens the country picker with this row's index; the chosen code comes back in
        // onActivityResult.
        tvCountryCode.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            val index1 = (v.tag
                    as Int)
            ChoseCountryCodeActivity.forward4Result(this, index = index1)
        }
        val ll_content = mobileView.findViewById<LinearLayout>(R.id.ll_content)
        // Each edit rebuilds the entry from its current country code and the typed text. It also
        // clears an error left by saveMobiles, so the row looks normal again while the user fixes
        // it.
        etMobile.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val index1 = etMobile.tag as Int
                val item = mTempMobiles[index1]
                val split = item.split("-")
                mTempMobiles[index1] = "${split[0]}-$s"
                if (errorText.visibility == View.VISIBLE) {
                    errorText.visibility = View.GONE
                    ll_content.setBackgroundResource(R.drawable.bg_round34dp_basic02_br02_basic03)
                }
            }
        })
        return mobileView
    }

    /**
     * Handles only RESULT_OK with request code 50000 and reads the "index" and "code" extras. An
     * index of -1, or one not below the child count, is ignored. The number part is kept and the
     * code replaced: "86-555" with code "44" becomes "44-555", and the row shows "+44".
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 50000) {
                data?.let {
                    val currentItemIndex = it.getIntExtra("index", -1)
                    if (currentItemIndex != -1) {
                        // 改变view
                        if (currentItemIndex < binding.llMobileContainer.childCount) {
                            val countryCode = it.getStringExtra("code")
                            val view = binding.llMobileContainer.getChildAt(currentItemIndex)
                            val item = mTempMobiles[currentItemIndex]
                            val split = item.split("-")
                            val mobile = if (split.size == 2) {
                                split[1]
                            } else ""
                            mTempMobiles[currentItemIndex] = "$countryCode-$mobile"
                            val tvCountryCode = view.findViewById<TextView>(R.id.tv_country_code)
                            tvCountryCode.text = "+$countryCode"
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Puts the item under "notice", the key handleIntent reads.
         */
        fun start(context: Context, item: AccountNotificationItem?) {
            val intent = Intent(context, RemindNotificationEditMobileActivity::class.java)
            intent.putExtra("notice", item)
            context.startActivity(intent)
        }
    }
}
