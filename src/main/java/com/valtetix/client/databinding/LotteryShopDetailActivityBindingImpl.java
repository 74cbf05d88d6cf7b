/*
 * Tracks three dirty bits: 0x1 for descriptionVisibility, 0x2 for product, and 0x4 set by
 * invalidateAll. Each setter stores its value, ORs in its bit under the lock, notifies listeners
 * and requests a rebind. executeBindings takes and clears the mask, then uses mask 0x6 to decide
 * whether to rewrite the sub title and description texts, and mask 0x5 to decide whether to set
 * the description's visibility. A setter therefore touches only its own views, while invalidateAll
 * refreshes both. All other layout views are located by id and get no values from this class.
 */
package com.valtetix.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.valtetix.client.R;
import com.valtetix.client.bean.LotteryShopDetail;
import com.valtetix.client.widget.HeavyFontTextView;
import com.valtetix.client.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.hjq.bar.TitleBar;
import com.hjq.widget.layout.convenientbanner.ConvenientBanner;

/**
 * Binds the product's sub title and description; the description is hidden when
 * descriptionVisibility is true.
 */
public class LotteryShopDetailActivityBindingImpl extends LotteryShopDetailActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 and 2 are the sub title and the description, bound by expressions; the rest
        // are found by id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id here maps to a slot from 3 to 31, and that number must equal the bindings index
        // the private constructor casts for the same view.
        sViewsWithIds.put(R.id.hl_status_hint, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.convenient_banner, 6);
        sViewsWithIds.put(R.id.tv_first_title, 7);
        sViewsWithIds.put(R.id.tv_next_title, 8);
        sViewsWithIds.put(R.id.view_line, 9);
        sViewsWithIds.put(R.id.cl_join_layout, 10);
        sViewsWithIds.put(R.id.tv_lottery_user, 11);
        sViewsWithIds.put(R.id.tv_look_all_user, 12);
        sViewsWithIds.put(R.id.rv_join_user_list, 13);
        sViewsWithIds.put(R.id.view_line_line, 14);
        sViewsWithIds.put(R.id.cl_win_info_layout, 15);
        sViewsWithIds.put(R.id.tv_top_desc, 16);
        sViewsWithIds.put(R.id.view_win_info, 17);
        sViewsWithIds.put(R.id.cl_first_layout, 18);
        sViewsWithIds.put(R.id.tv_first_desc, 19);
        sViewsWithIds.put(R.id.rv_first_list, 20);
        sViewsWithIds.put(R.id.line2, 21);
        sViewsWithIds.put(R.id.cl_next_layout, 22);
        sViewsWithIds.put(R.id.tv_next_desc, 23);
        sViewsWithIds.put(R.id.rv_next_list, 24);
        sViewsWithIds.put(R.id.line3, 25);
        sViewsWithIds.put(R.id.cl_proof_list, 26);
        sViewsWithIds.put(R.id.tv_lottery_list, 27);
        sViewsWithIds.put(R.id.tv_look_all, 28);
        sViewsWithIds.put(R.id.rv_proof_list, 29);
        sViewsWithIds.put(R.id.tv_join_btn, 30);
        sViewsWithIds.put(R.id.toolbar, 31);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Slot 2 has a binding expression but no entry in sViewsWithIds, so it is held here rather
     * than as a public field of the superclass.
     */
    @NonNull
    private final AppCompatTextView mboundView2;

    public LotteryShopDetailActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 32 slots are the root at 0, the two bound text views at 1 and 2 found through their
        // binding tags, and slots 3 to 31 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private LotteryShopDetailActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the order of the superclass constructor's parameters, not in slot
        // order; for example, slot 1 is the twenty-sixth view argument, and slots 0 and 2 are not
        // passed at all.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[18]
            , (ConstraintLayout) bindings[10]
            , (ConstraintLayout) bindings[22]
            , (ConstraintLayout) bindings[26]
            , (ConstraintLayout) bindings[15]
            , (ConvenientBanner) bindings[6]
            , (StatusLayout) bindings[3]
            , (View) bindings[21]
            , (View) bindings[25]
            , (SmartRefreshLayout) bindings[4]
            , (RecyclerView) bindings[20]
            , (RecyclerView) bindings[13]
            , (RecyclerView) bindings[24]
            , (RecyclerView) bindings[29]
            , (NestedScrollView) bindings[5]
            , (TitleBar) bindings[31]
            , (AppCompatTextView) bindings[19]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[30]
            , (AppCompatTextView) bindings[28]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[27]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[23]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[1]
            , (HeavyFontTextView) bindings[16]
            , (View) bindings[9]
            , (View) bindings[14]
            , (View) bindings[17]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the marker tags on the root and on both bound text views, so their getTag returns
        // null afterwards.
        this.mboundView0.setTag(null);
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvSubTitle.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil.getBinding can return it.
        setRootTag(root);
        // Forces one full pass, so the texts and the visibility are applied even if neither setter
        // is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone matches both the 0x5 and 0x6 masks, so this one bit refreshes
                // everything, and any pending setter bits become redundant.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the lock shared with the setters and executeBindings, so a bit set
            // from another thread is visible here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is descriptionVisibility and 4 is product, as in BR.
        if (2 == variableId) {
            // The cast accepts null; a value that is not a Boolean throws ClassCastException
            // rather than returning false.
            setDescriptionVisibility((Boolean) variable);
        }
        else if (4 == variableId) {
            // Like above, null is accepted and clears both texts on the next pass, while any other
            // type throws ClassCastException.
            setProduct((LotteryShopDetail.ProductInfoVo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDescriptionVisibility(@Nullable Boolean DescriptionVisibility) {
        // The value is stored before the dirty bit is set, so the pass this bit triggers reads the
        // new value.
        this.mDescriptionVisibility = DescriptionVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 2 is this variable's id, which is also what setVariable checks.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setProduct(@Nullable LotteryShopDetail.ProductInfoVo Product) {
        // Stored before its 0x2 bit is set, so the next pass reads this product.
        this.mProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Listeners receive id 4, matching the branch in setVariable.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, because the constructor passes 0, so changes inside the product
        // itself do not trigger a rebind; setProduct has to be called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset in one locked step; a setter running during this pass sets a
            // fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read after the flags are taken, matching the store-then-mark order in
        // the setters.
        Boolean descriptionVisibility = mDescriptionVisibility;
        LotteryShopDetail.ProductInfoVo product = mProduct;
        // Visibility defaults to 0, which is View.VISIBLE, and the flag defaults to false, so the
        // null case ends up visible.
        int descriptionVisibilityViewGONEViewVISIBLE = 0;
        boolean descriptionVisibilityViewGONEViewVISIBLEBooleanTrue = false;
        String productSubTitle = null;
        String productDescription = null;

        // null or false gives VISIBLE, true gives GONE.
        if ((dirtyFlags & 0x5L) != 0) {

                // Unboxing a null Boolean would throw a NullPointerException, so null keeps the
                // false default.
                if (descriptionVisibility != null) {
                    // read descriptionVisibility.booleanValue()
                    descriptionVisibilityViewGONEViewVISIBLEBooleanTrue = descriptionVisibility;
                }
                // read descriptionVisibility.booleanValue() ? View.GONE : View.VISIBLE
                descriptionVisibilityViewGONEViewVISIBLE = descriptionVisibilityViewGONEViewVISIBLEBooleanTrue ? View.GONE : View.VISIBLE;
        }
        // 0x6 is product or all. For example, after setProduct the mask is 0x2, and 0x2 & 0x6 = 2,
        // so both strings are read.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null product leaves both strings null, which empties the sub title and the
                // description.
                if (product != null) {
                    // read product.sub_title
                    productSubTitle = product.getSub_title();
                    // read product.description
                    productDescription = product.getDescription();
                }
        }
        // The description goes to the private slot-2 view and the sub title to tvSubTitle; the
        // adapter's setText skips a text that has not changed.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, productDescription);
            TextViewBindingAdapter.setText(this.tvSubTitle, productSubTitle);
        }
        // After setDescriptionVisibility(true) alone the mask is 0x1, and 0x1 & 0x5 = 1, so GONE
        // is applied, while 0x1 & 0x6 = 0 leaves the texts alone.
        if ((dirtyFlags & 0x5L) != 0) {

            // Only the description view is hidden or shown; tvSubTitle keeps its visibility
            // whatever descriptionVisibility holds.
            this.mboundView2.setVisibility(descriptionVisibilityViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): descriptionVisibility
        flag 1 (0x2L): product
        flag 2 (0x4L): null
    flag mapping end*/
}
