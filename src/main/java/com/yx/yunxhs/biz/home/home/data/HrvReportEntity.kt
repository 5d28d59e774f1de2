package com.yx.yunxhs.biz.home.home.data

/**
 * Every field is non-null with no default, so all must be supplied; only msiAvg, msiMax, msiMin
 * and psiAvg are var and can change afterwards.
 */
data class HrvReportEntity (
    val apiAvg: Int,//api指数平均值
    val apiLevel: Int,//api等级
    val apiMax: Int,//api最大值
    val apiMin: Int,//api最小值
    val createDate: String,//创建日期
    val createUserId: String,//创建人id
    val createUserName: String,//创建人名称
    val id: String,//id
    var msiAvg: Int,//msi指数平均值
    val msiLevel: Int,//msi等级
    var msiMax: Int,//msi最大值
    var msiMin: Int,//msi最小值
    val paitentId: String,//患者编号
    var psiAvg: Int,// psi指数平均值
    val psiLevel: Int,// psi等级
    val psiMax: Int,// psi最大值
    val psiMin: Int,// psi最小值
    val recDate: String,//日期
    val remark: String,//备注
    val status: String,//状态
    val updateDate: String,//更新日期
    val updateUserId: String,//更新人id
    val updateUserName: String//更新人用户名
)
