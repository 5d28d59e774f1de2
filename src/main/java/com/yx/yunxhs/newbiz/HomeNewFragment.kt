/*
 * Builds the home screen. It shows a two-page banner, scrolling tips, task videos, a day/week
 * health summary and a check-in card, and fills them from the getHomeDetail and
 * getHomeDayWeekReport streams on homeModel and the patientRelation stream on homeNewModel.
 * onViewCreated registers all click handlers and observers once, and onResume calls GetHomeDetail
 * and getDayWeek on each resume; the observers render whatever those streams emit. Observers and
 * click handlers share fields: each observer stores the latest data (video items, tips, taskCount,
 * dayWeekFlat), and the handlers read those fields at tap time. A companion object caches one
 * fragment instance until its view is destroyed.
 */
package com.yx.yunxhs.newbiz

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.veltatix.xlib.utils.LogUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.HomeDayWeekReport
import com.yx.yunxhs.biz.mine.data.TipsListItem
import com.yx.yunxhs.biz.mine.data.VideoListItem
import com.yx.yunxhs.common.base.BaseFragment
import com.yx.yunxhs.common.eventbus.GotoCommunity
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.common.widgets.progress.YshLoadingManager
import com.yx.yunxhs.newbiz.activity.card.MyCardActivity
import com.yx.yunxhs.newbiz.activity.card.ScaleActivity
import com.yx.yunxhs.newbiz.activity.health.HealthDoctorAllActivity
import com.yx.yunxhs.newbiz.activity.home.HealthEvaluationActivity
import com.yx.yunxhs.newbiz.activity.home.HighUnusuallyActivity
import com.yx.yunxhs.newbiz.activity.home.NewScaleActivity
import com.yx.yunxhs.newbiz.activity.home.RadarChartActivity
import com.yx.yunxhs.newbiz.activity.home.VideoDetailActivity
import com.yx.yunxhs.newbiz.activity.home.VideoListActivity
import com.yx.yunxhs.newbiz.activity.home.data.HomeModel
import com.yx.yunxhs.newbiz.activity.home.health.DayHealthActivity
import com.yx.yunxhs.newbiz.activity.home.health.WeekHealthActivity
import com.yx.yunxhs.newbiz.activity.plan.MyPlanActivity
import com.yx.yunxhs.newbiz.adapter.BannerViewHolder
import com.yx.yunxhs.newbiz.home.data.HomeNewModel
import com.zhouwei.mzbanner.MZBannerView
import org.greenrobot.eventbus.EventBus

class HomeNewFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_new
    }

    /**
     * Both init calls use requireView(), so they must run here, after the view exists.
     * initListener registers the handlers, the patientRelation observer and the day/week observer,
     * and initData registers the home-detail observer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initData()
        startStepService()
    }

    /**
     * Asks at runtime for ACTIVITY_RECOGNITION through AndPermission. The granted and denied
     * callbacks only print a line, so the result changes nothing else on this screen.
     */
    private fun startStepService() {
        AndPermission.with(this).runtime().permission("android.permission.ACTIVITY_RECOGNITION").onGranted(object :
            Action<List<String>> {
            override fun onAction(p0: List<String>?) {
                println(" onGranted")
            }
        }).onDenied(object : Action<List<String>> {
            override fun onAction(p0: List<String>?) {
                println(" onDenied")
            }

        }).start()
    }

    // 健康小结
    var sugget: String? = null
    /**
     * Observes getHomeDetail() with viewLifecycleOwner, so delivery stops when the view is
     * destroyed. Each non-null emission rebuilds the tips flipper from scratch and refills the
     * task-video area; a null emission leaves the screen as it was.
     */
    fun initData() {
        homeModel.getHomeDetail().observe(viewLifecycleOwner, {
            if (it != null) {
                sugget = it.healthSummary

                // 上下滚动的文字公告
                dataFlipperList.clear()
                // The backing list and the flipper's child views are both cleared before
                // refilling, so repeated emissions replace the pages instead of appending
                // duplicates.
                requireView().findViewById<ViewFlipper>(R.id.viewFlipper).removeAllViews()
                ecgAbnormalCount = it.ecgAbnormalCount

                // A null or empty tipsList leaves dataFlipperList empty, which takes the else
                // branch below and hides ClTips.
                if (it.tipsList != null && (it.tipsList?.size ?: 0) > 0) {
                    dataFlipperList.addAll(it.tipsList!!)
                }

                if (dataFlipperList.size > 0) {
                    requireView().findViewById<LinearLayout>(R.id.ClTips).visibility = View.VISIBLE
                    // One page is inflated per tip; for example, three tips give three children,
                    // which the flipper cycles through with the push-up animations set in
                    // initListener.
                    for (i in 0 until dataFlipperList.size) {

                        //设置上下自动滚动的内容
                        val rootCatalog = View.inflate(context, R.layout.layout_fipper, null)
                        val tvFlipper = rootCatalog.findViewById<TextView>(R.id.tvFlipper)
                        val tvGotoDetail = rootCatalog.findViewById<TextView>(R.id.tvGotoDetail)
                        tvFlipper.text = dataFlipperList[i].des

                        //点击查看详情
                        tvGotoDetail.setOnClickListener(object : View.OnClickListener {
                            // The captured i is the index of the page this listener was built for,
                            // so a tap acts on that page's tip, read from dataFlipperList at tap
                            // time. Type 1 opens HighUnusuallyActivity, 2 opens
                            // HealthDoctorAllActivity with the current user's id as patientId, 3
                            // posts GotoCommunity on the default EventBus, and 4 opens
                            // ScaleActivity; any other type does nothing.
                            override fun onClick(v: View?) {
                                //跳转不同闭环页面
                                val index =
                                    requireView().findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild
                                val item = dataFlipperList.get(i)
                                if (item.type == 1) {
                                    startActivity(
                                        Intent(
                                            context, HighUnusuallyActivity::class.java
                                        )
                                    )
                                } else if (item.type == 2) {
                                    startActivity(
                                        Intent(
                                            requireContext(), HealthDoctorAllActivity::class.java
                                        ).putExtra(
                                            "patientId",
                                            UserInfoUtil.get().userInfo?.id!!
                                        )
                                    )

                                } else if (item.type == 3) {
                                    //跳转到社区
                                    EventBus.getDefault().post(GotoCommunity())

                                } else if (item.type == 4) {//跳转到量表
                                    startActivity(
                                        Intent(
                                            requireContext(),
                                            ScaleActivity::class.java
                                        )
                                    )
                                }
                            }

                        })
                        requireView().findViewById<ViewFlipper>(R.id.viewFlipper).addView(rootCatalog)
                        // Called after each page is added, so flipping is already on once the
                        // first page is in.
                        requireView().findViewById<ViewFlipper>(R.id.viewFlipper).startFlipping() //开始上下滚动
                    }
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ClTips).visibility = View.GONE
                }

                //今日任务视频处理
                if (!it.missionsList.isNullOrEmpty() && (it.missionsList?.size ?: 0) > 0) {
                    if (!it.missionsList.isNullOrEmpty() && (it.missionsList?.size
                            ?: 0) == 0
                    ) {
                        requireView().findViewById<ConstraintLayout>(R.id.ClBottom).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.ClBottom).visibility =
                            View.VISIBLE
                        //只展示一个视频
                        if (it.missionsList != null && (it.missionsList?.size ?: 0) == 1) {
                            // Stored so the ivLeft click handler in initListener can pass this
                            // item to VideoDetailActivity.
                            videoListItemLeft = it.missionsList?.get(0)
                            Glide.with(requireContext()).load(it.missionsList?.get(0)?.coverUrl)
                                .into(requireView().findViewById<ImageView>(R.id.ivLeft))
                            //设置视频标题
                            requireView().findViewById<TextView>(R.id.tvLeftName).text =
                                it.missionsList?.get(0)?.title ?: ""
                            //设置隐藏右边内容
                            requireView().findViewById<RoundedImageView>(R.id.ivRight).visibility =
                                View.INVISIBLE
                            // Together with ivRight just above, the right slot is made INVISIBLE
                            // rather than GONE, so it keeps its layout space. The two-video branch
                            // sets it back to VISIBLE.
                            requireView().findViewById<TextView>(R.id.tvRightName).visibility =
                                View.INVISIBLE
                            requireView().findViewById<ImageView>(R.id.ivStartRight).visibility =
                                View.INVISIBLE
                            // A flagVideo of 1 shows the play icon over the cover; any other
                            // value, or a null item, removes the icon with GONE.
                            if (videoListItemLeft?.flagVideo == 1) {//视频标识
                                requireView().findViewById<ImageView>(R.id.ivStartLeft).visibility =
                                    View.VISIBLE
                            } else {
                                requireView().findViewById<ImageView>(R.id.ivStartLeft).visibility =
                                    View.GONE
                            }
                        } else if (it.missionsList != null && (it.missionsList?.size ?: 0) >= 2) { // 展示2个视频

                            //设置左右两边视频数据
                            videoListItemLeft = it.missionsList?.get(0)
                            // Both items are stored for the ivLeft and ivRight click handlers,
                            // which read them when tapped.
                            videoListItemRight = it.missionsList?.get(1)

                            //单独给每个视频设置是否显示视频标识
                            if (videoListItemLeft?.flagVideo == 1) {//视频标识
                                requireView().findViewById<ImageView>(R.id.ivStartLeft).visibility =
                                    View.VISIBLE
                            } else {
                                requireView().findViewById<ImageView>(R.id.ivStartLeft).visibility =
                                    View.GONE
                            }

                            if (videoListItemRight?.flagVideo == 1) {//视频标识
                                requireView().findViewById<ImageView>(R.id.ivStartRight).visibility =
                                    View.VISIBLE
                            } else {
                                requireView().findViewById<ImageView>(R.id.ivStartRight).visibility =
                                    View.GONE
                            }

                            Glide.with(requireContext()).load(it.missionsList?.get(0)?.coverUrl)
                                .into(requireView().findViewById<ImageView>(R.id.ivLeft))
                            //设置视频标题
                            requireView().findViewById<TextView>(R.id.tvLeftName).text =
                                it.missionsList?.get(0)?.title ?: ""

                            Glide.with(requireContext()).load(it.missionsList?.get(1)?.coverUrl)
                                .into(requireView().findViewById<ImageView>(R.id.ivRight))
                            //设置视频标题
                            requireView().findViewById<TextView>(R.id.tvRightName).text =
                                it.missionsList?.get(1)?.title ?: ""

                            //设置可见右边内容
                            requireView().findViewById<RoundedImageView>(R.id.ivRight).visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvRightName).visibility =
                                View.VISIBLE
                            // Sets ivStartRight from flagVideo again, giving the same result as
                            // the check above.
                            requireView().findViewById<ImageView>(R.id.ivStartRight).visibility =
                                if (videoListItemRight?.flagVideo == 1) View.VISIBLE else View.GONE
                        }
                    }
                } else {
                    // A null or empty missionsList hides the whole task-video block.
                    requireView().findViewById<ConstraintLayout>(R.id.ClBottom).visibility =
                        View.GONE
                }
            }
        })
    }

    /**
     * Runs on every resume, including the first, after onViewCreated has registered the observers,
     * so each return to this screen calls GetHomeDetail and getDayWeek again.
     */
    override fun onResume() {
        super.onResume()
        homeModel.GetHomeDetail()
        homeModel.getDayWeek()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cached instance means the next newInstance call builds a new fragment
        // rather than returning one whose view is gone.
        fragment = null
    }

    override fun onStart() {
        super.onStart()
    }

    companion object {
        var fragment: HomeNewFragment? = null

        @JvmStatic
        fun newInstance(): HomeNewFragment {
            // The first call, and the first call after onDestroyView, creates a fresh fragment;
            // calls in between return the cached one.
            if (fragment == null) {
                fragment = HomeNewFragment()
            }
            return fragment!!
        }
    }

    var taskCount: Int? = null

    /**
     * Drawable resource ids for the banner pages, filled in initListener.
     */
    var list: ArrayList<Int> = arrayListOf()
    /**
     * Both view models are obtained through viewModels with this fragment as owner, so they
     * outlive a view recreation of the same fragment.
     */
    private val homeModel by viewModels<HomeModel>()
    val homeNewModel by viewModels<HomeNewModel>()

    //是否有心电异常
    var ecgAbnormalCount: String? = null
    fun initListener() {
        // The fragment instance can outlive its view, so list is cleared first; without this, a
        // recreated view would add the two banner images again.
        list.clear()

        requireView().findViewById<MZBannerView<Int>>(R.id.mMZBanner).setIndicatorRes(
            R.drawable.shape_circle_white,
            R.drawable.banner_select
        )
        // setPages returns this same holder for every page, and the click listener is set on it
        // below, so one listener serves every banner position.
        var bannerViewHolder = BannerViewHolder()
        list.add(R.drawable.green_banner)
        list.add(R.drawable.blue_banner)
        requireView().findViewById<MZBannerView<Int>>(R.id.mMZBanner)
            .setPages(list) {
                bannerViewHolder
            }
        requireView().findViewById<MZBannerView<Int>>(R.id.mMZBanner).start()
        bannerViewHolder.setOnItemClick(object : BannerViewHolder.onItemClick {
            // Position 0 sets isClick, shows the loading dialog and calls upsertPatientRelation;
            // the patientRelation observer below hides the dialog and navigates. Any other
            // position opens NewScaleActivity.
            override fun onClick(position: Int) {
                if (position == 0) {
                    isClick = true
                    YshLoadingManager.showDialog(mContext!!)
                    homeNewModel.upsertPatientRelation()
                } else {
                    startActivity(Intent(mContext, NewScaleActivity::class.java))
                }
            }
        })

        requireView().findViewById<TextView>(R.id.tvGotoCard).setOnClickListener(object :
            View.OnClickListener {
            // taskCount is written only by the day/week observer, so taps made before that
            // observer has set it go to MyPlanActivity.
            override fun onClick(v: View?) {
                if (taskCount == null) { //没有打卡任务时跳转到我的计划
                    startActivity(
                        Intent(
                            mContext, MyPlanActivity::class.java
                        )
                    )

                } else { // 有打卡数据跳转到我的打卡
                    startActivity(
                        Intent(
                            mContext, MyCardActivity::class.java
                        ).putExtra("patientId", UserInfoUtil.get().userInfo?.id)
                    )
                }
            }
        })

        //取消首次绘制并移除监听
        requireView().findViewById<TextView>(R.id.tvSuggest).viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    requireView().findViewById<TextView>(R.id.tvSuggest).viewTreeObserver.removeOnPreDrawListener(
                        this
                    )
                    return false
                }
            })
        // Set once here; every page that initData later adds to the flipper uses these in and out
        // animations.
        val inAnimation = AnimationUtils.loadAnimation(context, R.anim.push_up_in)

        val outAnimation = AnimationUtils.loadAnimation(context, R.anim.push_up_out)

        requireView().findViewById<ViewFlipper>(R.id.viewFlipper).inAnimation = inAnimation
        requireView().findViewById<ViewFlipper>(R.id.viewFlipper).outAnimation = outAnimation

        //跳转到视频列表页
        requireView().findViewById<LinearLayout>(R.id.llMore)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(Intent(mContext, VideoListActivity::class.java))
                }
            })

        //获取患者关系数据
        homeNewModel.patientRelation.observe(viewLifecycleOwner, {
            LogUtils.i(">>>>>>>>>>")
            // Acts only when isClick was set by a banner tap, and clears it at once. An emission
            // without a tap, such as the latest value LiveData hands to a newly registered
            // observer, opens nothing.
            if (isClick) {
                isClick = false
                // A null relation or an empty results list counts as no result and opens
                // HealthEvaluationActivity. At least one result passes the whole object to
                // RadarChartActivity as RadarBean. Both branches hide the loading dialog from the
                // banner tap.
                if ((it?.results?.size ?: 0) > 0) {
                    //有结果时展示雷达图
                    YshLoadingManager.hideDialog(mContext!!)
                    startActivity(
                        Intent(
                            mContext, RadarChartActivity::class.java
                        ).putExtra("RadarBean", it)
                    )
                } else {
                    //无结果时跳转到健康评估页
                    YshLoadingManager.hideDialog(mContext!!)
                    startActivity(
                        Intent(
                            mContext, HealthEvaluationActivity::class.java
                        )
                    )
                }
            }

        })

        //点击视频跳转详情
        requireView().findViewById<RoundedImageView>(R.id.ivLeft)
            .setOnClickListener(object : View.OnClickListener {
                // Reads videoListItemLeft at tap time, so it opens whatever item initData stored
                // last, or passes null if none was stored yet.
                override fun onClick(v: View?) {
                    startActivity(
                        Intent(
                            mContext, VideoDetailActivity::class.java
                        ).putExtra(
                            "VideoListItem",
                            videoListItemLeft
                        )
                    )
                }
            })

        requireView().findViewById<RoundedImageView>(R.id.ivRight)
            .setOnClickListener(object : View.OnClickListener {
                // Same as the left card, using videoListItemRight.
                override fun onClick(v: View?) {
                    startActivity(
                        Intent(
                            mContext, VideoDetailActivity::class.java
                        ).putExtra(
                            "VideoListItem",
                            videoListItemRight
                        )
                    )
                }
            })

        // 处理周报或者日报的逻辑
        var dayWeekReport: HomeDayWeekReport? = null
        // dayWeekReport is a local captured by this observer and by the tvDetail handler below, so
        // a tap passes the last report received. A null report shows the fixed encouragement text
        // and hides tvDetail.
        homeModel.getHomeDayWeekReport().observe(viewLifecycleOwner, {
            if (it != null) {
                // dayWeekFlat keeps its previous value when the report carries none.
                if (it.dayWeekFlat != null) dayWeekFlat = it.dayWeekFlat!!
                dayWeekReport = it
                // When suggest is null or empty, tvSuggest first gets a default text, which the
                // summary below replaces if one is present.
                if (it != null && it.suggest != null && !it.suggest.equals("")) {
                    //展示查看详情
                    requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvSuggest).setText("您已迈出了“万里长征”的第一步，继续为您的健康努力哦！")
                }

                //头部填充数据
                if (it != null && it.summary != null) {
                    requireView().findViewById<TextView>(R.id.tvSuggest).setText(it.summary)
                } else if (!it!!.suggest.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvSuggest).setText(it.suggest)
                }


                //处理中间的内容
                if (it != null && it.ranking != null) {
                    // Worked cases: 0 gives the poor-result text; 37.2 is rounded up by ceil to 38
                    // and shown as 38%; 99 shows 99%. Values above 99, negative values and NaN
                    // take the last branch, and a null ranking leaves tvSummary unchanged.
                    if (it.ranking == 0f) {// 代表完成的不佳
                        requireView().findViewById<TextView>(R.id.tvSummary)
                            .setText("您昨天任务完成的不佳，身体在悄悄偷懒，该叫醒它了！")
                    } else if (it.ranking!! > 0 && it.ranking!! <= 99) {
                        requireView().findViewById<TextView>(R.id.tvSummary)
                            .setText("您昨天任务完成的不错哦，超过了" + Math.ceil(it.ranking!!.toDouble()).toInt() + "%的人，请继续保持，坚持每天健康打卡！")
                    } else {// 其余情况
                        requireView().findViewById<TextView>(R.id.tvSummary)
                            .setText("您昨天任务完成的不错哦，超过了所有人，请继续保持，坚持每天健康打卡！")
                    }
                }

                //处理底部打卡
                if (it != null && it.waitCompleteCount != null && it.waitCompleteCount != 0) {
                    // taskCount is set here and cleared in the else branch, and tvGotoCard reads it
                    // to choose between MyCardActivity and MyPlanActivity.
                    taskCount = it.waitCompleteCount
                    // For example, a waitCompleteCount of 3 shows 今日需完成3项打卡任务 in green, with the
                    // green button and card backgrounds.
                    requireView().findViewById<TextView>(R.id.tvPlanContent).text =
                        "今日需完成" + it.waitCompleteCount + "项打卡任务"
                    requireView().findViewById<TextView>(R.id.tvPlanContent)
                        .setTextColor(resources.getColor(R.color.color_00C586))
                    requireView().findViewById<TextView>(R.id.tvGotoCard)
                        .setBackgroundResource(R.drawable.shape_green_circle_corner)
                    requireView().findViewById<ConstraintLayout>(R.id.clBottom)
                        .setBackgroundResource(R.drawable.shape_little_green_home)
                    requireView().findViewById<TextView>(R.id.tvGotoCard).text = "去打卡"
                } else {
                    // A null or zero waitCompleteCount lands here and switches to the orange plan
                    // style; clearing taskCount sends the next tvGotoCard tap to MyPlanActivity.
                    taskCount = null
                    requireView().findViewById<TextView>(R.id.tvPlanContent).text =
                        "订阅专属的健康管家，提供给您"
                    requireView().findViewById<TextView>(R.id.tvPlanContent)
                        .setTextColor(resources.getColor(R.color.color_ff6521))
                    requireView().findViewById<TextView>(R.id.tvGotoCard)
                        .setBackgroundResource(R.drawable.shape_circle_orange_binddevice)
                    requireView().findViewById<ConstraintLayout>(R.id.clBottom)
                        .setBackgroundResource(R.drawable.shape_pink_home)
                    requireView().findViewById<TextView>(R.id.tvGotoCard).text = "去制定计划"
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvSuggest)
                    .setText("路漫漫，健康不可怠慢，赶紧动起来吧！科学管理，开启您的健康打卡之旅！")
                requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
            }
        })

        requireView().findViewById<TextView>(R.id.tvDetail)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Both dayWeekFlat and the captured dayWeekReport are read at tap time, and
                    // either screen receives the report under the extra name dayWeekReport.
                    if (dayWeekFlat) { // true是周, false是日
                        startActivity(
                            Intent(
                                context, WeekHealthActivity::class.java
                            ).putExtra("dayWeekReport", dayWeekReport)
                        )
                    } else {
                        startActivity(
                            Intent(
                                context, DayHealthActivity::class.java
                            ).putExtra("dayWeekReport", dayWeekReport)
                        )
                    }
                }
            })
    }

    /**
     * 获取到左边的数据
     */
    var videoListItemLeft: VideoListItem? = null
    /**
     * The item behind the right video card, written by initData and read by the ivRight click
     * handler.
     */
    var videoListItemRight: VideoListItem? = null
    /**
     * Set from the report's dayWeekFlat and read by the tvDetail handler; stays false until a
     * report supplies a value.
     */
    var dayWeekFlat: Boolean = false
    /**
     * Set by a tap on banner position 0 and cleared by the patientRelation observer, so at most
     * one navigation follows each tap.
     */
    var isClick: Boolean = false

    /**
     * Backs the tip pages. It is rebuilt on each home-detail emission, and the page listeners
     * index into it at tap time.
     */
    var dataFlipperList: ArrayList<TipsListItem> = arrayListOf()
}
