/*
 * Feeds a banner carousel with top-list entries: the banner library calls onCreateHolder for each
 * page view and onBindView to fill it. Binding writes the entry's title and state text, loads its
 * image with rounded corners and a cross-fade, and dims the button text when the state code equals
 * 20.
 */
package com.valtetix.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.valtetix.client.R;
import com.valtetix.client.bean.LotteryHome;
import com.valtetix.client.http.glide.GlideApp;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class LotteryTopAdapter extends BannerAdapter<LotteryHome.TopListBean, LotteryTopHolder> {

    public LotteryTopAdapter(Context context, List<LotteryHome.TopListBean> data) {
        super(context, data);
    }

    @Override
    public LotteryTopHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new LotteryTopHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lottery_top, parent, false));
    }

    @Override
    public void onBindView(LotteryTopHolder holder, LotteryHome.TopListBean data, int position, int size) {
        holder.tv_shop_name.setText(data.getTitle());
        // The corner radius is the dp_8 dimension in pixels, truncated to int; the 300 ms
        // cross-fade plays when the image arrives; mContext is the context handed to super.
        GlideApp.with(mContext)
                .load(data.getImg()).transform(new RoundedCorners((int)
                (mContext.getResources().getDimension(R.dimen.dp_8))))
                .transition(DrawableTransitionOptions.withCrossFade(300)).into(holder.iv_shop_image);
        holder.tv_submit_btn.setText(data.getState_desc());
        if (data.getState() == 20) {
            holder.tv_submit_btn.setAlpha(0.5f);
        } else {
            holder.tv_submit_btn.setAlpha(1f);
        }
    }
}
