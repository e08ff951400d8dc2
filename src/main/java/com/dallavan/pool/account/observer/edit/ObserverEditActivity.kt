/*
 * Shows the observers for one business type, loaded from an API path chosen by that type, and lets
 * the user delete each one after confirming. The business string comes from the launching intent,
 * and getListPath, the title and the row binding all branch on it. requestData creates the shared
 * observers list and its adapter before loadObservers fills that list, and the adapter reads the
 * list directly for count and binding. A successful delete removes the row locally and posts an
 * ObserverUpdateEvent carrying the business, so other screens can react.
 */
package com.dallavan.pool.account.observer.edit

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.main.mine.observer.ObserverUpdateEvent
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.http.ExceptionHandler
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.databinding.ActivityObserverEditBinding
import com.dallavan.pool.databinding.RecyclerViewObserverEditBinding
import com.dallavan.pool.main.CommonConfirmDialog
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import org.greenrobot.eventbus.EventBus

/**
 * @describe：观察者编辑界面
 */
class ObserverEditActivity : BaseViewBindingActivity<ActivityObserverEditBinding>() {

    /**
     * Any value other than "favourite", "shared" or "external_favourite" gives a blank title and
     * an empty list path.
     */
    private var business: String = "shared" // 业务

    /**
     * Created in requestData. loadObservers replaces its content, deleteObserver removes from it
     * and the adapter reads it, so none of these may run before requestData.
     */
    private lateinit var observers: MutableList<JsonObject> // 观察者
    private lateinit var observersAdapter: ObserversAdapter

    override fun getBackVisibility(): Int = 8
    override fun getRightTextRes(): Int = R.string.edit

    override fun handleIntent(intent: Intent?) {
        // A null intent or a missing extra both fall back to "shared".
        business = intent?.getStringExtra("business") ?: "shared"
    }

    override fun initializeView() {
        super.initializeView()
        // RecyclerView
        val rv = mBinding.rvObservers
        rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.VERTICAL, false)

        // ItemDecoration
        val itemDecoration = LinearItemDecoration(
            ContextCompat.getColor(this, R.color.stroke),
            DensityUtils.dp2px(1f),
            false,
            true,
            DensityUtils.dp2px(16f),
            DensityUtils.dp2px(16f)
        )
        rv.addItemDecoration(itemDecoration)

