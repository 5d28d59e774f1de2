package com.yx.yunxhs.biz.health.data.report.entity

/**
1	id	String	报告风险id
2	reportId	String	报告id
3	level	String	风险等级
4	avgPercent	String	平均百分比
5	percent	String	健康百分比
6	lowPercent	String	低分比例
7	suggest	String	建议
8	remark	String	备注
9	disclaimer	String	免责申明
10	userId	String	用户id
11	deptNo	String	部门id
12	status	String	状态
13	createUserId	String	创建人id
14	createUserName	String	创建人
15	createDate	String	创建时间
16	updateUserId	String	修改人id
17	updateUserName	String	修改人
18	updateDate	String	修改时间
 */
data class ReportRisk(
    val avgPercent: String,
    val createDate: String,
    val createUserId: String,
    val createUserName: String,
    val deptNo: String,
    val disclaimer: String,
    val id: String,
    val level: String,
    val lowPercent: String,
    val percent: String,
    val remark: String,
    val reportId: String,
    val status: String,
    val suggest: String,
    val updateDate: String,
    val updateUserId: String,
    val updateUserName: String,
    val userId: String
)
