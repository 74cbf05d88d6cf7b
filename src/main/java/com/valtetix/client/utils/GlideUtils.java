/*
 * Wraps Glide image loading for ImageViews behind static overloads. Most of them funnel into one
 * private seven-argument loadImage; the exceptions are the AppCompatImageView/String overload,
 * loadGifImage and the empty loadBlurImage. The private loader first resolves a Context through
 * getContext and gives up with a log line when that yields null. It then builds a single request,
 * applying in turn the error image, transformation, animation, original size, circle crop and
 * placeholder flags. Finally it starts the request into the view.
 */
package com.valtetix.client.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.valtetix.client.R;
import com.valtetix.client.app.BaseApplication;
import com.valtetix.client.http.glide.GlideApp;
import com.valtetix.client.http.glide.GlideRequest;
import com.valtetix.client.util.LatteLogger;

public class GlideUtils {


    private static final String TAG = "GlideUtils";

    public static void loadImageNoAnimation(ImageView view, Object url) {
        // Identical to the plain load except that dontAnimate is set, so there is no cross-fade.
        loadImage(view, url, 0, null, true, false, false);
    }

    /**
     * Java picks this overload over the ImageView/Object one whenever the arguments are statically
     * an AppCompatImageView and a String. It binds to the view's own Context without the
     * destroyed-Activity check, and it caches both source and decoded data on disk.
     */
    public static void loadImage(AppCompatImageView imageView, String url) {
        GlideApp.with(imageView.getContext()).load(url).
                transition(DrawableTransitionOptions.withCrossFade(300)) //淡入淡出时间
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * 加载图片
     *
     * @param view
     * @param url  地址或者资源id
     */
    public static void loadImage(ImageView view, Object url) {
        loadImage(view, url, 0, null, false, false, false);
    }

    /**
     * 加载图片
     *
     * @param view
     * @param url       地址或者资源id
     * @param isCircle  是否为圆形
     */
    public static void loadImage(ImageView view, Object url, boolean isCircle) {
        loadImage(view, url, 0, null, false, false, isCircle);
    }

    /**
     * 加载图片
     *
     * @param view
     * @param url             地址或者资源id
     * @param errorDrawableRes 加载出错时显示的图片
     */
    public static void loadImage(ImageView view, Object url, int errorDrawableRes) {
        loadImage(view, url, errorDrawableRes, null, false, false, false);
    }

    /**
     * 加载图片
     *
     * @param view
     * @param url             地址或者资源id
     * @param errorDrawableRes 加载出错时显示的图片
     * @param isCircle        是否为圆形
     */
    public static void loadImage(ImageView view, Object url, int errorDrawableRes, boolean isCircle) {
        loadImage(view, url, errorDrawableRes, null, false, false, isCircle);
    }

    /**
     * 加载图片
     *
     * @param view
     * @param url            地址或者资源id
     * @param transformation 图片变换
     */
    private static void loadImage(ImageView view, Object url, Transformation<Bitmap> transformation) {
        loadImage(view, url, 0, transformation, false, false, false);
    }

    /**
     * 加载圆角图片
     *
     * @param view
     * @param url
     * @param radius 圆角的半径
     */
    public static void loadRoundCornerImage(ImageView view, Object url, int radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut from the already cropped
        // bitmap. The radius goes to RoundedCorners as given, in pixels.
        loadImage(view, url, new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)));
    }

    /**
     * 加载圆形图片
     *
     * @param view
     * @param url      地址或者资源id
     */
    public static void loadCircleImage(ImageView view, Object url) {
        loadImage(view, url, 0, null, false, false, true);
    }

    /**
     * 加载圆形图片
     *
     * @param view
     * @param url             地址或者资源id
     * @param errorDrawableRes 加载出错时显示的图片
     */
    public static void loadCircleImage(ImageView view, Object url, int errorDrawableRes) {
        loadImage(view, url, errorDrawableRes, null, false, false, true);
    }

    public static void loadBlurImage(ImageView view, Object url) {
    }

    /**
     * 加载原始比例的图片
     *
     * @param view
     * @param url
     */
    public static void loadOriginalSizeImage(ImageView view, Object url) {
        loadImage(view, url, 0, null, false, true, false);
    }

    /**
     * 加载gif图
     *
     * @param view
     * @param url
     */
    public static void loadGifImage(ImageView view, Object url) {
        // Applies the same destroyed-Activity guard as the general loader. asGif forces animated
        // GIF decoding, with no error image, placeholder or transition.
        Context mContext = getContext(view);
        if (mContext == null) {
            LatteLogger.e(TAG, "loadImage fail cause activity destroyed");
            return;
        }
        GlideApp.with(mContext)
                .asGif()
                .load(url)
                .into(view);
    }

    private static void loadImage(ImageView view, Object url, int errorDrawableRes, Transformation<Bitmap> transformation,
                                  boolean dontAnimate, boolean originalSize, boolean isCircle) {
        Context mContext = getContext(view);
        if (mContext == null) {
            LatteLogger.e(TAG, "loadImage fail cause activity destroyed");
            return;
        }
        GlideRequest<Drawable> mRequest = GlideApp.with(mContext).load(url);

        // Zero means no error image. A nonzero resource is decoded right away into a bitmap and
        // wrapped in a RoundedBitmapDrawable. The corner radius comes from passing 100.0F through
        // DM.dpToPx.
        if (errorDrawableRes != 0) {
            int hand_img_radius = (int) DM.dpToPx(100.0F);
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), errorDrawableRes);
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
            roundedBitmapDrawable.setCornerRadius(hand_img_radius);
            mRequest.error(roundedBitmapDrawable);
        }
        if (transformation != null) {
            mRequest.transform(transformation);
        }
        // These two checks are exclusive: a request gets either dontAnimate or the 300 ms
        // cross-fade, never both.
        if (dontAnimate) {
            mRequest.dontAnimate();
        }
        if (!dontAnimate) {
            mRequest.transition(new DrawableTransitionOptions().crossFade(300)); //淡入淡出
        }
        // SIZE_ORIGINAL makes Glide decode at the source's own dimensions instead of sizing to the
        // view.
        if (originalSize) {
            mRequest.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
        // Circle loads get circleCrop and no placeholder. Every other load shows home_banner_error
        // while the image is loading.
        if (isCircle) {
            mRequest.circleCrop();
        }
        if (!isCircle) {
            mRequest.placeholder(R.drawable.home_banner_error);
        }
        mRequest.into(view);
    }

    /**
     * Chooses the Context the request is tied to. On the thread named "main", with a view whose
     * context is an Activity, it returns that Activity, or null if it is destroyed. In every other
     * case it returns the application instance, including background threads and contexts that
     * merely wrap an Activity.
     */
    private static Context getContext(ImageView view) {
        Context mContext;
        String threadName = Thread.currentThread().getName();
        if (threadName.equals("main") && view.getContext() != null
                && view.getContext() instanceof Activity) {
            Activity activity = (Activity) view.getContext();
            if (activity.isDestroyed()) {
                mContext = null;
            } else {
                mContext = activity;
            }
        } else {
            mContext = BaseApplication.getInstance();
        }
        return mContext;
    }

}
