/*
 * Provides top-level Android helpers for views, display-unit conversion, numeric input filtering
 * and sanitizing, colors and drawables with night-mode tinting, toasts, clipboard access,
 * API-level-aware Bundle and Intent reads, lifecycle-aware Flow collection and soft-keyboard
 * detection. Many helpers take no Context and instead read one from AppModule, so AppModule must
 * be able to supply a context before they run. The drawable helpers build on one another:
 * compatNightIcon resolves a color with getEColor, loads an image with getEDrawable and colors it
 * with tint. The copy helpers report their outcome either through copySuccess or through a
 * caller-supplied action.
 */
@file:JvmName("Extension")

package com.dallavan.pool.base.extensions

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.material.snackbar.Snackbar
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.utils.ThemeHelper
import com.dallavan.pool.utils.ToastUtil
import com.dallavan.pool.utils.provideLocalizedContext
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import java.io.Serializable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Hiding uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * INVISIBLE counts as neither visible nor gone, so both properties are false for it.
 */
val View.isVisible get() = visibility == View.VISIBLE

val View.isGone get() = visibility == View.GONE

/**
 * Renders the view at its current size into a new ARGB_8888 bitmap; Bitmap.createBitmap throws
 * when width or height is zero, so this is only usable after the view has been laid out.
 */
val View.bitmap: Bitmap
    get() {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).also {
            draw(it)
            it.save()
        }
        return bitmap
    }

/**
 * Density comes from the application context's display metrics, not from the metrics of any
 * particular view or activity.
 */
private fun screenDensity() = AppModule.provideContext().resources.displayMetrics.density

private fun scaledDensity() = AppModule.provideContext().resources.displayMetrics.scaledDensity

/**
 * Adding 0.5 before truncating rounds non-negative results to the nearest integer, e.g. 5dp at
 * density 1.5 gives 7.5 + 0.5 = 8.0, which truncates to 8 px.
 */
fun Float.dp2px(): Int {
    return (this * screenDensity() + 0.5f).toInt()
}

/**
 * The call form `dp2px(16f)` used inside classes; same rounding as [Float.dp2px].
 */
fun Any.dp2px(dp: Float): Int = dp.dp2px()

/**
 * Applies the same rounding in the other direction, e.g. 45 px at density 3.0 gives 15.0 + 0.5,
 * which truncates to 15 dp.
 */
fun Float.px2dp(): Int {
    return (this / screenDensity() + 0.5f).toInt()
}

/**
 * scaledDensity also includes the user's font-scale setting, so the same sp value yields more
 * pixels when the user has chosen larger text.
 */
fun Float.sp2px(): Int {
    return (this * scaledDensity() + 0.5f).toInt()
}

fun Float.px2sp(): Int {
    return (this / scaledDensity() + 0.5f).toInt()
}

/**
 * Unlike dp2px, this uses the system Resources metrics and returns an unrounded Float.
 */
fun Float.getDp(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        Resources.getSystem().displayMetrics
    )
}

fun isNightMode() = ThemeHelper.isNightMode(AppModule.provideContext())

/**
 * The receiver is ignored, so any object can call this; the value is the app context's
 * heightPixels.
 */
fun Any.screenHeight() = AppModule.provideContext().resources.displayMetrics.heightPixels

fun Any.screenWidth() = AppModule.provideContext().resources.displayMetrics.widthPixels

