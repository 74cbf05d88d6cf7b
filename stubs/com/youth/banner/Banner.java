// Stand-in for youth Banner's Banner (com.youth.banner.Banner, youth5201314/banner): a ViewPager2
// of the adapter's pages, with the gallery effect and auto loop.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.youth.banner.adapter.BannerAdapter;

/**
 * 轮播图：默认每 3 秒自动翻到下一页，最后一页之后回到第一页
 */
public class Banner extends FrameLayout {

    private static final long LOOP_TIME = 3000;

    private final ViewPager2 mViewPager;
    private boolean mAutoLoop = true;

    /**
     * Touch never pauses this loop, and it wraps by scrolling back to page 0. The library's Banner
     * stops the loop on touch down and restarts it on release, and it loops through extra copies
     * of the first and last pages.
     */
    private final Runnable mLoopTask = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = mViewPager.getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % adapter.getItemCount());
            }
            postDelayed(this, LOOP_TIME);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setAdapter(BannerAdapter<?, ?> adapter) {
        mViewPager.setAdapter(adapter);
        restartLoop();
        return this;
    }

    /**
     * 画廊效果：左右各露出 itemWidth dp 的相邻页，页间距 pageMargin dp
     */
    public Banner setBannerGalleryEffect(int itemWidth, int pageMargin) {
        float density = getResources().getDisplayMetrics().density;
        mViewPager.setPageTransformer(new MarginPageTransformer((int) (pageMargin * density)));
        RecyclerView recyclerView = (RecyclerView) mViewPager.getChildAt(0);
        int padding = (int) ((itemWidth + pageMargin) * density);
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.setClipToPadding(false);
        return this;
    }

    public Banner isAutoLoop(boolean autoLoop) {
        mAutoLoop = autoLoop;
        restartLoop();
        return this;
    }

    private void restartLoop() {
        removeCallbacks(mLoopTask);
        if (mAutoLoop && isAttachedToWindow()) {
            postDelayed(mLoopTask, LOOP_TIME);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mLoopTask);
        super.onDetachedFromWindow();
    }
}
