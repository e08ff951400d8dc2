/*
 * Loads the worker column configuration from the settings API and saves the user's column choices
 * back, publishing every outcome through LiveData for the UI to observe. loadColumns picks the
 * regular or observer endpoint and fills either columns or errorMessage. saveColumns sends only
 * selectable entries as key/checked pairs; on success it replaces columns with the full edited
 * list and sets saveResult to true. A failed save sets saveResult to false and also fills
 * errorMessage.
 */
package com.dallavan.pool.main.miner.fieldselection

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.model.miner.ColumnCheckItem
import com.dallavan.pool.model.miner.ColumnConfigBean
import com.dallavan.pool.model.miner.SaveColumnsReq

import kotlinx.coroutines.launch

class MinerColumnsViewModel : BaseViewModel() {

    val columns = MutableLiveData<List<ColumnConfigBean>>()
    val saveResult = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String>()

    fun loadColumns(isObserver: Boolean = false) {
        viewModelScope.launch {
            // Observer mode reads its column set from a separate endpoint, while saving always
            // goes to the regular worker endpoint.
            val response = if (!isObserver) {
                SettingApi.API.getWorkerColumns()
            } else {
                SettingApi.API.getObserverWorkerColumns()
            }
            when (response) {
                is ApiResponse.Success -> {
                    // A success response must carry data, otherwise the non-null assertion throws;
                    // the whole list is replaced, not merged.
                    columns.value = response.data!!.columns
                }

                is ApiResponse.BizError -> {
                    errorMessage.value = response.message
                }

                is ApiResponse.OtherError -> {
                    errorMessage.value = response.throwable.message
                }
            }
        }
    }

    fun saveColumns(updated: List<ColumnConfigBean>) {
        // Non-selectable columns are dropped from the request, so a list of 5 entries with 2 fixed
        // columns sends only 3 items.
        val items = updated
            .filter { it.selectable }
            .map { ColumnCheckItem(it.key, it.checked) }

        viewModelScope.launch {
            val response = SettingApi.API.saveWorkerColumns(SaveColumnsReq(items))
            when (response) {
                is ApiResponse.Success -> {
                    // Update local list to reflect saved state
                    columns.value = updated
                    saveResult.value = true
                }

                is ApiResponse.BizError -> {
                    // saveResult is set before errorMessage, so a failure observer runs before the
                    // message observer.
                    saveResult.value = false
                    errorMessage.value = response.message
                }

                is ApiResponse.OtherError -> {
                    saveResult.value = false
                    errorMessage.value = response.throwable.message
                }
            }
        }
    }
}
