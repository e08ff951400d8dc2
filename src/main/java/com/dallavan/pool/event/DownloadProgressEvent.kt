package com.dallavan.pool.event

/**
 * Progress of the app update download, in percent.
 */
class DownloadProgressEvent(val progress: Int)
