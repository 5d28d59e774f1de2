/*
 * Returns fixed identifiers and web addresses that screens open as pages, with no state. Almost
 * every member returns one hard-coded string and takes no input. getAllYCXLWithTitle is the only
 * member that takes input: it maps a condition name to an encyclopedia page. Changing a target
 * means editing the matching member.
 */
package com.yx.yunxhs.common.utils

import com.veltatix.xlib.utils.StringUtils

/**
 * 网页链接统一配置管理类
 */
object CommonTurnWebUrlManager {

    /**
     * 常见问题 :1426073462539292673
     */
    fun getCommonProblem(): String {
        return "1426073462539292673"
    }

    // Callers read termOfService and privicy both as properties and through their getters
    val termOfService: String
        /**
         * JvmName renames this getter so it does not clash with getTermOfService(). Both would
         * otherwise compile to the same JVM method name.
         */
        @JvmName("termOfService") get() = getTermOfService()

    val privicy: String
        /**
         * Renamed for the same reason, to avoid a clash with getPrivicy().
         */
        @JvmName("privicy") get() = getPrivicy()

    /**
     * 服务条款 服务:1426073958431854594
     */
    fun getTermOfService(): String {
        return "1426073958431854594"
    }

    /**
     * 疾病说明 :1460869141090275330
     */
    val des: String
        get() {
        return "1460869141090275330"
    }

    /**
     * 隐私政策 :1433014954361098241
     */
    fun getPrivicy(): String {
        return "1433014954361098241"
    }

    /**
     * SDK列表 :1460794657817759745
     */
    val SDKList: String
        get() {
        return "1460794657817759745"
    }

    val YCFBGYYCJurl: String
        get() {
        return "https://link.springer.com/content/pdf/10.1007/978-94-009-7570-5_15.pdf"
    }

    /**
     * 血压链接
     * @return String
     */
    val xYurl: String
        get() {
        return "https://baike.baidu.com/item/%E8%A1%80%E5%8E%8B"
    }

    /**
     * 心率链接
     *
     * @return String
     */
    val xDurl: String
        get() {
        return "https://baike.baidu.com/item/%E5%BF%83%E7%8E%87/9517637?fr=aladdin"
    }

    val YCXDSJurl: String
        get() {
        return "http://i.heartabc.com/18a8bba8f6afae97ce89f780241c16c4.pdf"
    }

    /**
     * 六分钟步行实验 链接
     *
     * @return String
     */
    fun getLFZBXurl(): String {
        return "https://www.physio-pedia.com/Six_Minute_Walk_Test_/_6_Minute_Walk_Test"
    }

    /**
     * 心率变异性 链接
     *
     * @return String
     */
    val HRVurl: String
        get() {
        return "https://www.ncbi.nlm.nih.gov/pmc/articles/PMC5900369/"
    }


    /**
     * 根据传入的病症，返回相应的百科链接
     * @param title String
     * @return String
     */
    fun getAllYCXLWithTitle(title: String): String {
        // A title that StringUtils.isInvalid rejects returns an empty string before any comparison
        // runs.
        if (StringUtils.isInvalid(title)) {
            return ""
        }
        // Matching is exact and case-sensitive. A ventricular name and its supraventricular
        // counterpart, such as 室性早搏 and 室上性早搏, lead to the same page.
        if (title.equals("室性早搏") || title.equals("室上性早搏")) {
            return "https://baike.baidu.com/item/%E5%AE%A4%E6%80%A7%E6%97%A9%E6%90%8F/8393589?fr=aladdin"
        }
        if (title.equals("室性二联律") || title.equals("室上性二联律")) {
            return "https://baike.baidu.com/item/%E4%BA%8C%E8%81%94%E5%BE%8B/9037811?fr=aladdin"
        }
        if (title.equals("室性三联律") || title.equals("室上性三联律")) {
            return "https://baike.baidu.com/item/%E4%B8%89%E8%81%94%E5%BE%8B/10260135?fr=aladdin"
        }
        // Four spellings share one page. A title must match one of them character for character,
        // including the full-width brackets in the annotated form.
        if (title.equals("成对室早") || title.equals("成对室上早（频发室性早搏）") || title.equals("成对室上早") || title.equals("频发室性早搏")) {
            return "https://baike.baidu.com/item/%E9%A2%91%E5%8F%91%E5%AE%A4%E6%80%A7%E6%97%A9%E6%90%8F/132006"
        }
        if (title.equals("室性心动过速")) {
            return "https://baike.baidu.com/item/%E5%AE%A4%E6%80%A7%E5%BF%83%E5%8A%A8%E8%BF%87%E9%80%9F"
        }
        if (title.equals("室上性心动过速")) {
            return "https://baike.baidu.com/item/%E5%AE%A4%E4%B8%8A%E6%80%A7%E5%BF%83%E5%8A%A8%E8%BF%87%E9%80%9F"
        }
        if (title.equals("停搏")) {
            return "https://baike.baidu.com/item/%E5%81%9C%E6%90%8F"
        }
        if (title.equals("房颤")) {
            return "https://baike.baidu.com/item/%E6%88%BF%E9%A2%A4"
        }
        if (title.equals("窦性心动过缓")) {
            return "https://baike.baidu.com/item/%E7%AA%A6%E6%80%A7%E5%BF%83%E5%8A%A8%E8%BF%87%E7%BC%93"
        }
        if (title.equals("窦性心动过速")) {
            return "https://baike.baidu.com/item/%E7%AA%A6%E6%80%A7%E5%BF%83%E5%8A%A8%E8%BF%87%E9%80%9F"
        }
        // A title not matched above, even one with extra spaces, gets an empty string. Callers
        // therefore see the same result for unknown titles as for invalid ones.
        return if (title.equals("窦性心率不齐")) {
            "https://baike.baidu.com/item/%E7%AA%A6%E6%80%A7%E5%BF%83%E5%BE%8B%E5%A4%B1%E5%B8%B8/1245342?fromtitle=%E7%AA%A6%E6%80%A7%E5%BF%83%E5%BE%8B%E4%B8%8D%E9%BD%90&fromid=2421952&fr=aladdin"
        } else ""
    }


}
