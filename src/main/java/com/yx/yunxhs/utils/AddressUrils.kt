package com.yx.yunxhs.utils

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.yx.yunxhs.R

/**
 * Asks for a living address as province, city and district.
 */
object AddressUrils {

    /**
     * Shows the three parts, filled with the given values; on confirm the listener gets each part
     * and then the parts joined as the whole address.
     */
    fun setPlace(
        province: String?,
        city: String?,
        district: String?,
        activity: Activity,
        listener: PlaceListener
    ) {
        val etProvince = createInput(activity, R.string.address_hint_province, province)
        val etCity = createInput(activity, R.string.address_hint_city, city)
        val etDistrict = createInput(activity, R.string.address_hint_district, district)
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            val padding = (resources.displayMetrics.density * 20).toInt()
            setPadding(padding, padding / 2, padding, 0)
            addView(etProvince)
            addView(etCity)
            addView(etDistrict)
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.address_select_title)
            .setView(content)
            .setNegativeButton(R.string.address_cancel, null)
            .setPositiveButton(R.string.address_confirm) { _, _ ->
                val newProvince = etProvince.text.toString().trim()
                val newCity = etCity.text.toString().trim()
                val newDistrict = etDistrict.text.toString().trim()
                listener.setProvince(newProvince)
                listener.setCity(newCity)
                listener.setDistrict(newDistrict)
                listener.setAllPlace(newProvince + newCity + newDistrict)
            }
            .show()
    }

    private fun createInput(activity: Activity, hint: Int, value: String?): EditText {
        return EditText(activity).apply {
            setHint(hint)
            setSingleLine()
            setText(value ?: "")
        }
    }
}
