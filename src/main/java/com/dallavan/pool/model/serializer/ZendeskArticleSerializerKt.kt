/*
 * Gives every Context a DataStore of ZendeskArticles, stored in one file and encoded by
 * ZendeskArticleSerializer.
 */
@file:JvmName("ZendeskArticleSerializerKt")

package com.dallavan.pool.model.serializer

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import com.dallavan.pool.model.bean.ZendeskArticles

/**
 * The top-level dataStore delegate keeps one store per process, since two stores on one file
 * conflict.
 */
val Context.zendeskArticlesDataStore: DataStore<ZendeskArticles> by dataStore(
    fileName = "zendeskArticle.pb",
    serializer = ZendeskArticleSerializer
)
