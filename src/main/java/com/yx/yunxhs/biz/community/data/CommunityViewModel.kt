/*
 * Fetches a diet habit record by id through the shared health repository and prints whether it
 * succeeded. The repository call runs on the IO dispatcher in a global coroutine using the shared
 * handler, its Deferred is awaited, and the result is checked on the main dispatcher.
 */
package com.yx.yunxhs.biz.community.data

import androidx.lifecycle.ViewModel
import com.yx.yunxhs.biz.health.data.HealthRepository
import com.yx.yunxhs.common.base.CoroutineHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CommunityViewModel : ViewModel() {
    private val repo:HealthRepository by lazy { HealthRepository.getInstance() }

    fun habitDietGet(id:String){
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            // the repository hands back a Deferred, obtained on the IO dispatcher
            val defer = withContext(Dispatchers.IO){
                repo.habitDietGet(id)
            }
            val result = defer.await()
            launch(Dispatchers.Main) {
                // Only a code of exactly "0" counts as success; any other value prints the error
                // line.
                if(result.code == "0"){
                    println("habitDietGet success xlib")
                }else{
                    println("habitDietGet error xlib")
                }
            }
        }
    }
}
