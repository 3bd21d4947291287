package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.selvinia.cc.R;

/**
 * A text that, when longer than etv_MaxLinesOnShrink lines, shows only those lines ending in
 * "..." and a "展开" hint; tapping the hint shows the whole text followed by a "收起" hint, which
 * shrinks it again. Lists that reuse the view pass the width and state to keep with
 * updateForRecyclerView.
 */
public class ExpandableTextView extends TextView {

	public static final int STATE_SHRINK = 0;
	public static final int STATE_EXPAND = 1;

	// No initializer: TextView's constructor already sets it through setText.
	private CharSequence mOrigText;
	private int mMaxLinesOnShrink = 2;
	private String mEllipsisHint = "...";
	private String mToExpandHint = "展开";
	private String mToShrinkHint = "收起";
	private String mGapToExpandHint = " ";
	private String mGapToShrinkHint = " ";
	private boolean mToggleEnable = true;
	private boolean mShowToExpandHint = true;
	private boolean mShowToShrinkHint = true;
	private int mToExpandHintColor = 0xFF3498DB;
	private int mToShrinkHintColor = 0xFFE74C3C;
	private int mCurrState = STATE_SHRINK;
	private int mFutureTextViewWidth = 0;

	private final ClickableSpan mToggleSpan = new ClickableSpan() {
		@Override
		public void onClick(View widget) {
			if (!mToggleEnable) {
				return;
			}
			mCurrState = mCurrState == STATE_SHRINK ? STATE_EXPAND : STATE_SHRINK;
			setTextInternal();
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(mCurrState == STATE_SHRINK ? mToExpandHintColor : mToShrinkHintColor);
			ds.setUnderlineText(false);
		}
	};

	public ExpandableTextView(Context context) {
		super(context);
		init();
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr(context, attrs);
		init();
	}

	public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttr(context, attrs);
		init();
	}

	private void initAttr(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		mMaxLinesOnShrink = a.getInteger(R.styleable.ExpandableTextView_etv_MaxLinesOnShrink, mMaxLinesOnShrink);
		mEllipsisHint = string(a, R.styleable.ExpandableTextView_etv_EllipsisHint, mEllipsisHint);
		mToExpandHint = string(a, R.styleable.ExpandableTextView_etv_ToExpandHint, mToExpandHint);
		mToShrinkHint = string(a, R.styleable.ExpandableTextView_etv_ToShrinkHint, mToShrinkHint);
		mGapToExpandHint = string(a, R.styleable.ExpandableTextView_etv_GapToExpandHint, mGapToExpandHint);
		mGapToShrinkHint = string(a, R.styleable.ExpandableTextView_etv_GapToShrinkHint, mGapToShrinkHint);
		mToggleEnable = a.getBoolean(R.styleable.ExpandableTextView_etv_EnableToggle, mToggleEnable);
		mShowToExpandHint = a.getBoolean(R.styleable.ExpandableTextView_etv_ToExpandHintShow, mShowToExpandHint);
		mShowToShrinkHint = a.getBoolean(R.styleable.ExpandableTextView_etv_ToShrinkHintShow, mShowToShrinkHint);
		mToExpandHintColor = a.getColor(R.styleable.ExpandableTextView_etv_ToExpandHintColor, mToExpandHintColor);
		mToShrinkHintColor = a.getColor(R.styleable.ExpandableTextView_etv_ToShrinkHintColor, mToShrinkHintColor);
		mCurrState = a.getInt(R.styleable.ExpandableTextView_etv_InitState, STATE_SHRINK);
		a.recycle();
	}

	private static String string(TypedArray a, int index, String def) {
		String s = a.getString(index);
		return s == null ? def : s;
	}

	private void init() {
		setMovementMethod(LinkMovementMethod.getInstance());
		setHighlightColor(Color.TRANSPARENT);
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				setTextInternal();
			}
		});
	}

	public int getExpandState() {
		return mCurrState;
	}

	/** Shows the text as if the view were futureTextViewWidth wide, in the given state. */
	public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
		mFutureTextViewWidth = futureTextViewWidth;
		mCurrState = expandState;
		setText(text);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		mOrigText = text == null ? "" : text;
		setTextInternal();
	}

	private void setTextInternal() {
		super.setText(getNewTextByConfig(), BufferType.SPANNABLE);
	}

	private CharSequence getNewTextByConfig() {
		if (mOrigText == null || mOrigText.length() == 0) {
			return "";
		}
		int width = getWidth();
		if (width == 0) {
			width = mFutureTextViewWidth;
		}
		width = width - getPaddingLeft() - getPaddingRight();
		if (width <= 0) {
			return mOrigText;
		}
		TextPaint paint = getPaint();
		Layout layout = new StaticLayout(mOrigText, paint, width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), false);
		if (layout.getLineCount() <= mMaxLinesOnShrink) {
			return mOrigText;
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		if (mCurrState == STATE_EXPAND) {
			ssb.append(mOrigText);
			if (mShowToShrinkHint) {
				ssb.append(mGapToShrinkHint);
				appendHint(ssb, mToShrinkHint);
			}
			return ssb;
		}
		String tail = mEllipsisHint + (mShowToExpandHint ? mGapToExpandHint + mToExpandHint : "");
		int end = layout.getLineEnd(mMaxLinesOnShrink - 1);
		// Shorten until the ellipsis and hint fit on the last shown line.
		while (end > 0) {
			CharSequence candidate = new SpannableStringBuilder(trimEnd(mOrigText.subSequence(0, end))).append(tail);
			Layout l = new StaticLayout(candidate, paint, width, Layout.Alignment.ALIGN_NORMAL,
					getLineSpacingMultiplier(), getLineSpacingExtra(), false);
			if (l.getLineCount() <= mMaxLinesOnShrink) {
				break;
			}
			end--;
		}
		ssb.append(trimEnd(mOrigText.subSequence(0, end))).append(mEllipsisHint);
		if (mShowToExpandHint) {
			ssb.append(mGapToExpandHint);
			appendHint(ssb, mToExpandHint);
		}
		return ssb;
	}

	private static CharSequence trimEnd(CharSequence s) {
		int end = s.length();
		while (end > 0 && (s.charAt(end - 1) == '\n' || s.charAt(end - 1) == '\r')) {
			end--;
		}
		return s.subSequence(0, end);
	}

	private void appendHint(SpannableStringBuilder ssb, String hint) {
		int start = ssb.length();
		ssb.append(hint);
		ssb.setSpan(mToggleSpan, start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
