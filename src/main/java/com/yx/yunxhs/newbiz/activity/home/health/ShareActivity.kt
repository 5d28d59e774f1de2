/*
 * Builds a share card from a day or week report passed in the intent, then shares that card as an
 * image. initOnCreate fills in the user's name and avatar, the motion time, the completed count,
 * the rank and the share text. The "randoms" extra picks one of three header images, line images
 * and background colours, and initListener then wires the buttons. The share button draws RlScreen
 * into a bitmap, fills the chosen colour behind it, saves the result through MediaStore and opens
 * a send chooser with the returned URI. Everything after the avatar load, including both
 * listeners, runs only when a "dayWeekReport" extra is present.
 */
package com.yx.yunxhs.newbiz.activity.home.health

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.provider.MediaStore
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.DensityUtil
import com.solveno.mybluetooths.utils.NowTimeUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.HomeDayWeekReport
import com.yx.yunxhs.common.utils.UserInfoUtil
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_share.*
import kotlin.math.ceil

class ShareActivity : BaseActivity() {
  var dayWeekReport: HomeDayWeekReport? = null
  var bitmap:Bitmap? = null
  /**
   * Background colour of the chosen theme. It is assigned only when "randoms" is 1, 2 or 3, and it
   * is read when sharing.
   */
  var color: Int?= null


  override fun getLayoutId() = R.layout.activity_share
  override fun initOnCreate() {
    findViewById<TextView>(R.id.tvUserName).text = UserInfoUtil.get().userInfo?.name
    Glide.with(this)
      .asBitmap()
      .load(UserInfoUtil.get().userInfo?.avatar)
      .into(findViewById<CircleImageView>(R.id.ivInfor))
    val dayWeekReportt = intent.getSerializableExtra("dayWeekReport")
    if (dayWeekReportt != null) {
      dayWeekReport = dayWeekReportt as HomeDayWeekReport?
      tvSportTime.text = (dayWeekReport?.motionTime ?: 0).toString()
      tvCompleteCount.text = (dayWeekReport?.completeCount ?: 0).toString()
      // Rank display: 0 shows "0.0%", 37.2 rounds up to "38%", 98.1 becomes "99%", and any value
      // above 99 or below 0 shows "100%".
      val rank = dayWeekReport?.ranking
      if (rank != null) {
        if (rank == 0F) {
          tvRank.text = "${rank}%"
        } else if (rank > 0) {
          if (rank <= 99) {
            tvRank.text = "${ceil(rank.toDouble())
              .toInt()}%"
          } else {
            tvRank.text = "100%"
          }
        } else {
          tvRank.text = "100%"
        }
      }
      if(dayWeekReport?.dayWeekFlat == true){
        tvTime.text = NowTimeUtils.getYestodayPoint()
      }else{
        tvTime.text = NowTimeUtils.getYestodayPoint()
      }
      val shareStr = intent.getStringExtra("shareStr")
      if (shareStr != null) {
        tvShare.text = Html.fromHtml(shareStr)
      }
      // The default is 1, so when the extra is missing the first theme is used.
      val ramdons = intent.getIntExtra("randoms",1)
      if (ramdons == 1) {
        iv_Top.setImageResource(R.drawable.share_top2)
        ivLine.setImageResource(R.drawable.share_line_2)
        RlScreen.setBackgroundColor(Color.parseColor("#1CBD84"))
        color = Color.parseColor("#1CBD84")
      } else if (ramdons == 2) {
        iv_Top.setImageResource(R.drawable.share_top3)
        ivLine.setImageResource(R.drawable.share_line_3)
        RlScreen.setBackgroundColor(Color.parseColor("#5EB06B"))
        color = Color.parseColor("#5EB06B")
      } else if (ramdons == 3) {
        iv_Top.setImageResource(R.drawable.share_top4)
        ivLine.setImageResource(R.drawable.share_line_4)
        RlScreen.setBackgroundColor(Color.parseColor("#62B04A"))
        color = Color.parseColor("#62B04A")
      }
      initListener()

    }
  }

  private fun initListener() {
    findViewById<ImageView>(R.id.tvRightTitle).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        val screenBitmap = getViewGroupBitmap(RlScreen)
        val stitchBmp = setBitmapBackgroundColor(screenBitmap, color!!)
        // insertImage returns the new image's content URI as a string. It returns null when saving
        // fails, and that case shows a toast instead of sharing.
        val path = MediaStore.Images.Media.insertImage(
          contentResolver,
          stitchBmp, null, null
        )
        if (path == null) {
          Toast.makeText(this@ShareActivity, "保存失败", Toast.LENGTH_SHORT).show()
          return
        }
        val parse = Uri.parse(path)
        val share_intent = Intent()
        share_intent.action = Intent.ACTION_SEND
        share_intent.putExtra(Intent.EXTRA_STREAM, parse)
        share_intent.type = "image/*"
        val share = Intent.createChooser(share_intent, "分享")
        startActivity(share)

      }
    })
    findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        finish()
      }
    })

  }

  /**
   * The bitmap's height is the sum of the children's heights minus 25dp, not the group's own
   * height. For example, children 400 and 600 px tall at density 2 give 1000 − 50 = 950 px. The
   * width matches the group, and draw only keeps what fits inside the bitmap.
   */
  fun getViewGroupBitmap(viewGroup: ViewGroup): Bitmap {
    var h = 0
    for (i in 0 until viewGroup.childCount) {
      val childView = viewGroup.getChildAt(i)
      h += childView.height
    }
    val bitmap = Bitmap.createBitmap(viewGroup.width, h - DensityUtil.dip2px(this,25f), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    viewGroup.draw(canvas)
    return bitmap
  }

  private fun setBitmapBackgroundColor(bitmap: Bitmap, color: Int): Bitmap? {
    // Returns a new ARGB_4444 bitmap the same size as the snapshot. It is filled with the colour
    // first, so transparent areas of the snapshot show the theme colour.
    val newBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_4444)
    val canvas = Canvas(newBitmap)
    canvas.drawColor(color)
    canvas.drawBitmap(bitmap, 0f, 0f, Paint())
    return newBitmap
  }

}
