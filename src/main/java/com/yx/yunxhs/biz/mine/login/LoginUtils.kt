/*
 * Stores the user token through SPUtils. The user counts as logged in whenever StringUtils judges
 * the stored token valid.
 */
package com.yx.yunxhs.biz.mine.login

import com.veltatix.xlib.base.Constants
import com.veltatix.xlib.utils.SPUtils
import com.veltatix.xlib.utils.StringUtils

class LoginUtils {

    companion object {
        fun putUserToken(token: String) {
            SPUtils.put(Constants.USER_TOKEN, token)
        }
        fun getUserToken(): String {
            // A missing or null stored value comes back as an empty string.
            return SPUtils.getString(Constants.USER_TOKEN, "")?:""
        }


        fun isLogin(): Boolean {
            return StringUtils.isValid(getUserToken())
        }
    }
}
