/*
 * A TextView that renders its text in a condensed bold font from the app's assets, optionally
 * thickened by drawing each glyph with both fill and stroke.
 */
package com.valtetix.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valtetix.client.R;

public class HelveticaFontTextView extends AppCompatTextView {
    private int strokeWidth;
    private boolean isBebas = true;
    /**
     * Created once per instance during construction, after the super constructor has set the
     * context that getContext() returns.
     */
    private Typeface fontType = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeue-CondensedBold.dfont.ttf");

    public HelveticaFontTextView(Context context) {
        this(context, null);
    }

    public HelveticaFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here with defstyle 0, so the stroke attribute is read on
     * every creation path.
     */
    public HelveticaFontTextView(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoldTextView);
        strokeWidth = a.getInt(0, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A positive stroke width switches the paint to FILL_AND_STROKE, widening glyph outlines
        // by that many pixels.
        if (strokeWidth > 0) {
            TextPaint paint = getPaint();
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        // Reapplied on each draw while isBebas holds; clearing the flag does not bring back a
        // previous typeface.
        if (null != fontType && isBebas) {
            setTypeface(fontType);
        }

        super.onDraw(canvas);
    }

    public boolean isBebas() {
        return isBebas;
    }

    public void setBebas(boolean bebas) {
        isBebas = bebas;
    }
}
