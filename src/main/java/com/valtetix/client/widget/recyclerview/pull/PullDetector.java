/*
 * Watches a RecyclerView's touch stream and turns a drag that passes one direction's checks into
 * start, progress and release callbacks. On attach it registers itself as the RecyclerView's touch
 * listener, and it hands three things to a per-direction DirectionDetector: the scroll check, the
 * direction test and the offset. The first ACTION_MOVE that passes isEdge records the raw start
 * point. Later moves that pass isDirection fire onPullStart once, then onPulling with the offset
 * divided by rate. Up, cancel, or a move that fails either check fires onRelease if a pull had
 * started, then resets the start point to (0,0), which also marks "no gesture"; every event
 * returns false, so the RecyclerView keeps handling its own touches.
 */
package com.valtetix.client.widget.recyclerview.pull;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 下拉或者上拉检测器
 * <p>
 * ## desc
 * TouchEvent 的一系列 actions:
 * </p>
 * <ol>
 * <li>移动 move</li>
 * <li>上升 up / 取消 cancel</li>
 * </ol>
 * 一系列 actions:
 * 1. 开始检测滑动   1.1根据isEdge() 判断RecyclerView是否满足边缘条件。
 *                  1.2然后根据isDirection()判断是否是 对应方向的拉动
 *                  event.ACTION_MOVE-> offset() 就是 拉动距离 <br>
 * 2. 符合条件后，并且之前没有拉动过，进行回调 listener.onPullStart，<br>
 *                  开始拉动，则startPull设置为true，后续 就可以开始回调 onPulling 以及 onRelease() <br>
 *                  e.g: listener.onPulling(offset(startX, startY, rawX, rawY) / rate);<br>
 * 注意：如果不符合条件，将 startPull 设置为false，并重置起始坐标。
 */
final class PullDetector implements View.OnTouchListener {

    /**
     * 对应方向的 处理器
     */
    private DirectionDetector directionDetector;

    /**
     * Raw screen coordinates of the gesture's anchor; (0,0) means no anchor is set, and both the
     * guard at the top of onTouch and each isDirection rely on that.
     */
    private float startX;
    private float startY;

    /**
     * Only blocks starting a new gesture: once an anchor exists, moves are still processed even
     * after this is switched off.
     */
    private boolean enableDetect;
    private RecyclerView recyclerView;
    private int mTouchSlop;

    /**
     * Divisor applied to the finger distance before onPulling; with 5, a 100 px drag reports 20.
     */
    private float rate = 5;
    private boolean startPull;  //是否已经 拉动了

    private OnPullListener listener;

    public PullDetector(Direction direction) {
        directionDetector = createDirectionDetector(direction);
    }

