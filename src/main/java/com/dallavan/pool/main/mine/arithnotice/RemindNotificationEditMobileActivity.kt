/*
 * Lets the user edit the phone numbers of a notice and save them back to the server. The notice
 * arrives through the intent, and its numbers are copied into an untouched original list and a
 * working copy. Each working entry is stored as "countryCode-number", and each entry has one row
 * view in llMobileContainer in the same order, with its index kept in the row views' tags.
 * Deleting, adding, typing and picking a country code all update both the rows and the working
 * copy. Saving checks each row, compares the result with the original, and submits only when
 * something changed.
 */
package com.dallavan.pool.main.mine.arithnotice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivityRemindNotificationEditMobileBinding
import com.dallavan.pool.modules.login.register.ChoseCountryCodeActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.arithnotice.NoticeBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.textview.CustomEditText
import com.dallavan.pool.event.NoticeUpdateEvent
import org.greenrobot.eventbus.EventBus

class RemindNotificationEditMobileActivity :
    BaseViewBindingActivity<ActivityRemindNotificationEditMobileBinding>() {
    /**
     * Notice being edited; its account and emails are sent unchanged on save, and its
     * noticeMobiles are replaced after a successful save.
     */
    private var mNoticeGlobal: NoticeBean.DataBean? = null
    /**
     * Numbers as loaded; onBackClick and onSaveClick compare against it to detect edits.
     */
    private var mMobileList: List<String> = ArrayList()
    /**
     * Working copy, aligned by position with the rows in llMobileContainer; every row tag is an
     * index into this list.
     */
    private lateinit var mTempMobiles: MutableList<String>

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        // Key matches the one written by jump.
        mNoticeGlobal = intent.getParcelableExtra("notice")
    }

    public override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ChoseCountryCodeActivity.REQUEST_CODE) {
                // The index is the row that opened the country picker; checking it against the
                // current child count avoids touching a row that no longer exists.
                val index = data?.getIntExtra("index", -1) ?: -1
                if (index != -1 && index < binding.llMobileContainer.childCount) {
                    val prefix = data?.getStringExtra("code")
                    val childAt = binding.llMobileContainer.getChildAt(index)
                    // Only the country code changes and the typed number is kept: "1-5551234" with
                    // code "44" becomes "44-5551234". An entry that does not split into exactly
                    // two parts loses its number part.
                    val split = mTempMobiles[index].split("-")
                    val mob = if (split.size == 2) {
                        split[1]
                    } else {
                        ""
                    }
                    mTempMobiles[index] = "$prefix-$mob"
                    val tvPrefix = childAt.findViewById<TextView>(R.id.tvPrefix)
                    tvPrefix.text = "+$prefix"
                }
            }
        }
    }

    override fun onBackClick() {
        // Any difference in size or at any position counts as unsaved and asks for confirmation;
        // otherwise the screen closes directly.
        if (mMobileList.size != mTempMobiles.size) {
            displayConfirmBackDialog()
        } else {
            // Sizes are equal in this branch, so indexing mTempMobiles is in range.
            if (mMobileList.filterIndexed { index, it -> it != mTempMobiles[index] }.isNotEmpty()) {
                displayConfirmBackDialog()
            } else {
                finish()
            }
        }
    }

    private fun displayConfirmBackDialog() {
        CommonConfirmDialogFragment.Builder(this)
            .setContent(getString(R.string.discard_change_confirm_message))
            .setOnPositiveClickListener { _: View -> finish() }
            .build()
            .show(supportFragmentManager)
    }

    override fun onRightLastIconClick(v: View) {
        // Fast repeated taps are ignored so one double tap cannot add two rows.
        if (ClickUtils.isFastClick(v)) return
        onAddMobileClick()
    }

    override fun getLeftTitleId(): Int {
        return R.string.new_mine_mobile
    }

    override fun getRightLastIconId(): Int {
        return R.drawable.ic_global_add_notice
    }

    override fun registerListener() {
        super.registerListener()
        binding.tvSave.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            onSaveClick()
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        // With no notice in the intent, nothing is loaded and no rows are built.
        mNoticeGlobal?.apply {
            mMobileList = noticeMobiles ?: ArrayList()
            // A separate copy, so edits never change mMobileList.
            mTempMobiles = ArrayList(mMobileList)
            updateMobileDisplay()
        }
    }

    /**
     * Runs once on load; row i is built from mMobileList[i], which equals mTempMobiles[i] at this
     * point. The add icon is hidden once the list reaches MAX_MOBILE_COUNT.
     */
    private fun updateMobileDisplay() {
        if (mMobileList.isNotEmpty()) {
            for (i in mMobileList.indices) {
                val mobile = mMobileList[i]
                val mobileView = createMobileView(i, mobile)
                binding.llMobileContainer.addView(
                    mobileView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
            mImageRightLastIcon.visibility =
                if (mMobileList.size >= MAX_MOBILE_COUNT) View.GONE else View.VISIBLE
            binding.txEmpty.visibility = View.GONE
        } else {
            binding.txEmpty.visibility = View.VISIBLE
        }
    }

    /**
     * Inflates one row: the text before the first dash goes to the prefix label and the second
     * part to the edit field, so "86-13800000000" shows "+86" and "13800000000". Listeners read
     * the index from the tags when they fire, so they follow the renumbering done after a
     * deletion.
     */
    private fun createMobileView(index: Int, it: String): View {
        val mobileView = LayoutInflater.from(this).inflate(R.layout.item_add_mobile, null, false)
        val etMobile = mobileView.findViewById<CustomEditText>(R.id.etMobile)
        val imgDelete = mobileView.findViewById<ImageView>(R.id.imgDelete)
        val tvMobileTips = mobileView.findViewById<TextView>(R.id.tvMobileTips)
        val tvPrefix = mobileView.findViewById<TextView>(R.id.tvPrefix)
        val llEdit = mobileView.findViewById<LinearLayout>(R.id.llEdit)
        val split: List<String> = it.split("-")
        tvPrefix.text = "+${split[0]}"
        if (split.size == 2) {
            // The text watcher is attached after this call, so filling the field here does not
            // rewrite the entry.
            etMobile.setText(split[1])
        }
        imgDelete.tag = index
        etMobile.tag = index
        tvPrefix.tag = index
        // Removes the view and the list entry at the same position to keep them aligned. It then
        // renumbers the tags of the rows that follow: deleting row 0 of three turns tags 1 and 2
        // into 0 and 1.
        imgDelete.setOnClickListener { v ->
            val myIndex = v.tag as Int
            binding.llMobileContainer.removeViewAt(myIndex)
            mTempMobiles.removeAt(myIndex)
            val childCount = binding.llMobileContainer.childCount
            for (i in myIndex until childCount) {
                Logger.d(TAG, "reset tag")
                val addMobileChild = binding.llMobileContainer.getChildAt(i)
                val imgDelete = addMobileChild.findViewById<ImageView>(R.id.imgDelete)
                val tvPrefix = addMobileChild.findViewById<TextView>(R.id.tvPrefix)
                val etMobile = addMobileChild.findViewById<CustomEditText>(R.id.etMobile)
                imgDelete.tag = i
                tvPrefix.tag = i
                etMobile.tag = i
            }
            // With one row fewer, the add icon is shown again; the empty hint follows the
            // remaining count.
            mImageRightLastIcon.visibility = View.VISIBLE
            binding.txEmpty.visibility = if (mTempMobiles.isEmpty()) View.VISIBLE else View.GONE
        }
        tvPrefix.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            val myIndex = v.tag as Int
            // The row index travels to the picker and comes back as "index" in onActivityResult.
            ChoseCountryCodeActivity.forward4Result(this, null, myIndex)
        }
        etMobile.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Keeps the code before the first dash and replaces the number with the new text:
            // "44-555" edited to "5556" becomes "44-5556". Any shown error tip is cleared when the
            // user types.
            override fun afterTextChanged(s: Editable?) {
                val myIndex = etMobile.tag as Int
                val split = mTempMobiles[myIndex].split("-")
                mTempMobiles[myIndex] = "${split[0]}-$s"
                if (tvMobileTips.visibility == View.VISIBLE) {
                    tvMobileTips.visibility = View.GONE
                    llEdit.setBackgroundResource(R.drawable.shape_blue_solid_ad_radius_8)
                }
            }
        })
        return mobileView
    }

    private fun onAddMobileClick() {
        // The new row goes at the end, so its index equals the child count before it is added.
        val i = binding.llMobileContainer.childCount
        // 用 1- 占位，国家码后面必须要有横杠
        mTempMobiles.add("1-")
        val mobileView = createMobileView(i, "1-")
        binding.llMobileContainer.addView(
            mobileView, LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        mImageRightLastIcon.visibility =
            if (mTempMobiles.size >= MAX_MOBILE_COUNT) View.GONE else View.VISIBLE
        binding.txEmpty.visibility = View.GONE
    }

    /**
     * Each row is checked in order. An empty number gets the input_mobile tip, and an entry equal
     * to an earlier one, code included, gets had_existed. With ["1-555", "1-555"] only row 1 is
     * flagged, and "44-555" does not match "1-555".
     */
    private fun onSaveClick() {
        val childCount = binding.llMobileContainer.childCount
        // One tip per row; an empty tip means the row is valid.
        val tips = MutableList(childCount) { "" }
        for (i in 0 until childCount) {
            val currentMobile = mTempMobiles[i]
            val split = currentMobile.split("-")
            var tip: String
            // New rows start as "1-", so split[1] is empty when no number was typed. A stored
            // entry without a dash has no number either.
            if (split.getOrElse(1) { "" }.isEmpty()) {
                tip = getString(R.string.input_mobile)
            } else {
                tip = ""
                if (i > 0) {
                    // 是否重复
                    val duplicate = mTempMobiles.filterIndexed { index, it -> index < i && it == currentMobile }
                    if (duplicate.isNotEmpty()) {
                        tip = getString(R.string.had_existed)
                    }
                }
            }
            // Every row gets its tip and background set, so valid rows also lose errors left over
            // from an earlier save attempt.
            val addMobileChild = binding.llMobileContainer.getChildAt(i)
            val tvMobileTips = addMobileChild.findViewById<TextView>(R.id.tvMobileTips)
            tvMobileTips.visibility = if (tip.isEmpty()) View.GONE else View.VISIBLE
            tvMobileTips.text = tip
            val llEdit = addMobileChild.findViewById<LinearLayout>(R.id.llEdit)
            val bgRes = if (tip.isEmpty()) {
                R.drawable.shape_blue_solid_ad_radius_8
            } else {
                R.drawable.shape_input_error_solid_ad_radius_8
            }
            llEdit.setBackgroundResource(bgRes)
            tips[i] = tip
        }
        // Any tip keeps the screen open with the errors shown; if all rows pass, an unchanged list
        // closes the screen without a request.
        if (tips.all { it.isEmpty() }) {  // 不为空，则表示有输入问题
            // 再次判断下有没有修改地址，没修改则不用提交
            val moSize = mMobileList.size
            val tmSize = mTempMobiles.size
            if (moSize == tmSize) {
                val filter = mMobileList.filterIndexed { index, it -> it != mTempMobiles[index] }
                if (filter.isEmpty()) {
                    finish()
                } else {
                    updateMobiles()
                }
            } else {
                updateMobiles()
            }
        }
    }

    /**
     * Sends a full replacement: ["1-555", "44-777"] becomes "1-555,44-777", and the existing
     * emails are sent again joined the same way. Both callbacks dismiss the progress dialog.
     */
    private fun updateMobiles() {
        showProgressDialog()
        // Missing emails are sent as an empty string.
        val oldEmails = mNoticeGlobal?.noticeEmails?.joinToString(",") ?: ""
        val tmpMobiles = mTempMobiles.joinToString(",")
        val jsonObj = JsonObject()
        jsonObj.addProperty("account", mNoticeGlobal?.account)
        jsonObj.addProperty("emails", oldEmails)
        jsonObj.addProperty("mobiles", tmpMobiles)
        HttpRequestManager.createApi(PoolApi::class.java)
            .updateNoticeSetting(jsonObj)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object :
                HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    this@RemindNotificationEditMobileActivity.toast(responseThrowable?.message)
                }

                override fun onSuccess(result: HttpResult<*>) {
                    dismissProgressDialog()
                    // Only code 0 counts as success; any other code shows the server message and
                    // leaves the screen open so the user can retry.
                    if (result.code == 0) {
                        this@RemindNotificationEditMobileActivity.toast(getString(R.string.change_success))
                        // The notice is updated before the event is posted, so receivers get the
                        // saved numbers under the "mobile" tag.
                        mNoticeGlobal?.noticeMobiles = ArrayList(mTempMobiles)
                        EventBus.getDefault().post(NoticeUpdateEvent("mobile", mNoticeGlobal))
                        finish()
                    } else {
                        this@RemindNotificationEditMobileActivity.toast(result.message)
                    }
                }
            })
    }

    companion object {
        private const val TAG = "RemindNotificationEditMobileActivity"
        /**
         * Row limit that hides the add icon.
         */
        private const val MAX_MOBILE_COUNT = 3
        /**
         * Starts the screen with the notice under "notice", which handleIntent reads; a null
         * notice leaves the screen without rows.
         */
        fun jump(context: Context, noticeGlobal: NoticeBean.DataBean?) {
            val intent =
                Intent(context, RemindNotificationEditMobileActivity::class.java)
            intent.putExtra("notice", noticeGlobal)
            context.startActivity(intent)
        }
    }
}
