package com.dallavan.pool.modules.home.message

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.module.LoadMoreModule
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityMessageCenterBinding
import com.dallavan.pool.databinding.ItemMessageBinding
import com.dallavan.pool.modules.home.model.MessageBean
import com.dallavan.pool.modules.home.model.MessageCountBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.utils.datastore.dataStoreRead
import com.dallavan.pool.utils.datastore.dataStoreWrite
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import com.dallavan.pool.router.RouteBuilder

/**
 * message center page
 */
@Router(path = MessageCenterActivity.PAGE)
@AndroidEntryPoint
class MessageCenterActivity : Hilt_MessageCenterActivity<ActivityMessageCenterBinding>() {
    private val messageStatus = arrayListOf("all", "unread", "read")
    private val messageType =
        arrayListOf("all", "hashrate", "finance", "security", "other_finance", "system", "announcement")
    private lateinit var statusName: ArrayList<String>
    private lateinit var typeName: ArrayList<String>
    private var currentReqStatus: String? = null
    private var currentReqType: String? = null
    private var unReadMsgNum: Int = 0

    // Creates the view model and registers it with the base activity's observers and store
    private val viewModel: MessageViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val createdViewModel by viewModels<MessageViewModel>()
        registerObs(createdViewModel)
        mViewModelStore?.add(createdViewModel)
        createdViewModel
    }
    private lateinit var messageAdapter: MessageAdapter
    private var currentPage: Int = 1
    /**
     * Page size sent with every list request, and the amount requested by each load-more.
     */
    private val limit: Int = 20

    companion object {
        fun jump() {
            RouteBuilder.build(PAGE).navigate()
        }

        const val PAGE = "/main/home/message/MessageCenterActivity"

        // 不再提示清空消息的存储标识
        const val NO_POPUP_KEY = "no_popup"
    }

    override fun initViews() {
        statusName = arrayListOf(
            getString(R.string.all_message),
            getString(R.string.unread),
            getString(R.string.read),
        )
        typeName = arrayListOf(
            getString(R.string.all_type),
            getString(R.string.hashrate),
            getString(R.string.finance),
            getString(R.string.security),
            getString(R.string.other_finance),
            getString(R.string.system_notices),
            getString(R.string.announcement)
        )
        binding.tvMessageStatus.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            showAllStatus()
        }
        binding.tvMessageType.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            showAllType()
        }
        messageAdapter = MessageAdapter()
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerViewMessage.adapter = messageAdapter
        binding.recyclerViewMessage.layoutManager = manager
        messageAdapter.loadMoreModule.setOnLoadMoreListener {
            requestData()
        }
        messageAdapter.loadMoreModule.isAutoLoadMore = true
        messageAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        messageAdapter.setEmptyView(this.generaCommonEmptyView())
        messageAdapter.setOnItemClickListener { _, view, position ->
            if (ClickUtils.isFastClick(view)) return@setOnItemClickListener
            messageAdapter.data[position].run {
                if (!isCheck) {
                    // request
                    viewModel.putMessageRead(id)
                    //local update
                    isCheck = true
                    messageAdapter.setData(position, this)

                    // update unreadCount
                    unReadMsgNum -= 1
                    // Posting the lowered count updates the toolbar badge at once instead of
                    // waiting for the server count.
                    viewModel.messageCountBean.postValue(MessageCountBean(unReadMsgNum, isCheck))
                }
            }
            // The detail page opens on every tap. Only an unread item also sends the read request
            // and lowers the count.
            MessageDetailActivity.jump(messageAdapter.data[position].id)
        }
    }

    override fun onBackClick() {
        // Hands the locally tracked unread count to MessageRepository before leaving this screen.
        MessageRepository.get().notifyUnreadCountChanged(unReadMsgNum)
        super.onBackClick()
    }

    override fun initDatas() {
        viewModel.messageBean.observe(this) {
            this.onSwipeRefreshComplete()
            // Load-more was switched off when the refresh started and is switched back on here,
            // once any list reply has arrived.
            messageAdapter.loadMoreModule.isEnableLoadMore = true
            // The list is replaced only when the reply is for page 1 and a refresh has reset
            // currentPage to 1. Any other reply is appended, so a page-1 reply arriving after
            // paging has moved on is added to the list rather than replacing it.
            if (it.currPage == 1 && currentPage == 1) {
                messageAdapter.setList(it.data)
            } else {
                messageAdapter.addData(it.data)
            }
            if (it.hasNext) {
                messageAdapter.loadMoreModule.loadMoreComplete()
                // currentPage moves on only after a page that reports more data, so the next
                // load-more asks for the following page. After the last page it stays put, and
                // loadMoreEnd(true) stops further automatic loads.
                currentPage++
            } else {
                messageAdapter.loadMoreModule.loadMoreEnd(true)
            }
        }
        viewModel.messageCountBean.observe(this) {
            lifecycleScope.launch {
                dataStoreWrite(NO_POPUP_KEY, it.messageCheck)
            }
            unReadMsgNum = it.result
            if (unReadMsgNum == 0) {
                binding.commonToolbar.tvCommonMessageNumber.visibility = View.GONE
            } else {
                binding.commonToolbar.tvCommonMessageNumber.visibility = View.VISIBLE
                // The badge is capped, e.g. 150 unread shows "99+" while 99 shows "99".
                if (unReadMsgNum > 99) {
                    binding.commonToolbar.tvCommonMessageNumber.text = "99+"
                } else {
                    binding.commonToolbar.tvCommonMessageNumber.text = unReadMsgNum.toString()
                }
            }
        }
        viewModel.putAllMessageReadSuccess.observe(this) {
            if (it) {
                toast(R.string.all_message_readed)
                // Marks every loaded item as read and sets the list again, so all rows redraw in
                // regular weight without the unread dot.
                val data = arrayListOf<MessageBean.Data>()
                messageAdapter.data.forEach { it ->
                    it.isCheck = true
                    data.add(it)
                }
                messageAdapter.setList(data)

                binding.commonToolbar.tvCommonMessageNumber.visibility = View.GONE
                // The badge and the local count are cleared together so a later back press reports
                // zero.
                unReadMsgNum = 0
            }
        }
        // Shows the refresh indicator and loads page 1 only after every observer above is
        // attached, so the first replies are not missed.
        this.onSwipeRefreshing()
        this.onSwipeRefresh()
    }

    override fun onSwipeRefresh() {
        // Load-more is switched off while currentPage is reset and page 1 is requested, so a
        // scroll cannot start a load at the same time. The list observer switches it back on when
        // the reply arrives.
        messageAdapter.loadMoreModule.isEnableLoadMore = false
        currentPage = 1
        requestData()
    }

    fun requestData() {
        viewModel.getMessageList(currentPage, limit, currentReqStatus, currentReqType)
        viewModel.getMessageUnreadCount()

    }

    @SuppressLint("SetTextI18n")
    private fun showAllStatus() {
        val oldValue = binding.tvMessageStatus.text.toString().trim()
        // The picker opens only when the label text matches one of the localized names.
        if (statusName.contains(oldValue)) {
            CommonMoreDialogFragment.newInstance(statusName, oldValue).apply {
                setOnItemClickListener { v, value ->
                    run {
                        // Picking the option already shown does nothing and starts no refresh.
                        if (oldValue == value) return@setOnItemClickListener
                        this@MessageCenterActivity.binding.tvMessageStatus.text = value

                        currentReqStatus = when (value) {
                            statusName[0] -> {
                                messageStatus[0]
                            }
                            statusName[1] -> {
                                messageStatus[1]
                            }
                            statusName[2] -> {
                                messageStatus[2]
                            }
                            else -> null
                        }
                        onSwipeRefreshing()
                        onSwipeRefresh()
                    }
                }
                show(supportFragmentManager)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showAllType() {
        val oldValue = binding.tvMessageType.text.toString().trim()
        if (typeName.contains(oldValue)) {
            CommonMoreDialogFragment.newInstance(typeName, oldValue).apply {
                setOnItemClickListener { v, value ->
                    run {
                        if (oldValue == value) return@setOnItemClickListener
                        this@MessageCenterActivity.binding.tvMessageType.text = value

                        // Maps the localized label back to its request key by index, so typeName
                        // and messageType must keep the same order and length. A label that
                        // matches nothing gives null.
                        currentReqType = when (value) {
                            typeName[0] -> {
                                messageType[0]
                            }
                            typeName[1] -> {
                                messageType[1]
                            }
                            typeName[2] -> {
                                messageType[2]
                            }
                            typeName[3] -> {
                                messageType[3]
                            }
                            typeName[4] -> {
                                messageType[4]
                            }
                            typeName[5] -> {
                                messageType[5]
                            }
                            typeName[6] -> {
                                messageType[6]
                            }
                            else -> null
                        }
                        onSwipeRefreshing()
                        onSwipeRefresh()
                    }
                }
                show(supportFragmentManager)
            }
        }
    }

    override fun getTitleId(): Int = R.string.message

    override fun getImageRightIconId(): Int {
        return R.drawable.ic_message_readed
    }

    override fun onRightImageClick() {
        // 清空所有未读信息
        lifecycleScope.launch {
            // The stored flag defaults to false, so the confirm dialog is shown until the user
            // opts out. After that, all messages are marked read without asking.
            if (dataStoreRead(NO_POPUP_KEY, false)) {
                viewModel.putAllMessageRead(true)
            } else {
                showClearMsgDialog()
            }
        }
    }

    private fun showClearMsgDialog() {
        ClearMessageDialogFragment.newInstance().setOnConfirmClickListener { noDialog ->
            lifecycleScope.launch {
                // Saves the dialog's choice so later taps can skip the dialog, and passes the same
                // choice on with the request.
                dataStoreWrite(NO_POPUP_KEY, noDialog)
            }
            viewModel.putAllMessageRead(noDialog)

        }.show(supportFragmentManager)
    }

    inner class MessageAdapter :
        BaseBindingQuickAdapter<MessageBean.Data, ItemMessageBinding>(),
        LoadMoreModule {
        override fun convert(
            holder: BaseBindingQuickAdapter.BaseBindingHolder,
            item: MessageBean.Data
        ) {
            with(holder.getViewBinding<ItemMessageBinding>()) {
                tvMessageTitle.text = item.title
                tvMessageTitle.setTextColor(
                    if (item.isCheck) getEColor(R.color.N600) else getEColor(
                        R.color.N800
                    )
                )
                // Read items use regular weight and lighter colours, unread items are bold. The
                // status dot is shown only for unread items.
                tvMessageTitle.typeface = if (item.isCheck) Typeface.DEFAULT else Typeface.DEFAULT_BOLD

                tvMessageContent.text = item.content
                tvMessageContent.setTextColor(
                    if (item.isCheck) getEColor(R.color.N900_w) else getEColor(
                        R.color.N600
                    )
                )
                tvMessageTime.text = TimeUtil.formatLong2Time(item.time)
                imgMessageStatus.visibility = if (item.isCheck) View.GONE else View.VISIBLE
            }
        }
    }

}
