/*
 * Dialog with a WeChat button and a cancel button, both dismissing first. WeChat passes the stored
 * web link and listener to UmengClient.share for the WECHAT platform, while cancel reports
 * onCancel for WECHAT to the listener.
 */
package com.valtetix.client.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengClient;
import com.hjq.umeng.UmengShare;
import com.umeng.socialize.media.UMWeb;
import com.valtetix.client.R;

/**
 * 分享对话框
 */
public final class ShareDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        /**
         * Kept apart from the builder's context because the share call takes an Activity.
         */
        private final Activity mActivity;
        private UMWeb mShareLink;
        private UmengShare.OnShareListener mListener;

        public Builder(Activity activity) {
            super(activity);
            mActivity = activity;
            setContentView(R.layout.share_dialog);
            findViewById(R.id.tv_share_wechat).setOnClickListener(this);
            findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        }

        public Builder setShareLink(UMWeb link) {
            mShareLink = link;
            return this;
        }

        public Builder setListener(UmengShare.OnShareListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            dismiss();
            if (view.getId() == R.id.tv_share_wechat) {
                UmengClient.share(mActivity, Platform.WECHAT, mShareLink, mListener);
            } else {
                // Cancel is reported as a WeChat cancel since WeChat is the only platform offered.
                mListener.onCancel(Platform.WECHAT);
            }
        }
    }
}
