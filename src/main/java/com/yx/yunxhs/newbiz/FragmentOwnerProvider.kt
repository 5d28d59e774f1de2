/*
 * Wraps a fragment as a no-argument function that returns that same fragment.
 */
package com.yx.yunxhs.newbiz

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

class FragmentOwnerProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
