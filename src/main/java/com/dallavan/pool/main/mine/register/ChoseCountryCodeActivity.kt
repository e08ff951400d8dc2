/*
 * Fetches country codes for an optional scope, sorts them by first letter and lists them with a
 * letter header on the first row of each group. Tapping a row returns its key and the caller's
 * index to the caller and closes the screen. forward4Result puts index and scope in the intent,
 * and handleIntent reads them back. requestDatas then creates the adapter and the shared backing
 * list before fetching. The adapter and the side letter index both read that list directly, and a
 * selected letter smooth-scrolls to the first row with that letter.
 */
package com.dallavan.pool.main.mine.register

import android.app.Activity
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
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivityChoseCountryCodeBinding
import com.dallavan.pool.databinding.RecyclerViewCountryCodeBinding
import com.dallavan.pool.main.mine.arithnotice.TopSmoothScroller
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.register.CountryCodeData
import com.dallavan.pool.model.account.register.CountryCodeItem
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import java.util.ArrayList

class ChoseCountryCodeActivity : BaseViewBindingActivity<ActivityChoseCountryCodeBinding>() {

    private lateinit var mCountryCodeAdapter: CountryCodeAdapter
    /**
     * The activity and the adapter share this list; it is created in requestDatas, so the adapter
     * and the letter listener rely on that having run first.
     */
    private lateinit var mCountryCodeItems: MutableList<CountryCodeItem>
    private var scope: String? = null
    private lateinit var mTopSmoothScroller: TopSmoothScroller


    /**
     * Sorts the fetched list in place by first letter, then copies it into the shared list and
     * redraws every row. sortBy is stable, so countries keep the server's order within a letter.
     */
    private fun displayCountryCodes(countryCodeItems: MutableList<CountryCodeItem>) {
        if (countryCodeItems.size > 1) {
            countryCodeItems.sortBy { it.first_letter }
        }
        Logger.d("ChoseCountryCodeActivity", countryCodeItems.toString())
        mCountryCodeItems.clear()
        mCountryCodeItems.addAll(countryCodeItems)
        mCountryCodeAdapter.refresh()
    }

    private fun getCountryCodes() {
        HttpRequestManager.createApi(PoolApi::class.java)
            .getCountryCodes(scope)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<CountryCodeData>>(this) {
                override fun onSuccess(result: HttpResult<CountryCodeData>) {
                    showContent()
                    // The content view is shown before the code check, so a failed code or null
                    // data still leaves the content view showing. With code 0 but no data or no
                    // country_codes, the elvis return leaves the list unchanged.
                    if (result.code == 0) {
                        displayCountryCodes(
                            result.data?.country_codes
                                ?: return
                        )
                    } else {
                        toast(result.message)
                    }
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    // The net-error view offers a retry, which reaches onRetryLoadData and
                    // refetches.
                    showNetError()
                    toast(responseThrowable?.message)
                }
            })

    }

    /**
     * Supplied by the caller and echoed back unchanged in the result, so the caller can tell which
     * request it answered; defaults to -1.
     */
    private var mIndex = -1

    override fun handleIntent(intent: Intent) {
        mIndex = intent.getIntExtra("index", -1)
        scope = intent.getStringExtra("scope")
    }

    override fun getLeftTitleId(): Int {
        return R.string.country
    }

    override fun isNeedLock(): Boolean {
        return false
    }

    override fun initializeView() {
        super.initializeView()
        mTopSmoothScroller = TopSmoothScroller(this)
        binding.rvCountryCode.apply {
            layoutManager = LinearLayoutManager(
                this@ChoseCountryCodeActivity,
                RecyclerView.VERTICAL,
                false
            )
            addItemDecoration(
                LinearItemDecoration(
                    ContextCompat.getColor(
                        context,
                        R.color.common_line
                    ), dp2px(1f), false, true,
                    dp2px(16f),
                    dp2px(16f)
                )
            )
        }
    }

    override fun onRetryLoadData() {
        showProgress()
        getCountryCodes()
    }

    override fun registerListener() {
        super.registerListener()
        binding.indexKey.setOnSelectListener { _, key ->
            val index = mCountryCodeItems.indexOfFirst { countryCodeItem -> countryCodeItem.first_letter == key }
            if (index == -1) {
                return@setOnSelectListener
            }
            // One scroller is reused for every selection, so its target is set again before each
            // scroll.
            mTopSmoothScroller.targetPosition = index
            binding.rvCountryCode.layoutManager?.startSmoothScroll(mTopSmoothScroller)
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        mCountryCodeAdapter = CountryCodeAdapter()
        mCountryCodeItems = ArrayList()
        binding.rvCountryCode.adapter = mCountryCodeAdapter
        showProgress()
        getCountryCodes()
    }

    inner class CountryCodeAdapter : RecyclerView.Adapter<CountryCodeAdapter.ViewHolder>() {

        var layoutType: Int = 0

        fun refresh() {
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = mCountryCodeItems[position]
            val firstLetter = item.first_letter
            holder.viewBinding.txArea.text = item.value
            holder.viewBinding.txFirstLetter.apply {

                // The header shows only where the letter differs from the previous row; for A,A,B
                // it is visible at rows 0 and 2 and gone at row 1. Both branches set visibility
                // because recycled holders keep the state from their last binding.
                if (position > 0) {
                    val lastFirstLetter = mCountryCodeItems[position - 1].first_letter
                    if (firstLetter == lastFirstLetter) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        text = firstLetter
                    }
                } else {
                    visibility = View.VISIBLE
                    text = firstLetter
                }
            }
            holder.viewBinding.txArea.setOnClickListener {
                // Taps that arrive too quickly are dropped, so the result is set and finish is
                // called only once.
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                val intent = Intent()
                intent.putExtra("index", mIndex)
                intent.putExtra("code", item.key)
                setResult(RESULT_OK, intent)
                finish()
            }

        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_country_code, parent, false)
            return ViewHolder(view.getBinding())
        }

        override fun getItemCount(): Int {
            return mCountryCodeItems.size
        }

        inner class ViewHolder(val viewBinding: RecyclerViewCountryCodeBinding) :
            RecyclerView.ViewHolder(viewBinding.root)
    }


    companion object {
        private const val TAG = "ChoseCountryCodeActivity"
        /**
         * The caller matches this code in onActivityResult to read "index" and "code".
         */
        const val REQUEST_CODE = 50000

        /**
         * The scope is sent with the fetch; index defaults to -1 and is returned as given.
         */
        fun forward4Result(context: Activity, scope: String? = null, index: Int = -1) {
            val intent = Intent(context, ChoseCountryCodeActivity::class.java)
            intent.putExtra("index", index)
            intent.putExtra("scope", scope)
            context.startActivityForResult(intent, REQUEST_CODE)
        }


    }
}
