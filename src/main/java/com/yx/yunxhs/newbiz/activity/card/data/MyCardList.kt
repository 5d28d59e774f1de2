/*
 * Health card totals and pending-signing count, plus a card list that may be null.
 */
package com.yx.yunxhs.newbiz.activity.card.data

import java.util.ArrayList

class MyCardList {
    /**
     * 健康卡数量
     */
    var totalCount = 0

    /**
     * 待签约数量
     */
    var waitCount = 0

    /**
     * 健康卡列表
     */
    var punchCardResultList: ArrayList<MyCardItem>? = null
}
