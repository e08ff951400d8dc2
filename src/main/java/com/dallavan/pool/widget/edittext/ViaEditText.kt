/*
 * A compound input field: one EditText with an optional country-code label, a get-code button with
 * a 60-second countdown, a password eye toggle, an error line, a feature icon and a mode-switch
 * label. Its setup comes from XML attributes in init, and setInputType can also be called later to
 * change it. A numeric mode picks the keyboard class and shows or hides the country code, get-code
 * button or eye toggle. The host registers callbacks through the listener methods, each of which
 * drops clicks that ClickUtils.isFastClick rejects. The host then drives error display and the
 * countdown by calling the matching setters.
 */
package com.dallavan.pool.widget.edittext

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dallavan.pool.R
import com.dallavan.pool.databinding.ViewViaEdittextBinding
import com.dallavan.pool.utils.ClickUtils

class ViaEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Holds only the watcher from the most recent addEditTextChangedListener call, so
     * clearEditTextChangedListener can remove that one and no earlier ones.
     */
    private var inputTextWatcher: TextWatcher? = null
    /**
     * Set on each startCountDownTimer call so stopCountDownTimer can cancel the latest timer.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this LinearLayout.
     */
    private val binding: ViewViaEdittextBinding =
        ViewViaEdittextBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViaEditText)
        val contentHintWord = typedArray.getString(R.styleable.ViaEditText_vet3ContentHintWord)
        // Both numeric attributes default to -1, which means "not set" in the checks below.
        val contentMaxLength = typedArray.getInteger(R.styleable.ViaEditText_vet2ContentMaxLength, -1)
        val contentInputType = typedArray.getInt(R.styleable.ViaEditText_vet1ContentInputType, -1)
        val featureImage = typedArray.getDrawable(R.styleable.ViaEditText_vet4FeatureImage)
        val contentFilterStyle = typedArray.getString(R.styleable.ViaEditText_vet0ContentFilterStyle)
        typedArray.recycle()
        binding.edtInputContent.hint = contentHintWord
        // Installs a single length filter; assigning the array replaces any filters set in the
        // layout.
        if (contentMaxLength != -1) {
            binding.edtInputContent.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(contentMaxLength))
        }
        // A non-empty digits string takes precedence: the key listener then limits accepted
        // characters, and the input-type attribute is not applied at all.
        if (!contentFilterStyle.isNullOrEmpty()) {
            binding.edtInputContent.keyListener = DigitsKeyListener.getInstance(contentFilterStyle)
        } else {
            setInputType(contentInputType)
        }
        if (featureImage != null) {
            binding.imgFeature.setImageDrawable(featureImage)
        }
    }

    /**
     * 添加输入框监听事件
     */
    fun addEditTextChangedListener(haveContentListener: (inputContent: Boolean) -> Unit) {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Trims before testing, so text such as "   " is reported as no content.
                haveContentListener(editable.toString().trim().isNotEmpty())
                // Hides the error only when the field is emptied while the error is visible, so an
                // error stays visible while the user edits non-empty text.
                if (editable.toString().trim().isEmpty() && binding.tvError.visibility == VISIBLE) {
                    clearErrorTip()
                }
            }
        }
        binding.edtInputContent.addTextChangedListener(textWatcher)
        inputTextWatcher = textWatcher
    }

    /**
     * 清除输入框监听事件
     */
    fun clearEditTextChangedListener() {
        binding.edtInputContent.removeTextChangedListener(inputTextWatcher)
    }

    /**
     * 重置错误提示
     */
    fun clearErrorTip() {
        binding.tvError.visibility = GONE
        binding.clayoutContainer.setBackgroundResource(R.drawable.clayout_golden_cara_input_bg)
    }

    /**
     * 获取输入框内容
     */
    fun getEditTextInputContent(): String {
        // Leading and trailing whitespace is removed, matching the emptiness test in the watcher.
        return binding.edtInputContent.text.toString().trim()
    }

    /**
     * 请求编辑框焦点
     */
    fun requestEditTextFocus() {
        binding.edtInputContent.requestFocus()
    }

    /**
     * 设置国家码
     */
    fun setCountryCode(countryCode: String) {
        binding.tvCountryCode.text = countryCode
    }

    /**
     * 设置国家码点击事件
     */
    fun setCountryCodeClickListener(onClick: (View) -> Unit) {
        // Clicks that ClickUtils.isFastClick rejects are dropped before the callback runs.
        binding.tvCountryCode.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            onClick(view)
        }
    }

    /**
     * 设置输入框提示内容
     */
    fun setEditTextInputContentHint(hint: String) {
        binding.edtInputContent.hint = hint
    }

    /**
     * 设置错误提示
     */
    fun setErrorTip(errorTip: String) {
        // An empty message behaves the same as clearErrorTip.
        if (errorTip.isEmpty()) {
            clearErrorTip()
            return
        }
        binding.tvError.visibility = VISIBLE
        binding.tvError.text = errorTip
        binding.clayoutContainer.setBackgroundResource(R.drawable.clayout_golden_error_cara_input_bg)
    }

    /**
     * 设置功能图片
     */
    fun setFeatureImage(drawable: Drawable) {
        binding.imgFeature.setImageDrawable(drawable)
    }

    /**
     * 点击获取验证码
     */
    fun setGetCodeClickListener(onClick: (View) -> Unit) {
        binding.tvGetContentCode.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            onClick(view)
        }
    }

    /**
     *参数  -1:默认输入框，0：电话号码输入框，1：邮箱输入框，2：数字输入框（隐藏获取验证码），3：验证码输入框（数字）,
     * 4：密码输入框（数字，密文），5：普通文本输入框（明文）
     */
    fun setInputType(contentInputType: Int) {
        // Values that match no branch, including -1, change nothing. Each branch sets only the
        // views it names. For example, after 0 the country code stays visible even if another type
        // is set later, while 2 and 3 toggle the get-code button between them.
        when (contentInputType) {
            0 -> {
                binding.edtInputContent.inputType = InputType.TYPE_CLASS_PHONE
                binding.tvCountryCode.visibility = VISIBLE
            }
            1 -> {
                binding.edtInputContent.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            2 -> {
                binding.edtInputContent.inputType = InputType.TYPE_CLASS_NUMBER
                binding.tvGetContentCode.visibility = GONE
            }
            3 -> {
                binding.edtInputContent.inputType = InputType.TYPE_CLASS_NUMBER
                binding.tvGetContentCode.visibility = VISIBLE
            }
            4 -> {
                binding.edtInputContent.inputType = InputType.TYPE_CLASS_NUMBER
                binding.cboxEyeStatus.visibility = VISIBLE
                binding.edtInputContent.transformationMethod = PasswordTransformationMethod.getInstance()
                // Toggling the eye swaps between masked and plain display of the same text, then
                // moves the cursor.
                binding.cboxEyeStatus.setOnCheckedChangeListener { _, isChecked ->
                    binding.edtInputContent.transformationMethod = if (isChecked)
                        HideReturnsTransformationMethod.getInstance()
                    else
                        PasswordTransformationMethod.getInstance()
                    //去除首尾空白字符后再计算内容长度
                    val charSequence = binding.edtInputContent.text.toString()
                    // Hand-written trim that treats any char with code ≤ 32 as blank. It first
                    // advances startIndex past leading blanks, then flips bSpace and walks
                    // endIndex back past trailing ones. For "  12 ": start becomes 2, end becomes
                    // 3, content "12".
                    var startIndex = 0
                    var endIndex = charSequence.length - 1
                    var bSpace = false
                    // Empty text gives endIndex -1 and skips the loop. All-blank text such as "
                    // " ends with startIndex 3 past endIndex 2. Both cases yield an empty
                    // substring.
                    while (startIndex <= endIndex) {
                        val firstChar = if (!bSpace) charSequence[startIndex] else charSequence[endIndex]
                        if (firstChar.code <= 32) {
                            if (!bSpace) {
                                startIndex++
                            } else {
                                endIndex--
                            }
                        } else {
                            if (!bSpace) {
                                bSpace = true
                            } else {
                                break
                            }
                        }
                    }
                    val content = charSequence.subSequence(startIndex, endIndex + 1).toString()

                    // The cursor is placed at an offset equal to the trimmed length. For "  12 "
                    // that is 2, and nothing is moved when the trimmed text is empty.
                    if (content.isNotEmpty()) {
                        //将光标移动到输入框尾部
                        binding.edtInputContent.setSelection(content.length)
                    }
                }
            }
            5 -> {
                binding.edtInputContent.inputType = InputType.TYPE_CLASS_TEXT
            }
        }
    }

    /**
     * 右侧其它操作
     */
    fun setRightOtherOperationClick(onClick: (operationType: String) -> Unit) {
        binding.tvRightOtherOperation.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // The label shows the mode the user can switch to, so comparing its text decides the
            // direction. Showing the SMS prompt means: switch to SMS, relabel to Google, show the
            // get-code button through type 3 and report "sms_code".
            if (binding.tvRightOtherOperation.text == context.getString(R.string.via_g_cara_switch_sms)) {//短信验证码
                binding.tvRightOtherOperation.text = context.getString(R.string.via_g_cara_google)
                ContextCompat.getDrawable(context, R.drawable.svg_otp_verification)
                    ?.let { setFeatureImage(it) }
                setEditTextInputContentHint(context.getString(R.string.via_g_cara_enter_sms_code))
                setInputType(3)//显示获取验证码
                onClick("sms_code")
            } else {//谷歌验证码
                // Otherwise switch to Google mode: type 2 hides the get-code button, and the
                // callback receives "google_code".
                binding.tvRightOtherOperation.text = context.getString(R.string.via_g_cara_switch_sms)
                ContextCompat.getDrawable(context, R.drawable.svg_otp_security)
                    ?.let { setFeatureImage(it) }
                setEditTextInputContentHint(context.getString(R.string.via_g_cara_enter_google_auth_code))
                setInputType(2)
                onClick("google_code")
            }
        }
    }

    /**
     * 显示右侧其它操作
     */
    fun showRightOtherOperation(isSms: Boolean) {
        binding.tvRightOtherOperation.visibility = VISIBLE
        // isSms means SMS is the current mode, so the label offers the Google option; this matches
        // the toggle logic in setRightOtherOperationClick.
        if (isSms) {//短信验证码
            binding.tvRightOtherOperation.text = context.getString(R.string.via_g_cara_google)
        } else {
            binding.tvRightOtherOperation.text = context.getString(R.string.via_g_cara_switch_sms)
        }
    }

    /**
     * 开始倒计时
     */
    fun startCountDownTimer() {
        // The button is disabled and greyed for the whole countdown so no new code request can
        // start.
        binding.tvGetContentCode.isEnabled = false
        binding.tvGetContentCode.setTextColor(ContextCompat.getColor(context, R.color.via_g_cara_sub_3))

        // Runs 60 s with 1 s ticks. Integer division truncates, so a tick at 59 999 ms shows
        // "59s".
        countDownTimer = object : CountDownTimer(60000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                binding.tvGetContentCode.text = "${millisUntilFinished / 1000}s"
            }

            // Restores the enabled state, the golden colour and the default label.
            override fun onFinish() {
                binding.tvGetContentCode.isEnabled = true
                binding.tvGetContentCode.setTextColor(ContextCompat.getColor(context, R.color.via_g_cara_golden))
                binding.tvGetContentCode.text = context.getString(R.string.via_g_cara_verify_get)
            }
        }
        countDownTimer?.start()
    }

    /**
     * 停止倒计时
     */
    fun stopCountDownTimer() {
        // CountDownTimer.cancel does not invoke onFinish, so the button keeps its disabled state
        // and last count.
        countDownTimer?.cancel()
    }

    /**
     * 刷新获取验证码文字
     */
    fun updateGetCodeText(getContentCodeWord: String) {
        // Changes only the text; the enabled state and colour are left as they are.
        binding.tvGetContentCode.text = getContentCodeWord
    }
}
