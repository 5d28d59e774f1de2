/*
 * Loads and saves health records for the UI: diet, dishes, sport, drugs, drug plans, drug times,
 * symptoms, body signs and habits. Each section pairs a public launcher with a private suspend
 * body. The launcher starts a coroutine. The body awaits a call on the shared repository, switches
 * to the main thread and checks result.code. Query sections write result.data into a private
 * MutableLiveData, which the UI observes through a read-only LiveData getter. Add and delete
 * sections instead invoke a success callback from the caller. Any code other than "0" only prints
 * a line to standard output, and the LiveData value and the callback are left untouched.
 */
package com.yx.yunxhs.biz.health.data.record

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yx.yunxhs.biz.health.data.record.entity.BodyRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.CdssCitationYyzs
import com.yx.yunxhs.biz.health.data.record.entity.DietRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.DrugPlanAddEntity
import com.yx.yunxhs.biz.health.data.record.entity.DrugPlanRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.DrugPlanSearchEntity
import com.yx.yunxhs.biz.health.data.record.entity.DrugRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.DrugSearchEntity
import com.yx.yunxhs.biz.health.data.record.entity.DrugTimesEntity
import com.yx.yunxhs.biz.health.data.record.entity.HabitRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.HealthDishesEntity
import com.yx.yunxhs.biz.health.data.record.entity.Record
import com.yx.yunxhs.biz.health.data.record.entity.SportRecord
import com.yx.yunxhs.biz.health.data.record.entity.SportRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.SportSearchEntity
import com.yx.yunxhs.biz.health.data.record.entity.SymptomRecordEntity
import com.yx.yunxhs.biz.health.data.record.entity.SymptomSearchEntity
import com.yx.yunxhs.common.base.CoroutineHandler.coroutineHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Silences the duplicated-code inspection, which the near-identical launcher, body and LiveData
 * blocks for each record type would otherwise trigger.
 */
@Suppress("DuplicatedCode")
class HealthRecordViewModel : ViewModel() {
    /**
     * One repository is created on first use and shared by every section below; internal
     * visibility lets other code in the same module call it directly.
     */
    internal val repo by lazy {
        HealthRecordRepository()
    }

    //膳食记录
    private val healthRecordEntityMutableLazy by lazy {
        // The LiveData is only created when first touched, and it then lives as long as the
        // ViewModel, so an observer that attaches later still receives the last published value.
        MutableLiveData<DietRecordEntity>()
    }

    /**
     * Returns the same lazy instance on every access rather than building a new LiveData, so
     * writers and observers always meet on one object.
     */
    private val healthRecordEntityMutable get() = healthRecordEntityMutableLazy

    /**
     * endTime is required; startTime defaults to null and is forwarded to the repository
     * unchanged, so this method adds no range logic of its own.
     */
    fun healthDietSelect(endTime: Long,startTime: Long? = null) {
        // The request runs in viewModelScope, so clearing the ViewModel cancels it.
        viewModelScope.launch(coroutineHandler) {
            healthDietSelectBody(endTime,startTime)
        }
    }

