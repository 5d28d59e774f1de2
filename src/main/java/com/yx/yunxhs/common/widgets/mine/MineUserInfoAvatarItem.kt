/*
 * Builds a settings-style row with a text label and a round image, inflating its layout into
 * itself and reading the label, image and image size from the mineUserInfoItem attributes. The
 * image starts as a local drawable, and setAvatar can later replace it with a picture loaded from
 * a URL through Glide.
 */
package com.yx.yunxhs.common.widgets.mine

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.yx.yunxhs.R
import de.hdodenhof.circleimageview.CircleImageView

class MineUserInfoAvatarItem : FrameLayout {

    /**
     * Every constructor chains down to the four-argument one, which is the only one that calls
     * initView, so the layout is inflated however the view is built.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes){
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?){
        // Any failure while inflating or reading attributes is caught and printed instead of being
        // thrown to the layout inflater.
        try {
            View.inflate(context, R.layout.widget_mine_user_info_avatar_item, this)
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.mineUserInfoItem)
            val left = typedArray.getString(R.styleable.mineUserInfoItem_muiiLeftText) ?: ""
            val right = typedArray.getString(R.styleable.mineUserInfoItem_muiiRightText) ?: ""
            // If the attribute is absent, the camera drawable is shown and the size falls back to
            // the dp_32 dimension.
            val icon = typedArray.getResourceId(4, R.drawable.mine_userinfo_icon_camera)
            val iconHeight = typedArray.getDimension(5, resources.getDimension(R.dimen.dp_32))
            typedArray.recycle()
            val itemName: TextView = findViewById(R.id.tvItemName)
            itemName.text = left
            val ivRight: CircleImageView = findViewById(R.id.ivRight)
            // Height and width take the same value so the circle stays square, and the float is
            // truncated, so 32.7px becomes 32.
            ivRight.layoutParams.height = iconHeight.toInt()
            ivRight.layoutParams.width = iconHeight.toInt()
            findViewById<CircleImageView>(R.id.ivRight).setImageResource(icon);
        }catch (e: java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * Glide is bound to this view's context, and no placeholder or error image is set here.
     */
    fun setAvatar(imageUrl: String){
        Glide.with(context)
            .load(imageUrl)
            .into(findViewById<CircleImageView>(R.id.ivRight))
    }
}
