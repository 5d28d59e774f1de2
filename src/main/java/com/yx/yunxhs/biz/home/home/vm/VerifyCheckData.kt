package com.yx.yunxhs.biz.home.home.vm

/**
 * 核验检查数据
 *
 * @param model 视图模型
 */
fun verifyCheckData(model: HomeViewModel) = model.repo.verifyCheck()
