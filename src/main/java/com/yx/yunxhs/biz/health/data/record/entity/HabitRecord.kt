/*
 * Serializable habit entry whose fields all arrive as strings; itemName turns the type code into a
 * display label.
 */
package com.yx.yunxhs.biz.health.data.record.entity

import java.io.Serializable

data class HabitRecord(
    val createDate: String,
    val createUserId: String,
    val createUserName: String,
    val deptNo: String,
    val id: String,
    val measure: String,
    val recordTime: String,
    val remark: String,
    val status: String,
    val type: String,
    val updateDate: String,
    val updateUserId: String,
    val updateUserName: String,
    val userId: String
):Serializable{
    val itemName:String
     get( ){
       // Codes "1" to "4" give coffee, baijiu, wine and yellow wine; any other value, even empty,
       // gives tobacco.
       return  when(type){
            "1"->"咖啡"
            "2"->"白酒"
            "3"->"葡萄酒"
            "4"->"黄酒"
            else ->"烟草"
        }
    }
}
