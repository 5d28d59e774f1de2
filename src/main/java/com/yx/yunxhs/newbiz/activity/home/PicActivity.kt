/*
 * Shows a bitmap from WeakDataHolder, stored under the key "bitmap", at the position given by the
 * intent extras viewX and viewY. After 500 ms it plays a zoom-in animation that enlarges the image
 * 1.5 times and shifts it by an amount that depends on which quarter of the screen its top-left
 * corner is in. Tapping the container plays the reverse animation, whose listener finishes the
 * activity. initOnCreate fills screenWith, screenHeight and width, and both animation methods read
 * them, so those methods must run after it, as the delayed post and the click listener ensure.
 */
package com.yx.yunxhs.newbiz.activity.home

import android.graphics.Bitmap
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.solveno.mybluetooths.utils.LogUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.utils.ScreenUtils
import com.yx.yunxhs.newbiz.utils.WeakDataHolder

class PicActivity : BaseActivity(){
    /**
     * Screen size in pixels from ScreenUtils; half of each value splits the screen into the four
     * quarters that the animation methods branch on.
     */
    var screenWith = 0
    var screenHeight = 0
    /**
     * Bitmap width in pixels; the right-half branches shift horizontally by width / (2 * scale),
     * so a 300 px wide image moves 100 px.
     */
    var width  = 0
    var handler  = Handler()
    /**
     * Serves both as the zoom factor and as the divisor for the vertical and horizontal shift
     * offsets.
     */
    var scale = 1.5F;
    override fun getLayoutId(): Int {
        return R.layout.activity_pic
    }


    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(false, R.color.xlib_aa000000, R.color.xlib_aa000000, true, true)
    }
    override fun initOnCreate() {

        screenWith = ScreenUtils.getScreenWidth(this@PicActivity)
        screenHeight = ScreenUtils.getScreenHeight(this@PicActivity)
        // The cast throws if nothing, or something other than a Bitmap, is stored under "bitmap",
        // so the caller must store it before launching.
        val bitmap = WeakDataHolder.getInstance().getData("bitmap") as Bitmap
        // Missing extras default to 0, which places the image at the container's top-left corner.
        val viewX = intent.getIntExtra("viewX",0)
        val viewY = intent.getIntExtra("viewY",0)
        val imageview = ImageView(this@PicActivity)
        imageview.setImageBitmap(bitmap)
        // The view is given the bitmap's own pixel size, so FIT_XY draws it unscaled.
        val lp = LinearLayout.LayoutParams(bitmap.width,
            bitmap.height);
        width = bitmap.width
        imageview.setLayoutParams(lp);
        // The margins carry the requested position. They are built on MarginLayoutParams and then
        // wrapped in RelativeLayout params, because the container the view is added to is a
        // RelativeLayout.
        val p = ViewGroup.MarginLayoutParams(imageview.getLayoutParams())
        p.leftMargin = viewX;
        p.topMargin = viewY;
        val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(p);
        layoutParams.height = bitmap.height
        layoutParams.width = bitmap.width
        imageview.setLayoutParams(layoutParams);
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        findViewById<RelativeLayout>(R.id.relativeLayout_add_imageview).addView(imageview)
        // The 500 ms delay lets the added view be laid out first, so getLeft, getTop and getHeight
        // in the animation read real values rather than 0.
        handler.postDelayed(object : Runnable{
            override fun run() {
                startTranslateAnimation(imageview)
            }

        },500)
        // Each tap anywhere on the container plays the shrink animation, and the activity closes
        // when it ends.
        findViewById<RelativeLayout>(R.id.relativeLayout_add_imageview).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View?) {
                finishTranslateAnimation(imageview);
            }
        })
    }


    /**
     * 放大
     */
     fun startTranslateAnimation(imageview : ImageView) {
        val location: IntArray = IntArray(2)
        imageview.getLocationOnScreen(location);
        val height: Int = imageview.getHeight();
        // getLeft and getTop are layout positions in parent coordinates. Each is compared with
        // half the screen size; for example, with screenWith 1080 a left of 600 picks the
        // right-half branches.
        val viewX = imageview.getLeft()
        val viewY = imageview.getTop()
        Log.i(">>", "开启动画")
        var animationSet: AnimationSet = AnimationSet(false)
        var translateAnimation: TranslateAnimation
        var scaleAnimation: ScaleAnimation
        // Top-left quarter: the image moves down by height / scale (400 px tall gives about 266.7
        // px) while growing from pivot (0, 0). Bottom-left quarter: it moves up by its full height
        // instead.
        if (viewX < screenWith / 2) {
            if (viewY < screenHeight / 2) {

                translateAnimation = TranslateAnimation(
                    Animation.ABSOLUTE,
                    0f, Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, height / scale
                )

                scaleAnimation = ScaleAnimation(
                    1f, scale, 1f, scale, Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f
                )
            } else {
                translateAnimation = TranslateAnimation(
                    Animation.ABSOLUTE,
                    0f, Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -height.toFloat()
                )
                scaleAnimation = ScaleAnimation(
                    1f, scale, 1f, scale, Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f
                )

            }
        } else {
            // Right-half quarters add a leftward shift of width / (2 * scale), with the same
            // downward or upward vertical shift as the left-half branches.
            if (viewY < screenHeight / 2) {

                translateAnimation = TranslateAnimation(
                    Animation.ABSOLUTE,
                    0f, Animation.ABSOLUTE, -width / (2f * scale),
                    Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, height / scale
                )


                scaleAnimation = ScaleAnimation(
                    1f, scale, 1f, scale, Animation.ABSOLUTE, 1f,
                    Animation.ABSOLUTE, 0f
                )
                LogUtils.i("viewX" + imageview.getWidth()/scale);
            } else {

                    translateAnimation = TranslateAnimation(
                        Animation.ABSOLUTE,
                        0f, Animation.ABSOLUTE, -width / (2f * scale),
                        Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -height.toFloat()
                    )

                scaleAnimation = ScaleAnimation(
                    1f, scale, 1f, scale, Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f
                )
            }
        }
        animationSet.setDuration(1000);
        animationSet.setRepeatCount(1);
        // fillAfter keeps the enlarged, shifted drawing after the 1000 ms run instead of snapping
        // back to the original size.
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        imageview.startAnimation(animationSet);
        animationSet.cancel();

    }

    /**
     * 缩小
     */
     fun finishTranslateAnimation(imageview:ImageView) {
        val location: IntArray = IntArray(2)
        imageview.getLocationOnScreen(location);
        // View animations do not change layout bounds, so these values match the ones read when
        // zooming in, and the same quarter branch is picked.
        val viewX = imageview.getLeft()
        val viewY = imageview.getTop()
        var translateAnimation: TranslateAnimation
        var animationSet: AnimationSet = AnimationSet(false)
        var scaleAnimation: ScaleAnimation

        if (viewX < screenWith / 2) {
            if (viewY < screenHeight / 2) {
                // Each branch reverses its zoom-in counterpart: it starts from the shifted offset
                // at scale 1.5 and ends at offset 0 and scale 1.
                translateAnimation = TranslateAnimation(
                    Animation.ABSOLUTE,
                    0f, Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, (imageview.getHeight()/scale), Animation.ABSOLUTE,0f
                )

                scaleAnimation = ScaleAnimation(
                    scale, 1f, scale, 1f, Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f
                )
            } else {
                    translateAnimation = TranslateAnimation(
                        Animation.ABSOLUTE,
                        0f, Animation.ABSOLUTE, 0f,
                        Animation.ABSOLUTE, -imageview.getHeight().toFloat(), Animation.ABSOLUTE, 0f
                    )

                scaleAnimation = ScaleAnimation(
                    scale, 1f, scale, 1f, Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f
                )
            }
        } else {
            if (viewY < screenHeight / 2) {
                translateAnimation = TranslateAnimation(
                    Animation.ABSOLUTE,
                    -width / (2f * scale), Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, (imageview.getHeight()/scale), Animation.ABSOLUTE, 0f
                )

                scaleAnimation = ScaleAnimation(
                    scale, 1f, scale, 1f, Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f
                )
            } else {
                translateAnimation = TranslateAnimation(
                    Animation.ABSOLUTE,
                    -width / (2f * scale), Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, -imageview.getHeight().toFloat(), Animation.ABSOLUTE, 0f
                )

                scaleAnimation = ScaleAnimation(
                    scale, 1f, scale, 1f, Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f
                )
            }

        }

        animationSet.setRepeatCount(1);
        animationSet.setFillAfter(true);
        animationSet.setDuration(1000);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        imageview.startAnimation(animationSet);
        animationSet.cancel();
        // When the shrink animation ends, the listener calls finish(), closing the activity.
        animationSet.setAnimationListener(object  : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                finish()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        })
    }
}
