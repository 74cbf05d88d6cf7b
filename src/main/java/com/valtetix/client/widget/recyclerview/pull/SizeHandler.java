/*
 * Reads and sets one dimension of a RecyclerView child: width for horizontal pulls and height for
 * vertical ones. getCurrentSize returns the laid-out size, while changeSize writes the new value
 * into the view's layout parameters so the next layout pass applies it.
 */
package com.valtetix.client.widget.recyclerview.pull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 值处理器 用于设置尺寸
 */
public interface SizeHandler {

    int getCurrentSize(View pullView);

    void changeSize(View pullView, int size);

    class PullLeftOrRightSizeHandler implements SizeHandler {

        @Override
        public int getCurrentSize(View pullView) {
            return pullView.getWidth();
        }

        @Override
        public void changeSize(View pullView, int size) {
            int width = size;
            // The cast assumes the view sits directly in a RecyclerView; setLayoutParams requests
            // a new layout, so getWidth shows the change only after that pass.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) pullView.getLayoutParams();
            params.width = width;
            pullView.setLayoutParams(params);
        }
    }

    class PullUpOrDownSizeHandler implements SizeHandler {

        @Override
        public int getCurrentSize(View pullView) {
            return pullView.getHeight();
        }

        @Override
        public void changeSize(View pullView, int size) {
            int height = size;
            // Same as the horizontal handler, applied to the height.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) pullView.getLayoutParams();
            params.height = height;
            pullView.setLayoutParams(params);
        }
    }
}
