/*
 * Holds one drug entry as an immutable value with 39 string fields. Amounts, dates and flags stay
 * as text, with no parsing or checks. As a data class it gets value equality, hashCode, copy and
 * componentN functions from its constructor properties.
 */
package com.yx.yunxhs.biz.health.data.record.entity

/**
 * Every parameter is a non-null String with no default, so all 39 values must be supplied on
 * construction, and equality compares every field, including id.
 */
data class DrugSearchRecord(
    val adaptation:String,
    val adverseReaction:String,
    val approvalNumber:String,
    val attention:String,
    val bloodProductsFlag:String,
    val chemicalName:String,
    val commonName:String,
    val commonRoute:String,
    val contraindication:String,
    val createDate:String,
    val createUserId:String,
    val createUserName:String,
    val dosageAmt:String,
    val dosageAmtBasic:String,
    val dosageUnitBasic:String,
    val drugCodeMedicare:String,
    val drugNameMedicare:String,
    val drugOrigin:String,
    val drupCode:String,
    val drupName:String,
    val essentialDrugsFlag:String,
    val herbalPackage:String,
    val id:String,
    val largePackageAmt:String,
    val largePackageUnit:String,
    val medicationTips:String,
    val medicationWays:String,
    val packageAmt:String,
    val packageUnit:String,
    val pharmacologyCategory:String,
    val remark:String,
    val status:String,
    val storageMode:String,
    val updateDate:String,
    val updateUserId:String,
    val updateUserName:String,
    val useFrequency:String,
    val useLevel:String,
    val useUnit:String
)
