/*
 * Tracks pending work in a two-bit mask. setBean sets 0x1, invalidateAll sets 0x2, and
 * executeBindings takes and clears the mask under the lock, then writes the bean's title into
 * tvShopName and state_desc into tvSubmitBtn when either bit was set. The shop image and
 * tvOpenLotteryDate are found by id only. The constructor ends with invalidateAll, so the first
 * pass always writes both texts, as nulls when no bean is set.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valtetix.client.R;
import com.valtetix.client.bean.LotteryHome;
import com.valtetix.client.widget.TimeRunTextView3;

public class ItemLotteryTodayBindingImpl extends ItemLotteryTodayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slots must match the casts in the private constructor: 3 is the image and 4 is the
        // TimeRunTextView3.
        sViewsWithIds.put(R.id.iv_shop_image, 3);
        sViewsWithIds.put(R.id.tv_open_lottery_date, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemLotteryTodayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0, the two bound text views at 1 and 2 found through their
        // binding tags, and the ids above at 3 and 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemLotteryTodayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[3]
            , (TimeRunTextView3) bindings[4]
            , (AppCompatTextView) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the marker tags that identified the root and the two bound views.
        this.mboundView0.setTag(null);
        this.tvShopName.setTag(null);
        this.tvSubmitBtn.setTag(null);
        // Records the binding on the root so that DataBindingUtil.getBinding and bind can find it.
        setRootTag(root);
        // Forces a first pass, so the texts are written even if setBean is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 is enough, since it alone refreshes both texts, which makes a
                // pending 0x1 redundant.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock as the writers, so a bit set on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the bean's id, as used in notifyPropertyChanged; other ids return false.
        if (1 == variableId) {
            setBean((LotteryHome.TodayListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable LotteryHome.TodayListBean Bean) {
        // The bean is stored before the bit is set, and executeBindings reads mBean after taking
        // the flags, so the next pass sees it.
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Informs property-change listeners on this binding that the bean changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, because the constructor passes 0, so no rebind comes from
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset in one locked step; a concurrent setBean leaves a new bit and
            // gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LotteryHome.TodayListBean bean = mBean;
        String beanTitle = null;
        String beanStateDesc = null;

        // 0x3 is bean or all. For example, setBean alone leaves 0x1, and 0x1 & 0x3 = 1, so title
        // and state_desc are read.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null bean keeps both strings null, which clears the two views.
                if (bean != null) {
                    // read bean.title
                    beanTitle = bean.getTitle();
                    // read bean.state_desc
                    beanStateDesc = bean.getState_desc();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The adapter's setText leaves a view untouched when the text is unchanged.
            TextViewBindingAdapter.setText(this.tvShopName, beanTitle);
            TextViewBindingAdapter.setText(this.tvSubmitBtn, beanStateDesc);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
