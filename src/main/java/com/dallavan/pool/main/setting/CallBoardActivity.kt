/*
 * Shows a paged list of call-board entries in a RecyclerView and opens an entry's article_url in a
 * hybrid page when a row is tapped. initView builds the adapter, its load-more settings and the
 * empty view. initData shows loading, requests page 1 through MineSettingViewModel and observes
 * callBoardData, and each emission either replaces or extends the list. The page field is shared
 * by onRefresh, loadData and the observer: refresh resets it to 1, every response advances it by
 * one, and load-more requests whatever page it holds.
 */
package com.dallavan.pool.main.setting

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.module.LoadMoreModule
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.hybrid.BaseHybridActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ContentUtils
import com.dallavan.pool.utils.DateUtils
import com.dallavan.pool.databinding.ActivityCallBoardBinding
import com.dallavan.pool.databinding.ItemCallBoardBinding
import com.dallavan.pool.model.bean.CallBoardBean

@Route(path = "/main/setting/callboardactivity")
class CallBoardActivity : BaseBindingActivity<ActivityCallBoardBinding>() {
    /**
     * Created on first access and scoped to this activity through ViewModelProvider, so every
     * later read of viewModel returns the same MineSettingViewModel.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this).get(MineSettingViewModel::class.java)
    }
    private val viewModel: MineSettingViewModel by viewModelLazy
    private lateinit var mCallBoardAdapter: CallBoardAdapter
    private lateinit var mEmptyView: View
    private var page = 1
    private val pageSize = 10

    override fun getLayoutId(): Int {
        return R.layout.activity_call_board
    }

    /**
     * mCallBoardAdapter is lateinit, so initView must have run before this, because onRefresh and
     * the observer both use it.
     */
    override fun initData() {
        showLoading()
        onRefresh()
        viewModel.callBoardData.observe(this, Observer {
            dismissLoading()
            mCallBoardAdapter.loadMoreModule.isEnableLoadMore = true
            // The list is replaced only when the response is page 1 and the local counter is still
            // 1. For example, the first load has curr_page 1 and page 1, so setList runs and page
            // becomes 2; the next scroll requests page 2, whose reply is appended, and page
            // becomes 3.
            if (it.curr_page == 1 && page == 1) {
                mCallBoardAdapter.setList(it.data)
            } else {
                mCallBoardAdapter.addData(it.data)
            }
            if (it.has_next) {
                mCallBoardAdapter.loadMoreModule.loadMoreComplete()
            } else {
                mCallBoardAdapter.loadMoreModule.loadMoreEnd()
            }
            page++
        })
    }

    override fun initView() {
        mCallBoardAdapter = CallBoardAdapter()
        mBinding.recyclerViewCallBoard.apply {
            layoutManager = LinearLayoutManager(this@CallBoardActivity)
            adapter = mCallBoardAdapter
        }
        // Auto load-more calls loadData with the current page once the end of the list is reached,
        // but not while the rows do not fill the screen.
        mCallBoardAdapter.loadMoreModule.setOnLoadMoreListener { loadData() }
        mCallBoardAdapter.loadMoreModule.isAutoLoadMore = true
        mCallBoardAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        initEmptyView()
        mCallBoardAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnItemClickListener
            }
            BaseHybridActivity.openHybridPage(this, (adapter.data[position] as CallBoardBean.DataBean).article_url)
        }
    }

    override fun onRefresh() {
        // Load-more stays off until the observer re-enables it, so a scroll during a refresh
        // cannot request the old next page.
        mCallBoardAdapter.loadMoreModule.isEnableLoadMore = false
        page = 1
        loadData()
    }

    private fun loadData() {
        viewModel.loadCallBoard(page, pageSize)
    }

    private fun initEmptyView() {
        mEmptyView = View.inflate(this, R.layout.layout_empty_view, null)
        mEmptyView.apply {
            val text = findViewById<TextView>(R.id.empty_message)
            findViewById<ImageView>(R.id.iv_empty).setBackgroundResource(R.mipmap.icon_empty_message)
            text.setText(R.string.empty_message)
        }
        mCallBoardAdapter.setEmptyView(mEmptyView)
    }

    inner class CallBoardAdapter : BaseBindingQuickAdapter<CallBoardBean.DataBean, ItemCallBoardBinding>(), LoadMoreModule {
        override fun convert(holder: BaseBindingHolder, item: CallBoardBean.DataBean) {
            val binding = holder.getViewBinding<ItemCallBoardBinding>()
            binding.itemCallBoardTime.text = DateUtils.getS(item.publish_time, "yyyy-MM-dd HH:mm")
            binding.itemCallBoardTitle.text = item.title
            binding.itemCallBoardContent.text = ContentUtils.formatContent(item.content)
        }
    }

    companion object
}
