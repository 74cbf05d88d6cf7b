/*
 * Footer holder that fetches the next page by itself, showing a spinning image while loading and a
 * text row after a failure or once no data is left. A SUCCESS bind calls triggerAutoLoadMore, and
 * the helper's callback rebinds this holder as LOADING. That rebind starts the spin and, unless
 * the holder was already loading, calls the listener's onLoadMore. The spin stops on detach and
 * restarts on attach while the recorded state is LOADING.
 */
package com.valtetix.client.widget.recyclerview.footer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetix.client.R;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 自动加载更多ViewHolder
 */
public class AutoLoadMoreViewHolder extends LoadMoreViewHolder {

    public static AutoLoadMoreViewHolder create(ViewGroup parent) {
        return new AutoLoadMoreViewHolder(parent, R.layout.loadmore_layout);
    }

    private ImageView loadingImage;
    private RelativeLayout endLayout;
    private TextView endTv;

    public AutoLoadMoreViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        // View.inflate with no root leaves the view without layout params, so full-width,
        // wrap-height ones are set here.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        loadingImage = itemView.findViewById(R.id.loadingImage);
        endLayout = itemView.findViewById(R.id.endLayout);
        endTv = itemView.findViewById(R.id.endTv);
    }

    /**
     * State of the last bind; bindView reads it before it is overwritten, to tell a fresh LOADING
     * from a repeated one.
     */
    private int state;

    @Override
    public void onBindView(@LoadMoreState int state) {
        if (state == LoadMoreState.STATE_SUCCESS) {
            triggerAutoLoadMore();
        } else {
            bindView(state);
        }
        // Assigned after the bind so the guard in bindView sees the previous state. On a SUCCESS
        // bind the nested LOADING rebind runs first, and this line then records SUCCESS.
        this.state = state;
    }

    @Override
    public void onViewAttachedToWindow() {
        if (state == LoadMoreState.STATE_LOADING) {
            startAnim();
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        cancelAnim();
    }

    private void bindView(@LoadMoreState int state) {
        switch (state) {
            case LoadMoreState.STATE_LOADING:
                loadingImage.setVisibility(View.VISIBLE);
                endLayout.setVisibility(View.GONE);
                // startAnim always builds a new animator and drops the old reference, so any
                // running one is cancelled first.
                cancelAnim();
                startAnim();
                if (this.state != LoadMoreState.STATE_LOADING) {
                    performLoadMore();
                }
                break;
            case LoadMoreState.STATE_FAILED:
                cancelAnim();
                loadingImage.setVisibility(View.GONE);
                endLayout.setVisibility(View.VISIBLE);
                endTv.setText(R.string.loadmore_failed_text);
                // The failed text asks for a tap, which loads the page again.
                endLayout.setOnClickListener(v -> triggerAutoLoadMore());
                break;
            case LoadMoreState.STATE_END:
                cancelAnim();
                loadingImage.setVisibility(View.GONE);
                endLayout.setVisibility(View.VISIBLE);
                endTv.setText(R.string.loadmore_end_text);
                // Clearing the listener stops a tap on the end text from loading again.
                endLayout.setOnClickListener(null);
                break;
        }
    }

    private void performLoadMore() {
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private ObjectAnimator objectAnimator;

    private void cancelAnim() {
        if (objectAnimator != null && objectAnimator.isRunning()) {
            objectAnimator.cancel();
        }
    }

    private void startAnim() {
        objectAnimator = FooterUtil.createRotateAnim(loadingImage);
        objectAnimator.start();
    }
}