fun EditText.setHintTextSize(hint: String, hintTextSize: Int) {
    var spannableString = SpannableString(hint)

    // Passing true makes hintTextSize a dp value rather than pixels; the span covers the whole
    // hint text.
    val absoluteSizeSpan = AbsoluteSizeSpan(hintTextSize, true)
    spannableString.setSpan(
        absoluteSizeSpan,
        0,
        spannableString.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    this.hint = SpannableString(spannableString)
}

/**
 * The filter checks the EditText's current text rather than dest. Returning "" drops the
 * insertion, and returning null accepts source as typed. Deletions arrive with an empty source, so
 * the end - start > 0 checks below let them through.
 */
fun EditText.setNonNegativeDecimalInput(decimalPlaces: Int? = null, integerDigits: Int? = null) {
    // 限制只能输入数字和小数点，且不能是负数
    val inputFilter = object : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            logD(
                "EditText filter: source=$source, start=$start, end=$end, dest=$dest, dstart=$dstart, dend=$dend"
            )
            // 拒绝负号，处理开头的小数点和0
            if (source.toString() == "-") {
                return ""
            } else if (this@setNonNegativeDecimalInput.text.toString().isEmpty() && source == "."
            ) {
                // Typing "." into an empty field inserts "0." instead, so the value never begins
                // with a bare dot.
                return "0."
            } else if (this@setNonNegativeDecimalInput.text.toString().startsWith("0") &&
                this@setNonNegativeDecimalInput.text.toString().length == 1 && source != "."
            ) {
                // When the text is exactly "0", any input other than "." is dropped, which blocks
                // "05". A deletion still works, because it already replaces the range with "".
                return ""
            }

            // 获取小数点的位置
            val dotPos = this@setNonNegativeDecimalInput.text.toString().indexOf('.')
            logD("EditText filter: dotPos=$dotPos")

            // 限制小数位数
            if (decimalPlaces != null && dotPos >= 0) {
                // Example with decimalPlaces = 2 and text "1.25": dotPos = 1 and decimal = "25".
                // The decimal part is full, so an insertion at dstart 4 is rejected, while one at
                // dstart 0 before the dot is still accepted.
                val decimal =
                    this@setNonNegativeDecimalInput.text.toString().substring(dotPos + 1)
                if (decimal.length >= decimalPlaces) {
                    if (end - start > 0 && dstart > dotPos) {
                        return ""
                    }
                }
            }

            // 限制整数位数
            if (integerDigits != null) {
                // Without a dot, any insertion other than a dot is rejected once the text length
                // reaches integerDigits. With a dot, dotPos equals the integer-part length, so the
                // same limit applies to insertions before the dot.
                if (dotPos < 0 && this@setNonNegativeDecimalInput.text.toString().length
                    >= integerDigits && end - start > 0 && source.toString() != "."
                ) {
                    // Example with integerDigits = 3 and text "123": typing "4" is rejected, while
                    // "." is accepted and gives "123.".
                    return ""
                }
                // Example with integerDigits = 3 and text "123.4": dotPos = 3, so insertions at
                // dstart 0 through 3 are rejected, and dstart 3 is the position just before the
                // dot.
                if (dotPos >= 0 && dotPos >= integerDigits && end - start > 0 && dstart <= dotPos) {
                    return ""
                }
            }
            return null
        }
    }

    // 设置输入类型和过滤器
    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    // Assigning a new array replaces any filters set earlier, such as a length limit.
    filters = arrayOf(inputFilter)
}

/**
 * A new GradientDrawable replaces the current background on every call. The radius is in pixels,
 * and the default is 16dp converted with system metrics.
 */
fun View.setRoundRectBg(color: Int = Color.WHITE, cornerRadius: Float = 16f.getDp()) {
    val bgDrawable = GradientDrawable()
    bgDrawable.setColor(color)
    bgDrawable.cornerRadius = cornerRadius
    background = bgDrawable
}

/**
 * When UserInfoManager.isHasTwoFA is false, block is neither run nor queued; only the binding
 * dialog is shown, using the activity's supportFragmentManager.
 */
fun AppCompatActivity.checkTwoFAOrShowDialog(block: () -> Unit) {
    if (UserInfoManager.isHasTwoFA) {
        block()
    } else {
        val twoFADialog = Bind2FADialogFragment.newInstance()
        twoFADialog.show(this.supportFragmentManager)
    }
}

/**
 * parentFragmentManager throws IllegalStateException if the fragment is not attached, so this must
 * be called while the fragment is added.
 */
fun Fragment.checkTwoFAOrShowDialog(block: () -> Unit) {
    if (UserInfoManager.isHasTwoFA) {
        block()
    } else {
        val twoFADialog = Bind2FADialogFragment.newInstance()
        twoFADialog.show(this.parentFragmentManager)
    }
}

fun showSnackBar(view: View, msg: String, duration: Int = Snackbar.LENGTH_SHORT) {
    Snackbar.make(view, msg, duration).show()
}

fun Context.getEColor(@ColorRes resId: Int): Int {
    return ContextCompat.getColor(this, resId)
}

/**
 * A detached fragment gets 0, a fully transparent color, instead of the exception that
 * requireContext would throw.
 */
@ColorInt
fun Fragment.getColor(@ColorRes resId: Int): Int {
    return if (context == null) {
        0
    } else {
        ContextCompat.getColor(requireContext(), resId)
    }
}

/**
 * Same as the version above for framework fragments; it resolves through the host activity and
 * returns 0 when there is none.
 */
@ColorInt
fun android.app.Fragment.getColor(@ColorRes resId: Int): Int {
    return activity?.let { ContextCompat.getColor(it, resId) } ?: 0
}

