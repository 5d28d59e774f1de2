/*
 * Wraps one root view and caches its children by id in a SparseArray, so findViewById runs for an
 * id only until it is found. Each setter fetches through getView, asserts the view exists with !!,
 * applies one change and returns this for chaining, as in holder.setText(a, "x").setVisible(b,
 * false). Reassigning rootView keeps the cache, so ids found earlier still return views from the
 * old root.
 */
package com.ly.genjidialog.other

import android.util.SparseArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

class ViewHolder(
    var rootView: View,
    private val views: SparseArray<View> = SparseArray()
) {

    /**
     * 按id查找控件并缓存，返回泛型对象
     *
     * 使用方法
     * val button1: Button? = mViewHolder.getView(R.id.button1)
     * */
    fun <T : View> getView(viewId: Int): T? {
        // A hit returns at once; a miss is not stored, so an absent id is searched again on each
        // call and yields null.
        var view = views.get(viewId)
        if (view != null) {
            // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
            // uses the result, not here.
            return view as T
        }

        view = rootView.findViewById(viewId)
        if (view != null) {
            views.put(viewId, view)
            return view as T
        }
        return null
    }


    /**
     * 为了输入链，全部返回自身this对象
     * */
    fun setText(viewId: Int, text: CharSequence): ViewHolder {
        val tv = getView<TextView>(viewId)
        // Throws NullPointerException if viewId is not under rootView, as every setter here does.
        tv!!.text = text
        return this
    }

    fun setText(viewId: Int, textId: Int): ViewHolder {
        val tv = getView<TextView>(viewId)
        tv!!.setText(textId)
        return this
    }

    fun setVisible(viewId: Int, visible: Boolean): ViewHolder {
        val view = getView<View>(viewId)
        view!!.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setInVisible(viewId: Int, visible: Boolean): ViewHolder {
        val view = getView<View>(viewId)
        // true gives INVISIBLE and false gives GONE; neither case makes the view VISIBLE.
        view!!.visibility = if (visible) View.INVISIBLE else View.GONE
        return this
    }

    fun setTextColor(viewId: Int, color: Int): ViewHolder {
        val tv = getView<TextView>(viewId)
        tv!!.setTextColor(color)
        return this
    }

    fun setImageResource(viewId: Int, imageRes: Int): ViewHolder {
        val imageView = getView<ImageView>(viewId)
        imageView!!.setImageResource(imageRes)
        return this
    }

    fun setChecked(viewId: Int, isChecked: Boolean): ViewHolder {
        val checkBox = getView<CheckBox>(viewId)
        checkBox!!.isChecked = isChecked
        return this
    }


    fun setOnClickListener(
        viewId: Int,
        clickListener: (
            View
        ) -> Unit
    ): ViewHolder {
        val view = getView<View>(viewId)
        view!!.setOnClickListener(clickListener)
        return this
    }

    fun setOnLongClickListener(
        viewId: Int,
        clickListener: (
            View
        ) -> Boolean
    ): ViewHolder {
        val view = getView<View>(viewId)
        view!!.setOnLongClickListener(clickListener)
        return this
    }


    fun setBackgroundResource(viewId: Int, resId: Int): ViewHolder {
        val view = getView<View>(viewId)
        view!!.setBackgroundResource(resId)
        return this
    }

    fun setBackgroundColor(viewId: Int, color: Int): ViewHolder {
        val view = getView<View>(viewId)
        view!!.setBackgroundColor(color)
        return this
    }
}
