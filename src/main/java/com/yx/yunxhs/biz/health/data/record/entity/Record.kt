package com.yx.yunxhs.biz.health.data.record.entity

import android.text.TextUtils
import java.io.Serializable

data class Record(
    val adaptationDisease: String,
    var calorie: Int,
    val carbohydrateContent: Double,
    val contraindication: String,
    val dishes: String,
    val dishesType: String,
    val fatContent: Double,
    val foodClassification: String,
    var id: String?,
    val proteinContent: Double,
    val referenceSource: String,
    val sketchPic: String,
    val status: String,
    var cdssDishesId: String,
    var protein: String,
    var fat: String,
    var carbohydrate: String,
    var quality: String
) : Serializable {

    // Per-100 calorie value captured on the first setQuality call.
    @Transient
    private var baseCalorie: Int? = null

    // Scales the per-100 nutrient values to the given quantity and moves the id into cdssDishesId.
    fun setQuality(dishQuality: Int) {
        quality = dishQuality.toString()
        // Values are per 100 units and truncated, e.g. proteinContent 12.5 at quality 150 gives
        // 18.75, stored as "18".
        protein = ((proteinContent * dishQuality) / 100).toInt().toString()
        fat = ((fatContent * dishQuality) / 100).toInt().toString()
        carbohydrate = ((carbohydrateContent * dishQuality) / 100).toInt().toString()
        // Scales calorie from its per-100 value captured on the first call.
        val base = baseCalorie ?: calorie.also { baseCalorie = it }
        calorie = ((base / 100.0) * dishQuality).toInt()
        // Once id is moved and cleared, later calls keep the existing cdssDishesId.
        if (!TextUtils.isEmpty(id)) {
            cdssDishesId = id ?: ""
            id = null
        }
    }
}
