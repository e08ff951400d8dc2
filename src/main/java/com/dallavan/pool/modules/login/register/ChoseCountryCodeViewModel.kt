/*
 * Loads country codes from CommonConfigRepository for a given scope and hands each outcome to the
 * screen as a Result. Each fetchCountryCodes call runs in viewModelScope and sends exactly one
 * success or BizException failure into a buffered channel. The screen reads that channel as a
 * flow.
 */
package com.dallavan.pool.modules.login.register

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.config.CommonConfigRepository
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.account.register.CountryCodeItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ChoseCountryCodeViewModel @Inject constructor(
    private val repository: CommonConfigRepository
) : ViewModel() {

    /**
     * Exposed through receiveAsFlow, so each result goes to one collector only and is not replayed
     * to later subscribers.
     */
    private val _countryCodesResult =
        Channel<Result<List<CountryCodeItem>>>(Channel.BUFFERED)
    val countryCodesResult: Flow<Result<List<CountryCodeItem>>> = _countryCodesResult.receiveAsFlow()

    fun fetchCountryCodes(scope: String?) {
        viewModelScope.launch {
            // Only BizException is turned into Result.failure; any other exception is not caught
            // here.
            val result = try {
                Result.success(repository.fetchCountryCodes(scope))
            } catch (e: BizException) {
                Result.failure(e)
            }
            _countryCodesResult.send(result)
        }
    }
}
