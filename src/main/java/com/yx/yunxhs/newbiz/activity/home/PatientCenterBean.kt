/*
 * Patient-centre data; the ECG abnormal count is a non-null string defaulting to "0".
 */
package com.yx.yunxhs.newbiz.activity.home

class PatientCenterBean {

     var latestData: LatestDataBean? = null;
     var ecgAbnormalCount:String = "0";
     var ecgHrv: EcgHrvBeann?= null;
     var isExist: ExistBean? = null;
     var healthSummary:String? = null;// 健康小结
}
