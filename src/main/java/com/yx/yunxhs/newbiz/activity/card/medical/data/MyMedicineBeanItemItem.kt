/*
 * One entry with an id, a drugName and a Float dosage, all nullable.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

/**
 * 一个时间段里要服的一种药
 */
class MyMedicineBeanItemItem {
    var id: String? = null
    var drugName: String? = null
    var dosage: Float? = null
}
