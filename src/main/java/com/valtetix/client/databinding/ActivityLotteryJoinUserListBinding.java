/*
 * Abstract data-binding class for activity_lottery_join_user_list. It keeps final references to
 * the status layout, recycler view, refresh layout and title bar, plus one bindable
 * LotteryJoinUserList variable and static factories that inflate the layout or bind an existing
 * view. setBean is abstract; ActivityLotteryJoinUserListBindingImpl implements it and writes the
 * join count into a text view. The factories without a component pass DataBindingUtil's default
 * component to the deprecated overloads, which do the work.
 */
package com.valtetix.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valtetix.client.R;
import com.valtetix.client.bean.LotteryJoinUserList;
import com.valtetix.client.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityLotteryJoinUserListBinding extends ViewDataBinding {
  @NonNull
  public final StatusLayout hlStatusHint;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Read through getBean; ActivityLotteryJoinUserListBindingImpl writes it in setBean and marks
   * the binding dirty.
   */
  @Bindable
  protected LotteryJoinUserList mBean;

  /**
   * Stores the views the subclass found; that subclass passes a local field count of 0 since it
   * observes no fields.
   */
  protected ActivityLotteryJoinUserListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StatusLayout hlStatusHint, RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hlStatusHint = hlStatusHint;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  public abstract void setBean(@Nullable LotteryJoinUserList bean);

  @Nullable
  public LotteryJoinUserList getBean() {
    return mBean;
  }

  @NonNull
  public static ActivityLotteryJoinUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLotteryJoinUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates under root, attaching the tree only when attachToRoot is true.
    return ViewDataBinding.<ActivityLotteryJoinUserListBinding>inflateInternal(inflater, R.layout.activity_lottery_join_user_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLotteryJoinUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLotteryJoinUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must place the returned root view itself.
    return ViewDataBinding.<ActivityLotteryJoinUserListBinding>inflateInternal(inflater, R.layout.activity_lottery_join_user_list, null, false, component);
  }

  @NonNull
  public static ActivityLotteryJoinUserListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLotteryJoinUserListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of an activity_lottery_join_user_list layout.
    return (ActivityLotteryJoinUserListBinding)bind(component, view, R.layout.activity_lottery_join_user_list);
  }
}
