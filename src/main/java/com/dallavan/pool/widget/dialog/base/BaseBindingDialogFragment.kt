/*
 * Provides a DialogFragment base that inflates a ViewBinding from the subclass's generic type,
 * then runs initializeViews, registerListener and requestDatas in that order each time the view is
 * created. onStart applies the window size, gravity, decor padding, animation and cancel rules,
 * and open hooks let subclasses change each of these steps. The show overloads remove this
 * fragment before showing it and set a pending flag, which dismissAllowingStateLoss and onDismiss
 * clear. Arguments may carry two booleans, under the companion keys, that control outside-touch
 * and back-key cancelling.
 */
package com.dallavan.pool.widget.dialog.base

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding
import com.dylanc.viewbinding.base.ViewBindingUtil
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE

/**
 * 基于ViewBinding的DialogFragment基类
 *
 * @param VB
 */
abstract class BaseBindingDialogFragment<VB : ViewBinding> : DialogFragment() {
    private var _binding: VB? = null
    /**
     * Throws before onCreateView has set the binding and after onDestroyView has cleared it, so
     * check isBindingAvailable first in callbacks that may run outside that window.
     */
    val binding: VB get() = _binding ?: throw IllegalArgumentException("The property of binding has been destroyed.")
    
    fun isBindingAvailable() = _binding != null

    var textWatcherMap: HashMap<String, TextWatcher>? = null

    /**
     * Stores the receiving watcher under the given name and creates the map on first use;
     * registering a name again replaces the earlier watcher.
     */
    fun TextWatcher.add(watcherName: String) {
        if (textWatcherMap == null) {
            textWatcherMap = hashMapOf()
        }
        textWatcherMap?.put(watcherName, this)
        logD("BaseBindingActivity", "textWatcherMap size = ${textWatcherMap?.size}")
    }
    
    /**
     * 是否触摸dialog周边取消弹窗
     */
    var mCanceledTouchOutside = true
    /**
     * Private and never reassigned in this class, so onStart always passes true to setCancelable.
     */
    private var mCancelable = true
    /**
     * When false, the key listener set in onStart consumes back key events, so the back key does
     * not close the dialog.
     */
    var mCanceledOnPressKeyBack = true
    
    // 默认宽度
    private val DEFAULT_WIDTH = ViewGroup.LayoutParams.MATCH_PARENT
    
    // 默认高度
    private val DEFAULT_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT
    
    /**
     * 是否已请求显示
     */
    private var isShowRequested: Boolean = false
    
