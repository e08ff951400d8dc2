package com.dallavan.pool.event

/**
 * The app update download failed. Carries no data; the type alone is the signal.
 */
class DownloadFailedEvent
