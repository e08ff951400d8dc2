/*
 * Shows and edits the alert settings of one account: reminder interval, notice emails and a
 * Telegram chat id. The settings bean and account come in through the intent, are copied into
 * local lists and views by displayNotice, and are then kept current from three places. Those are
 * the Telegram result launcher, EventBus NoticeUpdateEvent posts, and the interval request. The
 * bean is the shared state that every path writes back to. EventBus is registered in initViews and
 * unregistered in onDestroy.
 */
package com.dallavan.pool.main.mine.arithnotice

import android.content.Intent
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.didi.drouter.annotation.Router
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivityRemindNotificationBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.arithnotice.NoticeBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dallavan.pool.event.NoticeUpdateEvent
import com.dallavan.pool.router.RouteBuilder
import com.dallavan.pool.modules.mine.arithnotice.BindTelegramActivity
import com.dallavan.pool.modules.mine.arithnotice.RemindNotificationEditEmailActivity

@Router(path = "/mine/arithnotice/RemindNotificationActivity")
class RemindNotificationActivity : BaseBindingActivity<ActivityRemindNotificationBinding>() {
    /**
     * Read from the intent in dealIntent; may stay null, in which case displayNotice draws
     * nothing, while the event handler and displayFrequency dereference it with !!.
     */
    var noticeBean: NoticeBean.DataBean? = null

    /**
     * Interval in hours, 1 to 24 when picked from the dialog; it also builds the preselected label
     * of that dialog.
     */
    private var mRemindFrequency = 1
    var account: String = ""
    /**
     * Both lists are created in initViews before displayNotice fills them, and are cleared and
     * refilled rather than replaced.
     */
    private lateinit var mEmailList: MutableList<String>
    private lateinit var mMobileList: MutableList<String>

