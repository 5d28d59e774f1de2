/*
 * Holds one risk entry of a health report, with every value kept as a String, including numeric
 * ones such as riskValue and the level code from 0 to 3. It implements Serializable so the whole
 * entry can be passed on as one serializable object.
 */
package com.yx.yunxhs.biz.health.data.report.entity

import java.io.Serializable

/**
 * All fields are non-null Strings, so absent values must arrive as empty text rather than null.
 * Being a data class, two entries compare equal only when every field matches.
 */
data class Risk(
    /*中高风险：去除低风险的均值百分比*/
    val avgPercent: String,
    val createDate: String,
    val createUserId: String,
    val createUserName: String,
    val deptNo: String,
    /*风险描述内容，展示给用户看的说明信息*/
    val disclaimer: String,
    /*等于无风险或者无数据的时候可能为空*/
    val id: String,
    /*无风险、低风险：分层图表说明（占同年龄平均值多少、最接近理想值多少）*/
    val layeredIllustration: String,
    /*风险等级 0：无风险 1：低风险 2：中风险 3：高风险*/
    val level: String,
    /*低风险：当为空的时候前端显示计算 100 - 前面的值*/
    val lowPercent: String,
    /*无风险、低风险：普通文字信息说明*/
    val missingDescription: String,
    /*风险名称*/
    val name: String,
    /*无风险、低风险：风险比值百分比（指高于同年龄均值的*/
    val percent: String,
    /*中高风险：相对于同年龄最接近理想值多少倍*/
    val relativeIdealValueMultiple: String,
    /*中高风险：相对于同年龄均值多少倍*/
    val relativeMeanMultiple: String,
    /*无风险、低风险：健管方案相应的建议*/
    val remark: String,
    /*其他信息*/
    val reportId: String,
    /*指标值 1.95*/
    val riskValue: String,
    /*同年龄动脉硬化指数平均值*/
    val sameAgeAverageValue: String,
    /*同年龄动脉硬化指数理想值*/
    val sameAgeIdealValue: String,
    val status: String,
    /*中高风险：健管方案相应的建议*/
    val suggest: String,
    val updateDate: String,
    val updateUserId: String,
    val updateUserName: String,
    val userId: String
) : Serializable
