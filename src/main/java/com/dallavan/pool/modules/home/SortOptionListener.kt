/*
 * Applies a chosen home sort option. It updates the fragment's sort fields and saves them to the
 * config preferences. It then refreshes the sort display and reloads pool data with the new
 * values.
 */
package com.dallavan.pool.modules.home

import android.text.TextUtils
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.utils.Sp

class SortOptionListener(private val fragment: HomeFragment) : (Int?, String?) -> Unit {
    override fun invoke(key: Int?, name: String?) {
        // Any key other than 0 or 1, null included, keeps the current fields but still saves and
        // reloads.
        when (key) {
            0 -> {
                fragment.mSortBy = null
                fragment.mSortOrder = null
            }
            1 -> {
                fragment.mSortBy = "coin_price"
                fragment.mSortOrder = "desc"
            }
            else -> {
            }
        }
        // Stored as sortBy/sortOrder with empty parts for null fields, e.g. "coin_price/desc" for
        // key 1 and "/" for key 0.
        var text: String = if (!TextUtils.isEmpty(fragment.mSortBy)) {
            fragment.mSortBy!!
        } else {
            ""
        }
        text += "/"
        text += if (!TextUtils.isEmpty(fragment.mSortOrder)) {
            fragment.mSortOrder!!
        } else {
            ""
        }
        Sp.from(AppModule.provideContext(), "config").write()
            .putString("home_sort", text)
            .apply()
        //切换排序后需要更新
        fragment.displayPoolSort()
        fragment.viewModel.getAllPoolStateSort(fragment.mSortBy, fragment.mSortOrder)
    }

}
