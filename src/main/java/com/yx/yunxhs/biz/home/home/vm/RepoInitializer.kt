/*
 * Each invoke hands back the result of LoginRepository.getInstance() rather than building a
 * repository itself.
 */
package com.yx.yunxhs.biz.home.home.vm

import com.yx.yunxhs.biz.mine.data.LoginRepository

internal object RepoInitializer : () -> LoginRepository {

    override fun invoke(): LoginRepository {
        return LoginRepository.getInstance()
    }
}
