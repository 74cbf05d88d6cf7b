/*
 * Declares the five views of the item_lottery_proof2 layout as final public fields, plus one
 * bindable variable, and leaves setBean to ItemLotteryProof2BindingImpl, which copies the bean's
 * text fields into the views. Every inflate overload without a component adds DataBindingUtil's
 * default component and forwards to the overload that takes one, which calls inflateInternal with
 * the layout id. bind follows the same route through ViewDataBinding.bind. The views are fixed
 * once the constructor runs, while mBean stays null until setBean is called.
 */
package com.valtetix.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtetix.client.R;
import com.valtetix.client.bean.LotteryShopDetail;

/**
 * Binding for item_lottery_proof2: a winner's post with nickname, time, text, avatar and image grid.
 */
public abstract class ItemLotteryProof2Binding extends ViewDataBinding {
  /**
   * The binding writes nothing into the avatar or the image grid, so their content has to be set
   * from outside this class.
   */
  @NonNull
  public final AppCompatImageView ivUserAvatar;

  @NonNull
  public final RecyclerView rvImageList;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvCreatedAt;

  @NonNull
  public final AppCompatTextView tvUserName;

  /**
   * The bean currently shown, which the subclass reads when it rebinds; it is null until setBean
   * runs.
   */
  @Bindable
  protected LotteryShopDetail.UserList mBean;

  /**
   * Only stores the views; _localFieldCount is the number of observed fields, and the subclass
   * passes 0.
   */
  protected ItemLotteryProof2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivUserAvatar, RecyclerView rvImageList,
      AppCompatTextView tvContent, AppCompatTextView tvCreatedAt, AppCompatTextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUserAvatar = ivUserAvatar;
    this.rvImageList = rvImageList;
    this.tvContent = tvContent;
    this.tvCreatedAt = tvCreatedAt;
    this.tvUserName = tvUserName;
  }

  /**
   * The implementation stores the bean, marks it dirty and schedules a rebind, so the texts change
   * on the next binding pass rather than at once.
   */
  public abstract void setBean(@Nullable LotteryShopDetail.UserList bean);

  @Nullable
  public LotteryShopDetail.UserList getBean() {
    return mBean;
  }

  /**
   * With attachToRoot false, the root only supplies layout params, and the returned root view is
   * not added to it.
   */
  @NonNull
  public static ItemLotteryProof2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_lottery_proof2, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemLotteryProof2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLotteryProof2Binding>inflateInternal(inflater, R.layout.item_lottery_proof2, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout params declared on the root element are not applied.
   */
  @NonNull
  public static ItemLotteryProof2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_lottery_proof2, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemLotteryProof2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLotteryProof2Binding>inflateInternal(inflater, R.layout.item_lottery_proof2, null, false, component);
  }

  /**
   * For a view already inflated from item_lottery_proof2, this returns a binding for it rather
   * than inflating a new one.
   */
  public static ItemLotteryProof2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemLotteryProof2Binding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLotteryProof2Binding)bind(component, view, R.layout.item_lottery_proof2);
  }
}
