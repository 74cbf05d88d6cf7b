/*
 * Concrete binding for activity_lottery_home that turns three variables into view state: the
 * LotteryHome bean gives two description texts, and each Boolean flag sets the visibility of three
 * views. Setters store the value, set one bit in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears the bits under the object lock and updates only the views whose masks
 * match. The constructor maps the inflated tree into a 12-slot array, casts the slots to view
 * fields and calls invalidateAll so the first pass updates every view.
 */
package com.valtetix.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valtetix.client.R;

public class ActivityLotteryHomeBindingImpl extends ActivityLotteryHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 7 to 11 of the bindings array; slot 0 is the root and slots 1 to
        // 6 are views that have no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 7);
        sViewsWithIds.put(R.id.hl_status_hint, 8);
        sViewsWithIds.put(R.id.refresh_layout, 9);
        sViewsWithIds.put(R.id.scroll_view, 10);
        sViewsWithIds.put(R.id.banner, 11);
    }
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView4;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView5;

    public ActivityLotteryHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count, since the highest index used below is 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityLotteryHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.youth.banner.Banner) bindings[11]
            , (com.valtetix.client.widget.StatusLayout) bindings[8]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[10]
            , (com.hjq.bar.TitleBar) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clearing the tag on each bound view removes the binding tag mapBindings used to find it.
        this.mboundView0.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.rvPreviewList.setTag(null);
        this.rvTodayList.setTag(null);
        this.tvTodayLotteryDesc.setTag(null);
        this.tvTodayLotteryTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings sets all texts and visibilities.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate bit; each mask in executeBindings (0x9, 0xa, 0xc) includes
                // it, so all three groups refresh.
                mDirtyFlags = 0x8L;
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
        // Ids 5, 3 and 1 select todayLayout, previewLayout and bean; any other id returns false
        // and changes nothing, and a value of the wrong type throws ClassCastException at the
        // cast.
        if (5 == variableId) {
            setTodayLayout((Boolean) variable);
        }
        else if (3 == variableId) {
            setPreviewLayout((Boolean) variable);
        }
        else if (1 == variableId) {
            setBean((com.valtetix.client.bean.LotteryHome) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTodayLayout(@Nullable Boolean TodayLayout) {
        this.mTodayLayout = TodayLayout;
        synchronized(this) {
            // Bit 0x1 belongs to todayLayout: after setTodayLayout(true), 0x1 matches only mask
            // 0x9, so only the three today views change, to GONE.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        // requestRebind schedules executeBindings instead of running it, so several setter calls
        // can share one pass.
        super.requestRebind();
    }
    public void setPreviewLayout(@Nullable Boolean PreviewLayout) {
        this.mPreviewLayout = PreviewLayout;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setBean(@Nullable com.valtetix.client.bean.LotteryHome Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // Bit 0x4 belongs to bean and matches only mask 0xc, so a new bean changes the texts
            // but no visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the binding observes no fields; its local field count is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter called during this pass sets
            // fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean todayLayout = mTodayLayout;
        java.lang.Boolean previewLayout = mPreviewLayout;
        com.valtetix.client.bean.LotteryHome bean = mBean;
        int previewLayoutViewGONEViewVISIBLE = 0;
        int todayLayoutViewGONEViewVISIBLE = 0;
        boolean todayLayoutViewGONEViewVISIBLEBooleanTrue = false;
        boolean previewLayoutViewGONEViewVISIBLEBooleanTrue = false;
        java.lang.String beanPreviewDesc = null;
        java.lang.String beanTodayDesc = null;


        if ((dirtyFlags & 0x9L) != 0) {



                // A null flag leaves the default false, so it shows the views just as false does.
                if (todayLayout != null) {
                    // read todayLayout.booleanValue()
                    todayLayoutViewGONEViewVISIBLEBooleanTrue = todayLayout;
                }
            if((dirtyFlags & 0x9L) != 0) {
                if(todayLayoutViewGONEViewVISIBLEBooleanTrue) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read todayLayout.booleanValue() ? View.GONE : View.VISIBLE
                todayLayoutViewGONEViewVISIBLE = todayLayoutViewGONEViewVISIBLEBooleanTrue ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0xaL) != 0) {



                if (previewLayout != null) {
                    // read previewLayout.booleanValue()
                    previewLayoutViewGONEViewVISIBLEBooleanTrue = previewLayout;
                }
            if((dirtyFlags & 0xaL) != 0) {
                if(previewLayoutViewGONEViewVISIBLEBooleanTrue) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read previewLayout.booleanValue() ? View.GONE : View.VISIBLE
                previewLayoutViewGONEViewVISIBLE = previewLayoutViewGONEViewVISIBLEBooleanTrue ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0xcL) != 0) {



                // With a null bean both texts stay null, which clears the two description views.
                if (bean != null) {
                    // read bean.preview_desc
                    beanPreviewDesc = bean.getPreview_desc();
                    // read bean.today_desc
                    beanTodayDesc = bean.getToday_desc();
                }
        }

        if ((dirtyFlags & 0xaL) != 0) {

            // The preview flag covers mboundView4, mboundView5 and rvPreviewList; mboundView5 also
            // receives preview_desc below.
            this.mboundView4.setVisibility(previewLayoutViewGONEViewVISIBLE);
            this.mboundView5.setVisibility(previewLayoutViewGONEViewVISIBLE);
            this.rvPreviewList.setVisibility(previewLayoutViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, beanPreviewDesc);
            // The adapter only calls setText when the new text differs from the current one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTodayLotteryDesc, beanTodayDesc);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The today flag covers the today list, title and description.
            this.rvTodayList.setVisibility(todayLayoutViewGONEViewVISIBLE);
            this.tvTodayLotteryDesc.setVisibility(todayLayoutViewGONEViewVISIBLE);
            this.tvTodayLotteryTitle.setVisibility(todayLayoutViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): todayLayout
        flag 1 (0x2L): previewLayout
        flag 2 (0x4L): bean
        flag 3 (0x8L): null
        flag 4 (0x10L): previewLayout ? View.GONE : View.VISIBLE, false
        flag 5 (0x20L): previewLayout ? View.GONE : View.VISIBLE, true
        flag 6 (0x40L): todayLayout ? View.GONE : View.VISIBLE, false
        flag 7 (0x80L): todayLayout ? View.GONE : View.VISIBLE, true
    flag mapping end*/
}
