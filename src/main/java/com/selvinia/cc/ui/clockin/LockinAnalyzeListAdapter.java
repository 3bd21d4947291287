/*
 * Binds a list of clock-in records, one row per LockInBean, showing its day and class name and,
 * when the record has users, a nested list driven by a fresh LockinAnalyzeStudentAdapter. Data
 * arrives through setDataList, which does not notify RecyclerView, so the caller refreshes the
 * adapter afterwards. At most one header and one footer view are kept. Positions matched by
 * isHeader or isFooter are built from those views and skipped during binding. Every other position
 * is bound to the list entry at the same index.
 */
package com.selvinia.cc.ui.clockin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡分析数据
 * 
 * @filename LockinAnalyzeListAdapter.java
 */
public class LockinAnalyzeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<LockInBean> list;
	private LockInBean lockInBean;
	/**
	 * Negative constants keep the three row kinds apart; getItemViewType returns exactly one of
	 * them for each position.
	 */
	private static final int TYPE_HEADER = -101;
	private static final int TYPE_FOOTER = -102;
	private static final int TYPE_LIST_ITEM = -103;
	/**
	 * Each list holds at most one view because the add methods clear it first, and
	 * onCreateViewHolder only reads index 0.
	 */
	private List<View> mHeaderViews = new ArrayList<View>();
	private List<View> mFooterViews = new ArrayList<View>();
	

	public LockinAnalyzeListAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setDataList(List<LockInBean> list) {
		this.list = list;
	}
	public void setDataList(LockInBean bean,List<LockInBean> list) {
		this.list = list;
		this.lockInBean = bean ;
	}

	public void addHeaderView(View headerView) {
		if (mHeaderViews != null && mHeaderViews.size() > 0) {
			mHeaderViews.clear();
		}
		mHeaderViews.add(headerView);
	}

	public void addFooterView(View footerView) {
		if (mFooterViews != null && mFooterViews.size() > 0) {
			mFooterViews.clear();
		}
		mFooterViews.add(footerView);
	}

	public int getHeaderCount() {
		if (mHeaderViews != null && mHeaderViews.size() > 0) {
			return mHeaderViews.size();
		} else {
			return 0;
		}
	}

	public int getFooterCount() {
		if (mFooterViews != null && mFooterViews.size() > 0) {
			return mFooterViews.size();
		} else {
			return 0;
		}
	}

	/**
	 * True only below the header count, so with no header added it is false for every position.
	 */
	public boolean isHeader(int position) {
		return position >= 0 && position < mHeaderViews.size();
	}

	/**
	 * Counts back from getItemCount, which counts list entries only: with 5 entries and one footer
	 * only position 4 matches, and with no footer the range is empty.
	 */
	public boolean isFooter(int position) {
		return position < getItemCount() && position >= getItemCount() - mFooterViews.size();
	}

	@Override
	public int getItemViewType(int position) {
		if (isHeader(position)) {
			return TYPE_HEADER;
		} else if (isFooter(position)) {
			return TYPE_FOOTER;
		} else {
			return TYPE_LIST_ITEM;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The size checks mean a header or footer type with no stored view falls through to
		// inflating a normal row.
		if (viewType == TYPE_HEADER && mHeaderViews != null && mHeaderViews.size() > 0) {
			return new LockinAnalyzeListAdapter.HeaderViewHolder(mHeaderViews.get(0));
		}
		if (viewType == TYPE_FOOTER && mFooterViews != null && mFooterViews.size() > 0) {
			// The footer is wrapped in the row ViewHolder, so its lookups find nothing unless the
			// footer has those ids; binding returns before using them.
			return new LockinAnalyzeListAdapter.ViewHolder(mFooterViews.get(0));
		}
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_lockin_analyze_list, null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			// Returning here keeps caller-supplied content untouched and avoids the cast to
			// ViewHolder below, which a HeaderViewHolder would not pass.
			if (isHeader(position)) {
				return;
			}
			if (isFooter(position)) {
				return;
			}
			ViewHolder viewHolder = (ViewHolder) holder;
			if (list != null && list.size() > 0) {
				final LockInBean bean = list.get(position);
				if (bean != null) {
					//日期
					if (!StringUtil.isEmpty(bean.getDay())) {
						viewHolder.tv_date.setText(bean.getDay());
					}else{
						// Setting empty text stops a recycled row from still showing the previous
						// record's day.
						viewHolder.tv_date.setText("");
					}
					
					//班级
					if (!StringUtil.isEmpty(bean.getClassname())) {
						viewHolder.tv_name.setText(bean.getClassname());
					}else{
						viewHolder.tv_name.setText("");
					}
					
					// A new layout manager and adapter are set on every bind so the nested list
					// shows this record's users; a null or empty user list hides it instead.
					if(bean.getUser()!=null&&bean.getUser().size()>0){
						viewHolder.listview_class.setVisibility(View.VISIBLE);
						LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
						viewHolder.listview_class.setLayoutManager(layoutManager1);
						LockinAnalyzeStudentAdapter mLockinAnalyzeStudentAdapter = new LockinAnalyzeStudentAdapter(
								context, bean.getUser(), bean);
						viewHolder.listview_class.setAdapter(mLockinAnalyzeStudentAdapter);
					}else{
						viewHolder.listview_class.setVisibility(View.GONE);
					}
					

					// setOnClickListener also marks the row clickable, so taps are consumed though
					// nothing runs.
					viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// no action on item click
						}
					});

				}
			}
		} catch (Exception e) {
			// Any binding exception is printed and swallowed, and the row keeps whatever text it
			// already held.
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		// Headers and footers are not added; a null or empty list gives 0.
		int count = 0;
		if (list != null && list.size() > 0) {
			count = list.size();
		}
		return count;
	}

	class HeaderViewHolder extends RecyclerView.ViewHolder {
		public HeaderViewHolder(View itemView) {
			super(itemView);
		}
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_date;
		public TextView tv_name;
		public MyRecyclerView listview_class;

		public ViewHolder(View view) {
			super(view);
			tv_date = (TextView) view.findViewById(R.id.tv_date);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			listview_class = (MyRecyclerView) view.findViewById(R.id.listview_class);
		}
	}
}
