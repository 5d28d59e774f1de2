/*
 * Data class over three nullable fields, so equals and hashCode compare id, intensity and
 * coefficient together.
 */
package com.yx.yunxhs.newbiz.activity.card.data

data class IntensityItemList(
    var id: String?,
    var intensity: String?, var coefficient: Float?,
)
