package com.dallavan.pool.base

import androidx.core.content.FileProvider

/**
 * 空类
 *
 */
class PoolFileProvider : FileProvider()
