package com.yx.yunxhs.common.widgets

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.yx.yunxhs.R

/**
 * List divider with the app's default line, for the given orientation (RecyclerView.VERTICAL or
 * HORIZONTAL).
 */
class DefaultDividerItemDecoration(context: Context?, orientation: Int) :
    DividerItemDecoration(requireNotNull(context), orientation) {

    init {
        ContextCompat.getDrawable(requireNotNull(context), R.drawable.shape_default_divider)?.let {
            setDrawable(it)
        }
    }
}
