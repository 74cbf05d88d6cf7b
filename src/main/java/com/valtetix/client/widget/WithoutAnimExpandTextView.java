/*
 * A text view that shortens long text to a few lines and lets the user toggle between the
 * shortened and full versions by tapping a bold, colored label at the end. After text is set, a
 * posted task waits for layout, and only if the line count exceeds the limit does it build two
 * spannable versions of the text. The first is the first lines minus four characters plus "... "
 * and the expand label, and the second is the full text plus a space and the collapse label. Both
 * versions and the current state go into an ExpandTextData so a list adapter can restore them
 * later through setExpandTextData without measuring again. A label tap flips the state, notifies
 * the listener, and raises isIgnoreClick for 200 ms.
 */
package com.valtetix.client.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.valtetix.client.R;
import com.valtetix.client.app.BaseApplication;
import com.valtetix.client.bean.ExpandTextData;

/**
 * 无动画的展开收缩TextView
 * 1. 展开状态时 文字后面追加 "关闭"， 收缩状态时 textView后面追加 "...展开"
 * 2. originText：原文 collapseSpannableString:收缩时spanableString expandSpannableString:展开时的spanableString
 */
public class WithoutAnimExpandTextView extends AppCompatTextView {
    private int mMaxCollapsedLines = 3;   //收缩时最多显示3行
    private String mOriginText;          //原文
    private boolean mIsCollapse = false; //初始状态为展开状态
    private String mCollapsedString;     //展开状态末尾追加的收起文案
    private String mExpandString;        //收缩状态末尾追加的展开文案
    private SpannableString mCollapseSpannableString; //收缩时的文案
    private SpannableString mExpandSpannableString;   //展开时的文案
    private ExpandTextData mExpandTextData;           //Adapter展示
    private OnExpandStateChangeListener mOnExpandStateChangeListener;
    /**
     * Stays true for 200 ms after a label tap so that outer click handlers reading isIgnoreClick()
     * can tell the tap was meant for the label.
     */
    private boolean isIgnoreClick;

    /**
     * A single span instance is attached to both versions of the text; the clicked widget is cast
     * to find the view whose state changes.
     */
    private ClickableSpan mClickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            WithoutAnimExpandTextView clickTextView = (WithoutAnimExpandTextView) widget;
            clickTextView.isIgnoreClick = true;
            // The state is flipped before the listener runs, so the data it receives already holds
            // the new isCollapse value; the shown text is not changed here.
            clickTextView.switchExpandStatus();

