/*
 * Supplies a base Fragment whose view comes from a ViewBinding delegate and whose setup runs in a
 * fixed order inside onCreateView: read arguments, find the optional shared views, then initViews,
 * initDatas and requestData. The shared views are a multi-state ProgressLayout, a
 * SwipeRefreshLayout and a status bar view, each found by a fixed id. View models made through
 * createViewModel are kept in a list, and their netStatus values are mapped onto the state, dialog
 * and refresh helpers. onDestroyView clears the view model list, the TextWatcher map and the view
 * and dialog references.
 */
package com.dallavan.pool.base

import android.content.Context
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.dylanc.viewbinding.base.FragmentBinding
import com.dylanc.viewbinding.base.FragmentBindingDelegate
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.common.log.logW
import com.dallavan.pool.widget.ProgressLayout
import com.dallavan.pool.widget.dialog.ProgressDialogFragment
import kotlinx.coroutines.launch

/**
 * The interface delegation to FragmentBindingDelegate provides createViewWithBinding and the
 * binding property that the rest of the class reads.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : Fragment(), FragmentBinding<VB> by FragmentBindingDelegate() {
    var mActivity: AppCompatActivity? = null
    var mProgressLayout: ProgressLayout? = null
    var mProgressDialog: ProgressDialogFragment? = null
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    var mStatusBarView: View? = null
    private val TAG = "BaseBindingFragment"

    /******************************生命周期方法****************************************/

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The nullable cast gives null when there is no host activity, but throws if the host is
        // not an AppCompatActivity.
        mActivity = activity as AppCompatActivity?
    }

    // 处理传递过来的参数
    open fun dealArguments() {}

    open fun onHidden() {
        // 隐藏fragment的时候执行的方法
    }

    open fun onVisible() {
        // 显示fragment的时候执行的方法
    }

    /**
     * 生成默认的空布局
     *
     * @return 通用空布局
     */
    fun generaCommonEmptyView(): View {
        // Inflating with a null root means the layout's root layout params are not applied, and
        // mActivity is null before attach.
        return View.inflate(mActivity, R.layout.layout_common_empty, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView, so mStatusBarView has already been looked up when
        // initImmersionBar uses it.
        if (isImmersionBarEnabled()) {
            initImmersionBar()
        }
    }

    override fun onDestroyView() {
        // Only the list and the map are emptied. The view models and watchers themselves are not
        // touched, and watchers are not detached from their views here.
        super.onDestroyView()

        // 清空保存的viewModel
        mViewModelStore?.clear()

        // 清空保存的TextWatcher
        textWatcherMap?.clear()

        mSwipeRefreshLayout = null
        mProgressLayout = null
        mProgressDialog = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This callback fires only for show and hide transactions, not for plain add, replace or
        // back navigation.
        if (hidden) {
            onHidden()
        } else {
            onVisible()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding has to exist before initViews and initDatas so that subclasses can use it
        // there. dealArguments runs earlier still, so argument values are ready for setup, and
        // requestData comes last.
        val view = createViewWithBinding(inflater, container)
        mActivity = activity as AppCompatActivity?
        dealArguments()
        initCommonOperation(view)
        initViews()
        initDatas()
        requestData()
        return view
    }

    /**
     * 初始化Fragment共通操作
     */
    private fun initCommonOperation(view: View) {
        // 多状态展示view
        mProgressLayout = view.findViewById(R.id.nsl_progress_show)
        // findViewById returns null when a layout lacks the id, so every shared view is optional
        // and all of its uses are null-safe.
        mProgressLayout?.setRetryLoadDataCallback(object : ProgressLayout.OnRefreshDataListener {
            override fun refreshData() {
                onRetryLoadData()
            }
        })
        // 下拉刷新布局
        mSwipeRefreshLayout = view.findViewById(R.id.swiperefreshlayout)
        mSwipeRefreshLayout?.setOnRefreshListener { onSwipeRefresh() }
        mStatusBarView = view.findViewById(R.id.view_status_bar)
    }

    /***********************業務相關函數***********************/

    /**
     * 初始化Views
     */
    abstract fun initViews()

    /**
     * 初始化Datas
     */
    abstract fun initDatas()

    /**
     * 請求網絡數據
     */
    open fun requestData() {}

    /***************** View相關操作方法***********/
    /**
     * 显示内容区域
     */
    open fun showContent() {
        mProgressLayout?.showContent()
    }

    /**
     * 显示无数据
     */
    open fun showEmpty() {
        mProgressLayout?.showEmpty()
    }

    /**
     * 显示无数据
     *
     * @param emptyRemind 无数据提示文字
     */
    open fun showEmpty(emptyRemind: String, emptyIconId: Int) {
        mProgressLayout?.showEmpty(emptyRemind, emptyIconId)

    }

    /**
     * 显示无网络
     */
    open fun showNetError() {
        mProgressLayout?.showError()
    }

    /**
     * 显示行内加载
     */
    open fun showProgress() {
        mProgressLayout?.showProgress()
    }

    /**
     * 隐藏行内加载
     */
    open fun dismissProgress() {
        mProgressLayout?.hideProgress()
    }

    /**
     * 显示加载框
     *
     * @param isCanceledTouchOutside 点击外部是否能取消
     */
    open fun showProgressDialog(isCanceledTouchOutside: Boolean) {
        // One dialog instance is reused. Touch-outside is set again on every call, but the tip
        // text is fixed when the instance is created.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialogFragment.newInstance()
        }
        mProgressDialog?.setTouchOutside(isCanceledTouchOutside)
        mProgressDialog?.show(parentFragmentManager)
    }

    /**
     * 显示加载框
     *
     * @param isCanceledTouchOutside 点击外部是否能取消
     */
    open fun showProgressDialog(isCanceledTouchOutside: Boolean, remindTips:String) {
        // remindTips takes effect only when no dialog exists yet. If a dialog is already held, it
        // keeps the text it was created with.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialogFragment.newInstance(remindTips)
        }
        mProgressDialog?.setTouchOutside(isCanceledTouchOutside)
        mProgressDialog?.show(parentFragmentManager)
    }

    /**
     * 隐藏加载框
     */
    open fun dismissProgressDialog() {
        // Dropping the reference after dismiss means the next showProgressDialog builds a fresh
        // dialog, which picks up new tip text.
        if (null != mProgressDialog && mProgressDialog!!.isShowingOrPending()) {
            mProgressDialog?.dismiss()
            mProgressDialog = null
        }
    }

    /**
     * 下拉刷新进度完成
     */
    fun onSwipeRefreshComplete() {
        // Calls made while not refreshing change nothing.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout!!.isRefreshing) {
            mSwipeRefreshLayout?.isRefreshing = false
        }
    }

    /**
     * 下拉刷新刷新中
     */
    fun onSwipeRefreshing() {
        mSwipeRefreshLayout?.isRefreshing = true
    }

    /**
     * 默认在界面显示的时候请求一次监听 如果需要做重试监听就要实现该方法
     */
    open fun onRetryLoadData() {}

    /**
     * 下拉刷新请求接口
     */
    open fun onSwipeRefresh() {}

    /*****************沉浸式导航栏支持********************/
    /**
     * 是否支持沉浸式导航栏
     */
    open fun isImmersionBarEnabled(): Boolean {
        return false
    }

    open fun initImmersionBar() {
        ImmersionBar.setStatusBarView(this, mStatusBarView)
    }


    /**
     * 判断fragment对应的Binding是否可用
     */
    fun isBindingAvailable(): Boolean {
        // view is null before onCreateView returns and after onDestroyView, so this guards the
        // binding access in both helpers.
        return isAdded && view != null
    }

    /**
     * 在此处自己合适的生命周期中更新UI
     */
    fun runOnViewActive(block: suspend VB.() -> Unit) {
        // The job is tied to the view lifecycle and is cancelled when the view is destroyed.
        // repeatOnLifecycle uses the fragment's own lifecycle: it restarts the block each time the
        // fragment reaches STARTED and cancels it on stop.
        viewLifecycleOwner.lifecycleScope.launch {
            this@BaseBindingFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                try {
                    if (isBindingAvailable()) {
                        binding.block()
                    } else {
                        logE(TAG, "Binding was null when trying to runOnViewActive block in ${this@BaseBindingFragment.javaClass.simpleName}")
                    }
                } catch (e: IllegalStateException) {
                    // Only IllegalStateException messages containing "binding" or "destroyed" are
                    // logged and swallowed. Any other IllegalStateException ends the coroutine
                    // with the error.
                    if (e.message?.contains("binding") == true || e.message?.contains("destroyed") == true) {
                        logW(TAG, "Binding was destroyed when trying to runOnViewActive block in ${this@BaseBindingFragment.javaClass.simpleName}", e)
                    } else {
                        throw e
                    }
                }
            }
        }

    }

    /**
     * 统一处理 viewBinding 场景
     */
    fun withBinding(block: VB.() -> Unit) {
        // If the binding is unavailable, the block is skipped with no log.
        if (isBindingAvailable()) {
            this.binding.block()
        }
    }

    /**************************** viewModel 相关定义 **********************************/
    inline fun <reified T : BaseViewModel> createViewModel(): T {
        // The function is inline with a reified type, so viewModels() can resolve T. Because the
        // delegate is lazy, the view model is created when registerObs reads it. Calling this
        // twice for the same T returns the same instance but adds it to the list a second time.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel: T by viewModels()

        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        return viewModel
    }

    // key:TextWatcher的名字
    var textWatcherMap: HashMap<String, TextWatcher>? = null
    var mViewModelStore: MutableList<BaseViewModel>? = null

    fun TextWatcher.add(watcherName: String) {
        if (textWatcherMap == null) {
            textWatcherMap = HashMap()
        }
        textWatcherMap?.put(watcherName, this)
        logD("BaseBindingActivity", "textWatcherMap size = ${textWatcherMap?.size}")
    }

    fun <T : BaseViewModel> registerObs(t: T) {
        // The fragment itself is the lifecycle owner here, not the view owner. Removing this
        // owner's observers first means repeated registration leaves exactly one observer.
        t.netStatus.removeObservers(this)
        t.netStatus.observe(
            this
        ) { netDisPlayType ->
            when (netDisPlayType) {
                // Emitted values are compared with each enum's type field, and unmatched values
                // fall to the empty else branch.
                BaseViewModel.NetDisplayType.SUCCESS.type -> {
                    // 收到成功数据
                    showContent()
                }
                BaseViewModel.NetDisplayType.SHOW_PAGE_LOADING.type -> {
                    // 页面加载显示
                    showProgress()
                }
                BaseViewModel.NetDisplayType.SHOW_ERROR.type -> {
                    // 网络错误
                    showNetError()
                }
                BaseViewModel.NetDisplayType.LOADING.type -> {
                    // 等待弹窗
                    showProgressDialog(false)
                }
                // LOADED closes the dialog and the refresh spinner but leaves the inline state as
                // it is. FAIL also hides the inline progress.
                BaseViewModel.NetDisplayType.LOADED.type -> {
                    dismissProgressDialog()
                    onSwipeRefreshComplete()
                }
                BaseViewModel.NetDisplayType.FAIL.type -> {
                    dismissProgressDialog()
                    dismissProgress()
                    onSwipeRefreshComplete()
                }
                else -> {

                }
            }
        }
    }
}
