/*
 * Gives typed access to every identified view of the lottery shop detail screen. These range from
 * the title bar, refresh container, scroll view and banner down to several titled list sections,
 * each with its own RecyclerView. The binding also holds two bindable values: a Boolean for
 * description visibility and the product info. The views are final and set once in the
 * constructor, and the two values are changed through abstract setters that a concrete subclass
 * implements. The static inflate and bind methods work like those of the item bindings, with each
 * short overload forwarding the default component.
 */
package com.valtetix.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valtetix.client.R;
import com.valtetix.client.bean.LotteryShopDetail;
import com.valtetix.client.widget.HeavyFontTextView;
import com.valtetix.client.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.hjq.bar.TitleBar;
import com.hjq.widget.layout.convenientbanner.ConvenientBanner;

public abstract class LotteryShopDetailActivityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clFirstLayout;

  @NonNull
  public final ConstraintLayout clJoinLayout;

  @NonNull
  public final ConstraintLayout clNextLayout;

  @NonNull
  public final ConstraintLayout clProofList;

  @NonNull
  public final ConstraintLayout clWinInfoLayout;

  /**
   * Banner widget from an external widget library, exposed as-is for the screen to configure.
   */
  @NonNull
  public final ConvenientBanner convenientBanner;

  /**
   * StatusLayout from the app's own widget package, held like any other view.
   */
  @NonNull
  public final StatusLayout hlStatusHint;

  /**
   * line2, line3, viewLine, viewLineLine and viewWinInfo are typed as plain View, so only View
   * methods are available on them without a cast.
   */
  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  /**
   * SmartRefreshLayout container; this binding attaches no refresh handling to it.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * The four RecyclerViews get no adapter or layout manager from the binding, so their owner must
   * supply both before any items appear.
   */
  @NonNull
  public final RecyclerView rvFirstList;

  @NonNull
  public final RecyclerView rvJoinUserList;

  @NonNull
  public final RecyclerView rvNextList;

  @NonNull
  public final RecyclerView rvProofList;

  /**
   * Scroll container for the page content.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Title bar from an external widget library; no click handling is bound here.
   */
  @NonNull
  public final TitleBar toolbar;

  @NonNull
  public final AppCompatTextView tvFirstDesc;

  @NonNull
  public final AppCompatTextView tvFirstTitle;

  /**
   * Text view for joining; no click handler is bound to it here.
   */
  @NonNull
  public final AppCompatTextView tvJoinBtn;

  @NonNull
  public final AppCompatTextView tvLookAll;

  @NonNull
  public final AppCompatTextView tvLookAllUser;

  @NonNull
  public final AppCompatTextView tvLotteryList;

  @NonNull
  public final AppCompatTextView tvLotteryUser;

  @NonNull
  public final AppCompatTextView tvNextDesc;

  @NonNull
  public final AppCompatTextView tvNextTitle;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  /**
   * Typed as HeavyFontTextView from the app's widget package rather than AppCompatTextView.
   */
  @NonNull
  public final HeavyFontTextView tvTopDesc;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLineLine;

  @NonNull
  public final View viewWinInfo;

  /**
   * Boxed Boolean, so null is a third state alongside true and false; what each state shows
   * depends on the concrete subclass.
   */
  @Bindable
  protected Boolean mDescriptionVisibility;

  /**
   * Product data for the page; it stays null until setProduct is called.
   */
  @Bindable
  protected LotteryShopDetail.ProductInfoVo mProduct;

  /**
   * Parameters are in alphabetical order of view name. The concrete subclass must pass its mapped
   * views in exactly this order, because many share a type and a swap would still compile.
   */
  protected LotteryShopDetailActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clFirstLayout, ConstraintLayout clJoinLayout,
      ConstraintLayout clNextLayout, ConstraintLayout clProofList,
      ConstraintLayout clWinInfoLayout, ConvenientBanner convenientBanner,
      StatusLayout hlStatusHint, View line2, View line3, SmartRefreshLayout refreshLayout,
      RecyclerView rvFirstList, RecyclerView rvJoinUserList, RecyclerView rvNextList,
      RecyclerView rvProofList, NestedScrollView scrollView, TitleBar toolbar,
      AppCompatTextView tvFirstDesc, AppCompatTextView tvFirstTitle, AppCompatTextView tvJoinBtn,
      AppCompatTextView tvLookAll, AppCompatTextView tvLookAllUser, AppCompatTextView tvLotteryList,
      AppCompatTextView tvLotteryUser, AppCompatTextView tvNextDesc, AppCompatTextView tvNextTitle,
      AppCompatTextView tvSubTitle, HeavyFontTextView tvTopDesc, View viewLine, View viewLineLine,
      View viewWinInfo) {
    // Base setup runs first; each view field is then assigned once and never changes afterwards.
    super(_bindingComponent, _root, _localFieldCount);
    this.clFirstLayout = clFirstLayout;
    this.clJoinLayout = clJoinLayout;
    this.clNextLayout = clNextLayout;
    this.clProofList = clProofList;
    this.clWinInfoLayout = clWinInfoLayout;
    this.convenientBanner = convenientBanner;
    this.hlStatusHint = hlStatusHint;
    this.line2 = line2;
    this.line3 = line3;
    this.refreshLayout = refreshLayout;
    this.rvFirstList = rvFirstList;
    this.rvJoinUserList = rvJoinUserList;
    this.rvNextList = rvNextList;
    this.rvProofList = rvProofList;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvFirstDesc = tvFirstDesc;
    this.tvFirstTitle = tvFirstTitle;
    this.tvJoinBtn = tvJoinBtn;
    this.tvLookAll = tvLookAll;
    this.tvLookAllUser = tvLookAllUser;
    this.tvLotteryList = tvLotteryList;
    this.tvLotteryUser = tvLotteryUser;
    this.tvNextDesc = tvNextDesc;
    this.tvNextTitle = tvNextTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvTopDesc = tvTopDesc;
    this.viewLine = viewLine;
    this.viewLineLine = viewLineLine;
    this.viewWinInfo = viewWinInfo;
  }

  public abstract void setDescriptionVisibility(@Nullable Boolean descriptionVisibility);

  @Nullable
  public Boolean getDescriptionVisibility() {
    return mDescriptionVisibility;
  }

  public abstract void setProduct(@Nullable LotteryShopDetail.ProductInfoVo product);

  @Nullable
  public LotteryShopDetail.ProductInfoVo getProduct() {
    return mProduct;
  }

  /**
   * Uses the default component; root gives layout params and becomes the parent only when
   * attachToRoot is true.
   */
  @NonNull
  public static LotteryShopDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LotteryShopDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LotteryShopDetailActivityBinding>inflateInternal(inflater, R.layout.lottery_shop_detail_activity, root, attachToRoot, component);
  }

  /**
   * Inflates detached from any parent, so the caller must attach the returned root view itself,
   * for example through setContentView.
   */
  @NonNull
  public static LotteryShopDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LotteryShopDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LotteryShopDetailActivityBinding>inflateInternal(inflater, R.layout.lottery_shop_detail_activity, null, false, component);
  }

  /**
   * Wraps a view already inflated from lottery_shop_detail_activity, using the default component.
   */
  public static LotteryShopDetailActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the one-argument form, but with an explicit binding component passed to
   * ViewDataBinding.bind.
   */
  @Deprecated
  public static LotteryShopDetailActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LotteryShopDetailActivityBinding)bind(component, view, R.layout.lottery_shop_detail_activity);
  }
}
