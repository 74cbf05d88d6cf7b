/*
 * Supplies the banner's ViewPager pages. Each instantiateItem call asks the creator for a fresh
 * holder, builds that holder's view, binds the item at that position and attaches a click callback
 * carrying the position. Views are never reused; destroyItem only detaches them. The view itself
 * is returned as the page key, which is why isViewFromObject compares by identity.
 */
package com.hjq.widget.layout.convenientbanner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 轮播页适配器：每页由 Holder 创建并填充数据
 */
public class CBPageAdapter<T> extends PagerAdapter {

    private final CBViewHolderCreator<? extends Holder<T>> mHolderCreator;
    private final List<T> mDatas;
    private final ConvenientBanner.OnItemClickListener mListener;

    CBPageAdapter(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas,
                  ConvenientBanner.OnItemClickListener listener) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages, so nothing is instantiated.
        return mDatas == null ? 0 : mDatas.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Holder<T> holder = mHolderCreator.createHolder();
        Context context = container.getContext();
        View view = holder.createView(context);
        holder.updateUI(context, position, mDatas.get(position));
        // The listener is called without a null check, so a non-null one must be passed in.
        view.setOnClickListener(v -> mListener.onItemClick(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public interface Holder<T> {
        View createView(Context context);

        void updateUI(Context context, int position, T data);
    }
}
