/*
 * Calls the repository's walk display request on IO and returns its Deferred unawaited.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CardModel.fetchWalkDisplay(patientId: String): Deferred<*> = withContext(Dispatchers.IO) {
    repo.walkDisplay(patientId)
}
