/*
 * Draws an ImageSpan's drawable centred on the middle of the text's ascent-to-descent band instead
 * of sitting on the baseline.
 */
package com.valtetix.client.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的图片
 */
public class CenterImageSpan extends ImageSpan{

    public CenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Adding ascent (negative) and descent to y twice and halving gives the band's middle.
        // Half the drawable height is then subtracted. For example, y=50, ascent=-20 and descent=6
        // give 43; a 20px drawable then starts at 33.
        int transY = ((y + fm.descent + y + fm.ascent) / 2) - drawable.getBounds().bottom / 2;
        // The save and restore pair keeps the translation from shifting anything drawn after this
        // span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
