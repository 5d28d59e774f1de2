/*
 * Inflates detached views for lists. The two empty-state views differ only in their layout, and
 * each gets its tvEmpty text set to the given content, while header and footer views come from
 * whatever layout resource the caller passes. Each call builds a new view with no parent, so the
 * caller must add it to a container.
 */
package com.yx.yunxhs.common.widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes

import com.yx.yunxhs.R

/**
 * ⦁ 空布局生成器
 *
 * ⦁ 类名：RvListUtils
 */

object RvListUtils {

    /**
     * 生成一个空布局
     *
     * @param context 上下文对象
     * @param content 空布局文字
     * @return 返回View对象
     */
    fun createEmptyView(context: Context, content: String): View {
        // A null parent leaves the view unattached, and the root element's layout_ attributes are
        // not applied.
        return LayoutInflater.from(context)
            .inflate(R.layout.item_list_common_empty_view, null)
            .apply {
                // The layout must contain a TextView with id tvEmpty, or setting its text here
                // fails.
                findViewById<TextView>(R.id.tvEmpty).text = content
            }
    }

    /**
     * 生成一个包裹内容的空布局
     *
     * @param context 上下文对象
     * @param content 空布局文字
     * @return 返回View对象
     */
    fun createWrapEmptyView(context: Context, content: String): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.item_list_common_wrap_empty_view, null)
            .apply {
                findViewById<TextView>(R.id.tvEmpty).text = content
            }
    }

    /**
     * 创建一个自定义的头部View
     */
    fun createHeaderView(
        context: Context,
        @LayoutRes resId: Int
    ): View = LayoutInflater.from(context).inflate(resId, null)

    /**
     * 创建一个自定义的底部View
     */
    fun createFooterView(
        context: Context,
        @LayoutRes resId: Int
    ): View = LayoutInflater.from(context).inflate(resId, null)
}
