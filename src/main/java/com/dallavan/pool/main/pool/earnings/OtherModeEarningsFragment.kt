/*
 * Shows a paged list of earnings records for one coin and payout mode, optionally limited to a
 * start and end date. A first load, a swipe refresh or a date-range change resets the page and
 * calls fetchEarnings, while scrolling to the end increments page for the next request. The shared
 * earningsBeans list is cleared only when a first page comes back, so later pages are appended.
 * loadGeneration ties each response to the load that started it, so a slow reply from a superseded
 * first-page load does not overwrite newer results. The inner EarningsAdapter uses a single
 * viewType to switch the whole list between data rows, an empty placeholder and an error
 * placeholder with a retry button.
 */
package com.dallavan.pool.main.pool.earnings

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.http.ExceptionHandler
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.main.Constants
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.DateUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.databinding.FragmentEarningsNormalOthersModeBinding
import com.dallavan.pool.databinding.LayoutEmptyView1Binding
import com.dallavan.pool.databinding.LayoutErrorView1Binding
import com.dallavan.pool.databinding.RecyclerViewNormalEarningsBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.bean.NormalEarningsBean
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView
import com.dallavan.pool.widget.textview.FontUtil

class OtherModeEarningsFragment :
  BaseTabViewBindingFragment<FragmentEarningsNormalOthersModeBinding>() {
  private var page = Constants.FIRST_PAGE
  /**
   * This counts the first-page loads started so far, and success callbacks compare it against the
   * generation they captured.
   */
  private var loadGeneration = 0
  private var mode = ""
  private var coin = ""
  private var startDate: String? = null
  private var endDate: String? = null
  private lateinit var earningsBeans: MutableList<NormalEarningsBean.DataBean>
  private lateinit var earningsAdapter: EarningsAdapter
  override fun dealArguments() {
    super.dealArguments()
    mode = arguments?.getString("mode") ?: ""
    coin = arguments?.getString("coin") ?: ""
    startDate = arguments?.getString("start")
    endDate = arguments?.getString("end")
  }

  override fun initViews() {
    binding.rvEarnings.layoutManager =
      LinearLayoutManager(binding.rvEarnings.context, RecyclerView.VERTICAL, false)
    binding.rvEarnings.addItemDecoration(
      LinearItemDecoration(
        ContextCompat.getColor(
          binding.rvEarnings.context,
          R.color.color_background
        ),
        DensityUtils.dp2px(8f),
        false,
        true
      )
    )
  }

  override fun initDatas() {
    earningsBeans = ArrayList()
    earningsAdapter = EarningsAdapter()
    binding.rvEarnings.adapter = earningsAdapter
    // page is incremented before the request, so the response is treated as an append unless page
    // is 1.
    binding.rvEarnings.setRecyclerViewListener(object : LoadMoreRecyclerView.LoadMoreListener {
      override fun onLoadMore() {
        page++
        fetchEarnings()
      }
    })
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onSwipeRefresh() {
    page = Constants.FIRST_PAGE
    fetchEarnings()
  }

  override fun requestNetDatas() {
    showProgress()
    fetchEarnings()
  }

  private fun fetchEarnings() {
    // page is copied here so that the callback judges this response by the page it asked for, not
    // by whatever page holds when it arrives.
    val requestPage = page
    // Only a page-1 request starts a new generation, so later pages share the generation of the
    // load they extend. For example, if a refresh captures generation 3 and a date change then
    // bumps it to 4, the refresh's reply sees 3 != 4 and is ignored.
    if (requestPage == 1) loadGeneration++
    val requestGeneration = loadGeneration
    HttpClient.getService(ApiService::class.java)
      .getNormalEarnings(coin, mode, page, Constants.PAGE_LIMIT_20, startDate, endDate)
      .compose(HttpClient.bindToLifecycle(this))
      .subscribe(object : HttpClient.HttpObserver<HttpResult<NormalEarningsBean>>(this@OtherModeEarningsFragment) {
        override fun onSuccess(t: HttpResult<NormalEarningsBean>) {
          // A stale reply returns before touching the spinners or the list, so the newer load's
          // callbacks are the ones that finish them.
          if (requestGeneration != loadGeneration) return
          showContent()
          onSwipeRefreshComplete()
          binding.rvEarnings.finishLoadMore()
          if (t.code == 0) {
            // A successful code with null data stops here, leaving the list and view type
            // unchanged and skipping the notify.
            val data = t.data ?: return
            binding.rvEarnings.setHasMoreData(data.has_next)
            // Clearing only for page 1 is what turns a refresh into a replacement and a load-more
            // into an append.
            if (requestPage == 1) {
              earningsBeans.clear()
            }
            earningsBeans.addAll(data.data)
            // A successful response with no rows at all switches the adapter to the empty
            // placeholder (1).
            earningsAdapter.setViewType(if (earningsBeans.size > 0) 0 else 1)
          } else {
            // A non-zero response code shows the error placeholder, just as a network failure
            // does.
            earningsAdapter.setViewType(2)
          }
          earningsAdapter.notifyDataChanged()
        }

        override fun onFailure(responseThrowable: ExceptionHandler.ApiException) {
          showContent()
          onSwipeRefreshComplete()
          binding.rvEarnings.finishLoadMore()
          earningsAdapter.setViewType(2)
          earningsAdapter.notifyDataChanged()
        }
      })
  }


  inner class EarningsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // 0: data rows, 1: empty view, 2: error view
    private var viewType = 0
    fun notifyDataChanged() {
      notifyDataSetChanged()
    }

    fun setViewType(viewType: Int) {
      this.viewType = viewType
    }

    /**
     * Every position reports the same type, so the list never mixes data rows with placeholders.
     */
    override fun getItemViewType(position: Int): Int {
      return viewType
    }

    override fun getItemCount(): Int {
      // In the empty and error states the list holds exactly one placeholder row.
      return if (viewType == 0) earningsBeans.size else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      when (holder) {
        is ViewHolder -> {
          val bean = earningsBeans[position]
          holder.binding.txTotalProfit.text = bean.profit
          holder.binding.txTotalProfitUnit.text = bean.coin
          // Modes other than "pps", "solo" and "pplns" fill in only the profit and coin fields of
          // the row.
          when (mode) {
            "pps" -> {
              val hashrate = bean.hashrate
              // Element 1 is passed into the average-hashrate title and element 0 is shown as the
              // value.
              val formatHashrate = HashRateFormatUtil.hashRateAndUnit6(coin, hashrate, 3)
              holder.binding.txTitle1.text = getString(R.string.earnings_hashrate_title)
              holder.binding.txTitle2.text =
                getString(R.string.avg_hashrate, formatHashrate[1])
              val startTime = DateUtils.format(bean.start_time, "MM-dd HH:mm")
              val endTime = DateUtils.format(bean.end_time, "MM-dd HH:mm")
              // The pps value shows a start~end time span in plain 14sp text, while the solo and
              // pplns branch shows the block height at 18sp in the FontUtil typeface.
              holder.binding.txValue1.text = "$startTime~$endTime"
              holder.binding.txValue1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
              holder.binding.txValue1.setTypeface(null, Typeface.NORMAL)
              holder.binding.txValue2.text = formatHashrate[0]
              holder.binding.txTime.text =
                DateUtils.format(bean.end_time, "MM-dd HH:mm")
            }
            "solo", "pplns" -> {
              holder.binding.txTitle1.text = getString(R.string.block_height)
              holder.binding.txTitle2.text = getString(R.string.block_reward)
              holder.binding.txValue1.text = bean.height
              holder.binding.txValue2.text = bean.reward
              holder.binding.txValue1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
              holder.binding.txValue1.setTypeface(FontUtil.getTypeface(requireContext()))
              holder.binding.txTime.text =
                DateUtils.format(bean.time, "MM-dd HH:mm")
            }
          }
        }
        is ErrorHolder -> {
          // Retry shows the swipe spinner and goes through the same page reset as a
          // pull-to-refresh, and isFastClick drops repeated taps.
          holder.binding.tvRefresh.setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            mSwipeRefreshLayout?.isRefreshing = true
            onSwipeRefresh()
          }
        }
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return when (viewType) {
        1 -> {
          val emptyView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_empty_view1, parent, false)
          // Each branch inflates its layout and then calls the generated binding's static
          // bind(View) method through reflection to wrap it.
          val emptyViewBinding = LayoutEmptyView1Binding::class.java
            .getMethod("bind", View::class.java)
            .invoke(null, emptyView) as LayoutEmptyView1Binding
          EmptyHolder(emptyViewBinding)
        }
        2 -> {
          val errorView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_error_view1, parent, false)
          val viewBinding = LayoutErrorView1Binding::class.java
            .getMethod("bind", View::class.java)
            .invoke(null, errorView) as LayoutErrorView1Binding
          ErrorHolder(viewBinding)
        }
        else -> {
          val dataView = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_view_normal_earnings, parent, false)
          val viewBinding = RecyclerViewNormalEarningsBinding::class.java
            .getMethod("bind", View::class.java)
            .invoke(null, dataView) as RecyclerViewNormalEarningsBinding
          ViewHolder(viewBinding)
        }
      }
    }

    internal inner class ViewHolder(val binding: RecyclerViewNormalEarningsBinding)
      : RecyclerView.ViewHolder(binding.root)

    internal inner class ErrorHolder(val binding: LayoutErrorView1Binding)
      : RecyclerView.ViewHolder(binding.root)

    /**
     * The empty placeholder has no views to update after creation, so its holder does not keep the
     * binding.
     */
    internal inner class EmptyHolder(binding: LayoutEmptyView1Binding)
      : RecyclerView.ViewHolder(binding.root)
  }

  /**
   * Resets the page so the new range starts from page 1, then reloads through requestNetDatas.
   */
  fun setDateRange(start: String?, end: String?) {
    this.startDate = start
    this.endDate = end
    page = Constants.FIRST_PAGE
    requestNetDatas()
  }

  /**
   * Unlike setDateRange, this reloads through the swipe-refresh spinner instead of showProgress,
   * and onSwipeRefresh handles the page reset.
   */
  fun reloadDateRange(start: String?, end: String?) {
    this.startDate = start
    this.endDate = end
    mSwipeRefreshLayout?.isRefreshing = true
    onSwipeRefresh()
  }

  companion object {
    fun newInstance(
      mode: String,
      coin: String,
      start: String?,
      end: String?
    ): OtherModeEarningsFragment {
      val arguments = Bundle()
      arguments.putString("mode", mode)
      arguments.putString("coin", coin)
      // Either date may be null, and it is then passed to the earnings request as null.
      arguments.putString("start", start)
      arguments.putString("end", end)
      val fragment = OtherModeEarningsFragment()
      fragment.arguments = arguments
      return fragment
    }
  }
}
