package com.yx.yunxhs.utils

/**
 * Receives the address chosen in AddressUrils.setPlace: each part, then the whole address.
 */
interface PlaceListener {

    fun setProvince(province: String?)

    fun setCity(city: String?)

    fun setDistrict(district: String?)

    fun setAllPlace(allPlace: String?)
}
