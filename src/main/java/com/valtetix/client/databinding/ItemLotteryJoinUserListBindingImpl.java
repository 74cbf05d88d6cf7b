/*
 * Writes a participant's nickname and joined count from a LotteryJoinUserList.UserList into two
 * text views. setBean, or setVariable with id 1, stores the item, sets flag 0x1L and requests a
 * rebind. invalidateAll sets flag 0x2L. executeBindings takes and clears the flags under the lock,
 * then recomputes both texts when either flag was set. The avatar view is found by id but is never
 * written here.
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
import com.valtetix.client.bean.LotteryJoinUserList;

public class ItemLotteryJoinUserListBindingImpl extends ItemLotteryJoinUserListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the avatar needs an id lookup, and it takes slot 3. The two text views reach slots
        // 1 and 2 through their binding tags, and slot 0 is the root, which gives the size of 4 in
        // mapBindings.
        sViewsWithIds.put(R.id.iv_user_avatar, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemLotteryJoinUserListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemLotteryJoinUserListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[3]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding marker tags that mapBindings used to find the two text views.
        this.tvJoinNum.setTag(null);
        this.tvUserName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is the flag not tied to the bean. Because executeBindings tests the mask
                // 0x3L, setting it forces a full refresh.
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
        // Id 1 is the property id this binding uses for bean, the same id setBean passes to
        // notifyPropertyChanged. Any other id returns false. A value of the wrong type throws
        // ClassCastException at the cast.
        if (1 == variableId) {
            setBean((LotteryJoinUserList.UserList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBean(@Nullable LotteryJoinUserList.UserList Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // ORs the bean flag in, so a pending 0x2L from invalidateAll is kept rather than lost.
            mDirtyFlags |= 0x1L;
        }
        // Listeners learn of the property change before the rebind is requested. requestRebind
        // schedules executeBindings instead of updating the views immediately.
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
            // Snapshot and clear under the lock. A setBean that arrives during the view update
            // sets a fresh flag and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LotteryJoinUserList.UserList bean = mBean;
        String beanGetJoin_numDd = null;
        String beanGetNickname = null;
        int beanGetJoin_num = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean leaves the nickname null and the count 0. The name text becomes
                // empty and the count text is built from 0.
                if (bean != null) {
                    // read bean.nickname
                    beanGetNickname = bean.getNickname();
                    // read bean.join_num
                    beanGetJoin_num = bean.getJoin_num();
                }


                // read (bean.join_num) + ("份")
                beanGetJoin_numDd = (beanGetJoin_num) + ("份");
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // one.
            TextViewBindingAdapter.setText(this.tvJoinNum, beanGetJoin_numDd);
            TextViewBindingAdapter.setText(this.tvUserName, beanGetNickname);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
