package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.selvinia.cc.R;

import java.util.List;

/**
 * Tags laid out in lines that wrap, for example the names of the receivers. A tap on a tag
 * checks it; a tap on the checked tag deletes it. The listener hears of deletions and of each
 * change of the checked state. In append mode an input box at the end adds a typed tag.
 */
public class TagGroup extends ViewGroup {

	public interface OnTagChangeListener {
		void onAppend(TagGroup tagGroup, String tag);

		void onDelete(TagGroup tagGroup, String tag);

		void onSelected(boolean selected);
	}

	private int borderColor;
	private int textColor;
	private int backgroundColor;
	private int checkedBorderColor;
	private int checkedTextColor;
	private int checkedBackgroundColor;
	private int inputHintColor;
	private int inputTextColor;
	private CharSequence inputHint;
	private boolean isAppendMode;
	private float borderStrokeWidth;
	private float textSize;
	private int horizontalSpacing;
	private int verticalSpacing;
	private int horizontalPadding;
	private int verticalPadding;

	private OnTagChangeListener mOnTagChangeListener;
	private TextView checkedTag;
	private EditText inputTag;

	public TagGroup(Context context) {
		this(context, null);
	}

	public TagGroup(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.tagGroupStyle);
	}

	public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagGroup, defStyleAttr, 0);
		isAppendMode = a.getBoolean(R.styleable.TagGroup_atg_isAppendMode, false);
		inputHint = a.getText(R.styleable.TagGroup_atg_inputHint);
		borderColor = a.getColor(R.styleable.TagGroup_atg_borderColor, Color.rgb(0x49, 0xC1, 0x20));
		textColor = a.getColor(R.styleable.TagGroup_atg_textColor, Color.rgb(0x49, 0xC1, 0x20));
		backgroundColor = a.getColor(R.styleable.TagGroup_atg_backgroundColor, Color.WHITE);
		inputHintColor = a.getColor(R.styleable.TagGroup_atg_inputHintColor, Color.argb(0x80, 0, 0, 0));
		inputTextColor = a.getColor(R.styleable.TagGroup_atg_inputTextColor, Color.argb(0xDE, 0, 0, 0));
		checkedBorderColor = a.getColor(R.styleable.TagGroup_atg_checkedBorderColor, Color.rgb(0x49, 0xC1, 0x20));
		checkedTextColor = a.getColor(R.styleable.TagGroup_atg_checkedTextColor, Color.WHITE);
		checkedBackgroundColor = a.getColor(R.styleable.TagGroup_atg_checkedBackgroundColor, Color.rgb(0x49, 0xC1, 0x20));
		borderStrokeWidth = a.getDimension(R.styleable.TagGroup_atg_borderStrokeWidth, dp(0.5f));
		textSize = a.getDimension(R.styleable.TagGroup_atg_textSize, sp(13));
		horizontalSpacing = (int) a.getDimension(R.styleable.TagGroup_atg_horizontalSpacing, dp(8));
		verticalSpacing = (int) a.getDimension(R.styleable.TagGroup_atg_verticalSpacing, dp(4));
		horizontalPadding = (int) a.getDimension(R.styleable.TagGroup_atg_horizontalPadding, dp(12));
		verticalPadding = (int) a.getDimension(R.styleable.TagGroup_atg_verticalPadding, dp(3));
		a.recycle();
		if (isAppendMode) {
			appendInputTag();
		}
	}

	private float dp(float v) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	private float sp(float v) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
	}

	public void setOnTagChangeListener(OnTagChangeListener l) {
		mOnTagChangeListener = l;
	}

	/** Replaces the tags with the given ones, none checked. */
	public void setTags(List<String> tags) {
		removeAllViews();
		checkedTag = null;
		inputTag = null;
		for (String tag : tags) {
			appendTag(tag);
		}
		if (isAppendMode) {
			appendInputTag();
		}
	}

	/** Unchecks the checked tag, if any. */
	public void clearCheckedTag() {
		if (checkedTag != null) {
			setChecked(checkedTag, false);
		}
	}

	/** Unchecks the checked tag, if any, as clearCheckedTag does. */
	public void cancelChecked() {
		clearCheckedTag();
	}

	private void appendTag(CharSequence tag) {
		final TextView tagView = new TextView(getContext());
		tagView.setText(tag);
		tagView.setSingleLine();
		tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tagView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		styleTag(tagView, false);
		tagView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tagView == checkedTag) {
					deleteTag(tagView);
				} else {
					clearCheckedTag();
					setChecked(tagView, true);
				}
			}
		});
		addView(tagView, inputTag != null ? indexOfChild(inputTag) : getChildCount());
	}

	private void appendInputTag() {
		inputTag = new EditText(getContext());
		inputTag.setSingleLine();
		inputTag.setHint(inputHint);
		inputTag.setHintTextColor(inputHintColor);
		inputTag.setTextColor(inputTextColor);
		inputTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		inputTag.setBackground(null);
		inputTag.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		inputTag.setImeOptions(EditorInfo.IME_ACTION_DONE);
		inputTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String text = v.getText().toString().trim();
				if (!TextUtils.isEmpty(text)) {
					appendTag(text);
					v.setText("");
					if (mOnTagChangeListener != null) {
						mOnTagChangeListener.onAppend(TagGroup.this, text);
					}
				}
				return true;
			}
		});
		addView(inputTag);
	}

	private void deleteTag(TextView tagView) {
		removeView(tagView);
		checkedTag = null;
		if (mOnTagChangeListener != null) {
			mOnTagChangeListener.onSelected(false);
			mOnTagChangeListener.onDelete(this, tagView.getText().toString());
		}
	}

	private void setChecked(TextView tagView, boolean checked) {
		checkedTag = checked ? tagView : null;
		styleTag(tagView, checked);
		if (mOnTagChangeListener != null) {
			mOnTagChangeListener.onSelected(checked);
		}
	}

	private void styleTag(TextView tagView, boolean checked) {
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(dp(100));
		bg.setColor(checked ? checkedBackgroundColor : backgroundColor);
		bg.setStroke((int) Math.max(1, borderStrokeWidth), checked ? checkedBorderColor : borderColor);
		tagView.setBackground(bg);
		tagView.setTextColor(checked ? checkedTextColor : textColor);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cw = child.getMeasuredWidth();
			if (x + cw > maxRight && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			x += cw + horizontalSpacing;
			width = Math.max(width, x - horizontalSpacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		int height = y + lineHeight + getPaddingBottom();
		setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : resolveSize(width + getPaddingRight(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			if (x + cw > maxRight && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			x += cw + horizontalSpacing;
			lineHeight = Math.max(lineHeight, ch);
		}
	}
}