    /**
     * Registered as a property initializer, since the Activity Result API requires registration
     * before the activity is started.
     */
    private val requestDataLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val chatId = result.data?.extras?.getString("chatId")
                // A missing or empty chatId is stored as "" and shown as the not-bound text.
                noticeBean?.noticeTelegram = if (chatId.isNullOrEmpty()) "" else chatId
                binding.tvTelegramChatId.text =
                    if (chatId.isNullOrEmpty()) getString(R.string.not_bind) else chatId
            }
        }

    override fun getTitleId(): Int {
        return R.string.header_title_remind_notification
    }

    override fun dealIntent() {
        // API 33 added the typed getParcelableExtra; older versions only have the untyped
        // overload.
        noticeBean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("noticeBean", NoticeBean.DataBean::class.java)
        } else {
            intent.getParcelableExtra("noticeBean")
        }
        account = intent.getStringExtra("account") ?: ""
    }

    override fun initViews() {
        EventBus.getDefault().register(this)
        binding.tvRemindFrequency.setOnClickListener { showRemindFrequencyDialog() }
        binding.ivEditEmail.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // ArrayList(...) copies the emails, so the editor gets a snapshot rather than the
            // bean's own list.
            RemindNotificationEditEmailActivity.jump(
                this@RemindNotificationActivity, account, ArrayList(noticeBean?.noticeEmails ?: emptyList())
            )
        }

        binding.ivEditTelegram.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener

            val intent = Intent(this@RemindNotificationActivity, BindTelegramActivity::class.java)
            intent.putExtra("chatId", noticeBean?.noticeTelegram ?: "")
            intent.putExtra("account", account)
            // Launched through requestDataLauncher so the returned chatId reaches the callback
            // above.
            requestDataLauncher.launch(intent)
        }

        // The title text is set to the account string.
        mCommonTitle?.text = account
        mEmailList = mutableListOf()
        mMobileList = mutableListOf()

        // Must come after the lists are created on the two lines above.
        displayNotice()
    }

    override fun initDatas() {}

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * The "mobile" case only updates data, while "email" also redraws the email rows. Any other
     * type, including the "frequency" post made by this activity, is ignored here. A null bean in
     * the event yields an empty list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemindNotificationUpdateEvent(updateEvent: NoticeUpdateEvent) {
        if (updateEvent.type == "mobile") {
            val mobiles = updateEvent.bean?.noticeMobiles ?: mutableListOf()
            noticeBean!!.noticeMobiles = mobiles
            mMobileList.clear()
            mMobileList.addAll(mobiles)
        } else if (updateEvent.type == "email") {
            val emails = updateEvent.bean?.noticeEmails ?: mutableListOf()
            noticeBean!!.noticeEmails = emails
            mEmailList.clear()
            mEmailList.addAll(emails)
            createEmailsView()
        }
    }

    /**
     * removeAllViews first, so repeated calls from updates do not stack duplicate rows.
     */
    private fun createEmailsView() {
        binding.llEmailContainer.removeAllViews()
        if (mEmailList.isNotEmpty()) {
            for (email in mEmailList) {
                val emailTextView = createTextView(email)
                binding.llEmailContainer.addView(
                    emailTextView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        } else {
            // 如果邮箱列表为空，也往布局中添加一个样式一样的 TextView 作为占位
            val noEmailText = getString(R.string.no_email_data)
            val noEmailTextView = createTextView(noEmailText)
            binding.llEmailContainer.addView(
                noEmailTextView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Each row uses 16sp text and 16dp of top padding, so the placeholder and real emails look
     * alike.
     */
    private fun createTextView(textDisplay: String): TextView {
        val emailTextView = TextView(this)
        emailTextView.text = textDisplay
        emailTextView.setTextColor(getEColor(R.color.e_text_color_primary))
        emailTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        emailTextView.gravity = Gravity.CENTER_VERTICAL
        emailTextView.setPadding(0, 16f.dp2px(), 0, 0)
        return emailTextView
    }

    private fun displayNotice() {
        // With no bean, neither showProgress nor showContent is called.
        if (noticeBean == null) return
        showProgress()
        mEmailList.clear()
        // A null email or mobile list leaves the matching local list empty.
        val emails = noticeBean!!.noticeEmails
        if (emails != null) {
            mEmailList.addAll(emails)
        }
        mMobileList.clear()
        val mobiles = noticeBean!!.noticeMobiles
        if (mobiles != null) {
            mMobileList.addAll(mobiles)
        }
        displayFrequency()
        createEmailsView()
        // Only an empty string maps to the not-bound text; a null chat id is set as the text
        // unchanged.
        binding.tvTelegramChatId.text =
            noticeBean?.noticeTelegram.let {
                if (it != null && it.isEmpty()) getString(R.string.not_bind) else it
            }
        showContent()
    }

    private fun displayFrequency() {
        mRemindFrequency = noticeBean!!.remindInterval
        // For example, an interval of 3 gives "3 " followed by the hour string; note the space.
        binding.tvRemindFrequency.text = "$mRemindFrequency ${getString(R.string.notice_hour)}"
    }

    private fun showRemindFrequencyDialog() {
        // Labels for 1 to 24 hours. Dialog index i means i + 1 hours, so index 5 sends 6.
        val times = Array(24) { "${it + 1}${getString(R.string.notice_hour)}" }
        // Built without a space so it matches the format of the dialog items.
        val selected = "$mRemindFrequency${getString(R.string.notice_hour)}"
        val fragment = CommonMoreDialogFragment.newInstance(times, selected)
        fragment.setOnItemClickListener { index: Int, _: String ->
            updateRemindFrequency(index + 1)
        }
        fragment.show(supportFragmentManager)
    }

    private fun updateRemindFrequency(frequency: Int) {
        showProgressDialog()
        // The account comes from the bean, not from the activity's account field.
        val body = JsonObject().apply {
            addProperty("interval", frequency)
            addProperty("account", noticeBean?.account ?: "")
        }
        HttpRequestManager.createApi(PoolApi::class.java)
            .updateNoticeSetting(body)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    this@RemindNotificationActivity.toast(responseThrowable?.message)
                }

                // Local state changes only when code is 0; any other code shows the server message
                // and keeps the old interval. The progress dialog is dismissed on every outcome.
                override fun onSuccess(t: HttpResult<*>) {
                    dismissProgressDialog()
                    if (t.code == 0) {
                        mRemindFrequency = frequency
                        noticeBean?.remindInterval = frequency
                        // Posts the whole updated bean so other subscribers can refresh.
                        EventBus.getDefault()
                            .post(NoticeUpdateEvent("frequency", noticeBean))
                        displayFrequency()
                    } else {
                        this@RemindNotificationActivity.toast(t.message)
                    }
                }
            })
    }

    companion object {
        const val PAGE = "/mine/arithnotice/RemindNotificationActivity"

        /**
         * The extra keys "noticeBean" and "account" match the ones read in dealIntent.
         */
        fun jump(noticeBean: NoticeBean.DataBean, account: String) {
            RouteBuilder.create(PAGE)
                .withParcelable("noticeBean", noticeBean)
                .withString("account", account)
                .navigate()
        }
    }
}
