/*
 * Holds login state: token name and value, a login flag, login id and type, device, and four
 * timeouts.
 */
package com.yx.yunxhs.newbiz.data

class LoginResultBean {
    var tokenName: String = ""
    var tokenValue: String = ""
    var isLogin = false
    var loginId: String = ""
    var loginType: String = ""
    /**
     * The timeouts are kept as strings, so they need parsing before numeric use.
     */
    var tokenTimeout: String = ""
    var sessionTimeout: String = ""
    var tokenSessionTimeout: String = ""
    var tokenActivityTimeout: String = ""
    var loginDevice: String = ""
}
