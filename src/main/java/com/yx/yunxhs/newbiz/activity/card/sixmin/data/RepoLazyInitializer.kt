package com.yx.yunxhs.newbiz.activity.card.sixmin.data

/**
 * Function object that defers SixMinRepository.instance until it is first invoked.
 */
internal object RepoLazyInitializer : () -> SixMinRepository {// 使用外部延迟初始化单例
    override fun invoke(): SixMinRepository {
        return SixMinRepository.instance
    }
}
