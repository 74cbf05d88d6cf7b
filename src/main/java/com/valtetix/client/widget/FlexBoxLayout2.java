/*
 * Arranges adapter-built child views in left-aligned rows that wrap at the right padding,
 * optionally collapsed to a row cap, and wires each child's clicks back to the adapter by
 * position. setAdapter hooks the adapter's notifications to notifyDataSetChanged, which recreates
 * all children; setMaxline, open and ago recreate them as well. onMeasure sorts the visible
 * children into the lines field and sizes the view. onLayout then places rows top to bottom from
 * that list and reports the row count through OnFlexBox. OnMaxLine tells listeners during
 * measuring whether the cap cut off children.
 */
package com.valtetix.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;

public class FlexBoxLayout2 extends ViewGroup {
    /**
     * Filled in by onMeasure and read by onLayout to offset every child.
     */
    private int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;
    private TagFlowAdapter mAdapter;
    private OnFlexBox onFlexBox;
    private ArrayList<String> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Position cursor moved by getItemSize and zeroed by resetChange.
     */
    private int currentPosition = 0;

    /**
     * Turns on collapsing with this cap and recreates the children so the next measure applies it.
     */
    public void setMaxline(int maxLine) {
        this.maxLine = maxLine;
        this.isPackUp = true;
        notifyDataSetChanged();
    }

    /**
     * Consulted only while collapsed; at -1 the check in onMeasure is true at the very first wrap,
     * so just the first row is kept.
     */
    private int maxLine = -1;



    //true是收起状态
    private boolean isPackUp = false;

    public void open() {
        this.isPackUp = false;
        notifyDataSetChanged();
    }

    public boolean isOpen() {
        return !isPackUp;
    }

    //收起 --------true
    //展开-------false
    public void ago() {
        // Each call flips the mode and recreates the children; the cap stays whatever setMaxline
        // last set.
        isPackUp = !isPackUp;
        notifyDataSetChanged();
    }

    public FlexBoxLayout2(Context context, OnFlexBox onFlexBox) {
        this(context);
        this.onFlexBox = onFlexBox;
    }

    private int itemSize = 0;
    //按行保存的子View，onLayout按行布局
    private ArrayList<ArrayList<View>> lines = new ArrayList<>();

    /**
     * Sums the sizes of the rows built by the last measure, adds that to currentPosition and
     * returns the new value rather than the sum. It wraps to 0 at the adapter count: with 7 items
     * and 3 shown, calls return 3, 6, then 0 since 9 >= 7.
     */
    public int getItemSize() {
        itemSize = 0;
        for (int i = 0; i < lines.size(); i++) {
            for (int j = 0; j < lines.get(i).size(); j++) {
                itemSize += 1;
            }
        }
        currentPosition += itemSize;

        if (mAdapter != null && currentPosition >= mAdapter.getCount()) {
            currentPosition = 0;
        }
        return currentPosition;
    }

    public void resetChange() {
        currentPosition = 0;
    }

