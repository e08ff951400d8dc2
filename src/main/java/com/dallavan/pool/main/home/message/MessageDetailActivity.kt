/*
 * A routed screen that shows one message's title, content and formatted time. jump() navigates
 * here with the message id as an extra. dealIntent stores that id, and initDatas observes the view
 * model's detail data before requesting the detail for that id. So initDatas needs the id to have
 * been read already.
 */
package com.dallavan.pool.main.home.message

import androidx.activity.viewModels
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.databinding.ActivityMessageDetailBinding
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.router.RouteBuilder

@Router(path = MessageDetailActivity.PAGE)
class MessageDetailActivity : BaseBindingActivity<ActivityMessageDetailBinding>() {

    companion object {
        const val PAGE = "/main/home/message/MessageDetailActivity"
        fun jump(id:String) {
            RouteBuilder.of(PAGE).withString("id", id).navigate()
        }
    }

    private var id = ""

    override fun dealIntent() {
        // If the extra is absent, getStringExtra gives null, and toString() turns it into the text
        // "null", not an empty id.
        id = intent.getStringExtra("id").toString()
    }

    override fun initViews() {

    }

    // Creates the view model, observes it and keeps it in the activity's view model store
    private val viewModel by lazy {
        // The store list is created on first access of the view model, so it exists before the add
        // below.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val lazyViewModel = viewModels<MessageViewModel>()
        val messageViewModel = lazyViewModel.value
        registerObs(messageViewModel)
        mViewModelStore?.add(messageViewModel)
        messageViewModel
    }
    override fun initDatas() {
        // Each emitted detail fills the content, time and title views.
        viewModel.getMessageDetailBean().observe(this) {
            binding.tvMessageDetailContent.text = it.content
            binding.tvMessageDetailTime.text = TimeUtil.formatLong2Time(it.time)
            binding.tvMessageDetailTitle.text = it.title
        }
        viewModel.getMessageDetail(id)
    }

    override fun getTitleId(): Int {
        return R.string.station_message
    }
}
