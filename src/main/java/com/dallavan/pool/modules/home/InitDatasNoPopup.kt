/*
 * Persists the messageCheck value of a MessageCountBean under the no_popup key through the data
 * store.
 */
package com.dallavan.pool.modules.home

import com.dallavan.pool.modules.home.model.MessageCountBean
import com.dallavan.pool.utils.datastore.dataStoreWrite
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.saveNoPopup(messageCount: MessageCountBean) {
    dataStoreWrite("no_popup",
        messageCount.messageCheck
    )
}