    /**
     * 重新布局
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int lineHeight = 0;

        // Rows are stacked: each loop pass first moves top down by the tallest margin-inclusive
        // child of the previous row.
        int top = 0;
        int left;
        for (int i = 0; i < lines.size(); i++) {
            //先把上一行的行高添加上去，才好布局
            top += lineHeight;
            //重新计算当前行的行高
            lineHeight = 0;
            //加一个变量left表示当前的左侧x坐标，就能够实现左对齐！
            left = 0;
            //获得当前行所有的View
            ArrayList<View> lineViews = lines.get(i);
            // Only children grouped during measuring are placed; those left out by the row cap
            // receive no layout call.
            for (View view : lineViews) {
                if (view.getVisibility() == View.GONE) {
                    continue;
                }
                ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                //定位这个View的坐标，view的宽/高 + margin
                int lc = left + lp.leftMargin + mPaddingLeft;
                // left and top count from the content edge because padding is added here; with top
                // padding 8, a first-row child with topMargin 0 gets y = 8.
                int tc = top + lp.topMargin + mPaddingTop;
                int rc = lc + view.getMeasuredWidth();
                int bc = tc + view.getMeasuredHeight();
                //给view布局
                view.layout(lc, tc, rc, bc);
                //当前行的行高一定要考虑margin，否则margin底部不在一条线上
                //考虑到一行中有高有矮，以最高的为底线
                lineHeight = Math.max(lineHeight, view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                left += view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        // Fires after each layout with the row count, which is at least 1 because onMeasure always
        // appends a last row.
        if (onFlexBox != null) {
            onFlexBox.onLayout(lines.size());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The old grouping is dropped so each measure rebuilds lines from the current children.
        lines.clear();

        mPaddingTop = getPaddingTop();
        mPaddingLeft = getPaddingLeft();
        mPaddingRight = getPaddingRight();
        mPaddingBottom = getPaddingBottom();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //FlexBoxLayout的宽/高
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        //FlexBoxLayout中的所有item的总宽/高
        int totalWidth = 0;
        int totalHeight = 0;


        //每遍历到一个view，记录到lineViews中
        ArrayList<View> lineViews = new ArrayList<>();

        //每一行的宽/高
        int lineWidth = 0;
        int lineHeight = 0;
        // Incremented only for children joined to a row without wrapping, so it equals childCount
        // only if no child is GONE and none wrapped.
        int count = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            //测量item, 它的宽/高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //item实际所占宽/高  padding自己在layout给处理了
            int childWidth = child.getMeasuredWidth();
            // Index 0 carries the left padding in its width so the first row's running width
            // starts after it. A GONE child 0 was skipped above, which leaves the first row
            // without it.
            if (i == 0) {
                childWidth += mPaddingLeft;
            }
            int childHeight = child.getMeasuredHeight();
            //item加上margin后的宽/高
            int childRealWidth = childWidth + (lp.leftMargin + lp.rightMargin);
            int childRealHeight = childHeight + lp.topMargin + lp.bottomMargin;


            //加上当前item后超出可用宽度则换行
            if (lineWidth + childRealWidth > sizeWidth - mPaddingRight) {

                // Collapsed cap example with maxLine 3: the wraps at lines.size() 0 and 1 go
                // through (2 and 3 are not > 3). The third wrap at size 2 gives 4 > 3 and ends the
                // loop, and the final add yields 3 rows.
                if (isPackUp && ((lines.size() + 2) > maxLine)) {
                    //收起状态下达到最大行数，不再添加后面的item
                    if (onMaxLine != null) {
                        onMaxLine.onMaxLine(true);
                    }
                    break;
                } else {
                    // The new row starts with this child plus the left padding. With width 400,
                    // right padding 16 and left padding 16, 120px children fill 136, 256 and 376.
                    // The fourth child would reach 496 > 384, so it wraps and starts at 120 + 16 =
                    // 136.
                    lineWidth = childRealWidth + mPaddingLeft;
                    totalWidth = Math.max(totalWidth, lineWidth);
                    //换行
                    //换行之后（第一次换行），有初步的宽高
                    //1.行宽 行高
                    //2.总宽 总高
                    totalHeight = totalHeight + lineHeight;
                    //4.把这一行所有的views记录下来，保存到lines中，onLayout需要实现左对齐
                    lines.add(lineViews);
                    LogUtils.e("FlexBoxLayout", "line：" + lines.size());
                    //先把成功测量到的第一个view放到第二行的集合中lineViews中
                    lineViews = new ArrayList<>();
                    lineViews.add(child);
                    //把childHeight给第二行
                    lineHeight = childRealHeight;
                }
            } else {
                lineWidth += childRealWidth;
                lineViews.add(child);
                count++;
                if (count == childCount) {
                    if (onMaxLine != null) {
                        onMaxLine.onMaxLine(false);
                    }
                }
                lineHeight = Math.max(lineHeight, childRealHeight);

                totalWidth = Math.max(totalWidth, lineWidth);
            }
        }

        //最后一个child测量结束后，需要记录一行中所有view了
        lines.add(lineViews);
        // lines always ends with the last row, possibly empty. Below maxLine the listener is told
        // false, which can repeat the false sent above; this never happens with maxLine -1.
        if (lines.size() < maxLine) {
            if (onMaxLine != null) {
                onMaxLine.onMaxLine(false);
            }
        }

        // Completed rows were summed at each wrap; the current row and the top and bottom padding
        // are added last.
        totalHeight = totalHeight + mPaddingTop + mPaddingBottom + lineHeight;

        int realHeight = (heightMode == MeasureSpec.EXACTLY) ? sizeHeight : totalHeight;
        // Without an exact width, the widest row, which already holds the left padding, is used
        // plus the right padding.
        int realWidth = (widthMode == MeasureSpec.EXACTLY) ? sizeWidth : totalWidth + getPaddingRight();


        setMeasuredDimension(realWidth, realHeight);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML children get MarginLayoutParams so the unchecked casts in onMeasure and onLayout
        // hold.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
    }

    /**
     * Receives the row count after every layout.
     */
    public static interface OnFlexBox {
        void onLayout(int lines);
    }

