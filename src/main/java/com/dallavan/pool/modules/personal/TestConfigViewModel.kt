/*
 * Holds the selectable test base URLs for HTTP requests and for H5 pages, plus the current choice
 * for each, and exposes them as read-only StateFlows for the UI. The lists are filled once in
 * init. saveUrl persists a choice to shared preferences and updates the matching selected flow.
 */
package com.dallavan.pool.modules.personal

import androidx.lifecycle.ViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.Sp
import com.dallavan.pool.config.ResourceUrls
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TestConfigViewModel : ViewModel() {
    /**
     * This is the number of indexed test hosts. Each list ends with 8 indexed entries plus two
     * fixed ones, for 10 in total.
     */
    private val testCount = 8
    private val _selectedHttpFlow = MutableStateFlow(ResourceUrls.httpUrl)
    val selectedHttpFlow = _selectedHttpFlow.asStateFlow()
    private val _selectedH5Flow = MutableStateFlow(ResourceUrls.h5Url)
    val selectedH5Flow = _selectedH5Flow.asStateFlow()

    private val _httpListFlow = MutableStateFlow(mutableListOf<String>())
    val httpListFlow: StateFlow<List<String>> = _httpListFlow.asStateFlow()
    private val _h5ListFlow = MutableStateFlow(mutableListOf<String>())
    val h5ListFlow: StateFlow<List<String>> = _h5ListFlow.asStateFlow()


    init {
        // The lists are appended in place rather than given new values. This runs during
        // construction, before any collector reads them.
        for (index in 1..testCount) {
            _httpListFlow.value.add("https://pool${index}.test.staging.example")
            _h5ListFlow.value.add("https://pool${index}.test.staging.example")
        }
        _httpListFlow.value.add("https://release.pool-web.staging.example")
        _httpListFlow.value.add("https://www.mining-pool.example")
        _h5ListFlow.value.add("https://release.pool-web.staging.example")
        _h5ListFlow.value.add("https://www.mining-pool.example")
    }

    /**
     * Only "http" and "h5" store anything; any other business value skips storage but still shows
     * the toast. commit() writes synchronously before the selected flow changes.
     */
    fun saveUrl(business: String, url: String) {
        if (business == "http") {
            Sp.from(AppModule.provideContext(), "test_config").write()
                .putString("test_http", url).commit()
            _selectedHttpFlow.value = url
        } else if (business == "h5") {
            Sp.from(AppModule.provideContext(), "test_config").write()
                .putString("test_h5", url).commit()
            _selectedH5Flow.value = url
        }
        toast("重新打开APP")
    }

}
