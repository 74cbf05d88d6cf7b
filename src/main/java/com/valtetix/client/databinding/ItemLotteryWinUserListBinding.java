/*
 * Typed holder for a list row that shows a user's avatar and name, bound to one
 * LotteryShopDetail.UserList object. Callers obtain it through the static inflate or bind methods,
 * which return the concrete subclass. They then call setBean, and on the next binding pass the
 * subclass copies the bean's nickname into the name text view. The avatar view is exposed only as
 * a field, and no bean value is written to it.
 */
package com.valtetix.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtetix.client.R;
import com.valtetix.client.bean.LotteryShopDetail;

public abstract class ItemLotteryWinUserListBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivUserAvatar;

  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView tvUserName;

  @Bindable
  protected LotteryShopDetail.UserList mBean;

  /**
   * The concrete subclass must pass the mapped views in this exact parameter order.
   */
  protected ItemLotteryWinUserListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivUserAvatar, LinearLayoutCompat rootView,
      AppCompatTextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUserAvatar = ivUserAvatar;
    this.rootView = rootView;
    this.tvUserName = tvUserName;
  }

  /**
   * Implementations store the bean, mark it dirty and schedule a rebind; passing null clears the
   * name text.
   */
  public abstract void setBean(@Nullable LotteryShopDetail.UserList bean);

  @Nullable
  public LotteryShopDetail.UserList getBean() {
    return mBean;
  }

  /**
   * Uses the default component; root gives layout params and becomes the parent only if
   * attachToRoot is true.
   */
  @NonNull
  public static ItemLotteryWinUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLotteryWinUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLotteryWinUserListBinding>inflateInternal(inflater, R.layout.item_lottery_win_user_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLotteryWinUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLotteryWinUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLotteryWinUserListBinding>inflateInternal(inflater, R.layout.item_lottery_win_user_list, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_lottery_win_user_list, using the default component.
   */
  public static ItemLotteryWinUserListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLotteryWinUserListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLotteryWinUserListBinding)bind(component, view, R.layout.item_lottery_win_user_list);
  }
}
