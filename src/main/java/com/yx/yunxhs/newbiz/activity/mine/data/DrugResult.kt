/*
 * Holds one dictionary entry with its parent id, weight and enabled flag, plus an isSelect flag;
 * Serializable allows Java serialization.
 */
package com.yx.yunxhs.newbiz.activity.mine.data

import java.io.Serializable

class DrugResult(
    var id: String = "",  //字典主键id
    var parentId: String = "",  //父节点id
    var weight: Int = 0, //权重
    var name: String = "",  //字典名
    var value: String = "",   //字典值
    var remark: String = "",  //字典说明
    var enable: Boolean = false,    //是否生效
    var isSelect: Boolean = false
) :
    Serializable
