package com.dallavan.pool.modules.home

import androidx.paging.Pager
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.viaPageConfig
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.modules.home.announcement.AnnouncementRepository
import com.dallavan.pool.modules.home.model.CallBoardBean
import com.dallavan.pool.utils.LanguageUtil
import javax.inject.Inject

class CallBoardViewModel @Inject constructor(
    private val announcementRepository: AnnouncementRepository,
) : BaseViewModel() {
    /**
     * The screen collects callBoardListPager.flow. Each refresh builds a new source, and the
     * language is read then, so a refresh follows the app language current at that moment.
     */
    val callBoardListPager: Pager<Int, CallBoardBean.DataBean> = Pager(
        config = viaPageConfig,
        pagingSourceFactory = {
            announcementRepository.callBoardPagingSource(
                LanguageUtil.getLanguage4Api(AppModule.provideContext())
            )
        }
    )
}
