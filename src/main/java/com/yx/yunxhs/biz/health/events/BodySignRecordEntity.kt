package com.yx.yunxhs.biz.health.events

import java.io.Serializable

/**
 * 类描述： 体征记录实体
 */
data class BodySignRecordEntity(val list: MutableList<BodySignItemEntity>, val addList: MutableList<BodySignItemEntity>) : Serializable {

}
