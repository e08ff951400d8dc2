/*
 * Sets up a shared screen shell for ViewBinding activities, in a fixed order inside onCreate:
 * window flags and back handling, intent parsing, content inflation, system bar styling and
 * navigation-bar insets. It then wires the common title bar and progress widgets, and runs the
 * subclass's initViews and initDatas last. ViewModels made through createViewModel have their
 * netStatus observed, so network state drives the ProgressLayout, the progress dialog and the
 * swipe-refresh spinner without subclass code. Subclasses customise the screen by overriding open
 * hooks for titles, right-side actions, full screen and locking. onPause and onResume pair with
 * UnlockUtil to show the unlock page for logged-in users, and attachBaseContext applies the app
 * language before any of this.
 */
package com.dallavan.pool.base

import com.dallavan.pool.core.common.log.Logger
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.dylanc.viewbinding.base.ActivityBinding
import com.dylanc.viewbinding.base.ActivityBindingDelegate
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.imageview.ShapeableImageView
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.modules.security.lock.UnlockUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ContextWrapper
import com.dallavan.pool.utils.DeviceUtil
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.widget.ProgressLayout
import com.dallavan.pool.widget.dialog.ProgressDialogFragment
import java.util.ArrayList
import java.util.HashMap

@StabilityInferred(parameters = 0)
abstract class BaseBindingActivity<VB : ViewBinding> : AppCompatActivity(), ActivityBinding<VB> {
    private val delegate = ActivityBindingDelegate<VB>()
    /**
     * binding is fetched from the delegate on every read; onCreate calls setContentViewWithBinding
     * before initViews, so subclasses can rely on it from initViews onward.
     */
    override val binding: VB get() = delegate.binding

    /**
     * These view fields stay null when the layout lacks the matching id; every use goes through
     * safe calls, so a screen without a toolbar or ProgressLayout just skips those features.
     */
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    var mProgressLayout: ProgressLayout? = null
    var mProgressDialog: ProgressDialogFragment? = null
    var mCommonToolBar: MaterialToolbar? = null
    var mCommonTitle: TextView? = null
    var mCommonRightText: TextView? = null
    var mCommonRightImg: ImageView? = null
    var mCommonImgTitleCoin20: ShapeableImageView? = null
    /**
     * Filled only by createViewModel and cleared in onDestroy; it stays null for screens that
     * never call it.
     */
    var mViewModelStore: MutableList<BaseViewModel>? = null

    /**
     * Created lazily by the TextWatcher.add extension and keyed by name, so adding a second
     * watcher under the same name replaces the first.
     */
    var textWatcherMap: HashMap<String, TextWatcher>? = null

    // Whether the unlock page is shown for this page; defaults to true
    var mIsNeedLock = true

    /**
     * Forwards to the delegate's extension of the same name, so the content view and binding come
     * from the delegate.
     */
    override fun Activity.setContentViewWithBinding() {
        with(delegate) {
            setContentViewWithBinding()
        }
    }

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added, which is why this comes
        // before super.onCreate and setContentViewWithBinding.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        // Edge-to-edge mode
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // A screen that finished before this call (WebActivity without a WebView) builds nothing.
        if (isFinishing) return
        
