/*
 * Declares the views of the item_lottery_today layout as final public fields, plus a bindable
 * TodayListBean. ItemLotteryTodayBindingImpl implements setBean and writes the bean's title and
 * state_desc into tvShopName and tvSubmitBtn. tvOpenLotteryDate is a TimeRunTextView3 that the
 * binding leaves alone. Component-free inflate and bind overloads add DataBindingUtil's default
 * component and forward to the overloads that take one, which pass the layout id to
 * inflateInternal or ViewDataBinding.bind.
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
import com.valtetix.client.widget.TimeRunTextView3;

/**
 * Binding for item_lottery_today, one of today's prizes with its countdown to the draw.
 */
public abstract class ItemLotteryTodayBinding extends ViewDataBinding {
  /**
   * The shop image and tvOpenLotteryDate get nothing from the binding, so code outside this class
   * must fill them.
   */
  @NonNull
  public final AppCompatImageView ivShopImage;

  @NonNull
  public final TimeRunTextView3 tvOpenLotteryDate;

  @NonNull
  public final AppCompatTextView tvShopName;

  @NonNull
  public final AppCompatTextView tvSubmitBtn;

  /**
   * Holds the last bean passed to setBean; it is null until then.
   */
  @Bindable
  protected LotteryHome.TodayListBean mBean;

  /**
   * Stores the views only; _localFieldCount comes from the subclass, which passes 0.
   */
  protected ItemLotteryTodayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivShopImage, TimeRunTextView3 tvOpenLotteryDate,
      AppCompatTextView tvShopName, AppCompatTextView tvSubmitBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivShopImage = ivShopImage;
    this.tvOpenLotteryDate = tvOpenLotteryDate;
    this.tvShopName = tvShopName;
    this.tvSubmitBtn = tvSubmitBtn;
  }

  /**
   * The subclass saves the bean, marks it dirty and requests a rebind, so the views change on the
   * next pass.
   */
  public abstract void setBean(@Nullable LotteryHome.TodayListBean bean);

  @Nullable
  public LotteryHome.TodayListBean getBean() {
    return mBean;
  }

  /**
   * With attachToRoot false, the parent only supplies layout params; the row is not attached.
   */
  @NonNull
  public static ItemLotteryTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_lottery_today, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemLotteryTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLotteryTodayBinding>inflateInternal(inflater, R.layout.item_lottery_today, root, attachToRoot, component);
  }

  /**
   * Inflating without a parent drops the layout params declared on the root element.
   */
  @NonNull
  public static ItemLotteryTodayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_lottery_today, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemLotteryTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLotteryTodayBinding>inflateInternal(inflater, R.layout.item_lottery_today, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_lottery_today instead of inflating a new one.
   */
  public static ItemLotteryTodayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemLotteryTodayBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLotteryTodayBinding)bind(component, view, R.layout.item_lottery_today);
  }
}
