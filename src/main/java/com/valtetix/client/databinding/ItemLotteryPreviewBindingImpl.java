/*
 * Copies a preview item's title into the shop-name text and its state description into the submit
 * text. The writes follow the dirty-flag cycle: setBean or setVariable with id 1 sets 0x1L, and
 * invalidateAll sets 0x2L. executeBindings clears both flags under the lock, reads the item if
 * either bit was set, and pushes the two strings to the views. The shop image is only located by
 * id and is not written here.
 */
package com.valtetix.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valtetix.client.R;
import com.valtetix.client.bean.LotteryHome;

public class ItemLotteryPreviewBindingImpl extends ItemLotteryPreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The image takes slot 3 through its id. The two bound texts take slots 1 and 2 through
        // their binding tags, and slot 0 is the card root, so mapBindings is given a size of 4.
        sViewsWithIds.put(R.id.iv_shop_image, 3);
    }
    // views
    @NonNull
    private final CardView mboundView0;

    public ItemLotteryPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemLotteryPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots line up with the parent's parameter order: image from slot 3, name from slot
        // 1, button from slot 2.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[3]
            , (AppCompatTextView) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding marker tags that located the two text views.
        this.tvShopName.setTag(null);
        this.tvSubmitBtn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x2L alone still passes the 0x3L test in executeBindings, so both texts
                // are rewritten.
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
        // Id 1 is the bean's property id, the same one setBean announces. Any other id returns
        // false, and a value of the wrong type fails at the cast.
        if (1 == variableId) {
            setBean((LotteryHome.PreviewListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable LotteryHome.PreviewListBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // ORs the bean flag in, so a pending invalidateAll flag stays set.
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear of the change first. requestRebind then defers the view update to
        // executeBindings.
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
            // Snapshot and clear under the lock, so a setBean that lands during the update
            // schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LotteryHome.PreviewListBean bean = mBean;
        String beanGetStateDesc = null;
        String beanGetTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean, both strings stay null and both views are emptied.
                if (bean != null) {
                    // read bean.state_desc
                    beanGetStateDesc = bean.getState_desc();
                    // read bean.title
                    beanGetTitle = bean.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText leaves a view alone when its text already matches.
            TextViewBindingAdapter.setText(this.tvShopName, beanGetTitle);
            TextViewBindingAdapter.setText(this.tvSubmitBtn, beanGetStateDesc);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
