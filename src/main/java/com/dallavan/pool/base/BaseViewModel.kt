/*
 * Base state holder for screens. It tracks coroutine jobs so they are cancelled when the ViewModel
 * is cleared. It also exposes the page load state, a flag for a blocking operation spinner, and an
 * integer network status. The flows start at Success and false; subclasses write the mutable flows
 * while views read the read-only ones.
 */
package com.dallavan.pool.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ViewModel 基类
 */
abstract class BaseViewModel : ViewModel() {

    /**
     * Codes are negative for failure states, zero for success and positive for loading phases.
     */
    enum class NetDisplayType(val type:Int) {
        SHOW_ERROR(-2),
        FAIL(-1),
        SUCCESS(0),
        LOADING(1),
        SHOW_PAGE_LOADING(2),
        LOADED(3),
    }

    private val jobs = mutableListOf<Job>()
    open fun addJob(job: Job) {
        jobs.add(job)
    }

    override fun onCleared() {
        super.onCleared()
        // Only jobs passed to addJob are cancelled here.
        jobs.forEach { it.cancel() }
    }

    /**
     * 页面加载状态
     */
    val _loadingStatusFlow = MutableStateFlow<ViaLoadState>(ViaLoadState.Success)
    /**
     * A read-only view of the same state, so collectors cannot write it.
     */
    val loadingStatusFlow: StateFlow<ViaLoadState> = _loadingStatusFlow.asStateFlow()
    /**
     * 表单提交状态，需要进行全局Loading
     */
    val _operateLoadingStatusFlow = MutableStateFlow<Boolean>(false)
    val operateLoadingStatusFlow: StateFlow<Boolean> = _operateLoadingStatusFlow.asStateFlow()
    /**
     * 响应错误和成功类型统一处理
     */
    val netStatus by lazy {
        MutableLiveData<Int>()
    }

}