        // 按业务类型设置标题
        val title = mTxTitle
        // The title follows business: for example "external_favourite" gives the external wallet
        // string, and unknown values leave the title empty.
        title.text = when (business) {
            "favourite" -> getString(R.string.personal)
            "shared" -> getString(R.string.observer)
            "external_favourite" -> getString(R.string.external_wallet)
            else -> ""
        }
    }

    override fun requestData() {
        super.requestData()
        // Order matters here: the list and adapter are created and attached before loading starts,
        // because the response callback writes into observers and refreshes observersAdapter.
        observers = ArrayList()
        observersAdapter = ObserversAdapter()
        val rv = mBinding.rvObservers
        rv.adapter = observersAdapter

        // 加载数据
        showProgress()
        loadObservers()
    }

    override fun onRetryClick() {
        // Retry keeps the existing list and adapter and simply reloads them.
        showProgress()
        loadObservers()
    }

    override fun onRightTextClick(v: View) {
        // The right-side text only closes the screen and sends nothing to the server.
        finish()
    }

    private fun getListPath(): String {
        // Maps business to the relative path used both for listing and for deleting, for example
        // "favourite" gives "observer/favorites".
        return when (business) {
            "favourite" -> "observer/favorites"
            "shared" -> "observer"
            "external_favourite" -> "foreign_observer/favorites"
            else -> ""
        }
    }

    /**
     * 加载观察者
     */
    private fun loadObservers() {
        val path = getListPath()
        HttpClient.create(ApiService::class.java).getObservers(path)
            .compose(HttpClient.lifecycleTransformer(this)).subscribe(object : HttpClient.HttpObserver<HttpResult<List<JsonObject>>>(this) {
                override fun onSuccess(t: HttpResult<List<JsonObject>>) {
                    // Only code 0 fills the list. Any other code shows the server message and the
                    // error layout.
                    if (t.code == 0) {
                        val data = t.data
                        // Clearing first makes a retry replace the rows instead of appending to
                        // them.
                        observers.clear()
                        observers.addAll(data as MutableList<JsonObject>)
                        observersAdapter.refresh()
                        // An empty result shows the empty layout instead of a blank list.
                        if (observers.isEmpty()) {
                            showEmpty() // 显示空布局
                        } else {
                            showContent() // 隐藏空布局
                        }
                    } else {
                        ToastUtils.show(t.message)
                        showError() // 显示错误布局
                    }
                }

                override fun onError(e: ExceptionHandler.ApiException?) {
                    ToastUtils.show(e?.message)
                    showError() // 显示错误布局
                }

            })
    }

    private fun deleteObserver(position: Int) {
        showProgressDialog(false) // 显示进度框
        // The row's "id" is read as a string. position is the adapter position taken when the user
        // confirmed.
        val value = observers[position]["id"]?.asString
        // For "shared" the id is sent as pk with opt null, and for the other types it goes as opt
        // with pk null. For example, id "42" under "favourite" gives pk=null and opt="42".
        val opt = if (business == "shared") null else value
        val pk = if (business == "shared") value else null
        val path = getListPath()
        HttpClient.create(ApiService::class.java).deleteObserver(path, pk, opt)
            .compose(HttpClient.lifecycleTransformer(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<*>>(this) {
                override fun onSuccess(t: HttpResult<*>) {
                    dismissProgressDialog() // 关闭进度框
                    if (t.code == 0) {
                        // The row is removed only after code 0, so on any failure it stays on
                        // screen.
                        observers.removeAt(position)
                        observersAdapter.notifyItemRemoved(position)
                        // Rows after the removed one move up by one and are rebound. This also
                        // gives the new first row its top background when row 0 is deleted.
                        observersAdapter.notifyItemRangeChanged(position, observers.size - position)
                        // Other screens listening for this event learn that this business's
                        // observers changed.
                        EventBus.getDefault().post(ObserverUpdateEvent(business))
                    } else {
                        ToastUtils.show(t.message)
                    }
                }

                override fun onError(e: ExceptionHandler.ApiException?) {
                    // The progress dialog is closed on both the success and the error path.
                    dismissProgressDialog()
                    ToastUtils.show(e?.message)
                }
            })
    }

    /**
     * adapter
     */
    inner class ObserversAdapter : RecyclerView.Adapter<ObserversAdapter.ViewHolder>() {

        /**
         * refresh
         */
        fun refresh() = notifyDataSetChanged()

        inner class ViewHolder(val binding: RecyclerViewObserverEditBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_view_observer_edit, parent, false)
            // The inflated view is bound through the binding class's static bind(View) method,
            // looked up by reflection. The result is cast to the binding type.
            val binding = RecyclerViewObserverEditBinding::class.java
                .getMethod("bind", View::class.java)
                .invoke(null, itemView) as RecyclerViewObserverEditBinding
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int = observers.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val observer = observers[position]
            // Only position 0 gets the rounded-top background; all other rows are white.
            holder.itemView.setBackgroundResource(if (position == 0) R.drawable.round_fa_top else R.color.white)
            // A missing or JSON-null remark becomes null and shows as empty text.
            val remark = observer["remark"]?.takeUnless { it.isJsonNull }?.asString
            holder.binding.tvObserverRemark.text = remark
            val tvGlobal = holder.binding.tvObserverType
            // External favourites hide the type label. The other types show the global string when
            // "global" is true, and otherwise the local-observer string filled with "name".
            if (business == "external_favourite") {
                tvGlobal.visibility = View.GONE
            } else {
                tvGlobal.visibility = View.VISIBLE
                // A missing or JSON-null "global" counts as not global.
                val isGlobal = observer["global"]?.takeUnless { it.isJsonNull }?.asBoolean
                tvGlobal.text = if (isGlobal == true) {
                    getString(R.string.global)
                } else {
                    val name = observer["name"]?.asString
                    getString(R.string.local_observer, name)
                }
            }

            // 删除观察者
            holder.binding.ivDelete.setOnClickListener {
                // Taps that ClickUtils reports as too fast are ignored.
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                @Suppress("deprecation")
                val htmlStr = Html.fromHtml(getString(R.string.observer_delete_observer, remark))
                val dialog = CommonConfirmDialog.newInstance(htmlStr)
                dialog.setOnConfirmListener {
                    // The position is read at confirm time rather than bind time, so it reflects
                    // rows removed since this holder was bound.
                    val adapterPosition = holder.bindingAdapterPosition
                    deleteObserver(adapterPosition)
                }
                dialog.showDialog(supportFragmentManager)
            }
        }
    }

    companion object {
        /**
         * 启动编辑界面
         *
         * @param context 上下文
         * @param business 业务类型
         */
        fun start(context: Context, business: String) {
            val intent = Intent(context, ObserverEditActivity::class.java)
            // This sets the "business" extra that handleIntent reads back.
            intent.putExtra("business", business)
            context.startActivity(intent)
        }
    }
}
