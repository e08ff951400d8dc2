/*
 * Shows the observer records of one business type and lets the user delete them one row at a time.
 * The business string from the launching intent picks the screen title and the path passed to the
 * view model's fetch and delete calls. Results arrive through two lifecycle-collected flows. A
 * successful fetch replaces the mObservers list that the inner adapter reads. A delete result
 * removes the row whose index deleteObserver stored in the single mPendingDeletePosition field
 * before it sent the request.
 */
package com.dallavan.pool.modules.observer.edit

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toHtml
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityObserverEditBinding
import com.dallavan.pool.databinding.RecyclerViewObserverEditBinding
import com.dallavan.pool.modules.observer.ObserverRepository
import com.dallavan.pool.modules.observer.ObserverViewModel
import com.dallavan.pool.modules.observer.edit.EditBusinessDef.Companion.EXTERNAL_FAVOURITE
import com.dallavan.pool.modules.observer.edit.EditBusinessDef.Companion.FAVOURITE
import com.dallavan.pool.modules.observer.edit.EditBusinessDef.Companion.SHARED
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

@AndroidEntryPoint
class ObserverEditActivity : Hilt_ObserverEditActivity<ActivityObserverEditBinding>() {

    /**
     * Starts as SHARED. dealIntent overwrites it from the "business" extra, and falls back to
     * SHARED when the intent or the extra is missing.
     */
    @EditBusinessDef
    private var mBusiness = SHARED

    private val viewModel by viewModels<ObserverViewModel>()
    private lateinit var mObserversAdapter: ObserversAdapter
    /**
     * Backing list shared with the adapter. A successful fetch replaces its contents, and a
     * successful delete removes one entry from it.
     */
    private lateinit var mObservers: MutableList<JsonObject>

    /**
     * -1 means no delete is pending. deleteObserver sets it, and onDeleteResult reads it and
     * resets it.
     */
    private var mPendingDeletePosition: Int = -1

    companion object {
        /**
         * Passes the business type in the "business" extra, which dealIntent reads back.
         */
        fun forward2Edit(context: Context, business: String) {
            val intent = Intent(context, ObserverEditActivity::class.java)
            intent.putExtra("business", business)
            context.startActivity(intent)
        }
    }

    override fun dealIntent() {
        super.dealIntent()
        mBusiness = this.intent?.getStringExtra("business") ?: SHARED
    }

    override fun initDatas() {
        collectLatestLifecycleFlow(viewModel.editItemsResult) {
            onEditItemsResult(it)
        }
        collectLatestLifecycleFlow(viewModel.deleteEditItemResult) {
            onDeleteResult(it)
        }

        // These lateinit fields must exist before getObservers runs, because onEditItemsResult
        // uses both of them.
        mObservers = mutableListOf()
        mObserversAdapter = ObserversAdapter()
        binding.rvObservers.adapter = mObserversAdapter

        showProgress()
        getObservers()
    }

    /**
     * Repeats the initial load, progress state included.
     */
    override fun onRetryLoadData() {
        showProgress()
        getObservers()
    }

