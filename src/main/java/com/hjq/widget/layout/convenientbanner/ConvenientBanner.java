/*
 * Image carousel that stacks a full-size ViewPager under a row of indicator dots aligned to the
 * bottom. setPages installs a CBPageAdapter and rebuilds the dots if an indicator pair was set
 * earlier, and each page change repaints the dots through updatePoints. startTurning schedules a
 * self-reposting task that advances one page per interval and wraps to the first page. Manual
 * swiping can be switched off while programmatic page changes still work.
 */
package com.hjq.widget.layout.convenientbanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：ViewPager 翻页，底部圆点指示当前页，可定时自动翻页
 */
public class ConvenientBanner<T> extends RelativeLayout {

    private final PageableViewPager mViewPager;
    private final LinearLayout mLoPageTurningPoint;
    /**
     * Holds one ImageView per page, in page order, so index i in this list matches page i.
     */
    private final List<ImageView> mPointViews = new ArrayList<>();
    private int[] mPageIndicatorId;
    private OnItemClickListener mOnItemClickListener;
    private long mAutoTurningTime;

    /**
     * Advances to the next page modulo the page count, then reposts itself. With 3 pages, page 2
     * goes to 0. With no adapter or no pages it only reposts.
     */
    private final Runnable mAdSwitchTask = new Runnable() {
        @Override
        public void run() {
            int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
            if (count > 0) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, mAutoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new PageableViewPager(context);
        // The pager is added before the dot row, so the dot row draws on top of it.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLoPageTurningPoint = new LinearLayout(context);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mLoPageTurningPoint, pointParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints(position);
            }
        });
    }

    /**
     * The click lambda reads mOnItemClickListener when a page is tapped, so the listener can be
     * set before or after this call.
     */
    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        @SuppressWarnings("unchecked")
        CBPageAdapter<T> adapter = new CBPageAdapter<T>(holderCreator, datas, position -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
        mViewPager.setAdapter(adapter);
        // The dots depend on the page count, so an indicator set before the pages were known is
        // rebuilt here.
        if (mPageIndicatorId != null) {
            setPageIndicator(mPageIndicatorId);
        }
        return this;
    }

    /**
     * @param pageIndicatorId 两个图片资源：[0] 未选中，[1] 选中
     */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorId) {
        // The array needs at least two entries, because updatePoints reads indices 0 and 1.
        mPageIndicatorId = pageIndicatorId;
        mLoPageTurningPoint.removeAllViews();
        mPointViews.clear();
        // With no adapter yet, no dots are created; a later setPages call rebuilds them.
        int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        // Three dp of horizontal padding per dot, for example 6 px on each side at density 2.
        int padding = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView pointView = new ImageView(getContext());
            pointView.setPadding(padding, 0, padding, 0);
            mPointViews.add(pointView);
            mLoPageTurningPoint.addView(pointView);
        }
        updatePoints(mViewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) mLoPageTurningPoint.getLayoutParams();
        // Passing 0 clears a rule, so each call leaves exactly one horizontal alignment rule and
        // switching alignments leaves no stale one.
        params.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        mLoPageTurningPoint.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    /**
     * 指示器的布局参数，可调整边距
     */
    public ViewGroup.MarginLayoutParams getLoPageTurningPointLayoutParams() {
        return (ViewGroup.MarginLayoutParams) mLoPageTurningPoint.getLayoutParams();
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        mLoPageTurningPoint.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * 开始自动翻页，到最后一页后回到第一页
     */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        // Cancelling first keeps a single repost chain running however often this is called, and
        // the new interval also governs later reposts.
        removeCallbacks(mAdSwitchTask);
        mAutoTurningTime = autoTurningTime;
        postDelayed(mAdSwitchTask, autoTurningTime);
        return this;
    }

    /**
     * 是否允许手动滑动翻页
     */
    public void setManualPageable(boolean manualPageable) {
        // Only touch handling reads this flag; setCurrentItem from the auto-turn task is
        // unaffected.
        mViewPager.mManualPageable = manualPageable;
    }

    private void updatePoints(int selected) {
        if (mPageIndicatorId == null) {
            return;
        }
        for (int i = 0; i < mPointViews.size(); i++) {
            // The selected page's dot gets image entry 1 and every other dot gets entry 0.
            mPointViews.get(i).setImageResource(mPageIndicatorId[i == selected ? 1 : 0]);
        }
    }

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final class PageableViewPager extends ViewPager {

        private boolean mManualPageable = true;

        PageableViewPager(Context context) {
            super(context);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // When paging is disabled, both handlers return false before reaching ViewPager, so
            // touches neither drag pages nor get taken away from the page views.
            return mManualPageable && super.onTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mManualPageable && super.onInterceptTouchEvent(ev);
        }
    }
}
