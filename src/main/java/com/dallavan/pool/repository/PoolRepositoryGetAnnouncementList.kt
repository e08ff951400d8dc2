/*
 * Loads one page of announcements and adds a language code, taken from the app context, to the
 * page and limit in the request.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.bean.CallBoardBean
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.LanguageUtil

suspend fun getAnnouncementList(page:Int,limit:Int): ApiResponse<CallBoardBean> {
    with(NetRequestManager) {
        val service: IPoolApi = getService(IPoolApi::class.java)
        // The language is read again on every call, so a changed app language affects the next
        // page fetched.
        val language = LanguageUtil.getLanguage4Api(AppModule.provideContext())
        return service.getAnnouncementList(language,page,limit)
    }
}
