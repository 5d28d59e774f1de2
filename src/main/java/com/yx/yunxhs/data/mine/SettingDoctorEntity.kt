/*
 * Mutable record pairing a doctor's name and level with an allowed flag, and every field must be
 * supplied.
 */
package com.yx.yunxhs.data.mine

data class SettingDoctorEntity (var doctorName:String,
                                var doctorLevel:String,
                                var isAllowed:Boolean)
