/*
 * Binding for item_lottery_preview. It exposes a shop image, a shop-name text and a submit-button
 * text, and holds one bindable LotteryHome.PreviewListBean in mBean. The static factories inflate
 * item_lottery_preview or attach to an existing view, using DataBindingUtil's default component
 * when none is given. After that, setBean on the concrete subclass schedules a rebind that fills
 * both texts from the item. The image view is exposed for calling code and is not filled from the
 * item.
 */
package com.valtetix.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtetix.client.R;
import com.valtetix.client.bean.LotteryHome;

public abstract class ItemLotteryPreviewBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView ivShopImage;

    @NonNull
    public final AppCompatTextView tvShopName;

    @NonNull
    public final AppCompatTextView tvSubmitBtn;

    @Bindable
    protected LotteryHome.PreviewListBean mBean;

    /**
     * The subclass passes the views in field order: image, name, button.
     */
    protected ItemLotteryPreviewBinding(Object _bindingComponent, View _root,
        int _localFieldCount, AppCompatImageView ivShopImage, AppCompatTextView tvShopName,
        AppCompatTextView tvSubmitBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivShopImage = ivShopImage;
        this.tvShopName = tvShopName;
        this.tvSubmitBtn = tvSubmitBtn;
    }

    /**
     * Implemented in the subclass, which stores the item and schedules a rebind. A null item
     * empties both texts.
     */
    public abstract void setBean(@Nullable LotteryHome.PreviewListBean bean);

    @Nullable
    public LotteryHome.PreviewListBean getBean() {
        // Returns the stored reference, or null if setBean has not been called.
        return mBean;
    }

    @NonNull
    public static ItemLotteryPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the four-argument overload with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_lottery_preview, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static ItemLotteryPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates item_lottery_preview under the parent and returns its binding.
        // The parent supplies layout params even when the view is not attached.
        return ViewDataBinding.<ItemLotteryPreviewBinding>inflateInternal(inflater, R.layout.item_lottery_preview, root, attachToRoot, component);
    }

    @NonNull
    public static ItemLotteryPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_lottery_preview, null, false, component)
     */
    @NonNull
    @Deprecated
    public static ItemLotteryPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent, the caller must attach the returned root itself.
        return ViewDataBinding.<ItemLotteryPreviewBinding>inflateInternal(inflater, R.layout.item_lottery_preview, null, false, component);
    }

    public static ItemLotteryPreviewBinding bind(@NonNull View view) {
        // Uses the default component, as the inflate overloads do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static ItemLotteryPreviewBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from item_lottery_preview.
        return (ItemLotteryPreviewBinding)bind(component, view, R.layout.item_lottery_preview);
    }
}
