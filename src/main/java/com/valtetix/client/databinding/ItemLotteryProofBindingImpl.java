/*
 * Pending work lives in a bitmask. setBean ORs in 0x1, invalidateAll replaces the mask with 0x2,
 * and executeBindings takes and zeroes the mask under the lock, then copies nickname, created_at
 * and content into the three text views if either bit was set. The avatar and image list are only
 * located by id. The constructor calls invalidateAll, so the first pass writes the texts even
 * before any bean arrives, leaving them null in that case.
 */
package com.valtetix.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valtetix.client.R;
import com.valtetix.client.bean.LotteryShopDetail;

/**
 * Binds nickname, time and text of a winner's post from the bean into three text views.
 */
public class ItemLotteryProofBindingImpl extends ItemLotteryProofBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots given here must agree with the casts in the private constructor: 4 is the avatar
        // and 5 is the image list.
        sViewsWithIds.put(R.id.iv_user_avatar, 4);
        sViewsWithIds.put(R.id.rv_image_list, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemLotteryProofBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 slots are root 0, text views 1 to 3 located by their binding tags, and the two ids
        // above at 4 and 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemLotteryProofBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[4]
            , (RecyclerView) bindings[5]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Removes the marker tags that identified these views, so their getTag returns null from
        // now on.
        this.mboundView0.setTag(null);
        this.tvContent.setTag(null);
        this.tvCreatedAt.setTag(null);
        this.tvUserName.setTag(null);
        // Attaches this binding to the root view, which is how bind and DataBindingUtil.getBinding
        // find it later.
        setRootTag(root);
        // Guarantees a first full pass, even if no bean is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough: bit 0x2 alone refreshes all texts, so dropping a
                // pending 0x1 loses nothing.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the lock shared with setBean and executeBindings, so bits set on
            // another thread are visible.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 matches the one sent to notifyPropertyChanged for the bean; every other id returns
        // false.
        if (1 == variableId) {
            setBean((LotteryShopDetail.UserList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable LotteryShopDetail.UserList Bean) {
        // mBean is written before the bit; since executeBindings reads mBean after taking the
        // flags, the pass this bit triggers uses the new bean.
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding that the bean property changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, because the constructor registered 0 local fields, so this never
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset together under the lock; a setBean racing with this pass leaves a
            // new bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LotteryShopDetail.UserList bean = mBean;
        String beanNickname = null;
        String beanCreatedAt = null;
        String beanContent = null;

        // Bit 0x1 (bean) or 0x2 (all). For example, after the constructor the flags are 0x2, and
        // 0x2 & 0x3 = 2, so the fields are read.
        if ((dirtyFlags & 0x3L) != 0) {

                // Without a bean, all three strings stay null and the views are cleared.
                if (bean != null) {
                    // read bean.nickname
                    beanNickname = bean.getNickname();
                    // read bean.created_at
                    beanCreatedAt = bean.getCreated_at();
                    // read bean.content
                    beanContent = bean.getContent();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // setText through the adapter does nothing when the text equals what the view already
            // holds.
            TextViewBindingAdapter.setText(this.tvUserName, beanNickname);
            TextViewBindingAdapter.setText(this.tvCreatedAt, beanCreatedAt);
            TextViewBindingAdapter.setText(this.tvContent, beanContent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
