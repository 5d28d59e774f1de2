/*
 * Holds one shared repository for ECG data that exposes the upload and report-fetch service calls
 * and a LiveData holder for a report.
 */
package com.yx.yunxhs.biz.health.data

import androidx.lifecycle.MutableLiveData
import com.veltatix.xlib.net.aplha.HttpManager
import com.yx.yunxhs.biz.home.home.data.EcgReportVo

class HealthEcgRepository {

	/**
	 * Built from the shared Retrofit instance the first time a call needs it.
	 */
	private val healthEcgService by lazy {
		HttpManager.getYunxiRetrofit().create(HealthEcgService::class.java)
	}

	/**
	 * 上传心电数据
	 */
	fun receiverEcgPush(ecgPushEntity: EcgPushEntity) = healthEcgService.receiverEcgPush(ecgPushEntity)

	/**
	 * 获取心电骨报告
	 */
	fun ecgAlgHbrReportgGetOne() = healthEcgService.ecgAlgHbrReportgGetOne()

	/**
	 * Starts as null, so observers see no report until a value is posted.
	 */
	val ecgReportVo by lazy { MutableLiveData<EcgReportVo>().apply { value = null } }


	companion object{

		@get:JvmName("instance") // frees the JVM name getInstance() for the function below
		val instance: HealthEcgRepository by lazy (LazyThreadSafetyMode.SYNCHRONIZED){

			HealthEcgRepository()
		}
		/**
		 * Returns the same synchronized lazy singleton as the instance property.
		 */
		fun getInstance() = instance

	}
}
