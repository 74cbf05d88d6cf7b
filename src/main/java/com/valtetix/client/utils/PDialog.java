/*
 * Builds a themed dialog from one inflated layout. The layout holds a title, either a text message
 * or a caller-supplied view, either two buttons or one, a close icon and two optional description
 * lines. The static factories pass through two private builders, and the listener type picks the
 * mode: OnClickDoubleBtnListener means left and right buttons, OnClickSingleBtnListener means one
 * button. showMessageTv and showSingleBtn each keep a pair of views mutually exclusive.
 * setContentView always installs the inflated root, so any caller view ends up nested in its
 * container.
 */
package com.valtetix.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.valtetix.client.R;

public class PDialog extends Dialog {

	public static PDialog getDoubleBtnDialog(Context context, OnClickDoubleBtnListener listener, String message,
											 String leftText, String rightText) {
		// Message-only two-button dialog with no title; the empty strings hide both description
		// lines.
		return getDoubleBtnDialog(context, null, message, null, leftText, rightText, "", "", listener);
	}

	public static PDialog getDoubleBtnDialog(Context context, OnClickDoubleBtnListener listener, View view, String leftText,
											 String rightText) {
		return getDoubleBtnDialog(context, null, null, view, leftText, rightText, "", "", listener);
	}

	public static PDialog getDoubleBtnDialog(Context context, OnClickDoubleBtnListener listener, String title, View view,
											 String leftText, String rightText) {
		return getDoubleBtnDialog(context, title, null, view, leftText, rightText, "", "", listener);
	}

	public static PDialog getDoubleBtnDialog(Context context, OnClickDoubleBtnListener listener, String title,
											 String message, String leftText, String rightText) {
		return getDoubleBtnDialog(context, title, message, null, leftText, rightText, "", "", listener);
	}

	public static PDialog getDoubleBtnDialog(Context context, OnClickDoubleBtnListener listener, String title,
											 String message, String leftText, String rightText, String desc,String ext_desc) {
		return getDoubleBtnDialog(context, title, message, null, leftText, rightText, desc,ext_desc, listener);
	}
	private static PDialog getDoubleBtnDialog(Context context, String title, String message, View contentView,
											  String leftText, String rightText, String desc,String ext_desc, OnClickDoubleBtnListener listener) {
		// Order matters here: the message is set before the content view. If both are given, the
		// view wins, because showMessageTv(false) runs last. If neither is given, visibility stays
		// as the layout defines it. A null view still goes through setContentView so that the
		// inflated root becomes the window content.
		PDialog dialog = new PDialog(context, R.style.DialogTheme);
		dialog.setTitle(title);
		dialog.setMessage(context, message);
		if (!TextUtils.isEmpty(message)) {
			dialog.showMessageTv(true);
		}
		dialog.setContentView(contentView);
		if (contentView != null) {
			dialog.showMessageTv(false);
		}
		// Both buttons share one listener. Each show call also hides the single button and reveals
		// the double-button row.
		dialog.showLeftBtn(leftText, listener);
		dialog.showRightBtn(rightText, listener);
		dialog.showBottomDesc(desc);
		dialog.showExtDesc(ext_desc);
		dialog.setCancelable(true);
		return dialog;
	}

	public static PDialog getSingleBtnDialog(Context context, OnClickSingleBtnListener listener, String message,
											 String btnText) {
		return getSingleBtnDialog(context, null, message, null, btnText, listener);
	}

	public static PDialog getSingleBtnDialog(Context context, OnClickSingleBtnListener listener, View view, String btnText) {
		return getSingleBtnDialog(context, null, null, view, btnText, listener);
	}

	public static PDialog getSingleBtnDialog(Context context, OnClickSingleBtnListener listener, String title, View view,
											 String btnText) {
		return getSingleBtnDialog(context, title, null, view, btnText, listener);
	}

	public static PDialog getSingleBtnDialog(Context context, OnClickSingleBtnListener listener, String title,
											 String message, String btnText) {
		return getSingleBtnDialog(context, title, message, null, btnText, listener);
	}

