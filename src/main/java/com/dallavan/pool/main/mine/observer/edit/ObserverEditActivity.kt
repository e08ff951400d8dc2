/*
 * Shows the observers stored under one business key and lets the user delete them one at a time.
 * forward2Edit puts the key in the "business" extra, and handleIntent reads it into mBusiness,
 * which then picks the title, the request path and the delete arguments. requestDatas creates the
 * list and adapter, then getObservers fills the list from the server. The adapter reads mObservers
 * and mBusiness directly. Its delete icon opens a confirm dialog that calls deleteObserver, which
 * removes the row and posts an ObserverUpdateEvent.
 */
package com.dallavan.pool.main.mine.observer.edit

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toHtml
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivityObserverEditBinding
import com.dallavan.pool.databinding.RecyclerViewObserverEditBinding
import com.dallavan.pool.main.mine.observer.ObserverUpdateEvent
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus

class ObserverEditActivity : BaseViewBindingActivity<ActivityObserverEditBinding>() {

    /**
     * The activity and the adapter share this list. It is assigned in requestDatas, so reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mObservers: MutableList<JsonObject>
    private lateinit var mObserversAdapter: ObserversAdapter

    /**
     * It picks the title, the API path, which delete argument carries the id, and whether the
     * mining-account line is shown. SHARED is the default.
     */
    @EditBusinessDef
    private var mBusiness = EditBusinessDef.SHARED
    override fun getRightTitleId(): Int {
        return R.string.done
    }

    override fun isImageBackVisible(): Int {
        return View.GONE
    }

    override fun initializeView() {
        super.initializeView()
        val rvObservers = binding.rvObservers
        rvObservers.layoutManager = LinearLayoutManager(
            rvObservers.context, RecyclerView.VERTICAL,
            false
        )
        // The divider is a 1dp line in line_color, with the two 16dp values passed as insets.
        val decoration = LinearItemDecoration(
            ContextCompat.getColor(this, R.color.line_color),
            1f.dp2px(),
            false, true,
            16f.dp2px(),
            16f.dp2px()
        )
        rvObservers.addItemDecoration(decoration)
        // This reads mBusiness, so handleIntent must already have run. A key outside the three
        // leaves the title empty.
        mTxTitle.text = when (mBusiness) {
            EditBusinessDef.FAVOURITE -> getString(R.string.bookmark)
            EditBusinessDef.EXTERNAL_FAVOURITE -> getString(R.string.external_bookmarks)
            EditBusinessDef.SHARED -> getString(R.string.observer)
            else -> ""
        }
    }

    /**
     * Retry reuses the existing list and adapter and only repeats the fetch.
     */
    override fun onRetryLoadData() {
        showProgress()
        getObservers()
    }

    /**
     * Each deletion is sent to the server as soon as it is confirmed, so "done" has nothing left
     * to save and just closes the screen.
     */
    override fun onRightTitleClick(v: View) {
        finish()
    }

    override fun requestDatas() {
        super.requestDatas()
        // The list and adapter are created again on every call, before the fetch starts, so a
        // result never lands in an uninitialized list.
        mObservers = ArrayList()
        mObserversAdapter = ObserversAdapter()
        binding.rvObservers.adapter = mObserversAdapter
        showProgress()
        getObservers()
    }

    override fun handleIntent(intent: Intent?) {
        // A null intent or a missing extra falls back to SHARED.
        mBusiness = intent?.getStringExtra("business") ?: EditBusinessDef.SHARED
    }

