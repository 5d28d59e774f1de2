package com.yx.yunxhs.biz.home.home.planlist

/**
 * 1:6分钟步行实验
 * 2:营养康复
 * 3:生活习惯
 * 4:基础评估
 * 5:药物
 * 6:心理
 * 7:记血压
 * 8:记早餐
 * 9:记午餐
 * 10:记晚餐
 * 11:步数
 * 12:记血糖
 *
 **/
enum class HealthPlanTaskEnum(
    var value: String,
    val desc: String
) {

    /**
     * Values are string type codes compared exactly, so callers trim before matching.
     */
    WT("1", "6分钟步行实验"),
    NUTRITION("2", "营养康复"),
    HABITS("3", "生活习惯"),
    EVALUATION("4", "基础评估"),
    MEDICINE("5", "药物"),
    PSYCHIC("6", "心理"),
    BLOOD("7", "记血压"),
    BREAKFAST("8", "记早餐"),
    LUNCH("9", "记午餐"),
    DINNER("10", "记晚餐"),
    STEP("11", "步数"),
    BLOODSUGAR("12", "记血糖"),

    ;
}
