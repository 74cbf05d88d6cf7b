/*
 * Builds and shows the app's centered popups on top of the DialogPlus library: cashback hints, QR
 * code and customer-service cards, one-button notices, phone binding, lottery quantity picking and
 * copy-a-code prompts. Each show method gets a dialog from a getDialog overload, looks up its
 * views in the holder view, fills and wires them, then calls show(). Where a caller supplies an
 * OnClickListener, it goes to the builder and is often also called by the dialog's main button or
 * close icon. QR images flow from saveImgToLocal through a Glide download-only request into
 * saveToAlbum, which copies the cached file into DCIM. The bind-phone dialog calls the REST API
 * itself and announces success over LiveEventBus.
 */
package com.valtetix.client.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valtetix.client.R;
import com.valtetix.client.bean.CommonBean;
import com.valtetix.client.bean.FanxianHelp;
import com.valtetix.client.bean.FanxianJumpBean;
import com.valtetix.client.bean.LotteryShopDetail;
import com.valtetix.client.rest.Response;
import com.valtetix.client.rest.Rest;
import com.valtetix.client.rest.continuation.RestContinuation;
import com.valtetix.client.ui.listener.OnItemLotteryClickListener;
import com.valtetix.client.utils.CopyUtilsKt;
import com.valtetix.client.utils.GlideUtils;
import com.valtetix.client.utils.StringConvert;
import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.CountdownView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.utils.DoubleUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DialogsUtil {

    /**
     * 返现提示弹窗
     */
    public static DialogPlus showFanxianDialog(Context context, FanxianHelp.BottomBtn bean, OnClickListener listener, OnDismissListener dismiss) {
        // The dismiss listener goes to the builder so the caller hears about every dismissal,
        // including a cancel, since this overload builds a cancelable dialog.
        final DialogPlus dialog = getDialog(context, R.layout.dialog_fx, Gravity.CENTER, listener, dismiss);
        AppCompatTextView tvTitle = dialog.getHolderView().findViewById(R.id.tv_title);
        AppCompatImageView ivLeftic = dialog.getHolderView().findViewById(R.id.iv_left_icon);
        AppCompatImageView ivRightic = dialog.getHolderView().findViewById(R.id.iv_right_icon);
        AppCompatTextView tvBottomText = dialog.getHolderView().findViewById(R.id.tv_bottom_text);
        AppCompatImageView ivClose = dialog.getHolderView().findViewById(R.id.closeBtn);
        // Title and bottom text each come from a left/right pair that StringConvert.convertFanxian
        // joins into one string, so the bean must carry both title_desc and bottom_text.
        tvTitle.setText(StringConvert.convertFanxian(context, bean.getTitle_desc().getLeft(), bean.getTitle_desc().getRight()));
        tvBottomText.setText(StringConvert.convertFanxian(context, bean.getBottom_text().getLeft(), bean.getBottom_text().getRight()));
        GlideUtils.loadImage(ivLeftic, bean.getLeft_icon());
        GlideUtils.loadImage(ivRightic, bean.getRight_icon());
        // The close icon does not dismiss by itself; it forwards the dialog to the caller's
        // listener, so listener must not be null and is the one that closes the dialog.
        ivClose.setOnClickListener(v -> {
            listener.onClick(dialog, v);
        });
        dialog.show();
        // Returned so the caller can keep the dialog and dismiss it later.
        return dialog;
    }

    /**
     * 返现提示弹窗
     */
    public static DialogPlus showFanxianDialog2(Context context, FanxianJumpBean bean, OnClickListener listener, OnDismissListener dismiss) {
        // Same flow as showFanxianDialog, filled from a FanxianJumpBean instead of a bottom-button
        // bean; both must change together if the dialog_fx layout changes.
        final DialogPlus dialog = getDialog(context, R.layout.dialog_fx, Gravity.CENTER, listener, dismiss);
        AppCompatTextView tvTitle = dialog.getHolderView().findViewById(R.id.tv_title);
        AppCompatImageView ivLeftic = dialog.getHolderView().findViewById(R.id.iv_left_icon);
        AppCompatImageView ivRightic = dialog.getHolderView().findViewById(R.id.iv_right_icon);
        AppCompatTextView tvBottomText = dialog.getHolderView().findViewById(R.id.tv_bottom_text);
        AppCompatImageView ivClose = dialog.getHolderView().findViewById(R.id.closeBtn);
        tvTitle.setText(StringConvert.convertFanxian(context, bean.getTitle_desc().getLeft(), bean.getTitle_desc().getRight()));
        tvBottomText.setText(StringConvert.convertFanxian(context, bean.getBottom_text().getLeft(), bean.getBottom_text().getRight()));
        GlideUtils.loadImage(ivLeftic, bean.getLeft_icon());
        GlideUtils.loadImage(ivRightic, bean.getRight_icon());
        ivClose.setOnClickListener(v -> {
            listener.onClick(dialog, v);
        });
        dialog.show();
        return dialog;
    }

    /**
     * 引导下单弹窗
     */
    public static void showQrImageDialog(Context context, String title, String content, String qrcode, String openAppText, OnClickListener listener) {
        final DialogPlus dialog = getDialog(context, R.layout.dialog_go_order, Gravity.CENTER, listener);
        AppCompatTextView tv_title = dialog.getHolderView().findViewById(R.id.titleTv);
        AppCompatImageView img_code = dialog.getHolderView().findViewById(R.id.iv_qr_image);
        AppCompatTextView messageTv = dialog.getHolderView().findViewById(R.id.messageTv);
        AppCompatTextView tv_openApp = dialog.getHolderView().findViewById(R.id.openApp);
        AppCompatImageView closeBtn = dialog.getHolderView().findViewById(R.id.closeBtn);
        messageTv.setText(content);
        tv_openApp.setText(openAppText);
        tv_title.setText(title);
        GlideUtils.loadImage(img_code, qrcode);
        tv_openApp.setOnClickListener(v -> {
            // DoubleUtils.isFastDoubleClick drops a second tap that comes too soon, so the QR code
            // is not downloaded twice and the listener not called twice.
            if (DoubleUtils.isFastDoubleClick()) {
                return;
            }
            // The save runs asynchronously through Glide, so the listener is called before the
            // image has actually been stored.
            saveImgToLocal(context, qrcode);
            listener.onClick(dialog, v);

        });
        // Closing here only dismisses the dialog.
        closeBtn.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 客服二维码
     */
    public static void showCustomerDialog(Context context, String title, String desc, String qrcode, String tip, OnClickListener listener) {
        // This method never calls listener itself; it only hands it to the builder.
        final DialogPlus dialog = getDialog(context, R.layout.dialog_customer, Gravity.CENTER, listener);
        AppCompatImageView closeBtn = dialog.getHolderView().findViewById(R.id.closeBtn);
        AppCompatImageView img_code = dialog.getHolderView().findViewById(R.id.imageView);
        AppCompatTextView tv_desc = dialog.getHolderView().findViewById(R.id.tv_desc);
        AppCompatTextView tv_title = dialog.getHolderView().findViewById(R.id.tv_title);
        AppCompatTextView tv_tip = dialog.getHolderView().findViewById(R.id.tv_tip);
        tv_desc.setText(desc);
        tv_title.setText(title);
        tv_tip.setText(tip);
        // An empty or null tip removes the tip line from the layout instead of leaving a blank
        // gap.
        tv_tip.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        GlideUtils.loadImage(img_code, qrcode);
        // Saving the QR code is wired only through DoubleClickListener's onDoubleClick hook;
        // nothing else in this dialog saves it.
        img_code.setOnClickListener(new DoubleClickListener() {
            @Override
            protected void onDoubleClick(View v) {
                saveImgToLocal(context, qrcode);
            }
        });
        closeBtn.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 下载保存二维码
     */
    public static void saveImgToLocal(Context context, String qrcode) {
        // downloadOnly asks Glide for the image as a file in its disk cache rather than a decoded
        // bitmap, and preload starts the request without a view target; the File given to
        // onResourceReady is that cached copy.
        Glide.with(context).downloadOnly().load(qrcode)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // Returning false from either callback lets Glide carry on with its normal
                        // handling after the toast.
                        ToastUtils.s(context, "下载失败");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        ToastUtils.s(context, "下载中...");
                        // The cached file is copied out, not moved, so Glide's cache entry stays
                        // in place.
                        saveToAlbum(context, resource.getAbsolutePath());
                        return false;
                    }
                }).preload();
    }

    /**
     * Copies the file at fromFile into the public DCIM folder and asks the media scanner to index
     * it, with a toast for success or failure.
     */
    private static void saveToAlbum(Context context, String fromFile) {
        String path = PathUtils.getExternalDcimPath();
        // The name is content_ plus the current time in milliseconds, so saves made in different
        // milliseconds get different names; the .png suffix is used whatever format was
        // downloaded.
        File to = new File(path, "content_" + System.currentTimeMillis() + ".png");
        if (FileUtils.copy(fromFile, to.getAbsolutePath())) {
            // 通知图库发生了变动
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + to.getAbsolutePath())));
            ToastUtils.s(context, "图片保存到相册成功");
        } else {
            ToastUtils.s(context, "图片保存到相册失败");
        }
    }

    /**
     * 单个按钮
     */
    public static void showOneButtonDialog(Context context, String title, String desc, String ok_btn_name, boolean showBtn, OnClickListener listener) {
        final DialogPlus dialog = getDialog(context, R.layout.dialog_one_btn, Gravity.CENTER, listener);
        AppCompatImageView closeBtn = dialog.getHolderView().findViewById(R.id.closeBtn);
        AppCompatTextView tv_desc = dialog.getHolderView().findViewById(R.id.tv_desc);
        AppCompatTextView tv_title = dialog.getHolderView().findViewById(R.id.tv_title);
        AppCompatTextView tvOkBtn = dialog.getHolderView().findViewById(R.id.tv_ok_text);
        tv_title.setText(title);
        // desc is parsed as HTML here, unlike showOneButtonDialog2 and showOneButtonDialog3 which
        // set it as plain text, so markup in desc renders as formatting.
        tv_desc.setText(Html.fromHtml(desc));
        tvOkBtn.setText(ok_btn_name);
        // showBtn true removes the OK button and false shows it; the other one-button variants
        // follow the same rule.
        tvOkBtn.setVisibility(showBtn ? View.GONE : View.VISIBLE);
        // The OK button only forwards to the caller's listener and does not dismiss, so the
        // listener must close the dialog if it should go away.
        tvOkBtn.setOnClickListener(v -> {
            listener.onClick(dialog, v);
        });
        closeBtn.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 单个按钮
     */
    public static void showOneButtonDialog3(Context context, String title, String desc, String ok_btn_name, boolean showBtn, OnClickListener listener) {
        // Uses the dialog_three_btn layout; otherwise it matches showOneButtonDialog2 except that
        // the description can scroll.
        final DialogPlus dialog = getDialog(context, R.layout.dialog_three_btn, Gravity.CENTER, listener);
        AppCompatImageView closeBtn = dialog.getHolderView().findViewById(R.id.closeBtn);
        AppCompatTextView tv_desc = dialog.getHolderView().findViewById(R.id.tv_desc);
        AppCompatTextView tv_title = dialog.getHolderView().findViewById(R.id.tv_title);
        AppCompatTextView tvOkBtn = dialog.getHolderView().findViewById(R.id.tv_ok_text);
        tv_title.setText(title);
        tv_desc.setText(desc);
        tvOkBtn.setText(ok_btn_name);
        // ScrollingMovementMethod lets a description longer than the view scroll inside the text
        // view instead of being cut off.
        tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvOkBtn.setVisibility(showBtn ? View.GONE : View.VISIBLE);
        tvOkBtn.setOnClickListener(v -> {
            listener.onClick(dialog, v);
        });
        closeBtn.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }


    /**
     * 单个按钮
     */
    public static void showOneButtonDialog2(Context context, String title, String desc, String ok_btn_name, boolean showBtn, OnClickListener listener) {
        // Plain-text twin of showOneButtonDialog: same layout and wiring, but desc is set as is,
        // so HTML tags show literally.
        final DialogPlus dialog = getDialog(context, R.layout.dialog_one_btn, Gravity.CENTER, listener);
        AppCompatImageView closeBtn = dialog.getHolderView().findViewById(R.id.closeBtn);
        AppCompatTextView tv_desc = dialog.getHolderView().findViewById(R.id.tv_desc);
        AppCompatTextView tv_title = dialog.getHolderView().findViewById(R.id.tv_title);
        AppCompatTextView tvOkBtn = dialog.getHolderView().findViewById(R.id.tv_ok_text);
        tv_title.setText(title);
        tv_desc.setText(desc);
        tvOkBtn.setText(ok_btn_name);
        tvOkBtn.setVisibility(showBtn ? View.GONE : View.VISIBLE);
        tvOkBtn.setOnClickListener(v -> {
            listener.onClick(dialog, v);
        });
        closeBtn.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 单个按钮，带底部说明，不可取消
     */
    public static void showOneButtonDialog4(Context context, String title, String desc, String ok_btn_name, String desc_bottom, boolean showBtn, OnClickListener listener) {
        // Built non-cancelable through the boolean overload, so back presses and outside taps do
        // not close it; the close icon and the OK button both go to the listener, which alone
        // decides when to dismiss.
        final DialogPlus dialog = getDialog(context, R.layout.dialog_two_btn, Gravity.CENTER, false, listener);
        AppCompatImageView closeBtn = dialog.getHolderView().findViewById(R.id.closeBtn);
        AppCompatTextView tv_desc = dialog.getHolderView().findViewById(R.id.tv_desc);
        AppCompatTextView tv_title = dialog.getHolderView().findViewById(R.id.tv_title);
        AppCompatTextView tvOkBtn = dialog.getHolderView().findViewById(R.id.tv_ok_text);
        AppCompatTextView tv_desc_bottom = dialog.getHolderView().findViewById(R.id.tv_bottom_desc);
        // Writes show_dialog_count as a fixed 1 in MMKV each time this dialog is built, before it
        // is shown; it does not add to a running count.
        MMKVUtils.get().putInt("show_dialog_count", 1);
        tv_title.setText(title);
        tv_desc.setText(desc);
        tvOkBtn.setText(ok_btn_name);
        tv_desc_bottom.setText(desc_bottom);
        tvOkBtn.setVisibility(showBtn ? View.GONE : View.VISIBLE);
        tvOkBtn.setOnClickListener(v -> {
            listener.onClick(dialog, v);
        });
        closeBtn.setOnClickListener(view -> listener.onClick(dialog, view));
        dialog.show();
    }

    /**
     * 绑定手机号
     */
    public static void showBindPhoneDialog(Context context) {
        // No listener is passed, so all behaviour comes from the view callbacks set up below.
        final DialogPlus dialog = getDialog(context, R.layout.dialog_bind_phone, Gravity.CENTER, null);
        AppCompatImageView closeBtn = dialog.getHolderView().findViewById(R.id.closeBtn);
        ClearEditText et_login_account = dialog.getHolderView().findViewById(R.id.et_login_account);
        AppCompatEditText et_login_password = dialog.getHolderView().findViewById(R.id.et_login_password);
        CountdownView cv_phone_countdown = dialog.getHolderView().findViewById(R.id.cv_phone_countdown);
        cv_phone_countdown.setOnClickListener(new DoubleClickListener() {
            @Override
            protected void onDoubleClick(View v) {
                // The phone field is checked only for emptiness before the SMS request; its format
                // is left to the server.
                if (TextUtils.isEmpty(et_login_account.getText().toString())) {
                    ToastUtils.s(context, "请输入手机号");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", et_login_account.getText().toString());
                // The request body is a one-entry map keyed mobile, read from the field at the
                // moment of the tap.
                Rest.api().sms(map).continueWith(new RestContinuation<Object>() {
                    @Override
                    public void onStart() {
                        // The countdown starts from onStart rather than onSuccess, and onFailed
                        // does not stop it, so it keeps running even if sending fails.
                        cv_phone_countdown.start();
                    }

                    @Override
                    public void onSuccess(Object result, String message) {
                        ToastUtils.s(context, context.getResources().getString(R.string.common_code_send_hint));
                    }

                    @Override
                    public void onFailed(Response error) {
                        // Only a positive errno shows the server's message; zero or negative codes
                        // fail without a toast.
                        if (error.getErrno() > 0) {
                            ToastUtils.s(context, error.getErrmsg());
                        }
                    }
                });
            }
        });
        AppCompatTextView tv_ok_text = dialog.getHolderView().findViewById(R.id.tv_ok_text);
        tv_ok_text.setOnClickListener(new DoubleClickListener() {
            @Override
            protected void onDoubleClick(View v) {
                if (TextUtils.isEmpty(et_login_account.getText().toString())) {
                    ToastUtils.s(context, "请输入手机号");
                    return;
                }
                // Both fields must be non-empty, phone checked first, so an empty phone gets the
                // phone prompt even when the code is also empty.
                if (TextUtils.isEmpty(et_login_password.getText().toString())) {
                    ToastUtils.s(context, "请输入验证码");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", et_login_account.getText().toString());
                map.put("code", et_login_password.getText().toString());
                // The mobile is read again from the field, so it is whatever is typed now, not
                // necessarily the number the SMS went to.
                Rest.api().taskBindMobile(map)
                        .continueWith(new RestContinuation<CommonBean>() {
                            @Override
                            public void onSuccess(CommonBean result, String message) {
                                ToastUtils.s(context, "绑定成功");
                                // On success the today-task list is told to refresh through
                                // LiveEventBus with the value true, and only then is the dialog
                                // closed; a failure leaves it open for another try.
                                LiveEventBus.get("refresh_today_task_list").post(true);
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailed(Response error) {
                                if (error.getErrno() > 0) {
                                    ToastUtils.s(context, error.getErrmsg());
                                }
                            }
                        });
            }
        });
        closeBtn.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 幸运抽奖
     */
    public static void showLotteryDialog(Context context, LotteryShopDetail.JoinInfo bean, OnItemLotteryClickListener listener) {
        // No dialog listener; the chosen count leaves through
        // OnItemLotteryClickListener.onClick(int). Cost lines show quantity times bean.getPoint(),
        // with quantity capped at bean.getLimit_num().
        final DialogPlus dialog = getDialog(context, R.layout.dialog_lottery, Gravity.CENTER, null);
        AppCompatImageView closeBtn = dialog.getHolderView().findViewById(R.id.closeBtn);
        AppCompatImageView iv_jian = dialog.getHolderView().findViewById(R.id.iv_jian);
        AppCompatImageView iv_jia = dialog.getHolderView().findViewById(R.id.iv_jia);
        AppCompatTextView tv_ok_text = dialog.getHolderView().findViewById(R.id.tv_ok_btn);
        AppCompatTextView tv_xiaohao = dialog.getHolderView().findViewById(R.id.tv_xiaohao);
        AppCompatEditText et_input_number = dialog.getHolderView().findViewById(R.id.et_input_number);
        // The first cost line is for a single entry, e.g. point 10 gives 消耗10金币.
        tv_xiaohao.setText("消耗" + bean.getPoint() + "金币");
        et_input_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field greys the minus icon but keeps the last cost text.
                if (TextUtils.isEmpty(s)) {
                    iv_jian.setImageResource(R.drawable.icon_jian_no);
                } else {
                    // Clamping works by re-entry: setText below fires this callback again with the
                    // limit, which takes the else branch and marks plus enabled; when that nested
                    // call returns, the lines after setText mark it disabled. With limit 5 and
                    // point 10, typing 8 leaves 5 and 消耗50金币.
                    int a = Integer.parseInt(et_input_number.getText().toString());
                    if (a > bean.getLimit_num()) {
                        et_input_number.setText(bean.getLimit_num() + "");
                        tv_xiaohao.setText("消耗" + bean.getLimit_num() * bean.getPoint() + "金币");
                        iv_jian.setImageResource(R.drawable.icon_jian);
                        iv_jia.setImageResource(R.drawable.icon_jia_no);
                        // setText moves the cursor back to the start, so it is put at the end to
                        // keep typing natural.
                        et_input_number.setSelection(et_input_number.getText().length());
                    } else {
                        int c = a * bean.getPoint();
                        tv_xiaohao.setText("消耗" + c + "金币");
                        iv_jian.setImageResource(R.drawable.icon_jian);
                        iv_jia.setImageResource(R.drawable.icon_jia);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Minus never goes below 1: at 1 it only greys itself. From 3 with point 10 it sets 2 and
        // 消耗20金币; the watcher fired by setText marks minus enabled, so the check below runs after
        // it and greys minus once the count reaches 1.
        iv_jian.setOnClickListener(view -> {
            if (TextUtils.isEmpty(et_input_number.getText().toString())) {
                return;
            }
            int count = Integer.parseInt(et_input_number.getText().toString());
            if (count > 1) {
                count--;
                et_input_number.setText(count + "");
                int c = count * bean.getPoint();
                tv_xiaohao.setText("消耗" + c + "金币");
                if (count == 1) {
                    iv_jian.setImageResource(R.drawable.icon_jian_no);
                } else {
                    iv_jian.setImageResource(R.drawable.icon_jian);
                }
                et_input_number.setSelection(et_input_number.getText().length());
            } else {
                iv_jian.setImageResource(R.drawable.icon_jian_no);
            }
        });
        // An empty field jumps straight to 1, and the text watcher then writes the cost for one
        // entry.
        iv_jia.setOnClickListener(view -> {
            if (TextUtils.isEmpty(et_input_number.getText().toString())) {
                et_input_number.setText("1");
                et_input_number.setSelection(et_input_number.getText().length());
                return;
            }
            int count = Integer.parseInt(et_input_number.getText().toString());
            // count = ++count just adds one. At the limit, e.g. 5 of 5, the result 6 is pulled
            // back to 5 and plus is greyed.
            count = ++count;
            if (count > bean.getLimit_num()) {
                et_input_number.setText(bean.getLimit_num() + "");
                tv_xiaohao.setText("消耗" + bean.getLimit_num() * bean.getPoint() + "金币");
                iv_jia.setImageResource(R.drawable.icon_jia_no);
                et_input_number.setSelection(et_input_number.getText().length());
            } else {
                et_input_number.setText(count + "");
                int c = count * bean.getPoint();
                tv_xiaohao.setText("消耗" + c + "金币");
                // Hitting the limit exactly greys plus, overriding the enabled icon the watcher
                // set during setText.
                if (count == bean.getLimit_num()) {
                    iv_jia.setImageResource(R.drawable.icon_jia_no);
                } else {
                    iv_jia.setImageResource(R.drawable.icon_jia);
                }
                et_input_number.setSelection(et_input_number.getText().length());
            }
            // Minus is marked enabled after every plus tap that started from a number, even when
            // the result was clamped.
            iv_jian.setImageResource(R.drawable.icon_jian);
        });
        tv_ok_text.setOnClickListener(v -> {
            if (DoubleUtils.isFastDoubleClick()) {
                return;
            }
            if (TextUtils.isEmpty(et_input_number.getText().toString())) {
                // This is com.hjq.toast.ToastUtils by full name, because the bare ToastUtils used
                // elsewhere here resolves to a class in this package.
                com.hjq.toast.ToastUtils.show("请选择抽奖投注数量");
                return;
            }
            // The listener gets the typed count, already clamped by the watcher, and the dialog
            // closes after it returns.
            listener.onClick(Integer.parseInt(et_input_number.getText().toString()));
            dialog.dismiss();
        });
        closeBtn.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 复制口令
     */
    public static void showSingleCopyDialog(Context context, String title, String desc, String btn_name, boolean showBtn, String tkl, OnClickListener listener) {
        // The listener given here is also the dialog's click handler in the builder.
        final DialogPlus dialog = getDialog(context, R.layout.dialog_copy_btn, Gravity.CENTER, listener);
        AppCompatTextView tv_title = dialog.getHolderView().findViewById(R.id.titleTv);
        AppCompatImageView closeBtn = dialog.getHolderView().findViewById(R.id.closeBtn);
        AppCompatTextView tv_desc = dialog.getHolderView().findViewById(R.id.messageTv);
        AppCompatTextView tvTkl = dialog.getHolderView().findViewById(R.id.tvTkl);
        // showBtn true shows the code line here, the opposite sense to the one-button dialogs.
        tvTkl.setVisibility(showBtn ? View.VISIBLE : View.GONE);
        tvTkl.setText(tkl);
        tv_title.setText(title);
        tv_desc.setText(desc);
        AppCompatTextView ivOkBtn = dialog.getHolderView().findViewById(R.id.openApp);
        ivOkBtn.setText(btn_name);
        closeBtn.setOnClickListener(view -> dialog.dismiss());
        ivOkBtn.setOnClickListener(v -> {
            // tkl is copied even when its line is hidden; the dialog is dismissed before the
            // listener runs, so the listener gets a dialog that is already closing.
            CopyUtilsKt.copyToClipboard(context, tkl, "");
            dialog.dismiss();
            listener.onClick(dialog, v);
        });
        dialog.show();
    }

    /**
     * Base look shared by all overloads: transparent content background, a layout wrapped in a
     * ViewHolder and the given gravity. This one uses the color_66000000 overlay and is
     * cancelable, so back or an outside tap closes it.
     */
    public static DialogPlus getDialog(Context context, int layoutId, int gravity, OnClickListener click) {
        return DialogPlus.newDialog(context)
                .setBackgroundColorResId(R.color.transparent)
                .setOverlayBackgroundResource(R.color.color_66000000)
                .setContentHolder(new ViewHolder(layoutId))
                .setGravity(gravity)
                .setCancelable(true)
                .setOnClickListener(click)
                .create();
    }

    /**
     * Same as the base overload, but the caller chooses cancelability; showOneButtonDialog4 passes
     * false.
     */
    public static DialogPlus getDialog(Context context, int layoutId, int gravity, boolean isCancelable, OnClickListener click) {
        return DialogPlus.newDialog(context)
                .setBackgroundColorResId(R.color.transparent)
                .setOverlayBackgroundResource(R.color.color_66000000)
                .setContentHolder(new ViewHolder(layoutId))
                .setGravity(gravity)
                .setCancelable(isCancelable)
                .setOnClickListener(click)
                .create();
    }

    /**
     * Base overload plus a dismiss listener, used by the cashback dialogs to learn of every
     * dismissal.
     */
    public static DialogPlus getDialog(Context context, int layoutId, int gravity, OnClickListener click, OnDismissListener dismissListener) {
        return DialogPlus.newDialog(context)
                .setBackgroundColorResId(R.color.transparent)
                .setOverlayBackgroundResource(R.color.color_66000000)
                .setContentHolder(new ViewHolder(layoutId))
                .setGravity(gravity)
                .setOnDismissListener(dismissListener)
                .setCancelable(true)
                .setOnClickListener(click)
                .create();
    }

    /**
     * Lets the caller pick the overlay resource and is always non-cancelable, so the dialog's own
     * buttons must close it.
     */
    public static DialogPlus getDialog(Context context, int layoutId, int gravity, int overlay, OnClickListener click) {
        return DialogPlus.newDialog(context)
                .setBackgroundColorResId(R.color.transparent)
                .setOverlayBackgroundResource(overlay)
                .setContentHolder(new ViewHolder(layoutId))
                .setGravity(gravity)
                .setOnClickListener(click)
                .setCancelable(false)
                .create();
    }

    /**
     * Adds a content width and zeroes padding and margin so the layout fills exactly that width;
     * non-cancelable.
     */
    public static DialogPlus getDialog(Context context, int layoutId, int gravity, int overlay, int width, OnClickListener click) {
        return DialogPlus.newDialog(context)
                .setBackgroundColorResId(R.color.transparent)
                .setOverlayBackgroundResource(overlay)
                .setContentHolder(new ViewHolder(layoutId))
                .setGravity(gravity)
                .setContentWidth(width)
                .setPadding(0, 0, 0, 0)
                .setMargin(0, 0, 0, 0)
                .setOnClickListener(click)
                .setCancelable(false)
                .create();
    }

    /**
     * Same as the width overload but with no click listener, for dialogs that wire all clicks on
     * their own views.
     */
    public static DialogPlus getDialog(Context context, int layoutId, int gravity, int overlay, int width) {
        return DialogPlus.newDialog(context)
                .setBackgroundColorResId(R.color.transparent)
                .setOverlayBackgroundResource(overlay)
                .setContentHolder(new ViewHolder(layoutId))
                .setGravity(gravity)
                .setContentWidth(width)
                .setPadding(0, 0, 0, 0)
                .setMargin(0, 0, 0, 0)
                .setCancelable(false)
                .create();
    }
}
