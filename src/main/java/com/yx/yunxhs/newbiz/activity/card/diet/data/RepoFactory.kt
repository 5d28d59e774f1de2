package com.yx.yunxhs.newbiz.activity.card.diet.data

/**
 * Every call goes through DietRepository.instance instead of building a repository here.
 */
internal object RepoFactory: () -> DietRepository {
    override fun invoke(): DietRepository = DietRepository.instance
}
