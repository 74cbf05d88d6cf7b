/*
 * Delays initView and initData until the first onResume after each view creation, using the
 * mLoading flag. Both onCreateView and onDestroyView reset the flag, so a recreated view is set up
 * again while ordinary resumes skip setup. The host activity is cast to A on attach and cleared on
 * detach.
 */
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 *    desc   : Fragment 技术基类，控件和数据在第一次可见（onResume）时才初始化
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment implements View.OnClickListener {

    /** Activity 对象 */
    private A mActivity;
    /** 当前是否加载过 */
    private boolean mLoading;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Because A is erased, this cast checks nothing. The host's real type is checked only
        // where a caller uses the result as a concrete subclass.
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Example sequence: onCreateView, onResume (setup runs), onPause, onResume (skipped),
        // onDestroyView, onCreateView, onResume (setup runs again).
        mLoading = false;
        if (getLayoutId() > 0) {
            return inflater.inflate(getLayoutId(), container, false);
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLoading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Combined with the pager's resume-only-current behaviour, a pager page sets itself up
        // only when it is first shown.
        if (!mLoading) {
            mLoading = true;
            initView();
            initData();
        }
    }

    /**
     * 获取绑定的 Activity，防止出现 getActivity 为空
     */
    public A getAttachActivity() {
        return mActivity;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 根据资源 id 获取一个 View 对象
     */
    public <V extends View> V findViewById(@IdRes int id) {
        // Valid only between onCreateView and onDestroyView, while getView is non-null.
        return getView().findViewById(id);
    }

    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // 默认不实现，让子类实现
    }

    /**
     * 获取参数中的 int
     */
    public int getInt(String name) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return 0;
        }
        // A missing key and missing arguments both give 0.
        return bundle.getInt(name);
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }
}