	private static PDialog getSingleBtnDialog(Context context, String title, String message, View contentView,
											  String btnText, OnClickSingleBtnListener listener) {
		PDialog dialog = new PDialog(context, R.style.DialogTheme);
		dialog.setTitle(title);
		dialog.setMessage(context, message);
		if (!TextUtils.isEmpty(message)) {
			dialog.showMessageTv(true);
		}
		dialog.setContentView(contentView);
		if (contentView != null) {
			dialog.showMessageTv(false);
		}
		dialog.showSingleBtn(btnText, listener);
		dialog.setCancelable(true);
		return dialog;
	}

	/**
	 * Unlike the other factories, this takes styled text as is and skips the red-span parsing. It
	 * also makes the dialog non-cancelable, so back presses and outside touches do nothing; only
	 * the button listener or the close icon can dismiss it.
	 */
	public static PDialog getSingleBtnDialogMethod(
			Context context, SpannableStringBuilder message,
			String btnText, OnClickSingleBtnListener listener) {
		PDialog dialog = new PDialog(context, R.style.DialogTheme);
		dialog.setTitle(null);
		dialog.setMessage(message);
		if (!TextUtils.isEmpty(message)) {
			dialog.showMessageTv(true);
		}
		dialog.setContentView(null);
		dialog.showSingleBtn(btnText, listener);
		dialog.setCancelable(false);
		return dialog;
	}

	@SuppressWarnings("unused")
	public PDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	@SuppressWarnings("unused")
	public PDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	@SuppressWarnings("unused")
	public PDialog(Context context) {
		super(context);
		init(context);
	}

	private View contentView;
	private LinearLayout container;
	private TextView titleTv;
	private LinearLayoutCompat doubleBtnLayout;
	private AppCompatTextView leftBtn;
	private AppCompatTextView rightBtn;
	private TextView messageTv;
	private TextView ext_desc;
	private AppCompatImageView closeBtn;
	private AppCompatTextView singleBtn;
	private AppCompatTextView bottomDescView;
	private View line;

	/**
	 * Inflates and looks up all views but does not attach them to the window. A dialog made with a
	 * constructor alone shows none of this layout until setContentView is called.
	 */
	private void init(Context context) {

		// Inflated without a parent; this root, not any caller view, is what setContentView hands
		// to the window.
		contentView = View.inflate(context, R.layout.dialog_double_btn, null);
		container = contentView.findViewById(R.id.container);
		titleTv = contentView.findViewById(R.id.titleTv);
		doubleBtnLayout = contentView.findViewById(R.id.doubleBtnLayout);
		leftBtn = contentView.findViewById(R.id.leftBtn);
		rightBtn = contentView.findViewById(R.id.rightBtn);
		singleBtn = contentView.findViewById(R.id.singleBtn);
		messageTv = contentView.findViewById(R.id.messageTv);
		ext_desc = contentView.findViewById(R.id.ext_desc);
		closeBtn = contentView.findViewById(R.id.iv_close_btn);
		line = contentView.findViewById(R.id.line);
		bottomDescView = contentView.findViewById(R.id.tv_bottom_desc);

		// The close icon dismisses directly, whatever the dialog's cancelable setting is.
		closeBtn.setOnClickListener(v -> dismiss());

	}

	@Override
	public void setContentView(View contentView) {
		// The passed view goes into the container and never straight into the window.
		if (contentView != null) {
			container.addView(contentView);
		}
		super.setContentView(this.contentView);
	}

	@Override
	public void setContentView(View contentView, ViewGroup.LayoutParams params) {
		// In this overload the child is added only when params are also non-null; otherwise just
		// the root is installed.
		if (contentView != null && params != null) {
			container.addView(contentView, params);
		}
		super.setContentView(this.contentView);
	}

