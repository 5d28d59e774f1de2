/*
 * Keeps one process-wide holder for the current user's profile, reached through get(), which
 * creates the instance lazily. Callers store a UserInfo with setUserInfo, and the accessors read
 * from it. When the profile or a field is null, height falls back to "180" and weight to 70.
 */
package com.yx.yunxhs.common.utils

import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.biz.mine.data.UserInfo

class UserInfoUtil private constructor(){

    // Callers use both the property and getUserInfo()/setUserInfo()
    @get:JvmName("userInfo") @set:JvmName("userInfo")
    var userInfo: UserInfo? = null

    fun getUserInfo(): UserInfo? = userInfo

    fun setUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
    }

    val userId: String
        @JvmName("userId") get() = getUserId()

    val weight: Float
        @JvmName("weight") get() = getWeight()

    /**
     * 获取身高
     */
    val height: String
        get() {
        var height = "180"
        if(userInfo != null) {
            userInfo?.height?.let {
                height = it
            }
        }
        return height
    }

    /**
     * 获取体重
     */
    fun getWeight(): Float {
        var weight = 70F
        if(userInfo != null) {
            userInfo?.weight?.let {
                try {
                    // A weight that is present but does not parse as a float, such as "70kg",
                    // gives 0 rather than the default of 70.
                    weight = StringUtils.trimToEmpty(it).toFloat()
                } catch (e: java.lang.Exception) {
                    weight = 0F
                }
            }
        }
        return weight
    }


    /**
     * 获取用户id
     */
    fun getUserId(): String {
        return StringUtils.trimToEmpty (
                userInfo?.userId
        )
    }


    companion object {
        private var instance: UserInfoUtil? = null
            get() {
                if (field == null) {
                    field = UserInfoUtil()
                }
                return field
            }

        @JvmStatic
        fun get(): UserInfoUtil {
            return instance!!
        }
    }


}
