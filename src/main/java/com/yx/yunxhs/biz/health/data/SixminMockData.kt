/*
 * Builds report data: an empty save request, single detail rows, and a flat list from a date-keyed
 * history map.
 */
package com.yx.yunxhs.biz.health.data

object SixminMockData {
    fun mockSixminReportSaveRequestEmpty(initiateType: Int = 2): SixminReportSaveRequest {
        return SixminReportSaveRequest(initiateType, null, null)
    }

    fun transMapToList(map: HashMap<String, SixminReportHistory>): List<SixminReportHistory> {
        val list = mutableListOf<SixminReportHistory>()
        for (key in map.keys) {
            map[key]?.let {
                // Writes each key into its entry's createDate, changing the map's own object; null
                // entries are skipped and order follows HashMap iteration.
                it.createDate = key
                list.add(it)
            }
        }
        return list
    }

    fun mockItem(minute: Int, distance: Int, heartRate: String): Evaluation6minWalkDetailVo {
        val evaluation6minWalkDetailVo = Evaluation6minWalkDetailVo()
        // Both remark and minute hold the minute as text, e.g. 3 becomes "3".
        evaluation6minWalkDetailVo.remark = minute.toString()
        evaluation6minWalkDetailVo.minute = minute.toString()
        evaluation6minWalkDetailVo.distance = distance
        evaluation6minWalkDetailVo.heartRate = heartRate
        return evaluation6minWalkDetailVo
    }
}
