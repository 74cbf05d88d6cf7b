/*
 * Decorates TextViews in two ways: one group of methods sets or clears a single compound drawable,
 * and the other draws label strings into bitmaps and places them as ImageSpans over placeholder
 * spaces in the text. For labels, each tag becomes a styled TextView inside an offscreen
 * LinearLayout. Because that layout is never attached to a window, it is measured and laid out by
 * hand, and its drawing cache is turned into a Bitmap. The multi-tag methods share the static
 * tagsWidth, which each call resets at its first tag and grows for every later tag. Where the
 * placeholder sits decides where the labels appear: the first character for the leading variants
 * and the last one for addTagToTextView2.
 */
package com.valtetix.client.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.valtetix.client.R;
import com.valtetix.client.utils.DM;

import java.util.List;

public class TextViewUtil {

    /**
     * 标签图片的累计宽度
     */
    private static int tagsWidth;

    public static void setDrawableStart(Context context, TextView textView, @DrawableRes int res) {

        // A res of 0 clears all four compound drawables, not only the start one. Any other
        // drawable goes in the left slot regardless of layout direction, and the other three slots
        // are set to null.
        if (res == 0) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            // getDrawable can return null, and then the TextView keeps its current drawables.
            Drawable drawable = ContextCompat.getDrawable(context, res);
            if (drawable == null) {
                return;
            }
            // / 这一步必须要做,否则不会显示.  0 左 ，1 上 ，2 右 ， 3 下
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // setCompoundDrawables, unlike setCompoundDrawablesWithIntrinsicBounds, draws with the
            // bounds the drawable already has, which is why the bounds are set to its minimum size
            // first.
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public static void setDrawableEnd(Context context, TextView textView, @DrawableRes int res) {

        // Same as setDrawableStart but fills the right slot; res 0 likewise clears every slot.
        if (res == 0) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, res);
            if (drawable == null) {
                return;
            }
            // / 这一步必须要做,否则不会显示.  0 左 ，1 上 ，2 右 ， 3 下
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public static void setDrawableTop(Context context, TextView textView, @DrawableRes int res) {
        // Neither this method nor setDrawableBottom has a res==0 branch, so res must be a real
        // drawable id; an unknown id makes the resource lookup throw Resources.NotFoundException.
        Drawable drawable = ContextCompat.getDrawable(context, res);
        if (drawable == null) {
            return;
        }
        // / 这一步必须要做,否则不会显示.  0 左 ，1 上 ，2 右 ， 3 下
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    public static void setDrawableBottom(Context context, TextView textView, @DrawableRes int res) {
        Drawable drawable = ContextCompat.getDrawable(context, res);
        if (drawable == null) {
            return;
        }
        // / 这一步必须要做,否则不会显示.  0 左 ，1 上 ，2 右 ， 3 下
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, null, drawable);
    }

    public static void removeDrawable(Context context, TextView textView) {
        // Clears all four slots, as setDrawableStart does for res 0.
        textView.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Produces " " + name with the tag row drawn over the leading space. For tags ["A", "B"] and
     * name "Villa", the text is " Villa" and index 0 carries the image. With a null or empty tag
     * list, only the plain text is set.
     */
    public static void addTagToTextView(AppCompatTextView textView, List<String> tag, String name) {
        String value = " ";
        if (TextUtils.isEmpty(name)) {
            value += "";
        } else {
            value += name;
        }
        // A single layout collects every tag. It is horizontal by default, so tag i sits right of
        // tag i-1, and each pass redraws the whole row so far.
        LinearLayout linearLayout = new LinearLayout(textView.getContext());
        SpannableString sp2 = new SpannableString(value);
        if (!ListUtils.listIsEmpty(tag)) {
            for (int i = 0; i < tag.size(); i++) {
                TextView tagView = new TextView(textView.getContext());
                tagView.setText(tag.get(i));
                tagView.setBackgroundResource(R.drawable.shape_000000_2);
                tagView.setTextSize(12);
                tagView.setTextColor(Color.parseColor("#FFFFC53D"));
                tagView.setIncludeFontPadding(false);
                tagView.setPadding((int) DM.dpToPx(2), 0, (int) DM.dpToPx(2), 0);
                tagView.setHeight((int) DM.dpToPx(16));
                tagView.getPaint().setFakeBoldText(true);
                tagView.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                textViewParams.rightMargin = (int) DM.dpToPx(4);
                textViewParams.bottomMargin = (int) DM.dpToPx(6);

                // Adding the view before measuring means the measure below covers every tag added
                // so far, while tagView.getMeasuredWidth() still reads only the newest tag.
                linearLayout.addView(tagView, textViewParams);
                linearLayout.setDrawingCacheEnabled(true);
                // UNSPECIFIED specs let each tag take its natural text width and the fixed height
                // set above, since the layout has no parent to limit it.
                linearLayout.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // The layout width is the static tagsWidth, shared by every call. The first
                // tag sets it to its width plus DM.dpToPx(4), and each later tag adds its own width
                // plus DM.dpToPx(7). With tag widths 40 and 30, and
                // DM.dpToPx(4) = 4 and DM.dpToPx(7) = 7, it becomes 44 and then 81.
                if (i == 0) {
                    tagsWidth =
                            tagView.getMeasuredWidth() + (int) DM.dpToPx(4);
                }

                if (i >= 1) {
                    tagsWidth =
                            tagView.getMeasuredWidth() + tagsWidth + (int) DM.dpToPx(7);
                }

                // layout is called by hand because the LinearLayout has no parent. Its width is
                // tagsWidth and its height is one tag's measured height, and the drawing cache
                // takes exactly this size.
                linearLayout
                        .layout(0, 0, tagsWidth, tagView.getMeasuredHeight());

                // The drawing cache is read here, before destroyDrawingCache releases it.
                Bitmap bitmap = Bitmap.createBitmap(linearLayout.getDrawingCache());
                linearLayout.destroyDrawingCache();
                ImageSpan imageSpan = new ImageSpan(textView.getContext(), bitmap);

                // Each pass adds another span over character 0. The span from the last pass is
                // made from the bitmap that holds the whole row.
                if (!ListUtils.listIsEmpty(tag)) {
                    sp2.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        // The text is set even when tag is null or empty, so the view always shows the
        // space-prefixed name.
        textView.setText(sp2);
    }

    /**
     * Same flow as addTagToTextView, with 13sp text, a 17dp tag height and no fake bold. It uses
     * the same tagsWidth formula.
     */
    public static void addTagToTextView3(AppCompatTextView textView, List<String> tag, String name) {
        String value = " ";
        if (TextUtils.isEmpty(name)) {
            value += "";
        } else {
            value += name;
        }
        LinearLayout linearLayout = new LinearLayout(textView.getContext());
        SpannableString sp2 = new SpannableString(value);
        if (!ListUtils.listIsEmpty(tag)) {
            for (int i = 0; i < tag.size(); i++) {
                TextView tagView = new TextView(textView.getContext());
                tagView.setText(tag.get(i));
                tagView.setBackgroundResource(R.drawable.shape_000000_2);
                tagView.setTextSize(13);
                tagView.setTextColor(Color.parseColor("#FFFFC53D"));
                tagView.setIncludeFontPadding(false);
                tagView.setPadding((int) DM.dpToPx(2), 0, (int) DM.dpToPx(2), 0);
                tagView.setHeight((int) DM.dpToPx(17));
                tagView.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                textViewParams.rightMargin = (int) DM.dpToPx(4);
                textViewParams.bottomMargin = (int) DM.dpToPx(6);

                linearLayout.addView(tagView, textViewParams);
                linearLayout.setDrawingCacheEnabled(true);
                linearLayout.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // tagsWidth starts over at the first tag, so a value left by an earlier call never
                // carries into this one.
                if (i == 0) {
                    tagsWidth =
                            tagView.getMeasuredWidth() + (int) DM.dpToPx(4);
                }

                if (i >= 1) {
                    tagsWidth =
                            tagView.getMeasuredWidth() + tagsWidth + (int) DM.dpToPx(7);
                }

                linearLayout.layout(0, 0, tagsWidth, tagView.getMeasuredHeight());

                Bitmap bitmap = Bitmap.createBitmap(linearLayout.getDrawingCache());
                linearLayout.destroyDrawingCache();
                ImageSpan imageSpan = new ImageSpan(textView.getContext(), bitmap);

                if (!ListUtils.listIsEmpty(tag)) {
                    sp2.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        textView.setText(sp2);
    }

    /**
     * 通用的方法，改变了includeHouse的高度
     */
    public static void addTagToTextView(AppCompatTextView textView, List<String> tag, String name,
            int dpHeight) {
        // Variant whose tag height comes from dpHeight through DM.dpToPx. It also uses 3dp side
        // padding, vertical-only centring and no bottom margin, so the bitmap height is that tag's
        // measured height with no extra space below.
        String value = " ";
        if (TextUtils.isEmpty(name)) {
            value += "";
        } else {
            value += name;
        }
        LinearLayout linearLayout = new LinearLayout(textView.getContext());
        SpannableString sp2 = new SpannableString(value);
        if (!ListUtils.listIsEmpty(tag)) {
            for (int i = 0; i < tag.size(); i++) {
                TextView tagView = new TextView(textView.getContext());
                tagView.setText(tag.get(i));
                tagView.setBackgroundResource(R.drawable.shape_000000_2);
                tagView.setTextSize(12);
                tagView.setTextColor(Color.parseColor("#FFFFC53D"));
                tagView.setIncludeFontPadding(false);
                tagView.setPadding((int) DM.dpToPx(3), 0, (int) DM.dpToPx(3), 0);
                tagView.setHeight((int) DM.dpToPx(dpHeight));
                tagView.setGravity(Gravity.CENTER_VERTICAL);

                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                textViewParams.rightMargin = (int) DM.dpToPx(4);

                linearLayout.addView(tagView, textViewParams);
                linearLayout.setDrawingCacheEnabled(true);
                linearLayout.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                if (i == 0) {
                    tagsWidth =
                            tagView.getMeasuredWidth() + (int) DM.dpToPx(4);
                }

                if (i >= 1) {
                    tagsWidth =
                            tagView.getMeasuredWidth() + tagsWidth + (int) DM.dpToPx(7);
                }

                linearLayout.layout(0, 0, tagsWidth,
                        (int) (tagView.getMeasuredHeight() - DM.dpToPx(0)));

                Bitmap bitmap = Bitmap.createBitmap(linearLayout.getDrawingCache());
                linearLayout.destroyDrawingCache();
                ImageSpan imageSpan = new ImageSpan(textView.getContext(), bitmap);

                if (!ListUtils.listIsEmpty(tag)) {
                    sp2.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        textView.setText(sp2);
    }

    /**
     * 标签放在文字末尾
     */
    public static void addTagToTextView2(AppCompatTextView textView, List<String> tag, String name) {
        // Places the label after the text: the value is name + " " and the span covers the final
        // character. For name "Villa" the value is "Villa", length 6, so the span runs from 5 to
        // 6. With an empty name the value is " " and the span covers index 0.
        String value = "";
        if (TextUtils.isEmpty(name)) {
            value += "";
        } else {
            value += name;
        }
        // The trailing space is the placeholder the tag image covers, so value is never empty and
        // value.length() - 1 is always a valid index.
        value += " ";
        LinearLayout linearLayout = new LinearLayout(textView.getContext());
        SpannableString sp2 = new SpannableString(value);
        if (!ListUtils.listIsEmpty(tag)) {
            for (int i = 0; i < tag.size(); i++) {
                TextView tagView = new TextView(textView.getContext());
                tagView.setText(tag.get(i));
                tagView.setBackgroundResource(R.drawable.shape_ffc53d_2);
                tagView.setTextSize(12);
                tagView.setTextColor(Color.parseColor("#000000"));
                tagView.setIncludeFontPadding(false);
                tagView.setPadding((int) DM.dpToPx(2), 0, (int) DM.dpToPx(2), 0);
                tagView.setHeight((int) DM.dpToPx(16));
                tagView.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                //紧挨字体
                textViewParams.leftMargin = (int) DM.dpToPx(4);
                textViewParams.bottomMargin = (int) DM.dpToPx(6);

                linearLayout.addView(tagView, textViewParams);
                linearLayout.setDrawingCacheEnabled(true);
                linearLayout.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // The width formula is the same as in the leading variants, although the margin
                // here is on the left. The 4dp added for the first tag therefore matches the 4dp
                // leftMargin that moves it away from the text, so the tag's right edge is exactly
                // at tagsWidth.
                if (i == 0) {
                    tagsWidth =
                            tagView.getMeasuredWidth() + (int) DM.dpToPx(4);
                }

                if (i >= 1) {
                    tagsWidth =
                            tagView.getMeasuredWidth() + tagsWidth + (int) DM.dpToPx(7);
                }

                linearLayout.layout(0, 0, tagsWidth, tagView.getMeasuredHeight());

                Bitmap bitmap = Bitmap.createBitmap(linearLayout.getDrawingCache());
                linearLayout.destroyDrawingCache();
                ImageSpan imageSpan = new ImageSpan(textView.getContext(), bitmap);

                //标签替换末尾的空格
                if (!ListUtils.listIsEmpty(tag)) {
                    sp2.setSpan(imageSpan, value.length() - 1, value.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        textView.setText(sp2);
    }

    /**
     * 单个标签，开头可附加图标
     */
    public static void addTagToTextView(AppCompatTextView textView, String tag, String name,
            @Nullable Drawable subTypeDrawable) {
        // Two spaces when a tag is present: index 0 takes the optional subTypeDrawable and index 1
        // the tag image. For tag "VR" and name "Villa" the value is two spaces followed by
        // "Villa". With an empty tag there is one space, and only index 0 can take an image.
        String value = TextUtils.isEmpty(tag) ? " " : "  ";
        if (TextUtils.isEmpty(name)) {
            value += "";
        } else {
            value += name;
        }

        LinearLayout linearLayout = new LinearLayout(textView.getContext());

        TextView tagView = new TextView(textView.getContext());
        tagView.setText(tag);
        tagView.setBackgroundResource(R.drawable.shape_item_label);
        tagView.setTextSize(12);
        tagView.setTextColor(Color.parseColor("#FFFFFF"));
        tagView.setIncludeFontPadding(false);
        tagView.setPadding((int) DM.dpToPx(6), 0, (int) DM.dpToPx(6), 0);
        tagView.setHeight((int) DM.dpToPx(18));
        tagView.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The 6dp left margin moves the tag right inside the layout, which is why the layout width
        // adds 9dp to the tag's measured width. For a 50px tag at 1px per dp, the bitmap is 59px
        // wide and the tag starts at x=6.
        textViewParams.leftMargin = (int) DM.dpToPx(6);
        textViewParams.bottomMargin = (int) DM.dpToPx(5);

        linearLayout.addView(tagView, textViewParams);
        linearLayout.setDrawingCacheEnabled(true);
        linearLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Only one tag is drawn, so the width is computed directly and tagsWidth is not
        // touched.
        linearLayout
                .layout(0, 0, tagView.getMeasuredWidth() + (int) DM.dpToPx(9),
                        tagView.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(linearLayout.getDrawingCache());
        linearLayout.destroyDrawingCache();
        ImageSpan imageSpan = new ImageSpan(textView.getContext(), bitmap);

        SpannableString sp2 = new SpannableString(value);
        if (subTypeDrawable != null) {
            // An ImageSpan built from a Drawable draws it at its current bounds, so a 17dp square
            // is set before wrapping it. The icon then covers index 0.
            subTypeDrawable
                    .setBounds(0, 0, (int) DM.dpToPx(17), (int) DM.dpToPx(17));
            ImageSpan subTypeImageSpan = new ImageSpan(subTypeDrawable);
            sp2.setSpan(subTypeImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // With an empty tag, value has only one leading space, so index 1 would be the first
        // letter of name. Skipping the span leaves the name intact.
        if (!TextUtils.isEmpty(tag)) {
            sp2.setSpan(imageSpan, 1, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(sp2);
    }
}