    override fun initViews() {
        mCommonToolBar?.navigationIcon = null

        // Any value outside the three constants leaves the title empty.
        mCommonTitle?.text = when (mBusiness) {
            FAVOURITE -> getString(R.string.favourite)
            SHARED -> getString(R.string.shared)
            EXTERNAL_FAVOURITE -> getString(R.string.external_favourites)
            else -> ""
        }

        binding.rvObservers.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Divider drawn in the border colour. Its sizes come from 1dp and 16dp values
            // converted by dp2px.
            addItemDecoration(
                LinearItemDecoration(
                    ContextCompat.getColor(this@ObserverEditActivity, R.color.border),
                    1f.dp2px(),
                    false,
                    true,
                    16f.dp2px(),
                    16f.dp2px()
                )
            )
        }
    }

    override fun getRightTextId(): Int = R.string.cancel

    override fun onRightTextClick() {
        finish()
    }

    private fun getObservers() {
        viewModel.fetchEditItems(getBusinessPath())
    }

    private fun deleteObserver(adapterPosition: Int) {
        showProgressDialog(false)
        // The record's "id" goes to observerId for SHARED, and to favouriteId for both favourite
        // types. The other argument stays null. For example, a SHARED row with id "42" leads to
        // deleteEditItem("observer", "42", null).
        val observerId = if (mBusiness == SHARED) {
            mObservers[adapterPosition]["id"]?.jsonPrimitive?.contentOrNull
        } else {
            null
        }
        val favouriteId = if (mBusiness != SHARED) {
            mObservers[adapterPosition]["id"]?.jsonPrimitive?.contentOrNull
        } else {
            null
        }

        // Stored so that onDeleteResult knows which row to remove once the request finishes.
        mPendingDeletePosition = adapterPosition
        viewModel.deleteEditItem(getBusinessPath(), observerId, favouriteId)
    }

    private fun onEditItemsResult(result: Result<List<JsonObject>>) {
        result.onSuccess {
            // The whole list is replaced and then fully rebound, so rows from an earlier load
            // never linger.
            mObservers.clear()
            mObservers.addAll(it)

            mObserversAdapter.refresh()
            if (mObservers.isEmpty()) {
                showEmpty()
            } else {
                showContent()
            }
        }
        // On failure, the error message is shown as a toast and the network-error state is shown.
        result.onFailure {
            toast(it.message)
            showNetError()
        }
    }

    private fun onDeleteResult(result: Result<Unit>) {
        dismissProgressDialog()
        // The field is read and cleared first, so that a later delete result cannot act on this
        // position again.
        val position = mPendingDeletePosition
        mPendingDeletePosition = -1

        result.onSuccess {
            // Removal is skipped when no position was stored, or when the list has since become
            // shorter than the stored index.
            if (position != -1 && position < mObservers.size) {
                mObservers.removeAt(position)
                mObserversAdapter.notifyItemRemoved(position)
                // Rebinds every row from the removed index to the end, because a row's background
                // depends on its position. Example: removing index 0 from 5 rows leaves 4. Rows 0
                // to 3 (count 4) are rebound, so the new first row gets the container background.
                mObserversAdapter.notifyItemRangeChanged(
                    position, mObservers.size - position
                )
                // Tells the repository that this business type's observer list has changed.
                ObserverRepository.get().notifyObserversChanged(mBusiness)
            }
        }
        result.onFailure {
            toast(it.message)
        }
    }

    /**
     * Maps the business type to the request path that both fetch and delete use. An unknown value
     * gives "".
     */
    private fun getBusinessPath(): String = when (mBusiness) {
        FAVOURITE -> "observer/favorites"
        SHARED -> "observer"
        EXTERNAL_FAVOURITE -> "foreign_observer/favorites"
        else -> ""
    }

    /**
     * Reads mObservers from the enclosing activity for both the item count and binding.
     */
    inner class ObserversAdapter : RecyclerView.Adapter<ObserversAdapter.ViewHolder>() {
        inner class ViewHolder(val binding: RecyclerViewObserverEditBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_view_observer_edit, parent, false)
            val binding = view.getBinding<RecyclerViewObserverEditBinding>()
            return ViewHolder(binding)
        }

        fun refresh() {
            notifyDataSetChanged()
        }

        fun refresh(position: Int) {
            notifyItemChanged(position)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val observer = mObservers[position]
            holder.itemView.setBackgroundResource(
                if (position == 0) {
                    R.drawable.item_container_bg
                } else {
                    R.color.white
                }
            )

            // The remark is the row title and is also formatted into the delete confirmation text.
            val name = observer["remark"]?.jsonPrimitive?.contentOrNull
            holder.binding.tvObserverRemark.text = name

            val miningAccount = holder.binding.tvMiningAccount
            // External favourites hide the account line. Other types show "global" or the
            // formatted account name. A missing or non-boolean "global" counts as not global.
            if (mBusiness == EXTERNAL_FAVOURITE) {
                miningAccount.visibility = View.GONE
            } else {
                miningAccount.visibility = View.VISIBLE
                val isGlobal = observer["global"]?.jsonPrimitive?.booleanOrNull == true
                miningAccount.text = if (isGlobal) {
                    getString(R.string.global)
                } else {
                    val accountName = observer["name"]?.jsonPrimitive?.contentOrNull
                    getString(R.string.mining_account, accountName)
                }
            }

            holder.binding.imageDelete.setOnClickListener {
                // Clicks that ClickUtils.isFastClick reports as too fast are ignored.
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                val text = getString(R.string.observer_delete_confirm, name)
                // The confirmation string, with the remark inserted, is rendered as HTML.
                val spanned = text.toHtml()
                CommonConfirmDialogFragment.Builder(this@ObserverEditActivity)
                    .setContent(spanned)
                    .setOnPositiveClickListener { _: View ->
                        val adapterPosition = holder.layoutPosition
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            deleteObserver(adapterPosition)
                        }
                    }
                    .build()
                    .show(this@ObserverEditActivity.supportFragmentManager)
            }
        }

        override fun getItemCount() = mObservers.size
    }
}
