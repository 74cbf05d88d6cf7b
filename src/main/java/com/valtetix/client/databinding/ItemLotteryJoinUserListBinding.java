/*
 * Binding for item_lottery_join_user_list. It exposes an avatar image, a joined-count text and a
 * user-name text, and holds one bindable LotteryJoinUserList.UserList item in mBean. Callers
 * inflate or bind through the static factories, then pass the item to setBean. The concrete
 * subclass turns that call into a rebind that fills the two text views; the avatar is left to
 * calling code. getBean returns the last item set, or null before the first call.
 */
package com.valtetix.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valtetix.client.R;
import com.valtetix.client.bean.LotteryJoinUserList;

public abstract class ItemLotteryJoinUserListBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView ivUserAvatar;

    @NonNull
    public final AppCompatTextView tvJoinNum;

    @NonNull
    public final AppCompatTextView tvUserName;

    @Bindable
    protected LotteryJoinUserList.UserList mBean;

    /**
     * The subclass resolves each view and passes them in field order: avatar, count, name.
     */
    protected ItemLotteryJoinUserListBinding(Object _bindingComponent, View _root,
        int _localFieldCount, AppCompatImageView ivUserAvatar, AppCompatTextView tvJoinNum,
        AppCompatTextView tvUserName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivUserAvatar = ivUserAvatar;
        this.tvJoinNum = tvJoinNum;
        this.tvUserName = tvUserName;
    }

    /**
     * Implemented in the subclass. It stores the item, marks it dirty and schedules a rebind. A
     * null item clears the name and sets the count text from zero.
     */
    public abstract void setBean(@Nullable LotteryJoinUserList.UserList bean);

    @Nullable
    public LotteryJoinUserList.UserList getBean() {
        // Returns the stored reference as set, or null if setBean has not been called.
        return mBean;
    }

    @NonNull
    public static ItemLotteryJoinUserListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the four-argument overload with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_lottery_join_user_list, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static ItemLotteryJoinUserListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates item_lottery_join_user_list under the parent and returns its
        // binding. When attachToRoot is false, the parent only supplies layout params.
        return ViewDataBinding.<ItemLotteryJoinUserListBinding>inflateInternal(inflater, R.layout.item_lottery_join_user_list, root, attachToRoot, component);
    }

    @NonNull
    public static ItemLotteryJoinUserListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_lottery_join_user_list, null, false, component)
     */
    @NonNull
    @Deprecated
    public static ItemLotteryJoinUserListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent, the caller must attach the returned root itself.
        return ViewDataBinding.<ItemLotteryJoinUserListBinding>inflateInternal(inflater, R.layout.item_lottery_join_user_list, null, false, component);
    }

    public static ItemLotteryJoinUserListBinding bind(@NonNull View view) {
        // Uses the default component, as the inflate overloads do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static ItemLotteryJoinUserListBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast holds only for a view inflated from item_lottery_join_user_list.
        return (ItemLotteryJoinUserListBinding)bind(component, view, R.layout.item_lottery_join_user_list);
    }
}