/**
 * The fallbacks run only on Resources.NotFoundException. AppCompatResources is tried first, then
 * ContextCompat, then VectorDrawableCompat, which returns null when the resource cannot be built
 * as a vector.
 */
fun Context.getEDrawable(@DrawableRes resId: Int): Drawable? {
    try {
        return AppCompatResources.getDrawable(this, resId)
    } catch (e: Resources.NotFoundException) {
        try {
            return ContextCompat.getDrawable(this, resId)
        } catch (e: Resources.NotFoundException) {
            // support SVG in older platforms.
            return VectorDrawableCompat.create(resources, resId, theme)
        }
    }
}

/**
 * Returns null for a detached fragment instead of throwing.
 */
fun Fragment.getDrawable(@DrawableRes resId: Int): Drawable? {
    return if (context == null) {
        null
    } else {
        AppCompatResources.getDrawable(requireContext(), resId)
    }
}

fun android.app.Fragment.getDrawable(@DrawableRes resId: Int): Drawable? {
    return activity?.let { AppCompatResources.getDrawable(it, resId) }
}

/**
 * Resolves the string through AppModule's localized context, so the result follows the app's
 * locale setting rather than any single activity's configuration.
 */
fun getString(@StringRes resId: Int): String {
    return AppModule.provideLocalizedContext().resources.getString(resId)
}

fun Any.toast(@StringRes resId: Int) {
    ToastUtil.show(AppModule.provideLocalizedContext().resources.getString(resId))
}

fun Any.toast(msg: String?) {
    ToastUtil.show(msg)
}

fun toast(msg: String?, duration: Int) {
    ToastUtil.show(msg, duration)
}

fun toast(@StringRes resId: Int, duration: Int) {
    ToastUtil.show(AppModule.provideLocalizedContext().resources.getString(resId), duration)
}


// 成功回调
val copySuccess: (Boolean) -> Unit = { success ->
    if (success) {
        // Boolean is used only as a receiver here, because Any.toast ignores its receiver. Only
        // success shows a toast, so a failure is silent.
        success.toast(R.string.no_empty_cool)
    }
}

// 复制逻辑
fun Any.copy(content: String?): Boolean {
    try {
        // Null or empty content returns false without touching the clipboard. Any exception,
        // including a failed cast of the system service, is printed and reported as false.
        if (content.isNullOrEmpty()) {
            copySuccess(false)
            return false
        }

        val clipboard =
            AppModule.provideContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "Label" becomes the ClipData's user-visible description label, not part of the copied
        // text.
        val clip = ClipData.newPlainText("Label", content)
        clipboard.setPrimaryClip(clip)
        copySuccess(true)
        return true
    } catch (e: Exception) {
        e.printStackTrace()
        copySuccess(false)
        return false
    }
}

// 复制逻辑，结果交给 action 处理
fun Any.copy(content: String?, action: (Boolean) -> Unit): Boolean {
    // Works like the copy above, but sends the result to action. If action(true) throws, the catch
    // block calls action(false) after it.
    try {
        if (content.isNullOrEmpty()) {
            action(false)
            return false
        }

        val clipboard =
            AppModule.provideContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", content)
        clipboard.setPrimaryClip(clip)
        action(true)
        return true
    } catch (e: Exception) {
        e.printStackTrace()
        action(false)
        return false
    }
}

/**
 * SRC_ATOP paints the tint color only over the drawable's non-transparent pixels, so the icon
 * keeps its shape and alpha.
 */
fun Drawable.tint(@ColorInt tint: Int): Drawable {
    return DrawableCompat.wrap(this).apply {
        DrawableCompat.setTint(this, tint)
        DrawableCompat.setTintMode(this, PorterDuff.Mode.SRC_ATOP)
    }
}

/**
 * Uses colorWhite in night mode and colorBlue otherwise. Returns null when the drawable cannot be
 * loaded.
 */
fun Context.compatNightIcon(@DrawableRes drawable: Int): Drawable? {
    val nightColor =
        getEColor(if (ThemeHelper.isNightMode(this)) R.color.colorWhite else R.color.colorBlue)
    return getEDrawable(drawable)?.tint(nightColor)
}

/**
 * Night mode is read from the application context, not from any activity's theme.
 */
fun Drawable.compatNightIcon(): Drawable {
    val context = AppModule.provideContext()
    val nightColor =
        context.getEColor(if (ThemeHelper.isNightMode(context)) R.color.colorWhite else R.color.colorBlue)
    return tint(nightColor)
}

fun compatNightResId(normal: Int, night: Int): Int {
    return if (ThemeHelper.isNightMode(AppModule.provideContext())) night else normal
}

