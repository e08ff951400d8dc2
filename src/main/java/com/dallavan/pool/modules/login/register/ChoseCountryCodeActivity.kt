/*
 * Shows a list of country codes, lets the user jump to a letter group and returns the tapped
 * entry's code to the caller. Extras from forward4Result are read in dealIntent. initDatas
 * subscribes to the view model's result stream before starting the fetch. Each successful result
 * is sorted into the shared mCountryCodeItems list, which both the adapter and the letter index
 * read. A tap on a row sends back the original "index" extra and the item's key, then closes the
 * screen.
 */
package com.dallavan.pool.modules.login.register

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.databinding.ActivityChoseCountryCodeBinding
import com.dallavan.pool.databinding.RecyclerViewCountryCodeBinding
import com.dallavan.pool.model.account.register.CountryCodeItem
import com.dallavan.pool.modules.mine.arithnotice.TopSmoothScroller
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChoseCountryCodeActivity :
    Hilt_ChoseCountryCodeActivity<ActivityChoseCountryCodeBinding>() {

    /**
     * Echoed back unchanged under "index" in the result Intent, so the caller can tell which
     * request this answer belongs to; -1 when the extra is absent.
     */
    private var mIndex = -1

    private val viewModel: ChoseCountryCodeViewModel by viewModels()

    override fun isNeedLock(): Boolean {
        return false
    }

    private lateinit var mCountryCodeAdapter: CountryCodeAdapter
    private lateinit var mCountryCodeItems: MutableList<CountryCodeItem>
    private lateinit var mTopSmoothScroller: TopSmoothScroller
    /**
     * Passed as-is to the view model fetch; null when the launcher gave no scope.
     */
    private var scope: String? = null

    private fun displayCountryCodes(countryCodes: List<CountryCodeItem>) {
        // Grouping by first letter is required by the header logic in onBindViewHolder and by the
        // letter lookup in registerListener. sortedBy is stable, so letters B, A, B become A, B, B
        // with the two B rows kept in their received order.
        val items = countryCodes.sortedBy { it.first_letter }
        Logger.d(TAG, items.toString())
        // Clearing and refilling, rather than replacing the list, keeps the instance the adapter
        // already reads.
        mCountryCodeItems.clear()
        mCountryCodeItems.addAll(items)
        mCountryCodeAdapter.refresh()
    }

    private fun getCountryCodes() {
        viewModel.fetchCountryCodes(scope)
    }

    /**
     * A failure swaps in the network-error view; the base class is expected to call
     * onRetryLoadData from there, which fetches again.
     */
    private fun onCountryCodesResult(result: Result<List<CountryCodeItem>>) {
        result.onSuccess { items ->
            logD(TAG, "result = " + items)
            showContent()
            displayCountryCodes(items)
        }
        result.onFailure {
            showNetError()
            toast(it.message)
        }
    }

    override fun initViews() {
        mTopSmoothScroller = TopSmoothScroller(this)
        binding.rvCountryCode.run {
            layoutManager =
                LinearLayoutManager(this@ChoseCountryCodeActivity, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(
                LinearItemDecoration(
                    ContextCompat.getColor(context, R.color.color_line),
                    1f.dp2px(), false, true,
                    16f.dp2px(), 16f.dp2px()
                )
            )
        }
    }

    override fun initDatas() {
        // The subscription is made before requestDatas triggers the first fetch. The view model's
        // buffered channel also holds a result until it is collected.
        collectLatestLifecycleFlow(viewModel.countryCodesResult) {
            onCountryCodesResult(it)
        }
        registerListener()
        requestDatas()
    }

    private fun registerListener() {
        binding.indexKey
            .setOnSelectListener { _, letter ->
                var position = -1
                // Scroll to the first item starting with the selected letter
                run {
                    // With the list sorted, the first match is the top of that letter's group.
                    // return@run leaves the whole forEachIndexed at that point. If no item has the
                    // letter, position stays -1 and nothing scrolls.
                    mCountryCodeItems.forEachIndexed { index, item ->
                        if (item.first_letter == letter) {
                            position = index
                            return@run
                        }
                    }
                }
                if (position != -1) {
                    // The one scroller instance is reused, so its target must be set before each
                    // startSmoothScroll call.
                    mTopSmoothScroller.targetPosition = position
                    binding.rvCountryCode.layoutManager?.startSmoothScroll(mTopSmoothScroller)
                }
            }
    }

    private fun requestDatas() {
        // Both lateinit fields are created here, before the fetch whose result fills them.
        mCountryCodeAdapter = CountryCodeAdapter()
        mCountryCodeItems = mutableListOf()
        binding.rvCountryCode.adapter = mCountryCodeAdapter
        showProgress()
        getCountryCodes()
    }

    override fun dealIntent() {
        super.dealIntent()
        mIndex = intent.getIntExtra("index", -1)
        scope = intent.getStringExtra("scope")
    }

    override fun onRetryLoadData() {
        showProgress()
        getCountryCodes()
    }

    override fun getTitleId(): Int {
        return R.string.title_chose_country
    }

    inner class CountryCodeAdapter :
        RecyclerView.Adapter<CountryCodeAdapter.ViewHolder>() {

        var layoutType = 0
        override fun getItemCount(): Int {
            return mCountryCodeItems.size
        }


        /**
         * Rebinds every row, since the whole list content is replaced at once.
         */
        fun refresh() {
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item: CountryCodeItem = mCountryCodeItems[position]
            val firstLetter = item.first_letter
            holder.viewBinding.run {
                txArea.text = item.value
                txFirstLetter
                    .let {
                        // A letter header shows only where the letter differs from the row above.
                        // For letters A, A, B, the header is visible at 0, gone at 1 and visible
                        // at 2. Both branches set the visibility because recycled holders keep the
                        // previous row's state.
                        if (position > 0) {
                            if (firstLetter != mCountryCodeItems[position - 1].first_letter) {
                                it.visibility = View.VISIBLE
                                it.text = firstLetter
                            } else {
                                it.visibility = View.GONE
                            }
                        } else {
                            it.visibility = View.VISIBLE
                            it.text = firstLetter
                        }
                    }
                txArea.setOnClickListener {
                    // Repeated taps judged too fast by ClickUtils are ignored, so the result is
                    // not set twice.
                    if (ClickUtils.isFastClick(it)) {
                        return@setOnClickListener
                    }
                    val intent = Intent().apply {
                        putExtra("index", mIndex)
                        putExtra("code", item.key)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return LayoutInflater.from(parent.context).inflate(
                R.layout.recycler_view_country_code, parent, false
            )
                .let { ViewHolder(it.getBinding(RecyclerViewCountryCodeBinding::class.java)) }
        }

        inner class ViewHolder(val viewBinding: RecyclerViewCountryCodeBinding) :
            RecyclerView.ViewHolder(viewBinding.root)
    }

    companion object {
        private const val TAG = "ChoseCountryCodeActivity"
        /**
         * The caller matches this code in onActivityResult to pick up the "index" and "code"
         * extras.
         */
        const val REQUEST_CODE = 50000

        fun forward4Result(context: Activity, scope: String? = null, index: Int = -1) {
            val intent = Intent(context, ChoseCountryCodeActivity::class.java)
                .apply {
                    putExtra("index", index)
                    putExtra("scope", scope)
                }
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