    /**
     * 设置适配器
     *
     * @param adapter 适配器
     */
    public void setAdapter(TagFlowAdapter adapter) {
        if (adapter == null) {
            throw new NullPointerException("TagFlowAdapter is null, please check setAdapter(TagFlowAdapter adapter)...");
        }
        // An adapter keeps only one listener, so this replaces any layout it was attached to
        // before; the notify call at the end then runs the first rebuild right away.
        mAdapter = adapter;
        // 监听数据改变
        adapter.setOnNotifyDataSetChangedListener(new TagFlowAdapter.OnNotifyDataSetChangedListener() {
            @Override
            public void OnNotifyDataSetChanged() {
                notifyDataSetChanged();
            }
        });
        // 第一次初始化完毕通知数据改变
        adapter.notifyDataSetChanged();
    }


    /**
     * 通知数据改变后执行该方法
     */
    private void notifyDataSetChanged() {
        // All children are recreated on each notification; without an adapter or with no items the
        // layout stays empty.
        removeAllViews();
        if (mAdapter != null && mAdapter.getCount() != 0) {
            // This one default-derived params object, with wrap-content size and zero margins, is
            // handed to every child.
            MarginLayoutParams params = new MarginLayoutParams(generateDefaultLayoutParams());
            for (int i = 0; i < mAdapter.getCount(); i++) {
                  // A per-iteration copy of i is needed because the anonymous listener can only
                  // capture an effectively final local.
                  int temp=i;
                View view = mAdapter.getView(i);
                if (view == null) {
                    throw new NullPointerException("item layout is null, please check getView()...");
                }
                // Any click listener set in getView is replaced, and the click reports the adapter
                // position the view was built for.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAdapter.onItemClick(temp);
                    }
                });
                addView(view, i, params);
            }
        }
    }

    public FlexBoxLayout2(Context context) {
        super(context);
        this.mContext = context;
    }

    public OnFlexBox getOnFlexBox() {
        return onFlexBox;
    }

    public void setOnFlexBox(OnFlexBox onFlexBox) {
        this.onFlexBox = onFlexBox;
    }

    public FlexBoxLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public FlexBoxLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Supplies items and views, and onItemClick receives the tapped child's position.
     * notifyDataSetChanged reaches the layout only after setAdapter has set the listener.
     */
    public abstract static class TagFlowAdapter {
        public abstract int getCount();

        public abstract Object getItem(int positon);

        public abstract long getItemId(int position);

        public abstract View getView(int position);
        public abstract void onItemClick(int position);

        public void notifyDataSetChanged() {
            if (mOnNotifyDataSetChangedListener != null) {
                mOnNotifyDataSetChangedListener.OnNotifyDataSetChanged();
            }
        }

        public void setOnNotifyDataSetChangedListener(OnNotifyDataSetChangedListener onNotifyDataSetChangedListener) {
            mOnNotifyDataSetChangedListener = onNotifyDataSetChangedListener;
        }

        public interface OnNotifyDataSetChangedListener {
            void OnNotifyDataSetChanged();
        }

        private OnNotifyDataSetChangedListener mOnNotifyDataSetChangedListener;


    }

    private OnMaxLine onMaxLine;

    public OnMaxLine getOnMaxLine() {
        return onMaxLine;
    }

    public void setOnMaxLine(OnMaxLine onMaxLine) {
        this.onMaxLine = onMaxLine;
    }

    /**
     * isMax true means collapsing stopped adding rows in that measure; false can be sent up to
     * twice in one measure.
     */
    public interface OnMaxLine {
        public void onMaxLine(boolean isMax);
    }

}