    private fun getObservers() {
        val businessPath = getBusinessPath()
        HttpRequestManager.createApi(PoolApi::class.java)
            .getObservers(businessPath).compose(
                HttpRequestManager.createDefaultTransformer(this)
            ).subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<List<JsonObject>>>(this) {
                override fun onSuccess(t: HttpResult<List<JsonObject>>) {
                    // Code 0 replaces the whole list and rebinds every row, then shows the empty
                    // or content state. Any other code shows the message and the error state, and
                    // the old rows stay in the list.
                    if (t.code == 0) {
                        val data = t.data
                        mObservers.clear()
                        // The items are copied into the activity's own ArrayList, so the adapter's
                        // list reference stays the same and later removeAt calls act on it.
                        mObservers.addAll(data as MutableList<JsonObject>)
                        mObserversAdapter.refresh()
                        if (mObservers.isEmpty()) showEmpty() else showContent()
                    } else {
                        toast(t.message)
                        showNetError()
                    }
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    toast(responseThrowable?.message)
                    showNetError()
                }
            })
    }

    /**
     * FAVOURITE maps to "observer/favorites", SHARED to "observer" and EXTERNAL_FAVOURITE to
     * "foreign_observer/favorites". The same path serves both listing and deleting.
     */
    private fun getBusinessPath(): String {
        return when (mBusiness) {
            EditBusinessDef.FAVOURITE -> "observer/favorites"
            EditBusinessDef.SHARED -> "observer"
            EditBusinessDef.EXTERNAL_FAVOURITE -> "foreign_observer/favorites"
            else -> ""
        }
    }

    private fun deleteObserver(adapterPosition: Int) {
        showProgressDialog(false)
        // The adapterPosition argument is an index into mObservers. For example, with id "42",
        // SHARED sends ("observer", "42", null) and FAVOURITE sends ("observer/favorites", null,
        // "42").
        val jsonElement = mObservers[adapterPosition]["id"]
        val observerId = jsonElement?.asString
        // Shared observers pass the id as the first argument, all favourites as the second
        HttpRequestManager.createApi(PoolApi::class.java).deleteObservers(
            getBusinessPath(), if (mBusiness == EditBusinessDef.SHARED) observerId else null,
            if (mBusiness == EditBusinessDef.SHARED) null else observerId
        )
            .compose(
                HttpRequestManager.createDefaultTransformer(this@ObserverEditActivity)
            ).subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this@ObserverEditActivity) {
                override fun onSuccess(t: HttpResult<*>) {
                    dismissProgressDialog()
                    if (t.code == 0) {
                        // The row is removed at the index captured when the user confirmed. The
                        // range change after it rebinds every row from that index on, so a row
                        // moving into index 0 picks up the first-row background. For example,
                        // removing index 0 from five rows rebinds rows 0 to 3.
                        mObservers.removeAt(adapterPosition)
                        mObserversAdapter.notifyItemRemoved(adapterPosition)
                        mObserversAdapter.notifyItemRangeChanged(
                            adapterPosition,
                            mObservers.size - adapterPosition
                        )
                        // Other screens hear about the change only after the server reports
                        // success.
                        EventBus.getDefault().post(
                            ObserverUpdateEvent(mBusiness)
                        )
                    } else {
                        toast(t.message)
                    }
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(responseThrowable?.message)
                }
            })
    }

    /**
     * This is an inner class, so it reads the activity's list and business key rather than holding
     * copies.
     */
    inner class ObserversAdapter : RecyclerView.Adapter<ObserversAdapter.ViewHolder>() {
        override fun getItemCount(): Int {
            return mObservers.size
        }

        fun refresh() {
            notifyDataSetChanged()
        }

        fun refresh(position: Int) {
            notifyItemChanged(position)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val any = mObservers[position]
            viewHolder.itemView.setBackgroundResource(
                if (position == 0) {
                    R.drawable.shape_background_middle
                } else {
                    R.color.bg_color
                }
            )
            // A missing or JSON-null remark gives null text. The same value also fills the delete
            // prompt.
            val remark = any["remark"]?.takeUnless { it.isJsonNull }?.asString
            viewHolder.binding.tvObserverRemark.text = remark
            val tvMiningAccount = viewHolder.binding.tvMiningAccount
            // Visibility is set in both branches because recycled holders keep whatever the
            // previous row set.
            if (mBusiness == EditBusinessDef.EXTERNAL_FAVOURITE) {
                tvMiningAccount.visibility = View.GONE
            } else {
                tvMiningAccount.visibility = View.VISIBLE
                val global = any["global"]?.takeUnless { it.isJsonNull }
                tvMiningAccount.text =
                    if (global != null && global.asBoolean) getString(R.string.show_coin_region) else getString(
                        R.string.show_all_observer_shares,
                        any["name"]?.asString
                    )
            }
            val imageDelete = viewHolder.binding.imageDelete
            imageDelete.setOnClickListener {
                // The fast-click guard stops several dialogs opening from rapid taps.
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                val delete = getString(R.string.delete, remark)
                val content = delete.toHtml()
                val dialog =
                    CommonConfirmDialogFragment.Builder(this@ObserverEditActivity).setContent_2(
                        content
                    ).setOnPositiveClickListener_2 {
                        // The position is read when the user confirms, not at bind time, because
                        // rows above may have been removed while the dialog was open. A value of
                        // -1 means the holder is no longer laid out, so no delete is sent.
                        val layoutPosition = viewHolder.layoutPosition
                        if (layoutPosition != -1) deleteObserver(layoutPosition)
                    }.build()
                dialog.show(supportFragmentManager)
            }
        }

        inner class ViewHolder constructor(val binding: RecyclerViewObserverEditBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.recycler_view_observer_edit, parent, false
            )
            /**
             * The view is inflated against the parent without being attached, and getBinding wraps
             * it in the row binding.
             */
            return ViewHolder(view.getBinding(RecyclerViewObserverEditBinding::class.java))
        }
    }

    companion object {
        fun forward2Edit(context: Context, @EditBusinessDef business: String) {
            val intent = Intent(context, ObserverEditActivity::class.java)
            // The key "business" must match the one handleIntent reads.
            intent.putExtra("business", business)
            context.startActivity(intent)
        }
    }
}
