/*
 * Immutable step record holding calorie, optional distance and step counts, with creator, updater,
 * status and user fields.
 */
package com.yx.yunxhs.biz.services.step

/**
 * Only distance may be null; startStep is text, stepNumber an Int.
 */
data class StepDetailEntity(
    val calorie: Int, // 卡路里
    val createDate: String,
    val createUserId: String,
    val createUserName: String,
    val deptNo: String,
    val distance: Int?, // 步行距离
    val id: String,
    val remark: String,
    val snNo: String,
    val startStep: String, // 开始步数
    val status: String,
    val stepNumber: Int, // 步数
    val updateDate: String,
    val updateUserId: String,
    val updateUserName: String,
    val userId: String
)
