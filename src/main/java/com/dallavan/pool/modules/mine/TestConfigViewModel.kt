/*
 * Holds two lists of selectable base URLs, one for http and one for h5, plus the currently chosen
 * URL for each, all exposed as read-only StateFlows. The chosen URLs start from UrlConfig. saveUrl
 * writes a new choice to the test_config preferences file and also updates the matching flow.
 */
package com.dallavan.pool.modules.mine

import androidx.lifecycle.ViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.config.UrlConfig
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.utils.Sp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 网络切换
 */
class TestConfigViewModel : ViewModel() {


    private val testCount = 8

    private val _httpListFlow = MutableStateFlow(mutableListOf<String>())
    val httpListFlow = _httpListFlow.asStateFlow()

    private val _h5ListFlow = MutableStateFlow(mutableListOf<String>())
    val h5ListFlow = _h5ListFlow.asStateFlow()

    private val _selectedHttpFlow = MutableStateFlow(UrlConfig.baseUrl)
    val selectedHttpFlow = _selectedHttpFlow.asStateFlow()

    private val _selectedH5Flow = MutableStateFlow(UrlConfig.apiUrl)
    val selectedH5Flow = _selectedH5Flow.asStateFlow()

    init {


        // The range is inclusive, so with testCount of 8 each list gets eight numbered hosts, then
        // the two fixed ones below, ten in all.
        for (i in 1 .. testCount){
            _httpListFlow.value.add("https://pool${i}.test.staging.example")
            _h5ListFlow.value.add("https://pool${i}.test.staging.example")
        }

        _httpListFlow.value.add("https://release.web.staging.example")
        _httpListFlow.value.add("https://www.mining-pool.example")

        _h5ListFlow.value.add("https://release.web.staging.example")
        _h5ListFlow.value.add("https://www.mining-pool.example")
    }

    fun saveUrl(business:String,url:String) {

        // Any business other than http or h5 writes nothing but still shows the toast.
        if (business == "http"){
            // Stored under key test_http in the test_config file; the h5 branch uses key test_h5
            // in the same file.
            Sp.from(AppModule.provideContext(), "test_config")
                .write()
                .putString("test_http", url)
                .commit()
            _selectedHttpFlow.value = url
        }else if (business == "h5"){
            Sp.from(AppModule.provideContext(), "test_config")
                .write()
                .putString("test_h5", url)
                .commit()
            _selectedH5Flow.value = url
        }


        toast("重新打开APP")
    }


}
