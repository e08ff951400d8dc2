/*
 * Shows a full list of coin strings in a two-column grid with checkmarks, lets the user pick a
 * subset, and passes the picked subset to a listener when confirm is pressed. The factories store
 * the preselected list, the full list and the optional title, subtitle and check-all flag in the
 * arguments. requestDatas reads them back, builds the adapter and sets the first confirm and
 * check-all states. The adapter's position-to-checked map over allCoins is the shared state: row
 * clicks, the check-all box and the confirm button all read or write it.
 */
package com.dallavan.pool.main.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.log.LogUtils
import com.dallavan.pool.utils.StringUtils
import com.dallavan.pool.widget.dialog.base.BaseDialog
import com.dallavan.pool.widget.dialog.base.DialogConfig

class SetCoinsDialog: BaseDialog() {
    private lateinit var coins: MutableList<String>
    private lateinit var allCoins: MutableList<String>
    private var showAll: Boolean = false
    private var confirmListener: OnConfirmClickListener? = null

    /**
     * Setting every entry to the same state means the confirm button can mirror isChecked: all
     * checked means something is selected, and all unchecked means nothing is.
     */
    private val checkAllListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        adapter.setAllChecked(isChecked)
        contentView.findViewById<TextView>(R.id.txConfirm).isEnabled = isChecked
    }

    companion object {

        /**
         * Has no title, subtitle or showAll, so the layout's own texts stay and the check-all box
         * is hidden because showAll reads back as false.
         */
        fun newInstance(coins: List<String>, allCoins: List<String>): SetCoinsDialog {
            val args = Bundle().apply {
                // The lists are copied into ArrayList so they can be stored with putSerializable.
                putSerializable("coins", ArrayList<String>(coins))
                putSerializable("allCoins", ArrayList<String>(allCoins))
            }
            val fragment = SetCoinsDialog()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(coins: List<String>, allCoins: List<String>, title: String, subTitle: String, showAll: Boolean): SetCoinsDialog {
            val args = Bundle().apply {
                putSerializable("coins", ArrayList<String>(coins))
                putSerializable("allCoins", ArrayList<String>(allCoins))
                putString("title", title)
                putString("subTitle", subTitle)
                putBoolean("showAll", showAll)
            }
            val fragment = SetCoinsDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Zero dp on both sides gives no horizontal inset.
     */
    override fun getPadding() = DialogConfig().apply {
        left = DensityUtils.dp2px(context, 0f)
        right = DensityUtils.dp2px(context, 0f)
    }

    override fun getContentLayoutId() = R.layout.dialog_set_coins

    override fun bindCloseView(view: View) {
        super.bindCloseView(view)
        // Two columns, so entries fill left to right in rows of two.
        val layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        contentView.findViewById<RecyclerView>(R.id.rv_set_coins).layoutManager = layoutManager
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun registerListener() {
        super.registerListener()
        contentView.findViewById<TextView>(R.id.txConfirm).setOnClickListener {
            val selectedCoins = adapter.getSelectedCoins()
            // An empty selection does nothing and the dialog stays open.
            if(selectedCoins.isEmpty()) {
                return@setOnClickListener
            }
            // The dialog is dismissed before the listener gets the selection.
            dismiss()
            confirmListener?.onConfirm(selectedCoins)
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        // If the arguments or these keys are missing, casting null to a non-null list throws, so
        // the dialog must be built through newInstance.
        coins = arguments?.getSerializable("coins") as MutableList<String>
        allCoins = arguments?.getSerializable("allCoins") as MutableList<String>
        LogUtils.d("SetCoinsDialog", "Coins = ${coins.size}")

        showAll = arguments?.getBoolean("showAll", false) ?: false
        val checkAll = contentView.findViewById<AppCompatCheckBox>(R.id.check_box_all)
        checkAll.visibility = if(showAll) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // 获取标题和副标题
        val title = arguments?.getString("title") ?: ""
        if(!title.isNullOrEmpty()) {
            contentView.findViewById<TextView>(R.id.txTitle).text = title
        }
        val subTitle = arguments?.getString("subTitle") ?: ""
        if(!subTitle.isNullOrEmpty()) {
            contentView.findViewById<TextView>(R.id.txSubTitle).text = subTitle
        }

        adapter = SetCoinsAdapter()
        contentView.findViewById<RecyclerView>(R.id.rv_set_coins).adapter = adapter
        // confirm enabled only when some coin is selected
        contentView.findViewById<TextView>(R.id.txConfirm).isEnabled = adapter.getSelectedCoins().size > 0
        if(showAll) {
            // 设置是否全选
            var isAll = true
            // isAll stays true only when each list contains the other, which means the same
            // elements regardless of order or duplicates; for example coins [A] with allCoins [A,
            // B] gives false.
            if(allCoins.containsAll(coins)) {
                val all = coins.containsAll(allCoins)
                if(!all) {
                    isAll = false
                }
            } else {
                isAll = false
            }
            checkAll.isChecked = isAll
            // The listener is attached after isChecked is set, so the initial state does not call
            // setAllChecked.
            contentView.findViewById<AppCompatCheckBox>(R.id.check_box_all).setOnCheckedChangeListener(checkAllListener)
        }
    }

    private lateinit var adapter: SetCoinsAdapter
    inner class SetCoinsAdapter : RecyclerView.Adapter<ViewHolder> () {
        private val inflater = LayoutInflater.from(context)
        // set coins index from 0
        private val checkedMap = LinkedHashMap<Int, Boolean>()

        /**
         * Position i starts checked when allCoins[i] appears in coins. Entries of coins that are
         * not in allCoins are dropped, and a duplicated allCoins entry is checked at every
         * position.
         */
        init {
            for(i in 0 until allCoins.size) {
                checkedMap[i] = coins.contains(allCoins[i])
            }
        }

        fun getSelectedCoins(): List<String> {
            val list = mutableListOf<String>()
            // Results follow allCoins order, not click order; for example checked positions {2, 0}
            // return [allCoins[0], allCoins[2]].
            val selectedMap = checkedMap.filter{ it.value }
            selectedMap.keys.sorted().forEach {
                list.add(allCoins[it])
            }
            return list
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val root = inflater.inflate(R.layout.dialog_item_coins, parent, false)
            return ViewHolder(root)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = allCoins[position]
            val coin: TextView = holder.itemView.findViewById(R.id.tx_coin)
            // An item that StringUtils.isAllCoins accepts is shown with the R.string.all text
            // instead of its raw value.
            coin.text = if (StringUtils.isAllCoins(item)) getString(R.string.all) else item

            val checked = checkedMap[position] ?: false
            // check status
            holder.itemView.findViewById<AppCompatImageView>(R.id.image_choose_status).setImageResource(
                if (checked) {
                    R.drawable.ic_common_bottom_code_selected
                } else {
                    R.drawable.ic_common_bottom_sheet_normal
                }
            )
            // item click
            holder.itemView.setOnClickListener {
                // This flips the value captured at bind time; notifyItemChanged rebinds the row,
                // so the next click captures the fresh state.
                checkedMap[position] = !checked
                notifyItemChanged(position)
                // is enabled confirm
                contentView.findViewById<TextView>(R.id.txConfirm).isEnabled = checkedMap.filter { it.value }.isNotEmpty()
                if(showAll) {
                    // avoid triggering the check-all listener
                    contentView.findViewById<AppCompatCheckBox>(R.id.check_box_all).setOnCheckedChangeListener(null)
                    // Auto set check all
                    contentView.findViewById<AppCompatCheckBox>(R.id.check_box_all).isChecked = checkedMap.filter { !it.value }.isEmpty()
                    contentView.findViewById<AppCompatCheckBox>(R.id.check_box_all).setOnCheckedChangeListener(checkAllListener)
                }
            }
        }

        override fun getItemCount(): Int {
            return allCoins.size
        }

        /**
         * notifyDataSetChanged rebinds every row so all checkmarks show the new state.
         */
        fun setAllChecked(isChecked: Boolean) {
            checkedMap.keys.forEach {
                checkedMap[it] = isChecked
            }
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnConfirmClickListener {
        fun onConfirm(selectedCoins: List<String>)
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    fun setOnConfirmClickListener(onConfirmClickListener: OnConfirmClickListener) {
        confirmListener = onConfirmClickListener
    }
}
