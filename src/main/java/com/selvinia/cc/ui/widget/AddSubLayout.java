package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quantity chooser: "-", the count and "+". The count never goes below 1; each change is
 * reported to the listener.
 */
public class AddSubLayout extends LinearLayout implements View.OnClickListener {

	private final TextView tvSub;
	private final TextView tvCount;
	private final TextView tvAdd;
	private int count = 1;
	private AddSubListener addSubListener;

	public interface AddSubListener {
		void addSub(int num);
	}

	public AddSubLayout(Context context) {
		this(context, null);
	}

	public AddSubLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AddSubLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		tvSub = makeCell(context, "-", w);
		tvCount = makeCell(context, String.valueOf(count), w + w / 2);
		tvAdd = makeCell(context, "+", w);
		tvSub.setOnClickListener(this);
		tvAdd.setOnClickListener(this);
		updateView();
	}

	private TextView makeCell(Context context, String text, int width) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		addView(tv, new LayoutParams(width, LayoutParams.MATCH_PARENT));
		return tv;
	}

	public void setAddSubListener(AddSubListener addSubListener) {
		this.addSubListener = addSubListener;
	}

	public void setCount(int count) {
		this.count = Math.max(1, count);
		updateView();
	}

	private void updateView() {
		tvCount.setText(String.valueOf(count));
		tvSub.setEnabled(count > 1);
		tvSub.setTextColor(count > 1 ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xcc, 0xcc, 0xcc));
	}

	@Override
	public void onClick(View v) {
		if (v == tvSub) {
			if (count <= 1) {
				return;
			}
			count--;
		} else if (v == tvAdd) {
			count++;
		}
		updateView();
		if (addSubListener != null) {
			addSubListener.addSub(count);
		}
	}
}