    /**
     * Must run before onViewDetachedFromWindow, which reads the recyclerView field set here.
     * Registering replaces any touch listener already on the RecyclerView, and the slop is copied
     * to the strategy so isDirection ignores small jitter.
     */
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        recyclerView = (RecyclerView) holder.itemView.getParent();
        recyclerView.setOnTouchListener(this);
        //获取 滑动容差值，即最小可以识别的滑动阈值
        mTouchSlop = ViewConfiguration.get(recyclerView.getContext())
                .getScaledTouchSlop();
        directionDetector.setTouchSlop(mTouchSlop);
    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder){
        recyclerView.setOnTouchListener(null);
    }

    public void setOnPullListener(OnPullListener listener){
        this.listener =listener;
    }

    public boolean isEnableDetect(){
        return enableDetect;
    }

    public void setEnableDetect(boolean enableDetect){
        this.enableDetect = enableDetect;
    }

    public void setRate(float rate){
        this.rate = rate;
    }

    /**
     * All four enum constants have a case, so the final null is reached by none of them.
     */
    private DirectionDetector createDirectionDetector(Direction direction) {
        switch (direction){
            case LEFT:
                return new LeftDetector();
            case RIGHT:
                return new RightDetector();
            case UP:
                return new UpDetector();
            case DOWN:
                return new DownDetector();
        }

        return null;
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {


        if(startX == 0 && startY == 0 && !enableDetect){ //尚未开始拉动且不允许检测，则直接返回 不再处理
            return false;
        }


        if(listener == null){
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:   //移动 判断 是否为对应方向的滑动
                float currentX = event.getRawX();
                float currentY = event.getRawY();

                //判断 recyclerview 是否满足边缘条件
                if(directionDetector.isEdge(v)){
                    if((startX == 0 && startY == 0 //一次交互事件 方向的判断 只判断 一次
                            )
                            || directionDetector.isDirection(startX, startY, currentX, currentY)){

                        // On the first qualifying move the anchor equals the current point, so the
                        // isDirection check below sees zero movement, fails, and the event returns
                        // false with no callback.
                        if(startX == 0 && startY ==0){
                            //刚刚开始滑动 用 手指滑动开始的x，y坐标作为起始坐标
                            startX = currentX;
                            startY = currentY;
                        }

                        // Example for DOWN with slop 16: anchor (200,300) and finger at (205,400)
                        // gives |5| < |100| and 100 >= 16, so onPullStart fires once and onPulling
                        // receives 100 / 5 = 20.
                        if(directionDetector.isDirection(startX, startY, currentX, currentY)){
                            if(!startPull){
                                startPull = true;
                                listener.onPullStart(); //开始拉动了 开始回调
                            }
                            //符合条件 开始拉动 并回调onPulling()
                            if(startPull){

                                //回调 下拉监听器 的onPulling()
                                listener.onPulling(directionDetector.offset(startX, startY, currentX, currentY) / rate);

                                return false;
                            }
                        }
                        return false;
                    }
                }
                // Leaving the edge or turning the wrong way drops the gesture, calling onRelease
                // first if a pull had started, so a stretched item is animated back.
                if(startPull){
                    listener.onRelease();
                }
                startPull=false;
                startX = 0;
                startY = 0;
                return false;
            // Up and cancel end the gesture the same way: onRelease only if a pull had started,
            // then the anchor is cleared so the next gesture sets a new one.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //触摸事件 结束时，进行回调 listener.onRelease()
                if(startPull){
                    listener.onRelease();
                }
                startPull = false;
                startX = 0;
                startY = 0;
                return false;
        }

        // Other actions, including ACTION_DOWN, are ignored; the anchor comes from the first move
        // instead.
        return false;
    }

    /**
     * Per gesture: onPullStart at most once, onPulling on each qualifying move, and onRelease once
     * after a started pull, on up, cancel or a move that fails the checks.
     */
    public interface OnPullListener{

        void onPullStart();

        void onPulling(float offset);

        void onRelease();

    }

    /**
     * Strategy for one direction; touchSlop stays 0 until onViewAttachedToWindow sets it, so
     * before then any nonzero move along the direction passes.
     */
    abstract static class DirectionDetector {

        protected int touchSlop;

        public void setTouchSlop(int touchSlop) {
            this.touchSlop = touchSlop;
        }

        /**
         * Checked before the direction test; false ends the gesture in onTouch.
         */
        abstract  boolean isEdge(View v);

        /**
         * Requires a set anchor (both coordinates positive), movement mostly along this
         * direction's axis, and at least touchSlop toward it; equal distances on both axes fail in
         * all four detectors.
         */
        abstract boolean isDirection(float startX, float startY, float currentX, float currentY);

        /**
         * Distance moved toward the direction, positive whenever isDirection holds.
         */
        abstract float offset(float startX, float startY, float currentX, float currentY);

    }

    static class LeftDetector extends DirectionDetector {

        @Override
        boolean isEdge(View v) {
            // True while the view can still scroll horizontally in the negative direction.
            return v.canScrollHorizontally(-1);
        }

        @Override
        boolean isDirection(float startX, float startY, float currentX, float currentY) {
            // Example with slop 16: anchor (200,300) and current (150,310) gives 50 > 10 and 200 -
            // 150 = 50 >= 16, so this is true and offset returns 50.
            return startX > 0
                    && startY > 0
                    //左右滑动(即进行回调onPulling的回调条件，如果不满足则不回调onPulling)的条件就是：
                    //左右滑动的x的距离 > 上下滑动的距离
                    && Math.abs(currentX - startX) > Math.abs(currentY - startY)
                    //<手指左滑 偏移量> >= 滑动的最小阈值touchSlop【以此判断这是一次动作】
                    && startX - currentX >= touchSlop;
        }

        @Override
        float offset(float startX, float startY, float currentX, float currentY) {
            //左拉 偏移量 为startX - currentX ，即前者大后者小
            return startX - currentX;
        }
    }

    static class RightDetector extends DirectionDetector {

        @Override
        boolean isEdge(View v) {
            // True while the view can still scroll horizontally in the positive direction.
            return v.canScrollHorizontally(1);
        }

        @Override
        boolean isDirection(float startX, float startY, float currentX, float currentY) {
            // Mirror of the left test: the finger must move right by at least touchSlop.
            return startX > 0
                    && startY > 0
                    && Math.abs(currentX - startX) > Math.abs(currentY - startY)
                    && currentX - startX >= touchSlop;
        }

        @Override
        float offset(float startX, float startY, float currentX, float currentY) {
            //右拉 偏移量 为currentX - startX ，即后者大前者小
            return currentX - startX;
        }
    }

    static class DownDetector extends DirectionDetector {

        @Override
        boolean isEdge(View v) {
            // True while the view can still scroll vertically in the positive direction.
            return v.canScrollVertically(1);
        }

        @Override
        boolean isDirection(float startX, float startY, float currentX, float currentY) {
            return startX > 0
                    && startY > 0
                    //上下滑动(即进行回调onPulling的回调条件，如果不满足则不回调onPulling)的条件就是：
                    //上下滑动的y的距离 > 左右滑动的距离
                    && Math.abs(currentX - startX) < Math.abs(currentY - startY)
                    //<手指下拉 偏移量> >= 滑动的最小阈值touchSlop【以此判断这是一次动作】
                    && currentY - startY >= touchSlop;
        }

        @Override
        float offset(float startX, float startY, float currentX, float currentY) {
            // Raw Y grows as the finger moves down, so a downward drag gives a positive value.
            return currentY - startY;
        }
    }

    static class UpDetector extends DirectionDetector {

        @Override
        boolean isEdge(View v) {
            // True while the view can still scroll vertically in the negative direction.
            return v.canScrollVertically(-1);
        }

        @Override
        boolean isDirection(float startX, float startY, float currentX, float currentY) {
            // The finger must move up, lowering raw Y, by at least touchSlop.
            return startX > 0
                    && startY > 0
                    && Math.abs(currentX - startX) < Math.abs(currentY - startY)
                    && startY - currentY >= touchSlop;
        }

        @Override
        float offset(float startX, float startY, float currentX, float currentY) {
            return startY - currentY;
        }
    }
}