	public void setDialogWidth(int width) {
		// Height always wraps content; the width goes through DM.dpToPx first.
		int mWidth = (int) DM.dpToPx(width);
		getWindow().setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * A click only calls the listener with this dialog; dismissing is left to the listener.
	 */
	private void showLeftBtn(String leftText, final OnClickPDialogListener listener) {
		leftBtn.setText(leftText);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onClickLeftBtn(PDialog.this);
			}
		});
		showSingleBtn(false);
	}

	private void showRightBtn(String rightText, final OnClickPDialogListener listener) {
		rightBtn.setText(rightText);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onClickRightBtn(PDialog.this);
			}
		});
		showSingleBtn(false);
	}

	/**
	 * A null or empty text hides the line entirely.
	 */
	private void showBottomDesc(String desc) {
		bottomDescView.setText(desc);
		bottomDescView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
	}
	private void showExtDesc(String desc) {
		ext_desc.setText(desc);
		ext_desc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Distinct from showSingleBtn(boolean): this one sets text and click handling, then switches
	 * to single-button mode.
	 */
	private void showSingleBtn(String singleText, final OnClickPDialogListener listener) {
		singleBtn.setText(singleText);
		singleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onClickSingleBtn(PDialog.this);
			}
		});
		showSingleBtn(true);
	}

	/**
	 * This is an overload, not an override of Dialog.setTitle(CharSequence). A null argument
	 * resolves here because String is the more specific type, so only titleTv changes.
	 */
	public void setTitle(String title) {
		titleTv.setText(title);
		titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	public void setMessage(Context context, String message) {
		// The text before the red span's opening tag, and the text up to the first closing tag
		// after it, go to StringConvert.convertSpannable32. For example, "Pay <span style=\"color:
		// red\">10</span>" passes "Pay " and "10".
		if (message != null && message.contains("<span style=\"color: red\">")) {
			try {
				String[] split = message.split("<span style=\"color: red\">");
				String[] split2 = split[1].split("</span>");
                CharSequence s = StringConvert.convertSpannable32(context,split[0],split2[0]);
                messageTv.setText(s);
			} catch (Exception e) {
				e.printStackTrace();
				messageTv.setText(message);
			}
		} else {
			messageTv.setText(message);
		}
	}

	public void setMessage(SpannableStringBuilder ssb) {
		messageTv.setText(ssb);
	}

	public TextView getTitleTv() {
		return titleTv;
	}

	public AppCompatImageView getCloseBtn() {
		return closeBtn;
	}


	public TextView getMessageTv() {
		return messageTv;
	}

	public AppCompatTextView getBottomDescView() {
		return bottomDescView;
	}

	public TextView getExtDesc() {
		return ext_desc;
	}

	/**
	 * Hides both button modes and the divider. A later show call for a button would reveal only
	 * its buttons again, not the divider.
	 */
	public void hiddenBtn(){
		doubleBtnLayout.setVisibility(View.GONE);
		singleBtn.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
	}

	private void showSingleBtn(boolean isShow) {
		doubleBtnLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
		singleBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * True shows the plain message and hides the custom-view container; false does the opposite.
	 */
	private void showMessageTv(boolean isShow) {
		container.setVisibility(isShow ? View.GONE : View.VISIBLE);
		messageTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Any exception while showing, such as a window token that is no longer valid, is printed and
	 * swallowed, so callers cannot tell whether the dialog appeared.
	 */
	@Override
	public void show() {
		Context mContext = getContext();
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Kept private so callers must pick one of the two abstract listener classes below, which
	 * fixes the dialog's button mode.
	 */
	private interface OnClickPDialogListener {
		void onClickLeftBtn(PDialog dialog);

		void onClickRightBtn(PDialog dialog);

		@SuppressWarnings("unused")
		void onClickSingleBtn(PDialog dialog);
	}

	/**
	 * The left and right callbacks are final no-ops, so only the single-button callback can be
	 * implemented.
	 */
	public abstract static class OnClickSingleBtnListener implements OnClickPDialogListener {
		public final void onClickLeftBtn(PDialog dialog) {
		}

		public final void onClickRightBtn(PDialog dialog) {
		}

		@SuppressWarnings("unused")
		abstract public void onClickSingleBtn(PDialog dialog);
	}

	/**
	 * The single-button callback is a final no-op; subclasses implement only the left and right
	 * clicks.
	 */
	public abstract static class OnClickDoubleBtnListener implements OnClickPDialogListener {
		abstract public void onClickLeftBtn(PDialog dialog);

		abstract public void onClickRightBtn(PDialog dialog);

		public final void onClickSingleBtn(PDialog dialog) {
		}
	}
}
