/*
 * Builds a coroutine exception handler that logs every uncaught exception. When the exception is a
 * TokenException, the handler also ends the login session: it clears the stored token and opens
 * the mobile login screen.
 */
package com.yx.yunxhs.common.base

import android.util.Log
import com.veltatix.xlib.base.BaseApplication
import com.veltatix.xlib.net.aplha.TokenException
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.utils.ToastNewUtils
import com.yx.yunxhs.biz.mine.login.LoginMobileActivity
import com.yx.yunxhs.biz.mine.login.LoginUtils
import kotlinx.coroutines.CoroutineExceptionHandler

object CoroutineHandler {

    // Most callers read this property; some call getCoroutineHandler() itself
    val coroutineHandler: CoroutineExceptionHandler
        /**
         * The getter calls getCoroutineHandler on every read, so each access returns a new handler
         * instance.
         */
        @JvmName("coroutineHandler") get() = getCoroutineHandler()

    fun getCoroutineHandler(): CoroutineExceptionHandler{
        return  CoroutineExceptionHandler { context, e ->
            Log.e(context.javaClass.name, "Caught $e")
            try {
                // Exceptions of any other type are only logged.
                if (e is TokenException) {
                    //Token 失效的处理
                    println("TokenException 失效")
                    // The check runs before the token is overwritten on the next line, so the
                    // toast depends on the token held when the failure happened.
                    if(StringUtils.isValid(LoginUtils.getUserToken())){
                        ToastNewUtils.showToast("登录超时，请重新登录账号！")
                    }
                    LoginUtils.putUserToken("")
                    var application = BaseApplication.instance
                    var applicationContext = application.getApplicationContext()
                    // The login page is opened from the application context, because the handler
                    // has no activity to hand.
                    LoginMobileActivity.goToPage(applicationContext)

                }
            } catch (e: Exception) {
                // A failure during this handling is printed and not rethrown.
                e.printStackTrace()
            }
        }
    }


}
