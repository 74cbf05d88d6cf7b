/*
 * Builds styled text by joining the given strings and applying color, bold or size spans to one
 * middle or trailing piece. Each method computes span offsets from the lengths of its pieces, so
 * every argument must be non-null. A null argument would be joined as the text "null", but calling
 * length() on it throws. Colors come from resources through ContextCompat.
 */
package com.valtetix.client.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.valtetix.client.R;

public class StringConvert {


    /**
     * Colors the space plus desc after money. For example, money "¥5" and desc "back" give "¥5
     * back" with a span from 2 to 7, which covers " back".
     */
    public static CharSequence convertFanxian(Context context, String money, String desc) {

        String res = money + " " + desc;

        SpannableString spannableString = new SpannableString(res);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context ,R.color.color_FAAD14)), money.length() , money.length() + 1 + desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    /**
     * Colors and bolds the separating space plus orderTime, leaving orderSn and status plain. For
     * example, "A1", "12:00" and "paid" give a span from 2 to 8, which covers " 12:00".
     */
    public static CharSequence convertSpannable2(Context context, String orderSn, String orderTime, String status) {

        String res = orderSn + " " + orderTime + " " + status;

        SpannableString spannableString = new SpannableString(res);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context ,R.color.white)), orderSn.length() , orderSn.length() + 1 + orderTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), orderSn.length() , orderSn.length() + 1 + orderTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    public static CharSequence convertSpannable3(Context context, String used, String total) {

        String res = "剩余 " + used + "/" + total + " 个";

        SpannableString spannableString = new SpannableString(res);
        // Offset 3 skips the fixed prefix 剩余 and its space (two characters plus one), so only used
        // turns red. For example, used "2" and total "10" give "剩余 2/10 个" with a span from 3 to
        // 4.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context ,R.color.color_F5222D)), 3 , 3 + used.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static CharSequence convertSpannable32(Context context, String orderPrice, String totalPrice) {
        String res = orderPrice + totalPrice ;
        SpannableString spannableString = new SpannableString(res);
        // The strings are joined without a separator, so the span runs from the end of orderPrice
        // to the end of the text and colors all of totalPrice.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context ,R.color.color_F5222D)), orderPrice.length() , totalPrice.length() + orderPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Same layout as convertSpannable2, but in black: the space before text2 plus text2 is colored
     * and bold, while text1 and text3 stay plain.
     */
    public static CharSequence convertSpannable4(Context context, String text1, String text2, String text3) {

        String res = text1 + " " + text2 + " " + text3;

        SpannableString spannableString = new SpannableString(res);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context ,R.color.black)), text1.length() , text1.length() + 1 + text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), text1.length() , text1.length() + 1 + text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * No spaces are inserted, so the span covers exactly text2. For example, "a", "99" and "b"
     * give "a99b" with a span from 1 to 3. Size 20 is in dp because the second AbsoluteSizeSpan
     * argument is true.
     */
    public static CharSequence convertSpannable5(Context context, String text1, String text2, String text3) {

        String res = text1 + text2 + text3;

        SpannableString spannableString = new SpannableString(res);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context ,R.color.color_F5222D)), text1.length() , text1.length() + text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), text1.length() , text1.length() + text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), text1.length() , text1.length() + text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }



    /**
     * Styles the trailing text2 at 14dp in the color_66000000 resource. StyleSpan NORMAL adds
     * neither bold nor italic.
     */
    public static CharSequence convertSpannable6(Context context, String text1, String text2) {

        String res = text1 + text2;

        SpannableString spannableString = new SpannableString(res);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context ,R.color.color_66000000)), text1.length() , text1.length() + text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), text1.length() , text1.length() + text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(14, true), text1.length() , text1.length() + text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
