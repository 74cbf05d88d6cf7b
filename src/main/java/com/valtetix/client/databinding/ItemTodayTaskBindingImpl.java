/*
 * Concrete task-row binding. setBean stores a TaskVo and sets bit 0x1, invalidateAll sets bit 0x2,
 * and executeBindings turns the task into display values. During that pass, is_done and num set
 * branch bits in a local copy of the dirty mask (0x4 or 0x8, and 0x10 or 0x20). These bits choose
 * the button background and whether the "+N" string is built. All six bound views are written
 * together whenever either low bit was pending.
 */
package com.valtetix.client.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.valtetix.client.R;
import com.valtetix.client.bean.TaskVo;
import com.valtetix.client.widget.HelveticaFontTextView;

public class ItemTodayTaskBindingImpl extends ItemTodayTaskBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // tvJiahao has only an id and no binding expression, so it is located through this map into
    // slot 6.
    sViewsWithIds.put(R.id.tv_jiahao, 6);
  }
  /**
   * Root ConstraintLayout, kept privately because the base class declares no field for it.
   */
  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ItemTodayTaskBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots: 0 root, 1 title, 2 number, 3 unit, 4 subtitle, 5 button text, 6 tvJiahao.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ItemTodayTaskBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not slot order, so each slot index
    // must stay matched to its parameter.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[6]
        , (HelveticaFontTextView) bindings[2]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[3]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvNum.setTag(null);
    this.tvOkText.setTag(null);
    this.tvSubTitle.setTag(null);
    this.tvTitle.setTag(null);
    this.tvUnit.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 falls inside the 0x3 mask, so a full invalidation rewrites every bound view.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Id 1 is the bean variable; other ids change nothing and return false.
      if (1 == variableId) {
        setBean((TaskVo) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setBean(@Nullable TaskVo Bean) {
    this.mBean = Bean;
    synchronized(this) {
      // OR keeps a pending 0x2 from invalidateAll, so both reasons survive until the next pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared under the lock, so a setBean call that arrives during
      // this pass is kept for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String beanUnit = null;
    TaskVo bean = mBean;
    java.lang.String beanBtn_text = null;
    Drawable okTextBackground = null;
    boolean beanNotDone = false;
    int beanIs_done = 0;
    java.lang.String numText = null;
    java.lang.String beanSub_title = null;
    boolean beanNumIsZero = false;
    int beanNum = 0;
    java.lang.String beanTitle = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null bean, every value keeps its default: null strings, is_done 0 and num 0. The
        // button therefore gets shape_fa541c_100 and the number text is empty.
        if (bean != null) {
          // read bean.unit
          beanUnit = bean.getUnit();
          // read bean.btn_text
          beanBtn_text = bean.getBtn_text();
          // read bean.sub_title
          beanSub_title = bean.getSub_title();
          // read bean.title
          beanTitle = bean.getTitle();
          // read bean.is_done
          beanIs_done = bean.is_done();
          // read bean.num
          beanNum = bean.getNum();
        }


        // read bean.is_done==0
        beanNotDone = (beanIs_done)==(0);
        // read bean.num==0
        beanNumIsZero = (beanNum)==(0);
        // Branch bits go only into the local dirtyFlags; they steer the rest of this pass and are
        // never stored back into mDirtyFlags.
        if((dirtyFlags & 0x3L) != 0) {
          // 0x8 records is_done == 0, and 0x4 records any other value.
          if(beanNotDone) {
                dirtyFlags |= 0x8L;
          }
          else {
                dirtyFlags |= 0x4L;
          }
        }
        if((dirtyFlags & 0x3L) != 0) {
          // 0x20 records num == 0, so no "+N" string is built; 0x10 means it is needed.
          if(beanNumIsZero) {
                dirtyFlags |= 0x20L;
          }
          else {
                dirtyFlags |= 0x10L;
          }
        }

        // read bean.is_done==0 ? shape_fa541c_100 : shape_c8c8c8_100
        okTextBackground = ((beanNotDone) ? (AppCompatResources.getDrawable(tvOkText.getContext(), R.drawable.shape_fa541c_100)) : (AppCompatResources.getDrawable(tvOkText.getContext(), R.drawable.shape_c8c8c8_100)));
    }
    java.lang.String plusNumText = null;

    // Built only when num is non-zero; for example, num 5 gives "+5".
    if ((dirtyFlags & 0x10L) != 0) {


        // read "+" + bean.num
        plusNumText = "+" + beanNum;
    }
    // A zero num yields "" rather than "+0"; otherwise the "+N" string built above is used.
    if ((dirtyFlags & 0x3L) != 0) {

        // read bean.num==0 ? "" : "+" + bean.num
        numText = ((beanNumIsZero) ? ("") : (plusNumText));
    }
    // Views are written only when the bean bit or the full-rebind bit was pending. The branch bits
    // are set only inside such a pass.
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.tvNum, numText);
      // The drawable was resolved with the button's own context, so it follows that view's theme.
      ViewBindingAdapter.setBackground(this.tvOkText, okTextBackground);
      TextViewBindingAdapter.setText(this.tvOkText, beanBtn_text);
      TextViewBindingAdapter.setText(this.tvSubTitle, beanSub_title);
      TextViewBindingAdapter.setText(this.tvTitle, beanTitle);
      TextViewBindingAdapter.setText(this.tvUnit, beanUnit);
    }
  }
  /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
        flag 2 (0x4L): bean.is_done==0 false
        flag 3 (0x8L): bean.is_done==0 true
        flag 4 (0x10L): bean.num==0 false
        flag 5 (0x20L): bean.num==0 true
    flag mapping end*/
}
