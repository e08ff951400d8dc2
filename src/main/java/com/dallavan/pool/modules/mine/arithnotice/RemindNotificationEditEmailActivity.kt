/*
 * Lets the user edit up to three email addresses for an account and submits them through
 * RemindChannelViewModel. dealIntent fills mEmailList from the intent, and initDatas copies it
 * into mTempEmails and inflates one row per entry into llEmailContainer. Adding, deleting and
 * typing change mTempEmails, whose positions must stay aligned with the container's children
 * through each delete button's tag. Saving validates every row, finishes without a request when
 * nothing changed, and otherwise waits for updateEmailsResult, which on success returns the new
 * list as the activity result. Going back with unsaved changes asks for confirmation first.
 */
package com.dallavan.pool.modules.mine.arithnotice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.databinding.ActivityRemindNotificationEditEmailBinding
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.textview.CustomEditText
import dagger.hilt.android.AndroidEntryPoint

/**
 * 编辑邮箱
 */
@AndroidEntryPoint
class RemindNotificationEditEmailActivity : Hilt_RemindNotificationEditEmailActivity<ActivityRemindNotificationEditEmailBinding>() {
  // Created view model is registered with the base activity's observers and view model store
  private val viewModel: RemindChannelViewModel by lazy {
    // The base activity's list is created on first use; the lazy block runs once, so the model is
    // registered and stored only once.
    if (mViewModelStore == null) {
      mViewModelStore = ArrayList()
    }
    val createdViewModel: RemindChannelViewModel by viewModels()
    registerObs(createdViewModel)
    mViewModelStore?.add(createdViewModel)
    createdViewModel
  }
  private var account = ""
  private val mEmailList = mutableListOf<String>()
  /**
   * A working copy edited in place; it is set in initDatas, so click and back handlers must not
   * run before that.
   */
  private lateinit var mTempEmails: MutableList<String>

  override fun getTitleId(): Int {
    return R.string.notification_edit_email_title
  }

  override fun dealIntent() {
    super.dealIntent()
    // Missing extras leave the account empty and the list empty, which shows the empty hint.
    account = intent.getStringExtra("account") ?: ""
    intent.getStringArrayListExtra("emails")?.let {
      mEmailList.addAll(it)
    }
  }

  override fun initViews() {
    binding.tvSave.setOnClickListener { onSaveClick() }
  }

  override fun initDatas() {
    collectLatestLifecycleFlow(viewModel.updateEmailsResult) {
      onUpdateEmailsResult(it)
    }

    // A separate copy keeps mEmailList as the original for change detection in onBackClick and
    // onSaveClick.
    mTempEmails = mutableListOf()
    mTempEmails.addAll(mEmailList)
    updateEmailDisplay()
  }

  override fun onBackClick() {
    if (mEmailList.size != mTempEmails.size) {
      displayConfirmBackDialog()
      return
    }
    // Sizes are equal here, so entries are compared by position; a reorder such as [a, b] to [b,
    // a] counts as a change and triggers the dialog.
    val diffValues = mEmailList.filterIndexed { index, value ->
      value != mTempEmails[index]
    }
    if (diffValues.isNotEmpty()) {
      displayConfirmBackDialog()
    } else {
      finish()
    }
  }

  override fun onRightImageClick() {
    onAddEmailClick()
  }

  override fun getImageRightIconId(): Int {
    return R.drawable.ic_email_add_icon
  }

