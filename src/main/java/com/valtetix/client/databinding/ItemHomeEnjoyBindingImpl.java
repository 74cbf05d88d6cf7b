/*
 * Concrete binding for item_home_enjoy. Its constructor collects the root constraint layout and
 * five child views into a slot array, then passes the children to the parent in the parent's
 * parameter order. No view is filled from data, so the dirty-flag cycle uses one flag:
 * invalidateAll sets it and executeBindings clears it.
 */
package com.valtetix.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtetix.client.R;
import com.valtetix.client.widget.HelveticaFontTextView;

public class ItemHomeEnjoyBindingImpl extends ItemHomeEnjoyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 follow these ids and slot 0 is the root, hence the size of 6 given to
        // mapBindings. A new view with an id would need its own slot and a larger size.
        sViewsWithIds.put(R.id.iv_shop_image, 1);
        sViewsWithIds.put(R.id.tv_point_tip, 2);
        sViewsWithIds.put(R.id.tv_fuhao, 3);
        sViewsWithIds.put(R.id.after_coupon_price, 4);
        sViewsWithIds.put(R.id.tv_quanhou, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemHomeEnjoyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemHomeEnjoyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered here. For example, bindings[4] is after_coupon_price and comes
        // first because the parent lists its fields alphabetically. Each cast must match the view
        // type at its slot.
        super(bindingComponent, root, 0
            , (HelveticaFontTextView) bindings[4]
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[5]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The root's layout tag is cleared so that setRootTag can store this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding pending. The first executeBindings then only clears the flag.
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
        // Accepts every variableId and stores nothing, because this layout has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no observable fields are registered, so no field change can request a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock is the whole binding pass, since no expression reads any
            // data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
