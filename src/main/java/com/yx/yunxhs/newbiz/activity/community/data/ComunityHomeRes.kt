package com.yx.yunxhs.newbiz.activity.community.data

/*
 *查询社区首页接口Response
 * */

class ComunityHomeRes {

    //家庭成员
    var familyMember: List<CommunityFamilyMember>? = null

    //签约医生信息
    var signingDoctor: SigningDoctor? = null

    //心电图梦梦异常次数
    var ecgAbnormalCount : Int? = 0

    //蹲坐站打展次数
    var punchCardCount: Int? = 0

    //运动消耗
    var sportsConsumption : Float? = 0F

    //饮食摄入
    var dietaryIntake : Float? = 0F

    //摘要
    var briefSummary : String? = ""

}
