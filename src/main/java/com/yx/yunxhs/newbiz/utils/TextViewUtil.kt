/*
 * Cuts a TextView's text after a chosen number of lines and appends a space plus an expand label,
 * coloring part of that label. Each method first saves the full text in the view's tag, but only
 * when the tag is still empty, so repeated calls keep the text from the first call. It then
 * registers a global layout listener, because line end offsets exist only once the view has been
 * laid out. The listener removes itself, finds the end of the last allowed line, trims the text so
 * the label fits, and sets a SpannableStringBuilder. The three methods differ only in how the
 * colored range is found, its length and its color.
 */
package com.yx.yunxhs.newbiz.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.TextView

import com.yx.yunxhs.R

class TextViewUtil {
    companion object{

        /**
         * 展开收起     ...更多     全文
         */

        fun makeTextViewResizable(
            context: Context,
            tv: TextView,
            maxLine: Int,
            expandText: String
        ) {
            if (tv.tag == null) {
                tv.tag = tv.text
            }
            val vto = tv.viewTreeObserver
            vto.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val obs = tv.viewTreeObserver
                    // Removing the listener first makes it run once; setting tv.text below causes
                    // another layout pass, which would otherwise trim the text again.
                    obs.removeGlobalOnLayoutListener(this)
                    // A maxLine of 0 or less is treated as a one-line limit, measured from line
                    // index 0.
                    if (maxLine <= 0) {
                        val lineEndIndex = tv.layout.getLineEnd(0)
                        // The text keeps (lineEndIndex - expandText.length + 1) chars, then adds a
                        // space and expandText. For example, a line end of 20 with a 5-char
                        // expandText keeps 16 chars, giving 22 in total. If lineEndIndex is less
                        // than expandText.length - 1, no chars are kept.
                        val text = (tv.text.subSequence(
                            0,
                            (lineEndIndex - expandText.length + 1).coerceAtLeast(0)
                        ).toString() + " " + expandText)
                        // The colored range starts just past the three dots of "...更多" and covers
                        // the next 2 chars. If that literal is absent, indexOf gives -1, so chars
                        // 2 and 3 are colored instead. A label ending with "...更多" ends the span
                        // exactly at the text end.
                        val index = text.indexOf("...更多")+3
                        val style = SpannableStringBuilder(text)
                        style.setSpan(
                            ForegroundColorSpan(context.resources.getColor(R.color.color_ffab61)),
                            index,
                            index +2,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        tv.text = style
                    } else if (tv.lineCount >= maxLine) {
                        // getLineEnd(maxLine - 1) is the offset just past the last allowed line,
                        // e.g. maxLine 3 reads the end of line index 2.
                        val lineEndIndex = tv.layout.getLineEnd(maxLine - 1)
                        // Unlike the branch above, this end is not clamped at 0, so the line end
                        // must be at least expandText.length - 1 or subSequence throws.
                        val text = (tv.text.subSequence(
                            0,
                            lineEndIndex - expandText.length + 1
                        ).toString() + " " + expandText)

                        val index = text.indexOf("...更多")+3
                        val style = SpannableStringBuilder(text)
                        style.setSpan(
                            ForegroundColorSpan(context.resources.getColor(R.color.color_ffab61)),
                            index,
                            index +2,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        tv.text = style
                    }
                }
            })
        }



        /**
         * 自定义颜色
         */
         fun makeTextViewResizable(
            context: Context,
            tv: TextView,
            maxLine: Int,
            expandText: String,
             color: Int
         ) {

            if (tv.tag == null) {
                tv.tag = tv.text
            }
            val vto = tv.viewTreeObserver
            vto.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val obs = tv.viewTreeObserver
                    obs.removeGlobalOnLayoutListener(this)
                    if (maxLine <= 0) {
                        val lineEndIndex = tv.layout.getLineEnd(0)
                        val text1 = (tv.text.subSequence(
                            0,
                            (lineEndIndex - expandText.length + 1).coerceAtLeast(0)
                        ).toString() + " " + expandText)
                        // indexOf finds the first match, so if the kept text already contains
                        // expandText, the color lands on that earlier copy. The span covers 3
                        // chars starting 3 chars into the label, so expandText needs at least 6
                        // chars for the span to stay in range.
                        val index = text1.indexOf(expandText) +3
                        val str = SpannableStringBuilder(text1)
                        str.setSpan(
                            ForegroundColorSpan(color),
                            index,
                            index+3,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        tv.text = str
                    } else if (tv.lineCount >= maxLine) {
                        val lineEndIndex = tv.layout.getLineEnd(maxLine - 1)

                        val text2 = (tv.text.subSequence(
                            0,
                            lineEndIndex - expandText.length + 1
                        ).toString() + " " + expandText)

                        // Same color range as the one-line branch: 3 chars starting 3 chars into
                        // the first occurrence of expandText.
                        val index  = text2.indexOf(expandText) +3


                        val str = SpannableStringBuilder(text2)
                        str.setSpan(
                            ForegroundColorSpan(color),
                            index,
                            index +3,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        tv.text = str
                    }
                }
            })
        }



        /**
         * 自定义颜色
         */
        fun makeTextViewNewResizable(
            context: Context,
            tv: TextView,
            maxLine: Int,
            expandText: String,
            color: Int
        ) {

            if (tv.tag == null) {
                tv.tag = tv.text
            }
            val vto = tv.viewTreeObserver
            vto.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val obs = tv.viewTreeObserver
                    obs.removeGlobalOnLayoutListener(this)
                    if (maxLine <= 0) {
                        val lineEndIndex = tv.layout.getLineEnd(0)
                        val text1 = (tv.text.subSequence(
                            0,
                            (lineEndIndex - expandText.length + 1).coerceAtLeast(0)
                        ).toString() + " " + expandText)
                        // Same lookup as the previous method, but the span is 5 chars wide, so
                        // expandText needs at least 8 chars; e.g. a label found at offset 16
                        // colors chars 19 to 23.
                        val index = text1.indexOf(expandText) + 3
                        val str = SpannableStringBuilder(text1)
                        str.setSpan(
                            ForegroundColorSpan(color),
                            index,
                            index + 5,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        tv.text = str
                    } else if (tv.lineCount >= maxLine) {
                        val lineEndIndex = tv.layout.getLineEnd(maxLine - 1)

                        val text2 = (tv.text.subSequence(
                            0,
                            lineEndIndex - expandText.length + 1
                        ).toString() + " " + expandText)

                        val index  = text2.indexOf(expandText) + 3


                        val str = SpannableStringBuilder(text2)
                        str.setSpan(
                            ForegroundColorSpan(color),
                            index,
                            index + 5,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        tv.text = str
                    }
                }
            })
        }


    }
}
