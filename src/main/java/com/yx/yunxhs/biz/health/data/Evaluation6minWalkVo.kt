package com.yx.yunxhs.biz.health.data

import java.io.Serializable

/**
 * 6分钟评估模型
 */
data class Evaluation6minWalkVo(
        /**
         * 创建时间
         */
        var createDate: String? = null,

        /**
         * 1	运动后呼吸困难级别
         */
        var breathingAfter: String? = null,

        /**
         * 2	运动前呼吸困难级别
         */
        var breathingBefore: String? = null,

        /**
         * 3	心肺功能情况
         */
        var cardiopulmonaryFunction: String? = null,

        /**
         * 4	预测步行距离
         */
        var forecastWalkDistance: Int? = null,

        /**
         * 5	心功能能力分级
         */
        var heartAbility: String? = null,

        /**
         * 6	最大摄氧量(ml/kg/min)
         */
        var maxOxygenContent: String? = null,

        /**
         * 7	最大供氧量(ml/kg/min)
         */
        var maxOxygenSupply: String? = null,

        /**
         * 8	代谢当量(METs)
         */
        var mets: String? = null,

        /**
         * 9	预测maxMETs
         */
        var metsfc: String? = null,

        /**
         * 10	运动后肌肉疲劳级别
         */
        var musclesTiredAfter: String? = null,

        /**
         * 11	运动前肌肉疲劳级别
         */
        var musclesTiredBefore: String? = null,

        /**
         * 12	评价
         */
        var remark: String? = null,

        /**
         * 13	运动后自觉疲劳程度(RPE)
         */
        var rpeAfter: String? = null,

        /**
         * 14	运动前自觉疲劳程度(RPE)
         */
        var rpeBefore: String? = null,

        /**
         * 15	是否合格
         */
        var status: String? = null,

        /**
         * 16	步数
         */
        var stepNum: Int? = null,

        /**
         * 17	步行距离
         */
        var walkDistance: Double? = null,
        /**
         * 18 收缩压
         */
        var systolicPressureStart: Int? = null,

        /**
         * 19 收缩压
         */
        var systolicPressureEnd: Int? = null,
        /**
         * 20 舒张压
         */
        var diastolicPressureStart: Int? = null,
        /**
         * 21 舒张压
         */
        var diastolicPressureEnd: Int? = null,
        /**
         * 22 用户id
         */
        var userId: String? = null
):Serializable
