/*
 * Holds one signed patient's record as nullable, mutable text fields, with no methods or checks of
 * its own, so callers read and set the properties directly.
 */
package com.yx.yunxhs.biz.health.data

/**
 * Every property defaults to null, so the class can be built with no arguments and filled in
 * later; dates, sex and sign status all stay raw strings. The data class bases equals, hashCode,
 * toString and copy on all twelve properties, in declaration order.
 */
data class YxhsDoctorSignPatientVo(
        /**
         * 家庭住址
         */
        var address: String? = null,
        /**
         * 出生日期
         */
        var birthdate: String? = null,
        /**
         * 科室编号
         */
        var deptNo: String? = null,
        /**
         * 唯一标识
         */
        var id: String? = null,
        /**
         * 证件号码
         */
        var idCard: String? = null,
        /**
         * 证件类型
         */
        var idCardType: String? = null,

        /**
         * 手机号码
         */
        var mobile: String? = null,
        /**
         * 患者用户标识
         */
        var patientUserId: String? = null,
        /**
         * 性别
         */
        var sex: String? = null,
        /**
         * 签约状态
         */
        var signStatus: String? = null,
        /**
         * 学校标识
         */
        var userId: String? = null,
        /**
         * 学生姓名
         */
        var userName: String? = null
       )
