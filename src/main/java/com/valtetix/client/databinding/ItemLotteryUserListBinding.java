/*
 * Gives typed access to a list-item layout holding a single image view, plus static factories that
 * inflate that layout or wrap a view already inflated from it. The short inflate and bind
 * overloads supply DataBindingUtil's default component and forward to the longer ones, which pass
 * the layout id to ViewDataBinding. The concrete subclass supplies the binding behaviour.
 */
package com.valtetix.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtetix.client.R;

public abstract class ItemLotteryUserListBinding extends ViewDataBinding {
  /**
   * Image view taken from the layout when the binding is built; final, so it cannot be swapped
   * later.
   */
  @NonNull
  public final AppCompatImageView ivImageView;

  /**
   * Receives the view already located by the subclass and passes the binding component, root and
   * local field count up to ViewDataBinding.
   */
  protected ItemLotteryUserListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImageView = ivImageView;
  }

  /**
   * Uses the default component; root supplies layout params and becomes the parent only when
   * attachToRoot is true.
   */
  @NonNull
  public static ItemLotteryUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLotteryUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLotteryUserListBinding>inflateInternal(inflater, R.layout.item_lottery_user_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root view to a
   * hierarchy itself.
   */
  @NonNull
  public static ItemLotteryUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemLotteryUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLotteryUserListBinding>inflateInternal(inflater, R.layout.item_lottery_user_list, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from item_lottery_user_list, using the default
   * component.
   */
  public static ItemLotteryUserListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLotteryUserListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLotteryUserListBinding)bind(component, view, R.layout.item_lottery_user_list);
  }
}
