/*
 * Lets the user edit a home address: shows the stored region and detail text, opens a region
 * picker through AddressUrils, and saves through HomeViewModel. The picker reports back through
 * the PlaceListener callbacks, which fill a fresh userInfo with province, city and county and show
 * the combined place text. On confirm, the detail field is checked for blank, added to userInfo
 * and upserted, then user info is reloaded and the screen closes.
 */
package com.yx.yunxhs.newbiz.activity.mine.userInfor

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels

import com.veltatix.xlib.base.BaseActivity
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import com.yx.yunxhs.biz.mine.data.UserInfo
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.utils.AddressUrils
import com.yx.yunxhs.utils.PlaceListener

class AddressActivity : BaseActivity(), PlaceListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_address
    }

    override fun initOnCreate() {
        findViewById<TextView>(R.id.tvTitle).setText("居住地址")
        initListener()
    }

    internal val homeViewModel: HomeViewModel by viewModels()
    /**
     * Starts empty; only fields set by the picker callbacks and the confirm handler are filled
     * before it is sent to upsertUserInfo.
     */
    var userInfo = UserInfo()
    private fun initListener() {

        var province = UserInfoUtil.get().getUserInfo()?.province
        var city = UserInfoUtil.get().getUserInfo()?.city
        var county = UserInfoUtil.get().getUserInfo()?.county
        var address = UserInfoUtil.get().getUserInfo()?.address
        // Shows the stored values before any defaults apply. A null part is shown as empty
        // text.
        findViewById<TextView>(R.id.tvAddressData).setText(province.orEmpty() + city.orEmpty() + county.orEmpty())

        // Only an empty string is replaced by a default; a null value stays null and is handed to
        // the picker as it is.
        if (province == "") {
            province = "上海"
        }
        if (city == "") {
            city = "上海市"
        }
        if (county == "") {
            county = "浦东新区"
        }

        findViewById<EditText>(R.id.etAddressDetail).setText(address)
        // The picker starts at the stored region, or at the defaults above for any part stored as
        // empty.
        findViewById<TextView>(R.id.tvAddressData).setOnClickListener {
            AddressUrils.setPlace(
                province,
                city,
                county,
                this,
            this
            )
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // A null result from checkBlank stops the save; the message is passed along with the
            // field.
            var address: String? = checkBlank(findViewById<EditText>(R.id.etAddressDetail), "详细地址不能为空")
            if (address != null) {
                userInfo.address = address
                // selectUserInfo and finish run inside the upsert callback, so the screen stays
                // open until that call returns.
                homeViewModel.upsertUserInfo(userInfo) {
                    homeViewModel.selectUserInfo()
                    finish()


                }

            }

        }
    }

    override fun setProvince(province: String?) {
        LogUtils.i(province)
        userInfo.province = province

    }

    override fun setCity(city: String?) {
        LogUtils.i(city)
        userInfo.city = city
    }

    override fun setDistrict(district: String?) {
        LogUtils.i(district)
        userInfo.county = district
    }

    /**
     * Receives the combined place text and replaces the label set in initListener; userInfo is not
     * changed here.
     */
    override fun setAllPlace(allPlace: String?) {
        LogUtils.i(allPlace)
        findViewById<TextView>(R.id.tvAddressData).setText(allPlace)
    }
}
