/*
 * Concrete binding for the winner row. setBean records the user and sets a dirty bit, and
 * executeBindings later copies the user's nickname into the name view. Two bits share mDirtyFlags
 * under the object's lock: 0x1 for the bean and 0x2 for a full invalidation. Either bit triggers
 * the text update.
 */
package com.valtetix.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valtetix.client.R;
import com.valtetix.client.bean.LotteryShopDetail;

public class ItemLotteryWinUserListBindingImpl extends ItemLotteryWinUserListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The avatar has an id but no binding expression, so it is found through this id map and
    // placed in slot 2.
    sViewsWithIds.put(R.id.iv_user_avatar, 2);
  }

  private long mDirtyFlags = -1L;

  public ItemLotteryWinUserListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: 0 is the root row, 1 the name text, 2 the avatar found by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemLotteryWinUserListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[2]
        , (LinearLayoutCompat) bindings[0]
        , (AppCompatTextView) bindings[1]
        );
    // Only the two tagged views have their binding tags cleared; the avatar was located by id
    // instead.
    this.rootView.setTag(null);
    this.tvUserName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only bit 0x2, the full-rebind bit, replacing any earlier bits.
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
      // Id 1 is the bean variable; any other id changes nothing and returns false.
      if (1 == variableId) {
        setBean((LotteryShopDetail.UserList) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setBean(@Nullable LotteryShopDetail.UserList Bean) {
    this.mBean = Bean;
    synchronized(this) {
      // OR keeps a pending 0x2 from invalidateAll, so both reasons survive until the next pass.
      mDirtyFlags |= 0x1L;
    }
    // Property id 1 is the same id that setVariable accepts for the bean.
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
      // this pass sets a fresh bit for the next pass instead of being wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String beanNickname = null;
    LotteryShopDetail.UserList bean = mBean;

    // Mask 0x3 covers both the bean bit and the full-rebind bit. Right after construction the
    // flags are 0x2, so the nickname is read even though setBean was never called.
    if ((dirtyFlags & 0x3L) != 0) {



        // With a null bean, beanNickname stays null and the name text is cleared.
        if (bean != null) {
          // read bean.nickname
          beanNickname = bean.getNickname();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.tvUserName, beanNickname);
    }
  }
  /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
