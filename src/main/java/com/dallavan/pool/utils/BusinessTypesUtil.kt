/*
 * Stores a JSON map from coin to business types in a preferences file named business_types. It
 * reads that map back for one coin as an ordered type-to-name map.
 */
package com.dallavan.pool.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dallavan.pool.model.withdraw.BusinessType

object BusinessTypesUtil {
    private fun getBusinessTypes() =
        try {
            val businessTypesString = Sp.from(AppModule.provideContext(), "business_types")
                .read().getString("types", "")
            // An empty stored string makes Gson return null, the same result as a parse failure.
            Gson().fromJson<HashMap<String, List<BusinessType>>>(businessTypesString, object: TypeToken<HashMap<String, List<BusinessType>>>(){}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    fun getBusinessTypesByCoin(coin: String): LinkedHashMap<String, String> {
        val businessTypesMap = getBusinessTypes()
        val list: List<BusinessType>? = businessTypesMap?.get(coin)
        // A missing coin, unreadable data or an empty list all give an empty map.
        if (list.isNullOrEmpty()) {
            return LinkedHashMap<String, String>()
        }
        val linkedHashMap = LinkedHashMap<String, String>()

        for (businessType in list) {
            // Insertion order follows the stored list, and a repeated type keeps its first
            // position but takes the last name.
            linkedHashMap[businessType.type] = businessType.name
        }
        return linkedHashMap
    }

    fun saveBusinessTypes(json: String?) {
        // Null or empty input keeps the previously saved value.
        if (json.isNullOrEmpty()) return
        Sp.from(AppModule.provideContext(), "business_types")
            .write().putString("types", json).apply()
    }
}
