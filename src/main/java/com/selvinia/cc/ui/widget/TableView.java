package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.ui.listener.OnTableClick;

import java.util.List;

/**
 * A grid table of students: a head row of column titles, then rownum rows of colnum cells. Each
 * student fills two cells, class then name, so a row of four columns holds two students. A tap
 * on a cell reports the student's index and the cell's column within the student (0 class,
 * 1 name).
 */
public class TableView extends LinearLayout {

	private static final int CELLS_PER_ITEM = 2;

	private int colnum = 4;
	private int rownum = 0;
	private boolean headIsShow = true;
	private int headHeight;
	private int contentHeight;
	private String[] tableHead;
	private OnTableClick onTableClick;

	public TableView(Context context) {
		this(context, null);
	}

	public TableView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		int def = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.tableview);
		colnum = a.getInt(R.styleable.tableview_colnum, colnum);
		rownum = a.getInt(R.styleable.tableview_rownum, rownum);
		headIsShow = a.getBoolean(R.styleable.tableview_head_is_show, headIsShow);
		headHeight = a.getDimensionPixelSize(R.styleable.tableview_tablehead_height,
				a.getDimensionPixelSize(R.styleable.tableview_head_height, def));
		contentHeight = a.getDimensionPixelSize(R.styleable.tableview_tablecontent_height, def);
		String headText = a.getString(R.styleable.tableview_headtext);
		if (headText != null) {
			tableHead = headText.split(",");
		}
		a.recycle();
	}

	public void setTable(OnTableClick onTableClick) {
		this.onTableClick = onTableClick;
	}

	public void setRownum(int rownum) {
		this.rownum = rownum;
	}

	public void setTableHead(String[] tableHead) {
		this.tableHead = tableHead;
		colnum = tableHead.length;
	}

	public void seTableContent(List<Contactinfo> content) {
		removeAllViews();
		if (headIsShow && tableHead != null) {
			LinearLayout head = newRow(headHeight);
			for (int c = 0; c < colnum; c++) {
				TextView cell = newCell(c < tableHead.length ? tableHead[c] : "");
				cell.setBackground(border(Color.rgb(0xf2, 0xf2, 0xf2)));
				head.addView(cell);
			}
			addView(head);
		}
		int perRow = Math.max(1, colnum / CELLS_PER_ITEM);
		for (int r = 0; r < rownum; r++) {
			LinearLayout row = newRow(contentHeight);
			for (int c = 0; c < colnum; c++) {
				final int index = r * perRow + c / CELLS_PER_ITEM;
				final int type = c % CELLS_PER_ITEM;
				String text = "";
				if (content != null && index < content.size() && content.get(index) != null) {
					Contactinfo info = content.get(index);
					text = type == 0 ? info.class_name : info.getName();
				}
				TextView cell = newCell(text == null ? "" : text);
				cell.setBackground(border(Color.WHITE));
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onTableClick != null) {
							onTableClick.onTableClickListener(index, type);
						}
					}
				});
				row.addView(cell);
			}
			addView(row);
		}
	}

	private LinearLayout newRow(int height) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
		return row;
	}

	private TextView newCell(String text) {
		TextView cell = new TextView(getContext());
		cell.setText(text);
		cell.setGravity(Gravity.CENTER);
		cell.setSingleLine();
		cell.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		cell.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		return cell;
	}

	private GradientDrawable border(int fill) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(fill);
		d.setStroke(1, Color.rgb(0xdd, 0xdd, 0xdd));
		return d;
	}
}
