// Stand-in for com.tencent.bugly.crashreport.inner.InnerAPI, which the code names but no Bugly
// version has (they have inner.InnerApi without a context): only the member this app calls, the
// application context.
package com.tencent.bugly.crashreport.inner

import android.content.Context
import com.yx.yunxhs.common.base.AppApplication

object InnerAPI {

    /** The running application (a Java field of platform type in the library: callers use it as non-null). */
    val context: Context
        get() = AppApplication._context!!
}
