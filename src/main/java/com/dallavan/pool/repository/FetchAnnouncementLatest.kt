/*
 * Suspending wrapper that calls IPoolApi.fetchAnnouncementLatest and returns its single
 * CallBoardBean.DataBean response.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.bean.CallBoardBean
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.LanguageUtil

/**
 * The language argument comes from LanguageUtil using AppModule's context and is computed again on
 * every call.
 */
suspend fun fetchAnnouncementLatest(): ApiResponse<CallBoardBean.DataBean> =
    NetRequestManager.getService(IPoolApi::class.java)
        .fetchAnnouncementLatest(LanguageUtil.getLanguage4Api(AppModule.provideContext()))
