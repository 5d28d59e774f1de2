// Stand-in for MZBannerView (not served by any registry): only the members this app calls.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: pages in a ViewPager, made by holders from a creator, with a row of indicator dots;
 * once started it turns to the next page (the last one wraps to the first) every delay ms.
 */
public class MZBannerView<T> extends RelativeLayout {

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorContainer;
    private final List<ImageView> mIndicators = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<T> mDatas = new ArrayList<>();
    private int mDelayedTime = 3000;
    private boolean mIsAutoPlay = false;
    /**
     * The default dots here are platform radio-button drawables; the library ships indicator
     * drawables of its own.
     */
    private int[] mIndicatorRes = new int[]{android.R.drawable.radiobutton_off_background, android.R.drawable.radiobutton_on_background};

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsAutoPlay || mDatas.size() < 2) {
                return;
            }
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
            mHandler.postDelayed(this, mDelayedTime);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain full-size ViewPager: by default the library's banner lets the neighbouring pages
        // show at the sides, scaled down, which this stub does not do.
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorContainer = new LinearLayout(context);
        mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorParams.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(mIndicatorContainer, indicatorParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    /** Shows the pages: one per item of datas, each made by a holder from the creator. */
    public void setPages(List<T> datas, final MZHolderCreator<MZViewHolder<T>> creator) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per item: the library's looping adapter reports many times the item
                // count so that turning never reaches an end, while here the last page goes back
                // to page 0.
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MZViewHolder<T> holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, mDatas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        initIndicators();
    }

    /** The indicator drawables of the other pages and of the current page. */
    public void setIndicatorRes(int unSelectRes, int selectRes) {
        mIndicatorRes = new int[]{unSelectRes, selectRes};
        updateIndicators(mViewPager.getCurrentItem());
    }

    /** The time between two page turns, in ms. */
    public void setDelayedTime(int delayedTime) {
        mDelayedTime = delayedTime;
    }

    /** Starts turning the pages. */
    public void start() {
        if (mViewPager.getAdapter() == null) {
            return;
        }
        mIsAutoPlay = true;
        mHandler.removeCallbacks(mLoopRunnable);
        mHandler.postDelayed(mLoopRunnable, mDelayedTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mLoopRunnable);
        super.onDetachedFromWindow();
    }

    private void initIndicators() {
        mIndicatorContainer.removeAllViews();
        mIndicators.clear();
        int padding = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setPadding(padding, 0, padding, 0);
            mIndicators.add(imageView);
            mIndicatorContainer.addView(imageView);
        }
        updateIndicators(mViewPager.getCurrentItem());
    }

    private void updateIndicators(int current) {
        for (int i = 0; i < mIndicators.size(); i++) {
            mIndicators.get(i).setImageResource(i == current ? mIndicatorRes[1] : mIndicatorRes[0]);
        }
    }
}
