/*
 * Shows a list of coin names as a four-column grid of icons with labels and reports taps on them.
 * setData hands the list to the inner adapter, which fills each cell with a display name and an
 * icon. The click listener set up at construction passes the tapped position and its coin string
 * to whichever OnCoinSelectedListener is registered at that moment.
 */
package com.dallavan.pool.widget.pool

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.extensions.loadImage
import com.dallavan.pool.databinding.ItemCoinSeletcorBinding
import com.dallavan.pool.databinding.ViewCoinSelectorBinding
import com.dallavan.pool.utils.ResourceUtil

class CoinSelectorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The generated binding's static inflate(LayoutInflater, ViewGroup, boolean) is looked up and
     * invoked by reflection with attachToParent true, so the layout becomes this LinearLayout's
     * child when the field is initialised.
     */
    private val binding: ViewCoinSelectorBinding =
            ViewCoinSelectorBinding::class.java.getMethod(
                    "inflate",
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Boolean::class.javaPrimitiveType
            )
                    .invoke(null, LayoutInflater.from(context), this, true)
                    as ViewCoinSelectorBinding

    private var mCoinList: List<String>? = null
    private var mCoinSelectorAdapter: CoinSelectorAdapter
    private var mOnCoinSelectedListener: OnCoinSelectedListener? = null

    init {
        binding.recyclerviewCoin.layoutManager = GridLayoutManager(context, 4)
        mCoinSelectorAdapter = CoinSelectorAdapter(context)
        binding.recyclerviewCoin.adapter = mCoinSelectorAdapter
        val gridItemDecoration = GridItemDecoration(4)
        binding.recyclerviewCoin.addItemDecoration(gridItemDecoration)
        // The listener field is read at click time, not captured here, so
        // setOnCoinSelectedListener can be called before or after setData, and with a null
        // listener a tap does nothing.
        mCoinSelectorAdapter.setOnItemClickListener { BaseQuickAdapter, view, position
            ->
            mOnCoinSelectedListener?.onCoinSelected(
                    BaseQuickAdapter,
                    view,
                    position,
                    mCoinSelectorAdapter.getItem(position)
            )
        }
    }

    fun setData(coinList: List<String>?) {
        mCoinList = coinList
        mCoinSelectorAdapter.setList(mCoinList)
    }

    fun setOnCoinSelectedListener(onCoinSelectedListener: OnCoinSelectedListener?) {
        mOnCoinSelectedListener = onCoinSelectedListener
    }

    inner class CoinSelectorAdapter(private val mContext: Context) :
            BaseBindingQuickAdapter<String, ItemCoinSeletcorBinding>() {

        override fun convert(
                holder: BaseBindingHolder,
                item: String,
        ) {
            val viewBinding = holder.viewBinding as ItemCoinSeletcorBinding
            // Only the exact lowercase string "bitcoin" is replaced by a localized label; every
            // other coin shows its raw string.
            if ("bitcoin" == item) {
                viewBinding.tvCoin.text = mContext.getString(R.string.bitcoin)
            } else {
                viewBinding.tvCoin.text = item
            }
            // The USDT check compares against the localized string resource rather than a literal
            // and uses a bundled drawable; any other item has its icon URL built by ResourceUtil
            // with 32 as the second argument.
            if (item == mContext.getString(R.string.usdt)) {
                viewBinding.imgCoin.setImageResource(R.drawable.icon_usdt_24)
            } else {
                val coinIconUrl = ResourceUtil.getCoinIconUrl(item, 32)
                viewBinding.imgCoin.loadImage(coinIconUrl)
            }
        }
    }

    interface OnCoinSelectedListener {
        fun onCoinSelected(
                adapter: RecyclerView.Adapter<*>?,
                view: View?,
                position: Int,
                coin: String,
        )
    }
}
