/*
 * Supplies whatever HomeRepository.getInstance() returns, as a no-argument function object.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.yx.yunxhs.biz.home.home.data.HomeRepository

internal object  HomeRepoProvider : () -> HomeRepository {

    override fun invoke(): HomeRepository = HomeRepository.getInstance()
}
