/*
 * Holds the three child views of one top-list banner page, found once by id when the holder is
 * built, so binding can set them without searching the layout again.
 */
package com.valtetix.client.ui.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.valtetix.client.R;

public class LotteryTopHolder extends RecyclerView.ViewHolder {
    public AppCompatImageView iv_shop_image;
    public AppCompatTextView tv_shop_name, tv_submit_btn;

    public LotteryTopHolder(View itemView) {
        super(itemView);
        iv_shop_image = itemView.findViewById(R.id.iv_shop_image);
        tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
        tv_submit_btn = itemView.findViewById(R.id.tv_submit_btn);
    }
}
