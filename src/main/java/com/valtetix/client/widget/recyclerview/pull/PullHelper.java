package com.valtetix.client.widget.recyclerview.pull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 上拉下拉操作类
 * @desc
 * 提供上下左右拉动的封装，主要思路就是抽象 '不同方向'的 '拉动检测' 、'尺寸处理' 和 '动画操作' 出统一的接口
 * <ul>
 *     <li>使用 PullDetector 进行检测</li>
 *     <li>使用 SizeHandler 改变子视图的尺寸</li>
 * </ul>
 * <p>
 * 'onViewAttachedToWindow()' 方法，首先会进行 'pullableViewPosition' 的比较，获取需要 '支持拉动' 的 '头/尾' 的 item position，
 * 如果满足条件，就会调用 'PullDetector' 的 'onViewAttachedToWindow(holder)' 方法进行 '监听' <br>
 * <ol>
 *     <li>检测到拉动时，会调用 'onPullStart()' 方法</li>
 *     <li>拉动中回调 'onPulling()'，按偏移量改变子视图尺寸，尺寸不超过 minSize + maxPullDistance</li>
 *     <li>松开时回调 'onRelease()'，以动画将尺寸恢复为 minSize，
 *     若松开时尺寸达到 minSize + actionDistance，动画结束后回调 'onAction()'</li>
 * </ol>
 */
public class PullHelper implements PullDetector.OnPullListener {

    /*每次下拉的最大值(dp)，可以通过代码设置 maxPullDistance 来达到不同的效果*/
    private static final int MAX_PULL_DISTANCE = 40;

    /*触发下拉动作的最小值(dp)*/
    private static final int ACTION_DISTANCE = 15;

    //recyclerView 滑动监听
    private PullDetector pullDetector;

    //recyclerView
    private RecyclerView recyclerView;
    //支持拉动的 头/尾 子视图，拉动时改变其尺寸
    private View itemView;
    /**
     * Must be non-null; every pull callback calls it without a check.
     */
    private OnPullActionListener listener;

    //不同的滑动方向 sizeHandler 实现了 上拉下拉(高度) 和 左拉右拉(宽度) 尺寸的变化
    private SizeHandler sizeHandler;

    // 当前支持的 recyclerView 滑动方向
    private Direction direction;

    // 触发 '松开' 时的 '动作' 的距离
    private int actionDistance;

    // 最小尺寸，未设置时取开始拉动时的当前尺寸
    private int minSize;

    //拉动时的 '最大距离'
    private int maxPullDistance;

    public PullHelper(Direction direction, OnPullActionListener listener) {

        this.direction = direction;
        this.listener = listener;
        pullDetector = new PullDetector(direction);
        pullDetector.setOnPullListener(this);


        sizeHandler = createSizeHandler(direction);

    }

    private SizeHandler createSizeHandler(Direction direction) {

        switch (direction) {

            case UP:
            case DOWN:
                return new SizeHandler.PullUpOrDownSizeHandler();
            default:
                return new SizeHandler.PullLeftOrRightSizeHandler();
        }
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        recyclerView = (RecyclerView) holder.itemView.getParent();

        //pullableViewPosition 为 最后一个 或 第一个 item 的位置
        int pullableViewPosition = getPullalbeViewPosition(direction, recyclerView.getAdapter());
        //如果 子视图的索引position == pullableViewPosition，就会开始 '滑动监听'
        if (holder.getAdapterPosition() == pullableViewPosition) {
            itemView = holder.itemView;
            pullDetector.onViewAttachedToWindow(holder);
        }
    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Uses the recyclerView saved at attach time; a detach before any attach throws.
        int pullableViewPosition = getPullalbeViewPosition(direction, recyclerView.getAdapter());
        if (holder.getAdapterPosition() == pullableViewPosition) {
            pullDetector.onViewDetachedFromWindow(holder);
        }
    }