    /**
     * Called from onStart after the default width and height are set and before the attributes are
     * written back to the window.
     */
    open fun setWindowLayoutParams(lp: WindowManager.LayoutParams) {
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
    
    /**
     * 点击关闭弹窗的View
     */
    private var mCancelDialogView: View? = null
    var mBundle: Bundle? = null
    
    /**
     * 默认弹窗位置
     */
    private var DEFAULT_GRAVITY = Gravity.BOTTOM
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the Dialog is created, so an overridden getDialogStyle takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, getDialogStyle())
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutInflater = activity?.layoutInflater
        // If the fragment has no activity, _binding stays null and the binding access below
        // throws.
        _binding = if (layoutInflater != null) {
            ViewBindingUtil.inflateWithGeneric<VB>(this, layoutInflater, container, false)
        } else {
            null
        }
        // Arguments are read only when a Dialog object exists; otherwise the cancel flags keep
        // their default values.
        if (dialog != null) {
            getBundleData()
        }
        initializeViews(binding.root)
        registerListener()
        requestDatas()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the stored watchers and the binding, so binding throws from here until the view is
        // created again.
        textWatcherMap?.clear()
        _binding = null
    }
    
    open fun getBundleData() {
        mBundle = arguments
        mBundle?.let {
            mCanceledTouchOutside = it.getBoolean(KEY_CANCELED_TOUCH_OUTSIDE, true)
            mCanceledOnPressKeyBack = mBundle!!.getBoolean(
                KEY_CANCELED_PRESS_KEY_BACK,
                true
            )
        }
    }
    
    /**
     * 设置左右边距
     */
    open fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        // Sets 28dp on the left and right; top and bottom keep whatever DialogPaddingParams starts
        // with.
        paddingParams.left = 28F.dp2px()
        paddingParams.right = 28F.dp2px()
    }
    
    override fun onStart() {
        super.onStart()
        dialog?.let { it ->
            val window = it.window
            val lp = window?.attributes
            lp?.width = DEFAULT_WIDTH
            lp?.height = DEFAULT_HEIGHT
            if (lp != null) setWindowLayoutParams(lp)
            window?.attributes = lp
            
            // Runs after the attributes are written back, so an override can change the size that
            // was just set.
            resetWH()
            window?.setGravity(getDialogLocation())
            // 设置padding值, 默认左右28dp
            val paddingParams = DialogPaddingParams()
            createDialogPaddingParams(paddingParams)
            window?.decorView?.setPadding(paddingParams.left, paddingParams.top, paddingParams.right, paddingParams.bottom)
            // set动画
            val windowAnimation = getWindowAnimation()
            // Zero or a negative id skips the call, and the animation from the dialog style stays
            // in use.
            if (windowAnimation > 0) {
                window?.setWindowAnimations(windowAnimation)
            }
            // 设置事件和触摸外无法关闭
            it.setCancelable(mCancelable)
            it.setCanceledOnTouchOutside(mCanceledTouchOutside)
            // Returning true consumes the event, which happens only for the back key while
            // back-key cancelling is off; all other keys pass through.
            it.setOnKeyListener(DialogInterface.OnKeyListener { _: DialogInterface?, keyCode: Int, _: KeyEvent? -> keyCode == KeyEvent.KEYCODE_BACK && !mCanceledOnPressKeyBack })
        }
    }

    open fun resetWH() {
        // 在onStart中设置宽高后调用, 可重新设置尺寸
    }
    
    fun show(fragmentManager: FragmentManager) {
        // Uses the class name as the tag.
        show(fragmentManager, javaClass.name)
    }
    
    override fun show(fragmentManager: FragmentManager, tag: String?) {
        try {
            // 排斥同时显示两个
            val transaction = fragmentManager.beginTransaction()
            // Takes out any existing instance of this fragment before super.show adds it again; if
            // anything throws, the exception is printed and isShowRequested stays false.
            transaction.remove(this).commitAllowingStateLoss()
            super.show(fragmentManager, tag)
            isShowRequested = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    fun show(fragmentTransaction: FragmentTransaction) {
        show(fragmentTransaction, javaClass.name)
    }
    
    override fun show(fragmentTransaction: FragmentTransaction, tag: String?): Int {
        try {
            fragmentTransaction.remove(this)
            // Returns the commit id from super.show; -1 is returned only when an exception was
            // caught.
            val show = super.show(fragmentTransaction, tag)
            isShowRequested = true
            return show
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }
    
    open fun requestDatas() {
        // 请求数据
    }
    
    open fun registerListener() {
        // 注册事件
    }
    
    open fun getWindowAnimation(): Int {
        return R.style.animate_bottom_to_top_menu
    }
    
    fun interface OnDismissListener {
        fun onDismiss()
    }
    
    open fun initializeViews(contentView: View) {
        // Any layout that contains a view with this id gets dismiss-on-click; if the view is
        // absent, nothing is set.
        mCancelDialogView = contentView.findViewById(R.id.dialog_cancer_view_id)
        mCancelDialogView?.setOnClickListener {
            dismiss()
        }
    }
    
    /**
     * 获取弹窗显示位置
     *
     * @return
     */
    open fun getDialogLocation(): Int {
        return DEFAULT_GRAVITY
    }

    override fun dismiss() {
        // Routes dismiss through dismissAllowingStateLoss, so the showing-or-pending check below
        // applies to both calls.
        dismissAllowingStateLoss()
    }

    /**
     * 弹窗是否正在显示
     */
    val isShowing: Boolean
        get() = dialog?.isShowing == true

    /**
     * 弹窗已显示或者正在显示
     *
     * @return
     */
    fun isShowingOrPending(): Boolean {
        return isShowing || isShowRequested
    }

    open fun getDialogStyle(): Int {
        return R.style.base_dialog_style
    }

    override fun dismissAllowingStateLoss() {
        try {
            // When the dialog is neither showing nor pending, nothing happens, so a repeated call
            // does nothing.
            if (isShowingOrPending()) {
                isShowRequested = false
                logD("BaseBindingDialog", "dismissAllowingStateLoss")
                super.dismissAllowingStateLoss()
                // With no Dialog object, there is no dialog dismissal to reach onDismiss, so the
                // listener is called here instead.
                if (dialog == null && mOnDismissListener != null) {
                    mOnDismissListener!!.onDismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (e.message != null) {
                logE("BaseBindingDialog", e.message!!)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Cleared before super runs, so isShowingOrPending reads false from this point on.
        isShowRequested = false
        super.onDismiss(dialog)
        try {
            if (mOnDismissListener != null) {
                mOnDismissListener!!.onDismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passing null removes the listener; returning this allows calls to be chained.
     */
    fun setOnDismissListener(onDismissListener: OnDismissListener?): BaseBindingDialogFragment<*> {
        mOnDismissListener = onDismissListener
        return this
    }
    
    companion object {
        private const val TAG = "BaseBindingDialog"

        /**
         * Read by getBundleData; callers put booleans into the fragment arguments under these
         * names.
         */
        @JvmStatic
        val KEY_CANCELED_TOUCH_OUTSIDE = "canceledTouchOutside"

        @JvmStatic
        val KEY_CANCELED_PRESS_KEY_BACK = "canceledPressKeyBack" // 是否可以返回键取消弹窗
    }
    
    /**
     * Shared by dismissAllowingStateLoss and onDismiss, either of which can notify the listener.
     */
    private var mOnDismissListener: OnDismissListener? = null
}
