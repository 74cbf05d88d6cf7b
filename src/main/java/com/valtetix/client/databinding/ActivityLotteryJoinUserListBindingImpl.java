/*
 * Concrete binding for activity_lottery_join_user_list that builds a count label from the bean's
 * join_num and writes it to the one expression-bound text view. setBean sets bit 0x1 and requests
 * a rebind, and invalidateAll sets bit 0x2. executeBindings takes and clears the bits under the
 * object lock and rebuilds the label when either bit is set. The constructor maps the inflated
 * tree into six slots and invalidates everything, so the label is written on the first pass.
 */
package com.valtetix.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valtetix.client.R;

public class ActivityLotteryJoinUserListBindingImpl extends ActivityLotteryJoinUserListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids fill slots 2 to 5; slot 0 is the root and slot 1 the text view with no entry here,
        // giving the six slots passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.hl_status_hint, 3);
        sViewsWithIds.put(R.id.refreshLayout, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
    }
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;

    public ActivityLotteryJoinUserListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityLotteryJoinUserListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.valtetix.client.widget.StatusLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[4]
            , (com.hjq.bar.TitleBar) bindings[2]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Bit 0x2 matches mask 0x3 in executeBindings, so the first pass writes the label even
        // before any bean is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only id 1 is handled; other ids return false, and a value that is not a
        // LotteryJoinUserList throws ClassCastException.
        if (1 == variableId) {
            setBean((com.valtetix.client.bean.LotteryJoinUserList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBean(@Nullable com.valtetix.client.bean.LotteryJoinUserList Bean) {
        this.mBean = Bean;
        synchronized(this) {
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
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock lets a setBean during this pass set a bit for the next
            // pass.
            mDirtyFlags = 0;
        }
        com.valtetix.client.bean.LotteryJoinUserList bean = mBean;
        java.lang.StringBuilder beanJoinNum23 = null;
        int beanJoinNum = 0;
        java.lang.String stringAMBand = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean join_num stays 0, so the label becomes 参与者（0位）.
                if (bean != null) {
                    // read bean.join_num
                    beanJoinNum = bean.getJoin_num();
                }


                // read ("参与者（") + (bean.join_num)
                stringAMBand = ("参与者（") + (beanJoinNum);


                // read ("参与者（") + (bean.join_num) + ("位）")
                beanJoinNum23 = new java.lang.StringBuilder();
                // For join_num 12 the first part is 参与者（12 and the appended suffix gives 参与者（12位）.
                beanJoinNum23.append(stringAMBand);
                beanJoinNum23.append(("位）"));
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // beanJoinNum23 is not null here, because the same 0x3 mask guarded its creation
            // above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, beanJoinNum23.toString());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
