/*
 * Runs pay-password requests through PayPwdRepository in coroutines on viewModelScope and reports
 * each outcome to the UI through LiveData. Setting, changing and toggling the password each post
 * true on success. On a BizException they show the error message as a toast and post false. The
 * pre-change verification instead publishes the returned token wrapped in TokenData.
 */
package com.dallavan.pool.modules.mine.safecenter.pwd

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.modules.mine.safecenter.model.UpdatePayPwdStatusBody
import com.dallavan.pool.modules.mine.safecenter.model.UpdatePwdBody
import com.dallavan.pool.modules.mine.safecenter.model.Verify4UpdatePwdBody
import kotlinx.coroutines.launch

class PayPwdViewModel : BaseViewModel() {
    /**
     * Filled only by updatePayPwdVerify. A failed verification leaves it unchanged and is reported
     * only by a toast.
     */
    var tokenData = MutableLiveData<TokenData>()
    var revisePayPwdSuccess = MutableLiveData<Boolean>()
    var setPayPwdSuccess = MutableLiveData<Boolean>()
    var updatePayPwdStatusSuccess = MutableLiveData<Boolean>()

    /**
     * 设置支付密码
     */
    fun setPayPwd(body: UpdatePwdBody) {
        viewModelScope.launch {
            try {
                PayPwdRepository.get().setPayPwd(body)
                logI(TAG, "设置支付密码成功")
                // postValue lets the result be delivered to observers on the main thread, whatever
                // thread the repository call resumes on.
                setPayPwdSuccess.postValue(true)
            } catch (e: BizException) {
                toast(e.message)
                setPayPwdSuccess.postValue(false)
            }
        }
    }

    /**
     * 修改支付密码
     */
    fun updatePayPwd(body: UpdatePwdBody) {
        viewModelScope.launch {
            try {
                PayPwdRepository.get().updatePayPwd(body)
                logI(TAG, "修改支付密码成功")
                revisePayPwdSuccess.postValue(true)
            } catch (e: BizException) {
                toast(e.message)
                revisePayPwdSuccess.postValue(false)
            }
        }
    }

    /**
     * 打开/关闭支付密码验证
     */
    fun updatePayPwdStatus(body: UpdatePayPwdStatusBody){
        viewModelScope.launch {
            try {
                PayPwdRepository.get().updatePayPwdStatus(body)
                // Logs the is_payment_verify value that was requested in body, not a value read
                // back from the server.
                logI(TAG, "打开/关闭支付密码成功：is_payment_verify = ${body.is_payment_verify}")
                updatePayPwdStatusSuccess.postValue(true)
            } catch (e: BizException) {
                toast(e.message)
                updatePayPwdStatusSuccess.postValue(false)
            }
        }
    }

    /**
     * 修改支付密码前的校验，成功后发布返回的 token
     */
    fun updatePayPwdVerify(body: Verify4UpdatePwdBody) {
        viewModelScope.launch {
            try {
                val token = PayPwdRepository.get().verifyForUpdate(body)
                logI(TAG, "修改支付密码-校验请求成功")
                tokenData.postValue(TokenData(token))
            } catch (e: BizException) {
                // Unlike the other three methods, a failure here is logged as an error and no
                // LiveData value is posted.
                logE(e.message)
                toast(e.message)
            }
        }
    }


    companion object {
        /**
         * Tag passed to logI by every success log in this class.
         */
        private const val TAG = "PayPwdViewModel"
    }
}
