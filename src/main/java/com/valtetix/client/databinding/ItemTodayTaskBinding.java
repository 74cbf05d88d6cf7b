/*
 * Typed holder for a task row with a title, subtitle, reward number, unit and a status button,
 * bound to one TaskVo. Callers obtain it through the static inflate or bind methods and then call
 * setBean. On the next binding pass the concrete subclass fills the texts and the button
 * background from the task. tvJiahao is held as a field, but no bean value is written to it.
 */
package com.valtetix.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtetix.client.R;
import com.valtetix.client.bean.TaskVo;
import com.valtetix.client.widget.HelveticaFontTextView;

public abstract class ItemTodayTaskBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvJiahao;

  @NonNull
  public final HelveticaFontTextView tvNum;

  @NonNull
  public final AppCompatTextView tvOkText;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvUnit;

  @Bindable
  protected TaskVo mBean;

  protected ItemTodayTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvJiahao, HelveticaFontTextView tvNum, AppCompatTextView tvOkText,
      AppCompatTextView tvSubTitle, AppCompatTextView tvTitle, AppCompatTextView tvUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvJiahao = tvJiahao;
    this.tvNum = tvNum;
    this.tvOkText = tvOkText;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
  }

  /**
   * Implementations store the task, mark it dirty and schedule a rebind. Passing null empties the
   * texts and, because is_done then defaults to 0, gives the button the shape_fa541c_100
   * background.
   */
  public abstract void setBean(@Nullable TaskVo bean);

  @Nullable
  public TaskVo getBean() {
    return mBean;
  }

  /**
   * Uses the default component; root gives layout params and becomes the parent only when
   * attachToRoot is true.
   */
  @NonNull
  public static ItemTodayTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTodayTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTodayTaskBinding>inflateInternal(inflater, R.layout.item_today_task, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTodayTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTodayTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemTodayTaskBinding>inflateInternal(inflater, R.layout.item_today_task, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_today_task, using the default component.
   */
  public static ItemTodayTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTodayTaskBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemTodayTaskBinding)bind(component, view, R.layout.item_today_task);
  }
}
