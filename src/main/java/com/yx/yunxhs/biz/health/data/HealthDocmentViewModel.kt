/*
 * Loads and saves the diet-habit health record through the repository, and exposes the
 * repository's LiveData to the UI. Each call runs in GlobalScope with the shared coroutine
 * handler, so the work is not tied to this ViewModel's lifetime. The request is started on IO,
 * awaited, and its result is then applied on Main.
 */
package com.yx.yunxhs.biz.health.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.yx.yunxhs.common.base.CoroutineHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *  档案模块的 ViewModel
 *
 */
class HealthDocmentViewModel : ViewModel() {

    private val repo by lazy {
        HealthRepository.instance
    }

    /**
     * Reads the repository's field on every access, so values written through the repository show
     * up here.
     */
    val healthDocmentEntity: LiveData<HealthDocmentEntity>
        get() = repo.healthDocmentEntity

    fun habitDietSelect(){
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            // Only creating the Deferred runs on IO; the await that follows suspends until the
            // response arrives.
            val result = withContext(Dispatchers.IO) {
                repo.habitDietSelect()
            }.await()
            // LiveData.value must be set on the main thread, so the result is applied in a child
            // launch on Main.
            launch(Dispatchers.Main) {
                // Only code "0" counts as success; any other code is just logged, and the LiveData
                // keeps its old value.
                if (result.code == "0") {
                    (repo.healthDocmentEntity as MutableLiveData<HealthDocmentEntity>).value = result.data
                }else {
                    println("habitDietSelect error xlib")
                }
            }

        }
    }

    fun habitDietUpsert(healthDocmentEntity: HealthDocmentEntity,success: ()->Unit){
        GlobalScope.launch(CoroutineHandler.coroutineHandler) {
            val result = withContext(Dispatchers.IO) {
                repo.habitDietUpsert(healthDocmentEntity)
            }.await()
            launch(Dispatchers.Main) {
                if (result.code == "0") {
                    // On success the record is fetched again so observers get the stored copy;
                    // success() runs at once, without waiting for that fetch.
                    habitDietSelect()
                    success()
                }else {
                    println("habitDietUpsert error xlib")
                }
            }

        }
    }
}