  private fun onAddEmailClick() {
    // The new row's position is the current child count, which equals the mTempEmails size because
    // both grow and shrink together.
    val curIndex = binding.llEmailContainer.childCount
    mTempEmails.add("")
    val emailView = createEmailView(curIndex, "")
    binding.llEmailContainer.addView(emailView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // With MAX_EMAIL_COUNT of 3, the add icon disappears once the third entry exists.
    binding.commonToolbar.imgCommonRight.visibility = if (mTempEmails.size >= MAX_EMAIL_COUNT) View.GONE else View.VISIBLE
    binding.txEmpty.visibility = View.GONE
  }

  private fun updateEmailDisplay() {
    if (mEmailList.isNotEmpty()) {
      for (i in 0 until mEmailList.size) {
        val emailView =
          createEmailView(
            i,
            mEmailList[i]
          )
        binding.llEmailContainer.addView(emailView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      }
      binding.commonToolbar.imgCommonRight.visibility = if (mEmailList.size >= MAX_EMAIL_COUNT) View.GONE else View.VISIBLE
      binding.txEmpty.visibility = View.GONE
    } else {
      binding.txEmpty.visibility = View.VISIBLE
    }
  }

  private fun createEmailView(index: Int, email: String): View {
    val layoutInflater = LayoutInflater.from(this)
    val view = layoutInflater.inflate(R.layout.rv_item_remind_edit_email, null, false)
    val edtEmail = view.findViewById<CustomEditText>(R.id.edt_email)
    val ivDelBtn = view.findViewById<ImageView>(R.id.iv_delBtn)
    val txWarning = view.findViewById<TextView>(R.id.tx_warning)
    edtEmail.setText(email)

    // The tag holds the row's current position and is read at event time, because deleting an
    // earlier row shifts every later row.
    ivDelBtn.tag = index
    ivDelBtn.setOnClickListener {
      val delIndex = it.tag as Int
      binding.llEmailContainer.removeViewAt(delIndex)
      mTempEmails.removeAt(delIndex)
      //需要重新调整一下位置
      val childCount = binding.llEmailContainer.childCount
      // Example: deleting row 0 of three gives the former rows 1 and 2 the tags 0 and 1.
      for (tmpIndex in delIndex until childCount) {
        Logger.d(TAG, "reset tag")
        binding.llEmailContainer.getChildAt(tmpIndex).findViewById<ImageView>(R.id.iv_delBtn).tag = tmpIndex
      }
      // Any deletion leaves fewer than the maximum, so the add icon is shown again.
      binding.commonToolbar.imgCommonRight.visibility = View.VISIBLE

      if (mTempEmails.isEmpty()) {
        binding.txEmpty.visibility = View.VISIBLE
      }
    }
    edtEmail.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun afterTextChanged(s: Editable?) {
        // Reading the tag here, not the captured index, writes the text to the right slot after
        // earlier rows were deleted.
        val editIndex = ivDelBtn.tag as Int
        mTempEmails[editIndex] = s.toString()
        // Any edit clears a warning left by the last save attempt and restores the normal
        // background.
        if (txWarning.visibility == View.VISIBLE) {
          txWarning.visibility = View.GONE
          edtEmail.setBackgroundResource(R.drawable.tv_round_corner_bg_white)
        }
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
    return view
  }

  private fun displayConfirmBackDialog() {
    CommonConfirmDialogFragment.Builder(this)
      .setContent(getString(R.string.notification_back_tips))
      .setOnPositiveClickListener { view ->
        finish()
      }
      .build().show(supportFragmentManager)
  }

  private fun onSaveClick() {
    val count = binding.llEmailContainer.childCount
    val warningMsgArr = arrayListOf<CharSequence>().apply {
      for (i in 0 until count) {
        add("")
      }
    }
    for (index in 0 until count) {
      // Rows and list entries are matched by position, relying on the container and mTempEmails
      // having the same length.
      val string = mTempEmails[index]
      val msg = if (string.isEmpty()) {
        getString(R.string.notification_please_enter_your_email)
      } else {
        if (!RegexUtil.isEmailAddress(string)) {
          getString(R.string.notification_tips_email_invalid)
        } else {
          // Only earlier entries are checked, so for [a, a] the first row passes and the second
          // gets the already-exists warning.
          if (index > 0) {
            val duplicateEmails = mTempEmails.filterIndexed { i, value ->
              i < index && value == string
            }
            if (duplicateEmails.isNotEmpty()) {
              getString(R.string.notification_tips_email_existed)
            } else {
              ""
            }
          } else {
            ""
          }
        }
      }

      val childView = binding.llEmailContainer.getChildAt(index)
      val txWarning = childView.findViewById<TextView>(R.id.tx_warning)
      txWarning.visibility = if (msg.isNotEmpty()) View.VISIBLE else View.GONE
      txWarning.text = msg
      val edtEmail = childView.findViewById<TextView>(R.id.edt_email)
      edtEmail.setBackgroundResource(
        if (msg.isNotEmpty()) {
          R.drawable.tv_round_corner_default_bg
        } else {
          R.drawable.tv_round_corner_bg_white
        }
      )
      warningMsgArr[index] = msg
    }
    val notEmpty = warningMsgArr.filter { it.isNotEmpty() }
    // Any warning stops the save; the warnings stay visible until the rows are edited.
    if (notEmpty.isNotEmpty()) {
      return
    }

    //判断是否更新了数据
    if (mEmailList.size == mTempEmails.size) {
      // Equal size and equal values at every position mean nothing changed, so the screen closes
      // without a request.
      val difference = mEmailList.filterIndexed { index, value ->
        value != mTempEmails[index]
      }
      if (difference.isEmpty()) {
        finish()
        return
      }
    }
    updateEmails()
  }

  private fun updateEmails() {
    showProgressDialog()
    // The outcome arrives later through updateEmailsResult, collected in initDatas, which
    // dismisses this progress dialog.
    viewModel.updateEmails(account, mTempEmails)
  }

  private fun onUpdateEmailsResult(result: Result<Unit>) {
    dismissProgressDialog()
    if (result.isSuccess) {
      logD(TAG, "修改用户算力提醒通知设置数据请求成功：$mTempEmails")
      toast(R.string.toast_email_edit_success)

      val intent = Intent()
      val bundle = Bundle()
      // The list is copied into an ArrayList because the bundle method takes that type.
      bundle.putStringArrayList("emails", ArrayList(mTempEmails))
      intent.putExtras(bundle)
      setResult(RESULT_OK, intent)

      finish()
    }
    // On failure the screen stays open with the edited rows, so the user can retry after the
    // toast.
    result.onFailure {
      toast(it.message)
      (it as BizException).run {
        logD(TAG, "updateEmails BizException:$errCode - $message")
      }
    }
  }

  companion object {
    private const val TAG = "RemindNotificationEditEmailActivity"
    private const val MAX_EMAIL_COUNT = 3
    /**
     * The extras use the same keys that dealIntent reads.
     */
    fun jump(context: Context, account: String, emails: ArrayList<String>) {
      context.startActivity(Intent(context, RemindNotificationEditEmailActivity::class.java).apply {
        putExtra("account", account)
        putStringArrayListExtra("emails", emails)
      })
    }
  }
}