/**
 * width and height are in dp and converted with dp2px, e.g. 24 at density 3.0 gives 72 px. The
 * bounds start at 0,0, and the same drawable is returned for chaining.
 */
fun Drawable.bounds(width: Int, height: Int): Drawable {
    setBounds(0, 0, width.toFloat().dp2px(), height.toFloat().dp2px())
    return this
}

/**
 * On API 33 and later the typed overload is used. Below that, the untyped read plus a safe cast
 * turns a value of the wrong type into null instead of a ClassCastException. reified is what makes
 * T::class.java available.
 */
inline fun <reified T : Parcelable> Bundle.getParcelableEx(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelable(key, T::class.java)
    } else {
        this.getParcelable<Parcelable>(key) as? T
    }
}

/**
 * Intent counterpart of getParcelableEx, with the same split by API level.
 */
inline fun <reified T : Parcelable> Intent.getParcelableEx(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelableExtra(key, T::class.java)
    } else {
        this.getParcelableExtra<Parcelable>(key) as? T
    }
}

/**
 * Serializable counterpart; on older API levels a mismatched type also yields null through the
 * safe cast.
 */
inline fun <reified T : Serializable> Bundle.getSerializableEx(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getSerializable(key, T::class.java)
    } else {
        this.getSerializable(key) as? T
    }
}

/**
 * Example: a view at screen position (100, 300) with size 50×20 gives RectF(100, 300, 150, 320).
 */
fun View.calcScreenLocation(): RectF {
    val locations = intArrayOf(0, 0)
    getLocationOnScreen(locations)

    return RectF(
        locations[0].toFloat(),
        locations[1].toFloat(),
        locations[0] + width * 1f,
        locations[1] + height * 1f
    )
}

/**
 * a helper for Fragment with viewlifecycle-aware listen.
 * @param T the type of flow
 * @param flow the current flow need to listen
 * @param collect the flow observer callback
 */
fun <T> Fragment.collectLatestLifecycleFlow(flow: Flow<T>, collect: suspend (T) -> Unit) {
    // Accessing viewLifecycleOwner throws when the fragment has no view, so call this between
    // onCreateView and onDestroyView. Collection pauses below STARTED and resumes above it, and
    // collectLatest cancels a slow collect call when a newer value arrives.
    viewLifecycleOwner.lifecycleScope.launch {
        flow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collectLatest(collect)
    }
}

/**
 * a helper for Activity with Activity-aware listen.
 * @param T the type of flow
 * @param flow the current flow need to listen
 * @param collect the flow observer callback
 */
fun <T> ComponentActivity.collectLatestLifecycleFlow(flow: Flow<T>, collect: suspend (T) -> Unit) {
    // repeatOnLifecycle cancels the block on falling below STARTED and starts it again on
    // re-entry, so a cold flow is collected from the beginning each time.
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collectLatest(collect)
        }
    }
}

/**
 * Any Throwable, including a failed cast of the clipboard service, is printed and turns into null.
 */
fun Context.plainText(): CharSequence? {
    return try {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        plainText(clipboard)
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}

/**
 * Returns null for a null clipboard or an error, and "" when the primary clip is missing or not
 * text/plain. Otherwise it returns the text of the first item, which may itself be null.
 */
fun Context.plainText(clipboard: ClipboardManager?): CharSequence? {
    if (clipboard == null) return null
    return try {
        if (clipboard.hasPrimaryClip() && clipboard.primaryClipDescription?.hasMimeType(
                ClipDescription.MIMETYPE_TEXT_PLAIN
            ) == true
        ) {
            clipboard.primaryClip?.getItemAt(0)?.text
        } else {
            ""
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}

/**
 * 检查设备WebView可用性
 */
fun isWebViewAvailable(context: Context): Boolean {
    // Creates a WebView and destroys it at once. Any Throwable during construction, such as the
    // WebView provider being unavailable, yields false.
    return try {
        WebView(context).apply { destroy() }// 尝试创建后立即销毁
        true
    } catch (e: Throwable) {
        false
    }
}

/**
 * The first layout pass records a baseline visible height. After that, a drop of more than 200 px
 * reports the keyboard as shown and a rise of more than 200 px reports it as hidden, and only
 * those changes move the baseline. Example: 2000 to 1200 reports true, then 1200 to 2000 reports
 * false. The threshold is raw pixels, and the listener is never removed.
 */
fun Activity.observeKeyboardChange(onChange: (isShow: Boolean) -> Unit) {
    val rootView = window.decorView
    val rect = Rect()
    var prevHeight = 0
    rootView.viewTreeObserver.addOnGlobalLayoutListener {
        rootView.getWindowVisibleDisplayFrame(rect)
        val currentHeight = rect.height()
        if (prevHeight == 0) {
            prevHeight = currentHeight
        } else {
            val diff = prevHeight - currentHeight
            if (diff > 200) { // 软键盘弹出
                onChange(true)
                prevHeight = currentHeight
            } else if (diff < -200) { // 软键盘收起
                onChange(false)
                prevHeight = currentHeight
            }
        }
    }
}

fun String.toHtml(): CharSequence {
    // FROM_HTML_MODE_COMPACT exists only from API 24, so older devices use the single-argument
    // overload.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        android.text.Html.fromHtml(
            this,
            android.text.Html.FROM_HTML_MODE_COMPACT
        )
    } else {
        android.text.Html.fromHtml(this)
    }
}

/**
 * An id of 0 or below clears the end drawable. Every setDrawable helper here replaces all four
 * relative compound drawables, so only one side is set at a time. End means the right side in LTR
 * layouts and the left side in RTL layouts.
 */
fun TextView.setDrawableEnd(drawable: Int) {
    var arrowDrawable =
        if (drawable <= 0) null else context.getEDrawable(drawable)
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        null,
        null,
        arrowDrawable,
        null
    )
}

