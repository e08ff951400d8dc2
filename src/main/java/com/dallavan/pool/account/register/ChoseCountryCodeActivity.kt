/*
 * Lets the user pick an international dialing code from a server list, grouped by first letter,
 * and returns the chosen key to the caller. start launches it for a result with an index, and that
 * index comes back unchanged next to the code so the caller can tell which request it answers.
 * loadCountryCodes passes the data to updateCountryCodes, which sorts it and copies it into
 * countryCodeItems. Both the adapter and the letter side bar read that list. Tapping a side-bar
 * letter smooth-scrolls to that letter's first row, and tapping a code returns RESULT_OK with
 * "index" and "code" and finishes.
 */
package com.dallavan.pool.account.register

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.account.accountmanage.arithnotice.TopSmoothScroller
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.http.ExceptionHandler
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.databinding.ActivityChoseCountryCodeBinding
import com.dallavan.pool.databinding.RecyclerViewCountryCodeBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.register.CountryCodeData
import com.dallavan.pool.model.account.register.CountryCodeItem
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.LogUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration

/**
 * @describe：选择国际区号
 */
class ChoseCountryCodeActivity : BaseViewBindingActivity<ActivityChoseCountryCodeBinding>() {

    private var index: Int = -1 // 调用方传入的下标，随结果原样返回

    private lateinit var countryCodeAdapter: CountryCodeAdapter   // adapter
    private lateinit var countryCodeItems: MutableList<CountryCodeItem> // 数据源
    /**
     * Created once in initializeView and reused for every side-bar jump; only targetPosition
     * changes between uses.
     */
    private lateinit var topSmoothScroller: TopSmoothScroller // 平滑滚动

    override fun getTitleRes(): Int = R.string.countryRegion
    override fun showTitleDivider(): Boolean = false

    override fun handleIntent(intent: Intent) {
        // A missing extra gives -1, the same default that start uses.
        index = intent.getIntExtra("index", -1)
    }

    override fun initializeView() {
        super.initializeView()

        // 初始化平滑滚动
        topSmoothScroller = TopSmoothScroller(this)

        // RecyclerView
        val rv = mBinding.rvCountryCode
        rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // ItemDecoration
        val itemDecoration = LinearItemDecoration(
            ContextCompat.getColor(rv.context, 2131099984),
            DensityUtils.dp2px(1f),
            false,
            true,
            DensityUtils.dp2px(16f),
            DensityUtils.dp2px(16f)
        )
        rv.addItemDecoration(itemDecoration)
    }

    override fun registerListener() {
        super.registerListener()

        // 字母侧边栏选择监听
        mBinding.letterSideBar.setOnSelectListener { _, letter ->
            val firstIndex = countryCodeItems.indexOfFirst { it.first_letter == letter }
            // 平滑滚动到该字母
            if (firstIndex != -1) {
                // Because the items are sorted by letter, the first match is the top of that
                // letter's group. For example, with letters A, A, C, C, choosing C gives 2 and the
                // list scrolls there. A letter with no match leaves the list where it is.
                topSmoothScroller.targetPosition = firstIndex
                mBinding.rvCountryCode.layoutManager?.startSmoothScroll(topSmoothScroller)
            }
        }
    }

    override fun requestData() {
        super.requestData()
        // RecyclerView、adapter
        countryCodeAdapter = CountryCodeAdapter()
        // Both are created before loading starts, because the callback writes into
        // countryCodeItems and refreshes countryCodeAdapter.
        countryCodeItems = ArrayList()
        val rv = mBinding.rvCountryCode
        rv.adapter = countryCodeAdapter

        // 获取数据
        showProgress()
        loadCountryCodes()
    }

    override fun onRetryClick() {
        // 点击重试
        showProgress()
        loadCountryCodes()
    }

    /**
     * 加载国家区号
     */
    private fun loadCountryCodes() {
        HttpClient.create(ApiService::class.java).getCountryCodes()
            .compose(HttpClient.lifecycleTransformer(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<CountryCodeData>>(this) {
                override fun onSuccess(result: HttpResult<CountryCodeData>) {
                    // The content layout is shown for every response that arrives, including
                    // nonzero codes, which only get a toast. Only onError shows the error layout.
                    showContent() // 隐藏错误布局
                    if (result.code == 0) {
                        // Null data ends the callback and leaves the list unchanged.
                        val countryCodeData = result.data ?: return
                        val cs = countryCodeData.country_codes
                        updateCountryCodes(cs)
                    } else {
                        ToastUtils.show(result.message)
                    }
                }

                override fun onError(e: ExceptionHandler.ApiException?) {
                    showError()  // 显示错误布局
                    ToastUtils.show(e?.message)
                }
            })
    }

    /**
     * 更新区号显示
     *
     * @param countryCodes 数据源
     */
    private fun updateCountryCodes(countryCodes: MutableList<CountryCodeItem>) {
        // 排序
        if (countryCodes.size > 1) {
            // Sorting changes the response's list in place. Kotlin's sortWith is stable, so items
            // sharing a letter keep their server order. Lists of zero or one item skip the sort.
            countryCodes.sortWith(CountryCodeComparator())
        }
        LogUtils.d("ChoseCountryCodeActivity", countryCodes.toString())

        // 刷新UI
        countryCodeItems.clear()
        // The list is cleared before adding, so a retry replaces the old rows.
        countryCodeItems.addAll(countryCodes)
        countryCodeAdapter.refresh()
    }

    /**
     * adapter
     */
    inner class CountryCodeAdapter : RecyclerView.Adapter<CountryCodeAdapter.ViewHolder>() {

        inner class ViewHolder(val viewBinding: RecyclerViewCountryCodeBinding) : RecyclerView.ViewHolder(viewBinding.root)

        /**
         * refresh
         */
        fun refresh() {
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_view_country_code, parent, false)
            // The inflated view is bound through the binding class's static bind(View) method,
            // looked up by reflection.
            val binding = RecyclerViewCountryCodeBinding::class.java
                .getMethod("bind", View::class.java)
                .invoke(null, itemView) as RecyclerViewCountryCodeBinding
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int = countryCodeItems.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val countryCodeItem = countryCodeItems[position]
            val letter = countryCodeItem.first_letter

            // -- 区号
            val tvCountryCode: TextView = holder.viewBinding.txArea
            tvCountryCode.text = countryCodeItem.value

            // -- 字母UI显示处理
            val tvLetter: TextView = holder.viewBinding.txLetter
            // A letter header appears only on the first row of each letter group, which depends on
            // the sorted order. For example, letters A, A, B show headers on rows 0 and 2.
            if (position > 0 && letter == countryCodeItems[position - 1].first_letter) {
                tvLetter.visibility = View.GONE // 与前面相同字母
            } else {
                tvLetter.visibility = View.VISIBLE
                // Text is set only when the header is visible; hidden headers keep their old text.
                tvLetter.text = letter
            }

            // 点击
            holder.viewBinding.txArea.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                val intent = Intent()
                // The caller gets its own index back unchanged, and it receives the item's key as
                // "code" rather than the displayed value.
                intent.putExtra("index", index)
                intent.putExtra("code", countryCodeItem.key)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    companion object {
        /**
         * 启动选择界面
         *
         * @param index 调用方的下标，随结果返回
         */
        fun start(context: Activity, index: Int = -1) {
            val intent = Intent(context, ChoseCountryCodeActivity::class.java)
            intent.putExtra("index", index)
            // The caller receives the result in onActivityResult under this request code.
            context.startActivityForResult(intent, 50000)
        }
    }
}
