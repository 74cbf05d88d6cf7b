// Stand-in for BigImageViewPager's ImagePreviewActivity (SherlockGougou/BigImageViewPager): pages
// of the images set on ImagePreview, from its index, with a page indicator.
package cc.shinichi.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览页
 */
public final class ImagePreviewActivity extends Activity {

    private final ImagePreview mPreview = ImagePreview.getInstance();
    private List<String> mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImages = new ArrayList<>(mPreview.mImages);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager2 pager = new ViewPager2(this);
        pager.setAdapter(new PageAdapter());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        if (mPreview.mIndicatorShapeResId != 0) {
            indicator.setBackgroundResource(mPreview.mIndicatorShapeResId);
        }
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        indicator.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = padding * 4;
        root.addView(indicator, params);
        indicator.setVisibility(mImages.size() > 1 ? TextView.VISIBLE : TextView.GONE);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + mImages.size());
            }
        });
        pager.setCurrentItem(mPreview.mIndex, false);
        setContentView(root);
    }

    private final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // PhotoView in these stubs is a plain image view, so pages cannot be pinch-zoomed or
            // double-tapped, unlike the library, whose pages zoom.
            PhotoView view = new PhotoView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mPreview.mEnableClickClose) {
                view.setOnClickListener(v -> finish());
            }
            if (mPreview.mEnableDragClose) {
                view.setOnTouchListener(new DragClose());
            }
            return new RecyclerView.ViewHolder(view) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each page is a single Glide request for its one address, with no thumbnail stage
            // first. The library can load a thumbnail before the original, depending on its
            // LoadStrategy.
            Glide.with(ImagePreviewActivity.this)
                    .load(mImages.get(position))
                    .error(mPreview.mErrorPlaceHolder)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            if (mPreview.mShowErrorToast) {
                                Toast.makeText(ImagePreviewActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into((PhotoView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }
    }

    /** 上下拖动图片：拖过图片高度的四分之一松手即关闭，否则回到原位 */
    private final class DragClose implements android.view.View.OnTouchListener {

        private float mDownY;
        private boolean mDragging;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(android.view.View view, MotionEvent event) {
            float dy = event.getRawY() - mDownY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = event.getRawY();
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    mDragging |= Math.abs(dy) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    if (mDragging) {
                        view.setTranslationY(dy);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging && Math.abs(dy) > view.getHeight() / 4f) {
                        finish();
                    } else {
                        view.setTranslationY(0);
                    }
                    break;
                default:
                    break;
            }
            return mDragging;
        }
    }
}
