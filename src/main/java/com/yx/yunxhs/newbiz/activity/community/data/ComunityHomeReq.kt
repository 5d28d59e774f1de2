/*
 * Request body carrying only a nullable patient id for these endpoints.
 */
package com.yx.yunxhs.newbiz.activity.community.data

/*
 *查询社区首页接口request
 * */

class ComunityHomeReq {
    var patientId: String? = null
}