            mOnExpandStateChangeListener.onExpandStateChange(mExpandTextData, clickTextView);
            //给200ms时间关闭冒泡
            BaseApplication.getInstance().postDelayed(() -> clickTextView.isIgnoreClick = false, 200);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Colors only the label range the span covers and drops the default link underline.
            ds.setColor(WithoutAnimExpandTextView.this.getResources().getColor(R.color.color_FA541C));
            ds.setUnderlineText(false);
        }
    };

    public WithoutAnimExpandTextView(Context context) {
        this(context, null);
    }

    public WithoutAnimExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WithoutAnimExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The custom movement method is what delivers taps to the ClickableSpan.
        super(context, attrs, defStyleAttr);
        //点击事件使用自定义事件 in order to disable the event bubbling of textItemView
        setMovementMethod(CustomMovementMethod.getInstance());
    }

    private void init() {
        mCollapsedString = BaseApplication.getContext().getString(R.string.close);
        mExpandString = BaseApplication.getContext().getString(R.string.open);

        //获取到文本的行数，如果超过最大的显示数值 则进行拼接操作 此时必须proxy到UI线程
        post(() -> {
            // Line count is only known after layout, which is why this check runs inside post
            // rather than straight after setText.
            if (getLineCount() > mMaxCollapsedLines) {
                // Skips rebuilding when the shown text already matches the stored data for its
                // state.
                if (!isNeedUpdateContent()) {
                    return;
                }

                mOriginText = getText().toString();
                initCollapseSpannableString();
                initExpandSpannableString();
                initExpandTextData();
                setText(mIsCollapse ? mCollapseSpannableString : mExpandSpannableString);
            }
        });
    }

    private void initCollapseSpannableString() {
        //找到原文中第三行的结束位置
        int firstLineIndex = getLayout().getLineStart(0);
        // With a limit of 3, getLineEnd(2) gives the character index just past the third displayed
        // line.
        int thirdLineEnd = getLayout().getLineEnd(mMaxCollapsedLines - 1);
        String substring = getText().toString().substring(firstLineIndex, thirdLineEnd);
        //根据（去掉最后4个字）+"... "+"展开" 拼接成文案
        String substringSub = substring.substring(0, substring.length() - 4);
        // For example, 60 characters in three lines become 56 characters, then "... ", then the
        // expand label, so the label has room to fit.
        String text = substringSub + "... " + mExpandString;
        mCollapseSpannableString = new SpannableString(text);
        mCollapseSpannableString.setSpan(new StyleSpan(Typeface.BOLD), text.length() - mExpandString.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The click range is exactly the trailing label, counted back from the end by its length.
        mCollapseSpannableString.setSpan(mClickableSpan, text.length() - mExpandString.length(), text.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void initExpandSpannableString() {
        // The expanded version is the full original, one space, then the collapse label, which is
        // bold and clickable.
        String originString = mOriginText + " " + mCollapsedString;
        mExpandSpannableString = new SpannableString(originString);
        mExpandSpannableString.setSpan(new StyleSpan(Typeface.BOLD), originString.length() - mCollapsedString.length(),
                originString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mExpandSpannableString.setSpan(mClickableSpan, originString.length() - mCollapsedString.length(),
                originString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void initExpandTextData() {
        // A fresh object is made on each rebuild, so data already handed to an adapter keeps its
        // own spans.
        mExpandTextData = new ExpandTextData();
        mExpandTextData.collapseSpannableString = mCollapseSpannableString;
        mExpandTextData.expandSpannableString = mExpandSpannableString;
        mExpandTextData.isCollapse = mIsCollapse;
    }

    private void switchExpandStatus() {
        mIsCollapse = !mIsCollapse;
        // Keeps the shared data in step so a later setExpandTextData call shows the same state.
        mExpandTextData.isCollapse = mIsCollapse;
    }

    //判断当前显示的text和 即将要设置的内容是否一致，一致则不需要变更
    private boolean isNeedUpdateContent() {
        if (mExpandTextData == null) {
            return true;
        }

        // Chooses the string by the state stored in the data, not by mIsCollapse.
        SpannableString expandSpannableString = mExpandTextData.isCollapse ? mExpandTextData.collapseSpannableString
                : mExpandTextData.expandSpannableString;
        return !getText().toString().equals(expandSpannableString.toString());
    }

    public void setTextContent(String originText) {
        // The one-argument form starts collapsed, even though the field itself defaults to
        // expanded.
        setTextContent(originText, true);
    }

    public void setTextContent(String originText, boolean isCollapse) {
        mOriginText = originText;
        mIsCollapse = isCollapse;
        // Plain text is set first so layout can count its lines before init decides whether to
        // shorten it.
        setText(mOriginText);
        init();
    }

    public void setExpandTextData(ExpandTextData expandTextData) {
        mExpandTextData = expandTextData;
        // Reuses the prebuilt spans directly, with no measuring or posting.
        mExpandSpannableString = expandTextData.expandSpannableString;
        mCollapseSpannableString = expandTextData.collapseSpannableString;
        mIsCollapse = expandTextData.isCollapse;
        setText(expandTextData.isCollapse ? expandTextData.collapseSpannableString : expandTextData.expandSpannableString);
    }

    public boolean isIgnoreClick() {
        return isIgnoreClick;
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mOnExpandStateChangeListener = listener;
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChange(ExpandTextData data, WithoutAnimExpandTextView view);
    }
}