    private suspend fun healthDietSelectBody(endTime: Long,startTime: Long? = null) {
        // await suspends this coroutine until the repository's deferred request completes, and the
        // result is then inspected below.
        val result = repo.healthDietSelect(endTime,startTime).await()
        // LiveData.setValue must run on the main thread and throws on a background one, so the
        // result is handled after switching to Dispatchers.Main.
        withContext(Dispatchers.Main) {
            // Success is judged only by the string code "0"; any other value, including a
            // numeric-looking "00", takes the failure branch.
            if (result.code == "0") {
                // Overwrites any earlier value instead of merging. Calls are not serialized, so if
                // two selects for different ranges overlap, observers end up with whichever
                // response arrives last.
                healthRecordEntityMutable.value = result.data
            } else {
                // On failure the previous value stays in place, so observers keep showing the data
                // from the last successful select.
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    fun healthDietDelete(id:String,success:(String)->Unit) {
        // Unlike healthDietSelect, this launch uses GlobalScope, so the request and the success
        // callback are not cancelled when the ViewModel is cleared. Every launcher below uses
        // GlobalScope in the same way.
        GlobalScope.launch(coroutineHandler) {
            healthDietDeleteBody(id,success)
        }
    }

    private suspend fun healthDietDeleteBody(id:String,success: (String) -> Unit) {
        val result = repo.healthDietDelete(id).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                // Hands back the same id that was sent, so the caller can tell which entry to
                // remove from its own list.
                success.invoke(id)
            } else {
                System.out.println("habitDietDelete error xlib")
            }
        }
    }

    /**
     * Exposes only the read-only type, so writes to the diet record value happen inside this class
     * alone.
     */
    val healthRecordEntity: LiveData<DietRecordEntity>
        get() = healthRecordEntityMutable



    //菜品搜索
    private val healthDishesEntityMutableLazy by lazy {
        MutableLiveData<HealthDishesEntity>()
    }

    private val healthDishesEntityMutable get() = healthDishesEntityMutableLazy

    /**
     * page and words go straight to repo.healthDietSearch. Each response replaces the whole
     * healthDishesEntity value; page 2 does not append to page 1 here, so any accumulation across
     * pages must happen in the observer.
     */
    fun healthDishesSearch(page:Int,words: String) {
        GlobalScope.launch(coroutineHandler) {
            healthDishesSearchBody(page,words)
        }
    }

    private suspend fun healthDishesSearchBody(page:Int,words: String) {
        val result = repo.healthDietSearch(page,words).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                healthDishesEntityMutable.value = result.data
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    val healthDishesEntity: LiveData<HealthDishesEntity>
        get() = healthDishesEntityMutable

    //新增膳食记录
    fun healthDietAdd(dishes: List<Record>, type: String,success: () -> Unit) {
        GlobalScope.launch(coroutineHandler) {
            healthDietAddBody(dishes,type,success)
        }
    }

    private suspend fun healthDietAddBody(dishes: List<Record>, type: String,success: () -> Unit) {
        val result = repo.healthDietAdd(dishes, type).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                // The callback takes no arguments and runs on the main thread, so it may touch
                // views directly.
                success.invoke()
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    //运动记录
    private val sportRecordEntityMutableLazy by lazy {
        MutableLiveData<SportRecordEntity>()
    }

    private val sportRecordEntityMutable get() = sportRecordEntityMutableLazy

    /**
     * Follows the same range contract as healthDietSelect: endTime is required and a null
     * startTime is passed through as is.
     */
    fun sportRecordSelect(endTime: Long,startTime: Long? = null) {
        GlobalScope.launch(coroutineHandler) {
            sportRecordSelectBody(endTime,startTime)
        }
    }
    private suspend fun sportRecordSelectBody(endTime: Long,startTime: Long? = null) {
        val result = repo.sportRecordSelect(endTime,startTime).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                // The latest successful sport select replaces sportRecordEntity; a failed select
                // leaves the earlier value visible.
                sportRecordEntityMutable.value = result.data
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    val sportRecordEntity: LiveData<SportRecordEntity>
        get() = sportRecordEntityMutable


    //体育项目搜索
    private val healthSportEntityMutableLazy by lazy {
        MutableLiveData<SportSearchEntity>()
    }

    private val healthSportEntityMutable get() = healthSportEntityMutableLazy

    /**
     * Each search result replaces sportSearchEntity wholesale. For example, a page 1 result for
     * "run" followed by page 2 leaves only page 2 in the LiveData.
     */
    fun sportItemSearch(page:Int,words: String) {
        GlobalScope.launch(coroutineHandler) {
            sportItemSearchBody(page,words)
        }
    }

    private suspend fun sportItemSearchBody(page:Int,words: String) {
        val result = repo.healthSportSearch(page,words).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                healthSportEntityMutable.value = result.data
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    val sportSearchEntity: LiveData<SportSearchEntity>
        get() = healthSportEntityMutable

    //新增运动记录
    fun healthSportAdd(dishes: List<SportRecord>,success: () -> Unit) {
        // The SportRecord list is sent in one repository call, so a success callback means the
        // whole list was accepted under the shared "0" check. sportRecordEntity is not reloaded
        // afterwards.
        GlobalScope.launch(coroutineHandler) {
            healthSportAddBody(dishes,success)
        }
    }

    private suspend fun healthSportAddBody(dishes: List<SportRecord>,success: () -> Unit) {
        val result = repo.healthSportAdd(dishes).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                success.invoke()
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    //用药记录
    private val drugRecordEntityMutableLazy by lazy {
        MutableLiveData<DrugRecordEntity>()
    }

    private val drugRecordEntityMutable get() = drugRecordEntityMutableLazy

    /**
     * Loads medication records for the time range; the body's existing comment describes where the
     * data goes.
     */
    fun drugRecordSelect(endTime: Long,startTime: Long? = null) {
        GlobalScope.launch(coroutineHandler) {
            drugRecordSelectBody(endTime,startTime)
        }
    }

    private suspend fun drugRecordSelectBody(endTime: Long,startTime: Long? = null) {
        // The selected records come from repo.drugRecordSelect, and are then published to
        // drugRecordEntity on success.
        val result = repo.drugRecordSelect(endTime,startTime).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                drugRecordEntityMutable.value = result.data
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    val drugRecordEntity: LiveData<DrugRecordEntity>
        get() = drugRecordEntityMutable


    /**
     * Kept separate from drugRecordEntity, so plan data and taken-drug records can be loaded
     * independently and neither overwrites the other.
     */
    private val drugPlanRecordEntityMutableLazy by lazy {
        MutableLiveData<DrugPlanRecordEntity>()
    }

    private val drugPlanRecordEntityMutable get() = drugPlanRecordEntityMutableLazy


    /**
     * Uses the same endTime/startTime pair as the other selects and publishes to
     * drugPlanRecordEntity.
     */
    fun drugPlanRecordSelect(endTime: Long,startTime: Long? = null) {
        GlobalScope.launch(coroutineHandler) {
            drugPlanRecordSelectBody(endTime,startTime)
        }
    }

    private suspend fun drugPlanRecordSelectBody(endTime: Long,startTime: Long? = null) {
        val result = repo.drugPlanRecordSelect(endTime,startTime).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                drugPlanRecordEntityMutable.value = result.data
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    val drugPlanRecordEntity: LiveData<DrugPlanRecordEntity>
        get() = drugPlanRecordEntityMutable

    //用药次数
    private val drugTimesEntityMutableLazy by lazy {
        MutableLiveData<DrugTimesEntity>()
    }

    private val drugTimesEntityMutable get() = drugTimesEntityMutableLazy

    /**
     * Takes no range or paging input; each call refetches the full list from
     * repo.healthDrugTimesList and replaces drugTimesEntity.
     */
    fun drugTimesSelect() {
        GlobalScope.launch(coroutineHandler) {
            drugTimesSelectBody()
        }
    }

    private suspend fun drugTimesSelectBody() {
        val result = repo.healthDrugTimesList().await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                drugTimesEntityMutable.value = result.data
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    val drugTimesEntity: LiveData<DrugTimesEntity>
        get() = drugTimesEntityMutable

    //药品搜索
    private val healthDrugEntityMutableLazy by lazy {
        MutableLiveData<DrugSearchEntity>()
    }

    private val healthDrugEntityMutable get() = healthDrugEntityMutableLazy

    /**
     * The drug search result replaces drugSearchEntity completely on every successful call, with
     * no paging merge here.
     */
    fun drugItemSearch(page:Int,words: String) {
        GlobalScope.launch(coroutineHandler) {
            drugItemSearchBody(page,words)
        }
    }

    private suspend fun drugItemSearchBody(page:Int,words: String) {
        val result = repo.healthDrugSearch(page,words).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                healthDrugEntityMutable.value = result.data
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    val drugSearchEntity: LiveData<DrugSearchEntity>
        get() = healthDrugEntityMutable

    //用药计划搜索
    private val healthDrugPlanEntityMutableLazy by lazy {
        MutableLiveData<DrugPlanSearchEntity>()
    }

    private val healthDrugPlanEntityMutable get() = healthDrugPlanEntityMutableLazy

    /**
     * Searches drug plans through repo.healthDrugPlanSearch. Its LiveData is independent of
     * drugSearchEntity, so both search results can be held at once.
     */
    fun drugPlanItemSearch(page:Int,words: String) {
        GlobalScope.launch(coroutineHandler) {
            drugPlanItemSearchBody(page,words)
        }
    }

    private suspend fun drugPlanItemSearchBody(page:Int,words: String) {
        val result = repo.healthDrugPlanSearch(page,words).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                healthDrugPlanEntityMutable.value = result.data
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    val drugPlanSearchEntity: LiveData<DrugPlanSearchEntity>
        get() = healthDrugPlanEntityMutable

    //新增用药记录
    fun healthDrugAdd(dishes: List<CdssCitationYyzs>,success: () -> Unit) {
        // The whole list is sent in one request; a failure reports nothing to the caller beyond
        // not invoking success.
        GlobalScope.launch(coroutineHandler) {
            healthDrugAddBody(dishes,success)
        }
    }

    private suspend fun healthDrugAddBody(dishes: List<CdssCitationYyzs>,success: () -> Unit) {
        val result = repo.healthDrugAdd(dishes).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                success.invoke()
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    //新增用药计划
    fun healthDrugPlanAdd(dishes: DrugPlanAddEntity,success: () -> Unit) {
        // Unlike the other adds, this sends a single DrugPlanAddEntity rather than a list.
        // drugPlanRecordEntity is not refreshed after success.
        GlobalScope.launch(coroutineHandler) {
            healthDrugPlanAddBody(dishes,success)
        }
    }

    private suspend fun healthDrugPlanAddBody(dishes: DrugPlanAddEntity,success: () -> Unit) {
        val result = repo.healthDrugPlanAdd(dishes).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                success.invoke()
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    //症状记录
    private val symptomRecordEntityMutableLazy by lazy {
        MutableLiveData<SymptomRecordEntity>()
    }

    private val symptomRecordEntityMutable get() = symptomRecordEntityMutableLazy

    fun symptomRecordSelect(endTime: Long,startTime: Long? = null) {
        // Symptom records follow the same select pattern, and only successful responses reach
        // symptomRecordEntity.
        GlobalScope.launch(coroutineHandler) {
            symptomRecordSelectBody(endTime,startTime)
        }
    }

    private suspend fun symptomRecordSelectBody(endTime: Long,startTime: Long? = null) {
        val result = repo.symptomRecordSelect(endTime,startTime).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                symptomRecordEntityMutable.value = result.data
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    val symptomRecordEntity: LiveData<SymptomRecordEntity>
        get() = symptomRecordEntityMutable


    //症状搜索
    private val healthSymptomEntityMutableLazy by lazy {
        MutableLiveData<SymptomSearchEntity>()
    }

    private val healthSymptomEntityMutable get() = healthSymptomEntityMutableLazy

    fun symptomItemSearch(page:Int,words: String) {
        // Symptom search results replace symptomSearchEntity on each successful response, so the
        // newest page or keyword overwrites the previous one.
        GlobalScope.launch(coroutineHandler) {
            symptomItemSearchBody(page,words)
        }
    }

    private suspend fun symptomItemSearchBody(page:Int,words: String) {
        val result = repo.healthSymptomSearch(page,words).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                healthSymptomEntityMutable.value = result.data
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    val symptomSearchEntity: LiveData<SymptomSearchEntity>
        get() = healthSymptomEntityMutable

    //新增症状记录
    fun healthSymptomAdd(id: String,success: () -> Unit) {
        // Only a single id string is sent, so the caller has to supply the identifier of the
        // symptom to record.
        GlobalScope.launch(coroutineHandler) {
            healthSymptomAddBody(id,success)
        }
    }

    private suspend fun healthSymptomAddBody(id: String,success: () -> Unit) {
        val result = repo.healthSymptomAdd(id).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                success.invoke()
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    //体征记录
    private val bodyRecordEntityMutableLazy by lazy {
        MutableLiveData<BodyRecordEntity>()
    }

    private val bodyRecordEntityMutable get() = bodyRecordEntityMutableLazy

    /**
     * The sign-named select publishes into bodyRecordEntity; signRecordSelect and healthSignAdd
     * together make up this body-sign section.
     */
    fun signRecordSelect(endTime: Long,startTime: Long? = null) {
        GlobalScope.launch(coroutineHandler) {
            signRecordSelectBody(endTime,startTime)
        }
    }

    private suspend fun signRecordSelectBody(endTime: Long,startTime: Long? = null) {
        val result = repo.signRecordSelect(endTime,startTime).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                // Replaces the body record value only on code "0"; observers see no change after a
                // failed select.
                bodyRecordEntityMutable.value = result.data
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    val bodyRecordEntity: LiveData<BodyRecordEntity>
        get() = bodyRecordEntityMutable

    //体征上传
    fun healthSignAdd(value: String,type: String,time: Long,detectionType: String?,success: () -> Unit) {
        // value and type are strings, time is a Long, and detectionType may be null; all four are
        // passed to the repository unchanged.
        GlobalScope.launch(coroutineHandler) {
            healthSignAddBody(value,type,time,detectionType,success)
        }
    }

    private suspend fun healthSignAddBody(value: String,type: String,time: Long,detectionType: String?,success: () -> Unit) {
        val result = repo.healthSignAdd(value,type,time,detectionType).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                success.invoke()
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    //生活方式及习惯记录
    private val habitRecordEntityMutableLazy by lazy {
        MutableLiveData<HabitRecordEntity>()
    }

    private val habitRecordEntityMutable get() = habitRecordEntityMutableLazy

    fun habitRecordSelect(endTime: Long,startTime: Long? = null) {
        // Habit records use the same range contract, and the result lands in habitRecordEntity.
        GlobalScope.launch(coroutineHandler) {
            habitRecordSelectBody(endTime,startTime)
        }
    }

    private suspend fun habitRecordSelectBody(endTime: Long,startTime: Long? = null) {
        val result = repo.habitRecordSelect(endTime,startTime).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                // The latest successful habit select overwrites the previous value; overlapping
                // calls resolve to the last response that arrives.
                habitRecordEntityMutable.value = result.data
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }

    val habitRecordEntity: LiveData<HabitRecordEntity>
        get() = habitRecordEntityMutable

    //生活方式上传
    fun healthHabitAdd(value: String,type: String,time: Long,success: () -> Unit) {
        // Takes the same value/type/time shape as healthSignAdd but has no detectionType.
        // habitRecordEntity is not reloaded after a successful add.
        GlobalScope.launch(coroutineHandler) {
            healthHabitAddBody(value,type,time,success)
        }
    }

    private suspend fun healthHabitAddBody(value: String,type: String,time: Long,success: () -> Unit) {
        val result = repo.healthHabitAdd(value,type,time).await()
        withContext(Dispatchers.Main) {
            if (result.code == "0") {
                // The success callback runs on the main thread only after the repository reports
                // code "0".
                success.invoke()
            } else {
                System.out.println("habitDietSelect error xlib")
            }
        }
    }


}
