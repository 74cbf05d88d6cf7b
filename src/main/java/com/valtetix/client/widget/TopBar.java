/*
 * Provides a title bar whose back icon, title, right icon and right text come from the child views
 * written inside it in XML. It wires their visibility and clicks, and sends taps to a single
 * OnClickTopBtnListener. After inflation the back button is shown and both right-hand buttons are
 * hidden. Each show method sets visibility and the click handler together. A back tap falls back
 * to closing the soft keyboard and going back in the host Activity unless the listener consumes
 * it.
 */
package com.valtetix.client.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.valtetix.client.R;
import com.valtetix.client.util.SystemUtil;

public class TopBar extends RelativeLayout {
    private OnClickTopBtnListener mOnClickTopBtnListener;

    private ImageView leftBtnImage;
    private TextView centerTitle;
    private ImageView rightBtnImage;
    private TextView rightBtnTxt;

    public TopBar(Context context) {
        super(context);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor the lookups and defaults are skipped, so the child fields stay null
        // there.
        if (isInEditMode()) {
            return;
        }
        // These ids must belong to children declared inside this TopBar. The setters below use
        // these fields, so they work only after onFinishInflate.
        leftBtnImage = findViewById(R.id.leftBtnImage);
        centerTitle = findViewById(R.id.centerTitle);
        rightBtnImage = findViewById(R.id.rightBtnImage);
        rightBtnTxt = findViewById(R.id.rightBtnTxt);

        showBackBtn(true);
        showIconBtn(false);
        showTextBtn(false);
    }

    public void setCenterTitle(String title){
        centerTitle.setText(title);
    }

    public void setRightBtnTxt(String text){
        rightBtnTxt.setText(text);
    }

    public TextView getRightBtnTxt(){
        return rightBtnTxt;
    }

    public void setRightBtnTxtColor(String color){
        // Color.parseColor takes strings such as "#FF0000" and throws IllegalArgumentException for
        // ones it does not recognise.
        rightBtnTxt.setTextColor(Color.parseColor(color));
    }

    public void setRightBtnImage(@DrawableRes int resId){
        rightBtnImage.setImageResource(resId);
    }

    public void setLeftBtnImage(@DrawableRes int resId){
        leftBtnImage.setImageResource(resId);
    }

    public void showCenterTitle(boolean isShow) {
        // INVISIBLE, not GONE, keeps the hidden view's space in the layout.
        centerTitle.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void showBackBtn(boolean isShow) {
        leftBtnImage.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        // When hidden the listener is set to null, so a hidden button does not react to taps.
        leftBtnImage.setOnClickListener(isShow ? (view) -> {
            // A listener that returns true consumes the tap. Otherwise the default back runs,
            // which needs the context to be an Activity because of the cast.
            if (mOnClickTopBtnListener == null ||
                    !mOnClickTopBtnListener.onClickBackBtn(view)) {
                SystemUtil.forceCloseSoftInput(getContext());
                ((Activity) getContext()).onBackPressed();
            }
        } : null);
    }

    public void showIconBtn(boolean isShow) {
        rightBtnImage.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        rightBtnImage.setOnClickListener(isShow ? (view) -> {
            if (mOnClickTopBtnListener != null) {
                mOnClickTopBtnListener.onClickIconBtn(view);
            }
        } : null);
    }

    public void showTextBtn(boolean isShow) {
        rightBtnTxt.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        rightBtnTxt.setOnClickListener(isShow ? (view) -> {
            if (mOnClickTopBtnListener != null) {
                mOnClickTopBtnListener.onClickTextBtn(view);
            }
        } : null);
    }


    public void setOnClickTopBtnListener(OnClickTopBtnListener mOnClickTopBtnListener) {
        this.mOnClickTopBtnListener = mOnClickTopBtnListener;
    }

    /**
     * A class with empty defaults, so callers override only the buttons they use. The default
     * false from onClickBackBtn keeps the built-in back behaviour.
     */
    public static class OnClickTopBtnListener {
        public boolean onClickBackBtn(View view) {
            return false;
        }

        public void onClickTextBtn(View view) {
        }

        public void onClickIconBtn(View view) {
        }
    }
}
