/*
 * Holds typed references to the four views of the activity_lottery_share_list layout: a status
 * hint layout, a recycler list, a pull-to-refresh container and a title bar. Callers reach these
 * views without looking them up by id. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and the bind overloads wrap a view that has
 * already been inflated. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The concrete subclass fills the final view fields through
 * the protected constructor, and no bindable variable is declared here.
 */
package com.valtetix.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valtetix.client.R;
import com.valtetix.client.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Abstract because the static factories return whichever concrete binding the data binding library
 * maps to this layout id; callers only ever see this type.
 */
public abstract class ActivityLotteryShareListBinding extends ViewDataBinding {

    @NonNull
    public final StatusLayout hlStatusHint;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Stores views that the subclass has already resolved from the layout. _localFieldCount goes
     * to the base class, which uses it to size its observer slots; the subclass passes 0.
     */
    protected ActivityLotteryShareListBinding(Object _bindingComponent, View _root,
                                              int _localFieldCount, StatusLayout hlStatusHint, RecyclerView recyclerView,
                                              SmartRefreshLayout refreshLayout, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hlStatusHint = hlStatusHint;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleBar = titleBar;
    }

    @NonNull
    public static ActivityLotteryShareListBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the four-argument overload with the default component, so both
        // inflate-with-parent paths run the same code.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_lottery_share_list, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static ActivityLotteryShareListBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout under the given parent and returns the binding for
        // the new root. The parent still supplies layout params when attachToRoot is false.
        return ViewDataBinding.<ActivityLotteryShareListBinding>inflateInternal(inflater, R.layout.activity_lottery_share_list, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLotteryShareListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_lottery_share_list, null, false, component)
     */
    @NonNull
    @Deprecated
    public static ActivityLotteryShareListBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable Object component) {
        // A null parent and false mean the root gets no parent layout params and is not attached.
        // The caller must add it to the screen itself.
        return ViewDataBinding.<ActivityLotteryShareListBinding>inflateInternal(inflater, R.layout.activity_lottery_share_list, null, false, component);
    }

    public static ActivityLotteryShareListBinding bind(@NonNull View view) {
        // Uses the default component, as the inflate overloads do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static ActivityLotteryShareListBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind creates a binding only for a view inflated from
        // activity_lottery_share_list. The cast relies on that match.
        return (ActivityLotteryShareListBinding)bind(component, view, R.layout.activity_lottery_share_list);
    }
}
