package com.yx.yunxhs.newbiz.activity.card.data

/**
 * Wraps instance as a function, so the repository is fetched per call.
 */
internal object CardRepositoryProvider : () -> CardRepository {
    override fun invoke(): CardRepository {
        return CardRepository.instance
    }
}
