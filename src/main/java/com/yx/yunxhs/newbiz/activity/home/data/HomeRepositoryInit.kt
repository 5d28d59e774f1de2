package com.yx.yunxhs.newbiz.activity.home.data

/**
 * Zero-argument factory; each call asks HomeRepository.instance rather than constructing one.
 */
internal object HomeRepositoryInit : () -> HomeRepository {
    override fun invoke() = HomeRepository.instance
}
