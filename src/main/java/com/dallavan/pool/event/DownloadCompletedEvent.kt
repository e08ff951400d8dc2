package com.dallavan.pool.event

/**
 * The app update download finished. Carries no data; the type alone is the signal.
 */
class DownloadCompletedEvent
