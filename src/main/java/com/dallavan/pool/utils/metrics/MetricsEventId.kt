package com.dallavan.pool.utils.metrics

/**
 * Metrics 事件码（eventId）。
 */
object MetricsEventId {
    /** 借币页 UV。 */
    const val LOAN_PAGE_UV = 11300

    /** 借币页 借币点击总数。 */
    const val LOAN_CLICK_COUNT = 11301

    /** 借币页 曝光数（页面进入总数）。 */
    const val LOAN_PAGE_PV = 11302
}
