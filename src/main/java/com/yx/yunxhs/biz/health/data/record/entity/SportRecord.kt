/*
 * Describes one exercise item whose mutable fields setQuality rewrites, so the same object becomes
 * a new timed entry with its own calorie figure.
 */
package com.yx.yunxhs.biz.health.data.record.entity

import com.yx.yunxhs.common.utils.UserInfoUtil
import java.io.Serializable

data class SportRecord(
        val category: String,
        val createDate: String,
        val createUserId: String,
        val createUserName: String,
        var duration: String,
        var id: String?,
        val itemName: String,
        val kj: String,
        val lc: String,
        val mets: String,
        val remark: String,
        val status: String,
        val updateDate: String,
        val updateUserId: String,
        val updateUserName: String,

        var calorie: String,
        var userId: String?,
        var calorieId: String?,
        var recordTime: Long?
) : Serializable {

    fun setQuality(quality: Int) {
        // Computes lc times weight times quality over 60, then truncates. For example, lc 6,
        // weight 50 and quality 30 give 150. A non-numeric lc throws.
        calorie = (lc.toDouble() * (UserInfoUtil.get().getWeight()) * quality / 60).toInt().toString()
        duration = quality.toString()
        // Copies id before it is nulled below. A null id keeps the old calorieId.
        calorieId = id ?: calorieId
        recordTime = System.currentTimeMillis()
        id = null
        userId = null

    }
}
