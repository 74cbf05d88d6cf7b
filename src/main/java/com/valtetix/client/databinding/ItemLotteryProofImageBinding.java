/*
 * Exposes the card and the image view of item_lottery_proof_image as final public fields; the
 * class declares no setter and no bean, so the image has to be filled from outside. inflate
 * overloads without a component add DataBindingUtil's default component and forward to the
 * deprecated ones, which pass the layout id to inflateInternal. bind works the same way through
 * ViewDataBinding.bind.
 */
package com.valtetix.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtetix.client.R;

/**
 * Binding for item_lottery_proof_image, one cell of a post's image grid; it has no variables.
 */
public abstract class ItemLotteryProofImageBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView ivImageView;

  /**
   * Only stores the two views; the subclass passes 0 observed fields.
   */
  protected ItemLotteryProofImageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardView, AppCompatImageView ivImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.ivImageView = ivImageView;
  }

  /**
   * With attachToRoot false, root only provides layout params; the cell is not added to it.
   */
  @NonNull
  public static ItemLotteryProofImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_lottery_proof_image, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemLotteryProofImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLotteryProofImageBinding>inflateInternal(inflater, R.layout.item_lottery_proof_image, root, attachToRoot, component);
  }

  /**
   * A null parent means the root element's layout params are not applied.
   */
  @NonNull
  public static ItemLotteryProofImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_lottery_proof_image, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemLotteryProofImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLotteryProofImageBinding>inflateInternal(inflater, R.layout.item_lottery_proof_image, null, false, component);
  }

  /**
   * Returns a binding for a view already inflated from this layout instead of inflating a new one.
   */
  public static ItemLotteryProofImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemLotteryProofImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLotteryProofImageBinding)bind(component, view, R.layout.item_lottery_proof_image);
  }
}
