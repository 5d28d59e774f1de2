/*
 * Holds one doctor's profile, account and contact details as nullable, mutable text fields, with
 * no behaviour of its own beyond what a Kotlin data class generates.
 */
package com.yx.yunxhs.biz.health.data

/**
 * Because all nineteen properties default to null, an instance can be built empty or with only
 * named arguments and filled in later. Positional construction and the componentN functions follow
 * the declaration order, so doctorIntroduction and userPasswd come after userName, not beside the
 * other profile fields. Equality, hashCode and copy cover every property, including userPasswd, so
 * two profiles that differ only in that field are not equal.
 */
data class YxhsDoctorVo(
        /**
         * 头像地址
         */
        var avatar: String? = null,
        /**
         * 出生日期
         */
        var birthdate: String? = null,
        /**
         * 用户聊天标识
         */
        var chatId: String? = null,
        /**
         * 科室编号
         */
        var deptNo: String? = null,
        /**
         * 学历
         */
        var educationLevel: String? = null,
        /**
         * 个性签名
         */
        var greetings: String? = null,
        /**
         * 医生标识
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
         * 工作地址
         */
        var jobAddress: String? = null,
        /**
         * 手机号码
         */
        var mobile: String? = null,
        /**
         * 职位
         */
        var offices: String? = null,
        /**
         * 性别
         */
        var sex: String? = null,
        /**
         * 登陆账号
         */
        var userAccount: String? = null,
        /**
         * 邮箱地址
         */
        var userEmail: String? = null,
        /**
         * 所属学校标识
         */
        var userId: String? = null,
        /**
         * 医生姓名
         */
        var userName: String? = null,
        /**
         * 医生介绍
         */
        var doctorIntroduction: String? = null,
        /**
         * 登陆密码
         */
        var userPasswd: String? = null)
