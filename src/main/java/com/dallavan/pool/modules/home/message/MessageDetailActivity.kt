package com.dallavan.pool.modules.home.message

import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.databinding.ActivityMessageDetailBinding
import com.dallavan.pool.utils.TimeUtil
import dagger.hilt.android.AndroidEntryPoint
import com.dallavan.pool.router.route

@Router(path = MessageDetailActivity.PAGE)
@AndroidEntryPoint
class MessageDetailActivity : Hilt_MessageDetailActivity<ActivityMessageDetailBinding>() {

    private var id: String = ""

    private val viewModel: MessageViewModel by lazy { createViewModel<MessageViewModel>() }

    override fun getTitleId(): Int = R.string.message

    override fun dealIntent() {
        // A missing extra makes toString() on null give the text "null", not an empty id.
        id = intent.getStringExtra("id").toString()
    }

    override fun initViews() {
        // Do nothing
    }

    override fun initDatas() {
        // The observer is registered before the fetch below, so the detail result reaches the
        // views.
        viewModel.messageDetailBean.observe(this) {
            binding.tvMessageDetailContent.text = it.content
            binding.tvMessageDetailTime.text = TimeUtil.formatLong2Time(it.time)
            binding.tvMessageDetailTitle.text = it.title
        }

        viewModel.getMessageDetail(id)
    }

    companion object {
        const val PAGE = "/main/home/message/MessageDetailActivity"

        fun jump(id: String) {
            // The "id" key must match the extra read in dealIntent.
            PAGE.route().with("id", id).navigation()
        }
    }

}
