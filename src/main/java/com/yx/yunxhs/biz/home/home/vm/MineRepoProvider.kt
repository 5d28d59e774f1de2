/*
 * Supplies whatever MineRepository.getInstance() returns, as a no-argument function object, looked
 * up again on each call.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.yx.yunxhs.biz.mine.data.MineRepository

internal object  MineRepoProvider : () -> MineRepository {

    override fun invoke(): MineRepository = MineRepository.getInstance()
}
