// Stand-in for youth Banner's BannerAdapter (com.youth.banner.adapter, youth5201314/banner), in the
// form of the app's local copy: the (Context, List) constructor and the mContext field.
package com.youth.banner.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图适配器：每条数据一页，页面点击交给 OnBannerListener
 */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    private final List<T> mDatas = new ArrayList<>();
    private OnBannerListener<T> mOnBannerListener;

    public BannerAdapter(Context context, List<T> datas) {
        mContext = context;
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, T data, int position, int size);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        T data = mDatas.get(position);
        onBindView(holder, data, position, mDatas.size());
        holder.itemView.setOnClickListener(v -> {
            if (mOnBannerListener != null) {
                mOnBannerListener.OnBannerClick(data, position);
            }
        });
    }

    /**
     * Gives the plain data count, while the library's adapter adds two extra pages for its endless
     * loop.
     */
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnBannerListener(OnBannerListener<T> listener) {
        mOnBannerListener = listener;
    }
}