    public void setEnablePull(boolean enable) {
        pullDetector.setEnableDetect(enable);
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    public void setMaxPullDistance(int maxPullDistance) {
        this.maxPullDistance = maxPullDistance;
    }

    public void setSizeHandler(SizeHandler sizeHandler) {
        this.sizeHandler = sizeHandler;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    public void setRate(float rate) {
        this.pullDetector.setRate(rate);
    }

    //pullDetector 进行 '开始拉动' 的 '监听器'回调
    @Override
    public final void onPullStart() {

        //初始化 '原始最小尺寸minSize'，'最大拉动距离maxPullDistance'，'触发动作距离actionDistance' <br>

        if (minSize <= 0) {
            // Captured once and kept afterwards, so later pulls return to this first measured
            // size.
            minSize = sizeHandler.getCurrentSize(itemView);
        }

        if (maxPullDistance <= 0) {

            // Converts dp to pixels, e.g. 40dp at density 2.75 gives 110px after truncation.
            maxPullDistance = (int) (Resources.getSystem().getDisplayMetrics().density * MAX_PULL_DISTANCE);
        }

        if (actionDistance <= 0) {
            actionDistance = (int) (Resources.getSystem().getDisplayMetrics().density * ACTION_DISTANCE);
        }

        //监听器的 '开始拉动' 回调
        listener.onPullStart();
    }

    //pullDetector 进行 '拉动中' 的 '监听器'回调
    @Override
    public final void onPulling(float offsetY) {

        // The offset has already been divided by rate in the detector, so it adds directly to
        // minSize.
        changeSize((int) offsetY + minSize);
    }


    @Override
    public final void onRelease() {
        release();
    }

    /**
     * 根据新的尺寸 改变子视图的尺寸
     *
     * @param size 新的尺寸，不超过 minSize + maxPullDistance
     */
    private void changeSize(int size) {
        //控制最大偏移量
        int maxSize = maxPullDistance + minSize;
        // Only the upper bound is clamped; sizes below minSize pass through.
        size = size > maxSize ? maxSize : size;

        //根据具体的Direction 使用具体的 SizeHandler 改变尺寸
        sizeHandler.changeSize(itemView, size);

        // The third argument is the size at or above which release will trigger onAction.
        listener.onSizeChanged(itemView, size, actionDistance + minSize);
    }

    /**
     * 'MotionEvent#ACTION_UP'，'手指移动松开' 的 '回调事件'
     */
    private void release() {

        //currentSize = sizeHandler.getCurrentSize(itemView) = 当前尺寸
        int currentSize = sizeHandler.getCurrentSize(itemView);
        // Both branches animate back to minSize; only the end callback differs.
        if (currentSize >= minSize + actionDistance) {//如果当前尺寸 达到 '触发动作的尺寸'，动画结束后触发动作
            anim(currentSize, minSize, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAction();
                }
            });
        } else {//否则 只恢复到 子视图的 '原始尺寸'
            anim(currentSize, minSize, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                }
            });
        }
    }


    /**
     * 这里设置 300毫秒 完成整个 值的变化
     *
     * @param start  ： 'currentSize' -- > 当前的尺寸
     * @param end    ： 'minSize' 子视图的 '原始尺寸'
     * @param listener
     */
    private void anim(int start, int end, Animator.AnimatorListener listener) {
        //从 currentSize 回到 原始尺寸 的 '动画'
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        //添加 改变监听器 ：对值进行监听
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Each animation frame goes through changeSize, so the size listener also sees the
            // shrink back.
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前进度的值，整型
                int animatedValue = (int) animation.getAnimatedValue();
                //改变尺寸 重新布局实现回弹
                changeSize(animatedValue);
            }
        });
        if (listener != null) {
            //添加'动画监听器'
            animator.addListener(listener);
        }
        //设置 动画的时长
        animator.setDuration(300);
        //设置 动画插值器
        animator.setInterpolator(new DecelerateInterpolator());
        //开启 动画
        animator.start();
    }


    /*
     * 根据不同的滑动方向，获取 支持拉动的 item 的位置
     * Direction.UP、Direction.LEFT ==> 最后一个 item，即 adapter.getItemCount() - 1
     * Direction.DOWN、Direction.RIGHT ==> 第一个 item，即 0
     * */
    private int getPullalbeViewPosition(Direction direction, RecyclerView.Adapter adapter) {

        switch (direction) {
            case UP:
            case LEFT:
                // Adapter must be set; an empty adapter gives -1, which matches no adapter
                // position of an attached holder.
                return adapter.getItemCount() - 1;
        }
        return 0;
    }


    public interface OnPullActionListener {

        void onSizeChanged(View itemView, int currentSize, int actionSize);

        void onAction();

        void onPullStart();
    }


}
