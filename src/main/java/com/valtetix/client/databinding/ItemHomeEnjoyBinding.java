/*
 * Exposes typed references to the five views of the item_home_enjoy layout: a shop image, a price
 * text in a custom font view, and three plain text views. Calling code fills these views directly.
 * The static factories pass the layout id to ViewDataBinding and use DataBindingUtil's default
 * component when none is given. The concrete subclass supplies the views through the protected
 * constructor. No bindable variable is declared, so all content is set on the fields by the
 * caller.
 */
package com.valtetix.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtetix.client.R;
import com.valtetix.client.widget.HelveticaFontTextView;

public abstract class ItemHomeEnjoyBinding extends ViewDataBinding {

    @NonNull
    public final HelveticaFontTextView afterCouponPrice;

    @NonNull
    public final AppCompatImageView ivShopImage;

    @NonNull
    public final AppCompatTextView tvFuhao;

    @NonNull
    public final AppCompatTextView tvPointTip;

    @NonNull
    public final AppCompatTextView tvQuanhou;

    /**
     * Parameters are in alphabetical field order, not layout slot order. The subclass must pick
     * each slot by the view's id, not by its position.
     */
    protected ItemHomeEnjoyBinding(Object _bindingComponent, View _root,
        int _localFieldCount, HelveticaFontTextView afterCouponPrice, AppCompatImageView ivShopImage,
        AppCompatTextView tvFuhao, AppCompatTextView tvPointTip, AppCompatTextView tvQuanhou) {
        super(_bindingComponent, _root, _localFieldCount);
        this.afterCouponPrice = afterCouponPrice;
        this.ivShopImage = ivShopImage;
        this.tvFuhao = tvFuhao;
        this.tvPointTip = tvPointTip;
        this.tvQuanhou = tvQuanhou;
    }

    @NonNull
    public static ItemHomeEnjoyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the four-argument overload with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_home_enjoy, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static ItemHomeEnjoyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates item_home_enjoy and returns the binding for its root. When
        // attachToRoot is false, the parent only supplies layout params and the caller adds the
        // view later.
        return ViewDataBinding.<ItemHomeEnjoyBinding>inflateInternal(inflater, R.layout.item_home_enjoy, root, attachToRoot, component);
    }

    @NonNull
    public static ItemHomeEnjoyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_home_enjoy, null, false, component)
     */
    @NonNull
    @Deprecated
    public static ItemHomeEnjoyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent, the root has no container layout params until it is added to one.
        return ViewDataBinding.<ItemHomeEnjoyBinding>inflateInternal(inflater, R.layout.item_home_enjoy, null, false, component);
    }

    public static ItemHomeEnjoyBinding bind(@NonNull View view) {
        // Uses the default component, as the inflate overloads do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static ItemHomeEnjoyBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from item_home_enjoy, because the base bind
        // matches the view's layout before it creates the binding.
        return (ItemHomeEnjoyBinding)bind(component, view, R.layout.item_home_enjoy);
    }
}
