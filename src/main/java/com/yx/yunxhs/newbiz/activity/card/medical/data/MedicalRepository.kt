/*
 * Gives screens one shared entry to the medication data. Its two LiveData holders only carry
 * values that a caller fetched and then set. The other methods pass their arguments straight to
 * the Retrofit MedicalService and return its Deferred results without awaiting them.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veltatix.xlib.net.aplha.HttpManager

class MedicalRepository {

    companion object {
        /**
         * Built once, on first access. The synchronized lazy lock stops two threads from each
         * creating an instance, so every caller shares the same LiveData holders.
         */
        val instance: MedicalRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { MedicalRepository() }
    }

    /**
     * Created on the first network call, not when the repository is built.
     */
    private val medicalService: MedicalService by lazy {
        HttpManager.getYunxiRetrofit().create(MedicalService::class.java)
    }

    private val medicalHomeListLiveData by lazy { MutableLiveData<List<MedicalHomeItem>>() }
    private val myMedicineBean by lazy { MutableLiveData<MyMedicineBean>() }

    //获取显示数据
    fun getMyMedicine(): LiveData<MyMedicineBean> {
        return myMedicineBean
    }

    //设置显示数据
    fun setMyMedicine(data: MyMedicineBean) {
        // postValue may be called off the main thread. Observers get the value later on the main
        // thread, and if several posts land before then, only the last one is delivered.
        myMedicineBean.postValue(data)
    }

    fun getMedicalHomeList(): LiveData<List<MedicalHomeItem>> {
        return medicalHomeListLiveData
    }

    fun setMedicalHomeList(data: List<MedicalHomeItem>) {
        medicalHomeListLiveData.postValue(data)
    }

    fun getMyMedicalList() = medicalService.getMyMedicalList()

    fun selectMedicine(searchMedical: SearchMedical) = medicalService.selectMedicine(searchMedical)

    fun addSelectMedicine(searchMedical: SearchMedical) =
        medicalService.addSelectMedicine(searchMedical)

    fun addMyMedical(addMedicalBean: AddMedicalBean) = medicalService.addMyMedical(addMedicalBean)

    fun deleteMyMedical(id: String) = medicalService.deleteMyMedical(id)

    fun dosageUnit() = medicalService.dosageUnit()

    fun remindMedicine(remindMeicineReq: RemindMeicineReq) =
        medicalService.remindMedicine(remindMeicineReq)

    fun myMedicine(patientId: String) = medicalService.myMedicine(patientId)

    fun myMedicineData(patientId: String) = medicalService.myMedicineData(patientId)

    fun overMedicine(overMeicineReq: OverMeicineReq) = medicalService.overMedicine(overMeicineReq)

    fun deleteMedicine(id: String, patientId: String) =
        medicalService.deleteMedicine(id, patientId)

    fun MedicineHistory(medical: MeicineHistoryReq) = medicalService.MedicineHistory(medical)

    fun saveOrUpdateTarget(targetUpDate: TargetUpDate) =
        medicalService.saveOrUpdateTarget(targetUpDate)
}
