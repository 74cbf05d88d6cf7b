/*
 * Abstract data-binding class for the activity_lottery_home layout. It holds final references to
 * nine of the layout's views, three bindable variables (a LotteryHome bean and two Boolean flags),
 * and static factories that inflate the layout or bind an existing view. The setters are abstract;
 * ActivityLotteryHomeBindingImpl implements them and turns the variables into view text and
 * visibility. The factories without a component pass DataBindingUtil's default component to their
 * deprecated overloads, which do the work.
 */
package com.valtetix.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valtetix.client.R;
import com.valtetix.client.bean.LotteryHome;
import com.valtetix.client.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.hjq.bar.TitleBar;
import com.youth.banner.Banner;

public abstract class ActivityLotteryHomeBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final StatusLayout hlStatusHint;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvPreviewList;

  @NonNull
  public final RecyclerView rvTodayList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvTodayLotteryDesc;

  @NonNull
  public final AppCompatTextView tvTodayLotteryTitle;

  /**
   * Read by getBean and written by setBean in ActivityLotteryHomeBindingImpl, which also marks the
   * binding dirty.
   */
  @Bindable
  protected LotteryHome mBean;

  /**
   * In the implementation, true hides the today title, description and list, while false or null
   * shows them.
   */
  @Bindable
  protected Boolean mTodayLayout;

  /**
   * Same rule for the preview list and its two text views: true gives GONE, false or null gives
   * VISIBLE.
   */
  @Bindable
  protected Boolean mPreviewLayout;

  /**
   * Only stores view references the subclass already found; the local field count goes to
   * ViewDataBinding, and ActivityLotteryHomeBindingImpl passes 0 because it observes no fields.
   */
  protected ActivityLotteryHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, StatusLayout hlStatusHint, SmartRefreshLayout refreshLayout,
      RecyclerView rvPreviewList, RecyclerView rvTodayList, NestedScrollView scrollView,
      TitleBar titleBar, AppCompatTextView tvTodayLotteryDesc,
      AppCompatTextView tvTodayLotteryTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.hlStatusHint = hlStatusHint;
    this.refreshLayout = refreshLayout;
    this.rvPreviewList = rvPreviewList;
    this.rvTodayList = rvTodayList;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.tvTodayLotteryDesc = tvTodayLotteryDesc;
    this.tvTodayLotteryTitle = tvTodayLotteryTitle;
  }

  public abstract void setBean(@Nullable LotteryHome bean);

  @Nullable
  public LotteryHome getBean() {
    return mBean;
  }

  public abstract void setTodayLayout(@Nullable Boolean todayLayout);

  @Nullable
  public Boolean getTodayLayout() {
    return mTodayLayout;
  }

  public abstract void setPreviewLayout(@Nullable Boolean previewLayout);

  @Nullable
  public Boolean getPreviewLayout() {
    return mPreviewLayout;
  }

  @NonNull
  public static ActivityLotteryHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLotteryHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_lottery_home under root, attaching it only when
    // attachToRoot is true, and returns the binding for the inflated tree.
    return ViewDataBinding.<ActivityLotteryHomeBinding>inflateInternal(inflater, R.layout.activity_lottery_home, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLotteryHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLotteryHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a hierarchy itself.
    return ViewDataBinding.<ActivityLotteryHomeBinding>inflateInternal(inflater, R.layout.activity_lottery_home, null, false, component);
  }

  @NonNull
  public static ActivityLotteryHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLotteryHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an activity_lottery_home layout.
    return (ActivityLotteryHomeBinding)bind(component, view, R.layout.activity_lottery_home);
  }
}
