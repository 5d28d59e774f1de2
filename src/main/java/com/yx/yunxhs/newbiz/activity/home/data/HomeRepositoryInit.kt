package com.yx.yunxhs.newbiz.activity.home.data

/**
 * Zero-argument factory; each call asks HomeRepository.getInstance() rather than constructing one.
 */
internal object HomeRepositoryInit : () -> HomeRepository {
    override fun invoke() = HomeRepository.getInstance()
}