        // Configure physical back button via androidx Dispatcher
        // OnBackPressedCallback wraps physical/gesture back events automatically
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackClick()
            }
        })
        
        //setFullScreen
        if (isFullScreen()) {
            // API 30 and newer hide the status bar through the insets controller; older versions
            // fall back to the fullscreen window flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.hide(WindowInsets.Type.statusBars())
            } else {
                @Suppress("DEPRECATION")
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
        }
        // Runs before the content is set so subclasses can read intent extras before any view
        // exists.
        dealIntent()
        setContentViewWithBinding()
        compatNight()
        
        // Configure ImmersionBar
        if (isImmersionBarEnabled()) initImmersionBar()
        
        // Keep content above the Navigation Bar so fixed bottom buttons are not cut off.
        // Note: We only adjust for Navigation Bar (bottom), NOT Status Bar (top).
        // The common title bar is handled by ImmersionBar.
        val decorView = findViewById<View?>(R.id.activity_root)
        // Only layouts whose root has the id activity_root get this listener.
        decorView?.let { view ->
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                // Add bottom padding for Navigation Bar to keep fixed bottom buttons visible
                val sys = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                // Bottom padding is replaced, not added to, on each inset pass, so repeated
                // dispatches do not stack; for example, a 48px navigation bar always gives 48px
                // bottom padding, whatever the padding was before.
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, sys.bottom)
                // Returning the insets unconsumed lets child views still receive them.
                insets
            }
        }
        
        // Common views are looked up before dealStatusBar and dealNavigationBar, so those hooks
        // and initViews see the fields already set; initDatas runs last.
        initCommonOperation()
        dealStatusBar()
        dealNavigationBar()
        initViews()
        initDatas()
    }

    // Disable MIUI force-dark rendering of the content view
    private fun compatNight() {
        // isForceDarkAllowed exists only from API 29, and only MIUI devices take this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (DeviceUtil.isMIUI()) {
                try {
                    // If content has no child yet, or is not a ViewGroup, this line throws; the
                    // catch logs the message instead of crashing the screen.
                    val rootView = (window.decorView.findViewById<View>(android.R.id.content))
                    (rootView as ViewGroup).getChildAt(0).isForceDarkAllowed = false
                } catch (throwable: Throwable) {
                    Logger.e(throwable.message)
                }
            }
        }
    }

    open fun dealIntent() {

    }

    open fun dealStatusBar() {

    }

    open fun dealNavigationBar() {

    }

    /**
     * Wraps the base context with the app's chosen language so resources resolve in that locale; a
     * null base is passed through unwrapped.
     */
    override fun attachBaseContext(newBase: Context?) {
        if(newBase==null){
            super.attachBaseContext(newBase)
        }else{
            var currentAppLanguage = LanguageUtil.getCurrentAppLanguage(newBase)
            val wrap = ContextWrapper.wrap(newBase, currentAppLanguage)
            super.attachBaseContext(wrap)
        }
    }
    /**
     * Initialize ImmersionBar configuration
     */
    open fun initImmersionBar() {
        val bar = ImmersionBar.with(this, false).apply {
            // The toolbar is looked up under both ids the layouts use; a null view is passed when
            // neither exists.
            this.titleBar(findViewById<View>(R.id.common_toolbar) ?: findViewById(R.id.commonToolbar), false)
            // Dark status bar icons are set only in day mode; in night mode the default light
            // icons stay.
            if (!isNightMode()) {
                this.statusBarDarkFont(true, 0.2f)
            }
            this.navigationBarEnable(true)//设置只改状态栏不改变导航栏，默认为true
            this.navigationBarWithKitkatEnable(true)//是否可以修改安卓4.4和emui3.1手机导航栏颜色，默认为true
            this.navigationBarColor(R.color.black)

        }
        bar.init()
    }

    /**
     * Return whether ImmersionBar is enabled
     */
    open fun isImmersionBarEnabled(): Boolean {
        // Subclasses return false to skip initImmersionBar entirely.
        return true
    }

    /**
     * Whether the unlock page is needed for this page
     */
    open fun isNeedLock(): Boolean {
        // Returns the field by default, so subclasses can either set mIsNeedLock or override this
        // method.
        return mIsNeedLock
    }

    /**
     * Back click
     */
    open fun onBackClick() {
        // Both the back dispatcher callback and the toolbar navigation icon route here, so one
        // override changes both.
        finish()
    }

    /**
     * Initialize common layout
     */
    open fun initCommonOperation() {
        // The layouts include common_title_bar under the id common_toolbar, a few as commonToolbar.
        mCommonToolBar = findViewById(R.id.common_toolbar) ?: findViewById(R.id.commonToolbar)
        mCommonTitle = findViewById(R.id.tv_common_title)
        mCommonRightText = findViewById(R.id.tv_common_right)
        mCommonRightImg = findViewById(R.id.img_common_right)
        mCommonImgTitleCoin20 = findViewById(R.id.img_title_coin_type_20)
                // On MIUI the navigation icon is tinted by hand, light in night mode and dark
                // otherwise; other devices keep the drawable's own tint.
                if(DeviceUtil.isMIUI()){
                    if(isNightMode()){
                        mCommonToolBar?.navigationIcon?.setTint(Color.parseColor("#FFFFFF"))
                    }else{
                        mCommonToolBar?.navigationIcon?.setTint(Color.parseColor("#222222"))
                    }
        }
        mCommonToolBar?.setNavigationOnClickListener {
            onBackClick()
        }
        // -1 means no title resource; a non-empty getTitleStr is applied afterward and so wins
        // over getTitleId when both are set.
        if (getTitleId() != -1) {
            mCommonTitle?.text = getString(getTitleId())
        }
        if (!TextUtils.isEmpty(getTitleStr())) {
            mCommonTitle?.text = getTitleStr()
        }
        // The right text and image appear only when a subclass returns a resource id;
        // ClickUtils.isFastClick drops rapid repeat taps before the click hook runs.
        if (getRightTextId() != -1) {
            mCommonRightText?.visibility = View.VISIBLE
            mCommonRightText?.text = getString(getRightTextId())
            mCommonRightText?.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                onRightTextClick()
            }
        }
        if (getImageRightIconId() != -1) {
            mCommonRightImg?.visibility = View.VISIBLE
            mCommonRightImg?.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    getImageRightIconId()
                )
            )
            // Only MIUI in night mode gets a light color filter on the right icon.
            if(isNightMode()){
                if(DeviceUtil.isMIUI()){
                    mCommonRightImg?.setColorFilter(Color.parseColor("#FFFFFF"))
                }
            }
            mCommonRightImg?.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                onRightImageClick()
            }
        }

        mProgressLayout = findViewById(R.id.mProgressLayout)
        // The ProgressLayout retry action and the swipe gesture forward to onRetryLoadData and
        // onSwipeRefresh, which do nothing unless overridden.
        mProgressLayout?.setRetryLoadDataCallback(object : ProgressLayout.OnRefreshDataListener {
            override fun refreshData() {
                onRetryLoadData()
            }
        })

        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout)
        mSwipeRefreshLayout?.setOnRefreshListener {
            onSwipeRefresh()
        }
    }


    open fun getTitleId(): Int {
        return -1
    }

    open fun getTitleStr(): String {
        return ""
    }

    open fun getRightTextId(): Int {
        return -1
    }

    open fun getImageRightIconId(): Int {
        return -1
    }
    open fun onRightImageClick() {

    }

    open fun onRightTextClick() {

    }

    open fun onSwipeRefresh() {

    }

    open fun onRetryLoadData() {

    }

    /**
     * Set whether attached to full screen
     */
    open fun isFullScreen(): Boolean {
        // Read once in onCreate before the content is set, so changing the answer later has no
        // effect.
        return false
    }

    abstract fun initViews()

    abstract fun initDatas()

    override fun onResume() {
        super.onResume()
        //Check whether the unlock page is needed
        displayUnlock()
    }

    override fun onPause() {
        super.onPause()
        //Record the leave time for the unlock check
        if (isNeedLock() && UserInfoManager.isLogin) {
            // Leave time is stored only under the same condition that displayUnlock checks, so the
            // two stay in step.
            UnlockUtil.setLeaveTime(this)
        }
    }

    /**
     * Display the unlock page when lock is needed and the user is logged in
     */
    open fun displayUnlock() {
        // A lock-exempt screen or a logged-out user skips UnlockUtil entirely.
        if (!isNeedLock() || !UserInfoManager.isLogin) return
        UnlockUtil.displayUnlock(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing drops only this activity's references; the ViewModels themselves remain owned
        // by the ViewModelStore.
        mViewModelStore?.clear()
        // Watchers are only forgotten here; the map does not detach them from any view.
        textWatcherMap?.clear()
    }

    /**
     * Keeps the watcher under the given name; the map is cleared in onDestroy.
     */
    fun TextWatcher.add(watcherName: String) {
        if (textWatcherMap == null) {
            textWatcherMap = HashMap()
        }
        // A duplicate name overwrites the earlier entry, so the logged size counts distinct names.
        textWatcherMap?.put(watcherName, this)
        logD("BaseBindingActivity", "textWatcherMap size = ${textWatcherMap?.size}")
    }

    /**
     * Create an empty layout
     */
    fun generaCommonEmptyView(): View {
        // Inflated with no parent, so the caller must add the view to a container before it is
        // laid out.
        return View.inflate(this, R.layout.common_empty_layout, null)
    }

    /**
     * Create ViewModel
     */
    inline fun <reified T : BaseViewModel> createViewModel(): T {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        // The viewModels delegate is lazy; the read inside registerObs creates or fetches the
        // instance from this activity's store. Asking twice for the same type returns the same
        // instance but adds another observer and another list entry.
        val viewModel: T by viewModels()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        return viewModel
    }

    /**
     * Register ViewModel observer
     */
    fun <T : BaseViewModel> registerObs(viewModel: T) {
        // Observed with this activity as lifecycle owner, so updates stop after destruction; every
        // status first ends a running swipe refresh.
        viewModel.netStatus.observe(this) {
            onSwipeRefreshComplete()
            when (it) {
                // SUCCESS and SHOW_ERROR close the dialog and switch the ProgressLayout to content
                // or error. SHOW_PAGE_LOADING uses the in-page spinner, while LOADING uses the
                // dialog with outside touches not cancelling it.
                BaseViewModel.NetDisplayType.SUCCESS.type -> {
                    dismissProgressDialog()
                    showContent()
                }
                BaseViewModel.NetDisplayType.SHOW_PAGE_LOADING.type -> {
                    showProgress()
                }
                BaseViewModel.NetDisplayType.SHOW_ERROR.type -> {
                    dismissProgressDialog()
                    showNetError()
                }
                BaseViewModel.NetDisplayType.LOADING.type -> {
                    showProgressDialog(false)
                }
                BaseViewModel.NetDisplayType.LOADED.type -> {
                    dismissProgressDialog()
                }
                // FAIL hides both indicators without showing an error page; unknown values are
                // ignored.
                BaseViewModel.NetDisplayType.FAIL.type -> {
                    dismissProgressDialog()
                    dismissProgress()
                }
                else -> {
                    //不做处理
                }
            }
        }
    }

    /**
     * Set background alpha
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha//0.0-1.0
        window.attributes = lp
        // For example, 0.5f makes the window half transparent and dims what is behind it, while 1f
        // or more clears the dim flag again.
        if (bgAlpha >= 1f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    open fun showContent() {
        mProgressLayout?.showContent()
    }

    open fun showEmpty() {
        mProgressLayout?.showEmpty()
    }

    open fun showProgress() {
        mProgressLayout?.showProgress()
    }

    open fun showNetError() {
        mProgressLayout?.showError()
    }

    open fun dismissProgress() {
        mProgressLayout?.hideProgress()
    }

    /**
     * Show ProgressDialog
     */
    open fun showProgressDialog() {
        showProgressDialog(true)
    }

    /**
     * Show ProgressDialog
     */
    open fun showProgressDialog(isCanceledTouchOutside: Boolean) {
        // One dialog instance is reused while it is cached; only the touch-outside setting is
        // refreshed on each call.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialogFragment.newInstance()
        }
        mProgressDialog?.setTouchOutside(isCanceledTouchOutside)
        mProgressDialog?.let {
            it.show(supportFragmentManager)
        }
    }

    /**
     * Show ProgressDialog
     */
    open fun showProgressDialog(isCanceledTouchOutside: Boolean, remindTips: String) {
        // remindTips is used only when a new dialog is created; if one is already cached, it is
        // shown with its existing text.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialogFragment.newInstance(remindTips)
        }
        mProgressDialog?.setTouchOutside(isCanceledTouchOutside)
        mProgressDialog?.let {
            it.show(supportFragmentManager)
        }
    }

    /**
     * Dismiss ProgressDialog
     */
    open fun dismissProgressDialog() {
        val p = mProgressDialog
        if (p != null) {
            // The cached dialog is dropped only when it was showing or pending; otherwise it stays
            // cached and the next show call reuses it.
            if (p.isShowingOrPending()) {
                mProgressDialog?.let {
                    it.dismiss()
                }
                mProgressDialog = null
            }
        }
    }

    fun onSwipeRefreshComplete() {
        // Resets the spinner only when it is running, so repeated calls on every status update
        // leave an idle layout untouched.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout!!.isRefreshing) {
            mSwipeRefreshLayout?.isRefreshing = false
        }
    }

    fun onSwipeRefreshing() {
        // Shows the spinner programmatically; it does not call onSwipeRefresh.
        mSwipeRefreshLayout?.isRefreshing = true
    }

    /**
     * Interface for visibility change callback
     */
    interface OnFragmentVisibilityChangeListener {
        fun onFragmentVisibilityChanged(visible: Boolean)
    }

    /**
     * Consumes key events whose dispatch fails with an IllegalStateException
     * during focus search; other exceptions are rethrown.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return try {
            super.dispatchKeyEvent(event)
        } catch (e: IllegalStateException) {
            val message = e.message ?: ""
            // The check is a plain substring test on the message; a null message becomes empty and
            // is rethrown.
            if (message.contains("focus search")) {
                true // Consume the event to prevent crash
            } else {
                throw e
            }
        } catch (e: Exception) {
            throw e
        }
    }
}
