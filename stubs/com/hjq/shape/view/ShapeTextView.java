// Stand-in for ShapeView's ShapeTextView (com.hjq.shape.view, getActivity/ShapeView): a TextView
// inflated from XML; its look comes from the layout's background.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shape attributes in the layout are ignored here; the real ShapeTextView draws its background
 * from them.
 */
public class ShapeTextView extends AppCompatTextView {

    public ShapeTextView(Context context) {
        super(context);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