fun TextView.setDrawableEnd(drawable: Drawable?) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        null,
        null,
        drawable,
        null
    )
}

fun TextView.setDrawableTop(drawable: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        null,
        context.getEDrawable(drawable),
        null,
        null
    )
}

fun TextView.setDrawableStart(drawable: Drawable?) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        drawable,
        null,
        null,
        null
    )
}

fun TextView.setDrawableStart(drawable: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        context.getEDrawable(drawable),
        null,
        null,
        null
    )
}

/**
 * Keeps only digits and then truncates, e.g. "a1b2c3" with maxDigits 2 gives "12".
 */
fun filterMaxDigitsInput(input: String, maxDigits: Int): String {
    return input
        .filter { it.isDigit() } // 过滤非数字字符
        .take(maxDigits)         // 限制最大长度
}

/**
 * Traced example: "00.1.25" with the default of 2 keeps one dot to give "00.125", trims the
 * decimals to "00.12", then strips the extra leading zero to "0.12". An input of "." trims down to
 * "" and is returned empty.
 */
fun filterDecimalInput(input: String, maxDecimalDigits: Int = 2): String {
    if (input.isEmpty()) return ""

    // 第一步过滤首位小数点
    var filtered = input.filter { it.isDigit() || it == '.' }
    // When maxDecimalDigits is 0 or less, the dot and everything after it are dropped, e.g. "12.5"
    // becomes "12".
    if (maxDecimalDigits <= 0) {
        filtered = filtered.substringBefore('.')
    }
    if (filtered.startsWith(".")) {
        // Leading dots are removed, so ".5" becomes "5".
        filtered = filtered.trimStart('.')
    }

    // Counted once here; step 3 still relies on it after step 2, because at least one dot remains
    // whenever the count was at least 1.
    val dotCount = filtered.count { it == '.' }

    // 第二步限制只保留一个小数点
    if (dotCount > 1) {
        val firstDotIndex = filtered.indexOf('.')
        val prefix = filtered.substring(0, firstDotIndex + 1)
        val suffix = filtered.substring(firstDotIndex + 1)
        filtered = prefix + suffix.filterNot { it == '.' }
    }

    // 第三步限制小数点后位数
    if (dotCount >= 1) {
        filtered.split('.').let { parts ->
            if (parts.size > 1 && parts[1].length > maxDecimalDigits) {
                filtered = "${parts[0]}.${parts[1].take(maxDecimalDigits)}"
            }
        }
    }

    // 第四步去掉开头多余的0
    if (filtered.startsWith("0") && filtered.length > 1 && filtered[1] != '.') {
        // Finds the first character that is not '0'. If that character is '.', one zero is kept
        // before it, so "00.5" gives "0.5", while "007" gives "7".
        var list = ""
        run loop@{
            filtered.forEachIndexed { index, char ->
                if (char != '0') {
                    list = if (char == '.') filtered.substring(index - 1) else filtered.substring(index)
                    return@loop
                }
            }
        }
        // An all-zero input such as "000" finds no other character and collapses to "0".
        return if (list.length == 0) {
            "0"
        } else list
    }

    // Values such as "0.5" reach this point unchanged, because a '.' at index 1 skips the
    // zero-stripping step.
    return filtered
}
