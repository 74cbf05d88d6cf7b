/*
 * The dirty mask has a single bit. invalidateAll sets it to 0x1 and executeBindings only clears
 * it, so hasPendingBindings reports true just from invalidateAll until the next executeBindings.
 * The constructor takes the root, the card and the image view from mapBindings, registers the
 * binding on the root and then calls invalidateAll.
 */
package com.valtetix.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtetix.client.R;

/**
 * The image cell binds no expressions; it only finds the card and the image view by id.
 */
public class ItemLotteryProofImageBindingImpl extends ItemLotteryProofImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must agree with the casts in the private constructor: 1 is the card and 2
        // is the image view.
        sViewsWithIds.put(R.id.card_view, 1);
        sViewsWithIds.put(R.id.iv_image_view, 2);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public ItemLotteryProofImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, plus the two ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemLotteryProofImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CardView) bindings[1]
            , (AppCompatImageView) bindings[2]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the root's marker tag so getTag returns null afterwards.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so that bind and DataBindingUtil.getBinding can return
        // it later.
        setRootTag(root);
        // Schedules one pass, which only clears the bit, since no text or image is set here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, because the constructor passed 0, so this always reports no
        // change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the mask is the whole pass; it ends the pending state that
            // hasPendingBindings reports.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
