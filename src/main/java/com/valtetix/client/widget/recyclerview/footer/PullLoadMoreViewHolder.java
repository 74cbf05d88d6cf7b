/*
 * A RecyclerView footer holder that shows a load-more row driven by an int state (10 loading, 11
 * normal, 12 failed, 13 end). Loading can start in two ways: the user pulls up past the footer's
 * height and releases, or the user taps the tips text. An upward PullHelper reports drag sizes and
 * the action to mOnPullActionListener, which switches the tips and calls performLoadMore.
 * performLoadMore binds the loading state locally and calls the OnLoadMoreListener. Because it
 * returns early while the state is 10, the owner must bind 11, 12 or 13 later to allow another
 * load. Attaching and detaching the view restarts or cancels the spinner and registers the holder
 * with the PullHelper.
 */
package com.valtetix.client.widget.recyclerview.footer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtetix.client.R;
import com.valtetix.client.widget.recyclerview.pull.Direction;
import com.valtetix.client.widget.recyclerview.pull.PullHelper;
import com.nineoldandroids.animation.ObjectAnimator;

public class PullLoadMoreViewHolder extends LoadMoreViewHolder {

    /**
     * Created anew by each startAnim, so this only refers to the most recent animator; cancelAnim
     * stops it only if it is running.
     */
    private ObjectAnimator objectAnimator;
    private TextView tipsTv;
    private ImageView loadingImg;
    private RelativeLayout endLayout;
    // 10 = loading, 11 = normal, 12 = failed, 13 = end
    private int state = 11;
    /**
     * Latches once a pull goes past the footer height; only bindView with 11, 12 or 13 clears it,
     * not a shrinking pull.
     */
    private boolean enableTrigger;
    private PullHelper pullHelper;
    private OnLoadMoreListener listener;

    private PullHelper.OnPullActionListener mOnPullActionListener = new PullHelper.OnPullActionListener() {
        @Override
        public void onSizeChanged(View childView, int offset, int height) {
            // Example: with height 100, an offset of 120 sets the flag. Pulling back to 80 still
            // shows the release tips, because nothing here resets the flag.
            if (offset > height) {
                enableTrigger = true;
            }
            if (enableTrigger) {
                setReleaseTips();
            } else {
                setNormalTips();
            }
        }

        @Override
        public void onPullStart() {

        }

        @Override
        public void onAction() {
            // Routed through performLoadMore so an action reported while already loading is
            // ignored.
            performLoadMore();
        }
    };

    public PullLoadMoreViewHolder(ViewGroup recyclerView, int itemViewId) {
        super(recyclerView, itemViewId);
        tipsTv = itemView.findViewById(R.id.tipsTv);
        loadingImg = itemView.findViewById(R.id.loadingImg);
        endLayout = itemView.findViewById(R.id.endLayout);

        // One helper per holder, watching upward drags; enabled and disabled from bindView and
        // onBindViewHolder.
        pullHelper = new PullHelper(Direction.UP, mOnPullActionListener);
    }

    public static PullLoadMoreViewHolder create(ViewGroup parent) {
        return new PullLoadMoreViewHolder(parent, R.layout.pull_loadmore_layout);
    }

    @Override
    public void onBindViewHolder(int state, OnLoadMoreListener listener) {
        this.listener = listener;
        // When this returns true, the footer is hidden and pull is disabled without calling
        // bindView, so this.state keeps its previous value.
        if (FooterUtil.isFirstItemCompleteVisiable(recyclerView)) {
            itemView.setVisibility(View.GONE);
            pullHelper.setEnablePull(false);
        } else {
            itemView.setVisibility(View.VISIBLE);
            bindView(state);
        }
    }

    /**
     * Rebinds only the state; the listener and the visibility check from onBindViewHolder are
     * skipped.
     */
    @Override
    public void onBindView(int state) {
        bindView(state);
    }

    @Override
    public void onViewAttachedToWindow() {
        // Detach cancels the spinner, so it is restarted here if the row comes back while still
        // loading.
        if (state == 10) {
            startAnim();
        }
        pullHelper.onViewAttachedToWindow(this);
    }

    @Override
    public void onViewDetachedFromWindow() {
        cancelAnim();
        pullHelper.onViewDetachedFromWindow(this);
    }

    /**
     * Each known state sets all three child visibilities and the pull flag; any other value only
     * updates this.state.
     */
    private void bindView(int state) {
        this.state = state;
        switch (state) {
            case 11: // normal
                enableTrigger = false;
                setNormalTips();
                tipsTv.setVisibility(View.VISIBLE);
                loadingImg.setVisibility(View.GONE);
                endLayout.setVisibility(View.GONE);
                pullHelper.setEnablePull(true);
                break;
            case 10: // loading
                tipsTv.setVisibility(View.GONE);
                loadingImg.setVisibility(View.VISIBLE);
                endLayout.setVisibility(View.GONE);
                // Cancel first, because startAnim replaces the field and would otherwise leave the
                // previous animator running unreferenced.
                cancelAnim();
                startAnim();
                break;
            case 13: // end
                enableTrigger = false;
                setNormalTips();
                tipsTv.setVisibility(View.GONE);
                loadingImg.setVisibility(View.GONE);
                endLayout.setVisibility(View.VISIBLE);
                // Pull is disabled at the end state; the tips click listener is still set but
                // tipsTv is GONE, so it cannot be tapped.
                pullHelper.setEnablePull(false);
                break;
            case 12: // failed
                enableTrigger = false;
                setFailedTips();
                tipsTv.setVisibility(View.VISIBLE);
                loadingImg.setVisibility(View.GONE);
                endLayout.setVisibility(View.GONE);
                // Pull stays enabled after a failure, and setFailedTips clears the click, so a
                // retry can only come from pulling.
                pullHelper.setEnablePull(true);
                break;
        }
    }

    private void performLoadMore() {
        // Guard against re-entry from a second pull or tap during a load.
        if (state == 10) return;
        // The state is set to loading before the listener runs, so a trigger raised from inside
        // onLoadMore is ignored.
        bindView(10);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void cancelAnim() {
        if (objectAnimator != null && objectAnimator.isRunning()) objectAnimator.cancel();
    }

    private void startAnim() {
        objectAnimator = FooterUtil.createRotateAnim(loadingImg);
        objectAnimator.start();
    }

    private void setReleaseTips() {
        // Clears the tap action while the release tips are shown.
        tipsTv.setText("松开加载更多");
        tipsTv.setOnClickListener(null);
    }

    private void setNormalTips() {
        tipsTv.setText("加载更多");
        // Installs a new click listener on every call; a tap takes the same guarded path as a
        // pull.
        tipsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performLoadMore();
            }
        });
    }

    private void setFailedTips() {
        // Failed tips have no tap action.
        tipsTv.setText("加载更多失败");
        tipsTv.setOnClickListener(null);
    }
}
