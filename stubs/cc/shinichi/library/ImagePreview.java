// Stand-in for BigImageViewPager's ImagePreview (cc.shinichi.library.ImagePreview,
// SherlockGougou/BigImageViewPager): the settings chain and start(), which opens ImagePreviewActivity.
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览的设置。每张图只有一个地址，所以总是加载原图；缩放动画和下载按钮不提供，
 * 其设置只被记下
 */
public final class ImagePreview {

    public enum LoadStrategy {
        /** 总是加载原图 */
        AlwaysOrigin
    }

    private static final ImagePreview INSTANCE = new ImagePreview();

    private WeakReference<Context> mContext;
    final List<String> mImages = new ArrayList<>();
    int mIndex;
    boolean mShowErrorToast;
    boolean mEnableClickClose;
    boolean mEnableDragClose;
    int mIndicatorShapeResId;
    int mErrorPlaceHolder;
    private LoadStrategy mLoadStrategy = LoadStrategy.AlwaysOrigin;
    private int mZoomTransitionDuration;
    private boolean mShowDownButton;

    private ImagePreview() {}

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        mContext = new WeakReference<>(context);
        return this;
    }

    /** 从第几张开始看（索引从 0 开始） */
    public ImagePreview setIndex(int index) {
        mIndex = index;
        return this;
    }

    public ImagePreview setImage(String image) {
        mImages.clear();
        mImages.add(image);
        return this;
    }

    public ImagePreview setImageList(List<String> images) {
        mImages.clear();
        mImages.addAll(images);
        return this;
    }

    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        mLoadStrategy = loadStrategy;
        return this;
    }

    public ImagePreview setZoomTransitionDuration(int duration) {
        mZoomTransitionDuration = duration;
        return this;
    }

    /** 加载失败时是否弹出提示 */
    public ImagePreview setShowErrorToast(boolean showErrorToast) {
        mShowErrorToast = showErrorToast;
        return this;
    }

    /** 点击图片关闭预览 */
    public ImagePreview setEnableClickClose(boolean enableClickClose) {
        mEnableClickClose = enableClickClose;
        return this;
    }

    /** 上下拖动图片关闭预览 */
    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        mEnableDragClose = enableDragClose;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        mShowDownButton = showDownButton;
        return this;
    }

    /** 页码指示（如 2/5）的背景 */
    public ImagePreview setIndicatorShapeResId(int resId) {
        mIndicatorShapeResId = resId;
        return this;
    }

    /** 加载失败时显示的图 */
    public ImagePreview setErrorPlaceHolder(int resId) {
        mErrorPlaceHolder = resId;
        return this;
    }

    /**
     * start() checks nothing in this stub. If setContext was never called, or that context has
     * since been collected, mContext.get() gives null and this throws NullPointerException. An
     * empty image list still opens the page. BigImageViewPager checks both before opening.
     */
    public void start() {
        Context context = mContext.get();
        context.startActivity(new Intent(context, ImagePreviewActivity.class));
    }
}
