/*
 * Binds one row per LockInUserBean, showing the user's name, the counts of clock-ins made and
 * missed, and a clock-in rate. Each count and the rate are inserted into a string resource with
 * String.format. LockinAnalyzeListAdapter builds one through the three-argument constructor for
 * each record's users. The one-argument constructor leaves the list null, so getItemCount is 0
 * until setDataList is called and the adapter is refreshed. Headers and footers work as in
 * LockinAnalyzeListAdapter: one of each at most, built from the stored view and skipped when
 * binding, and list entries are indexed by raw position.
 */
package com.selvinia.cc.ui.clockin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInUserBean;
import com.selvinia.cc.util.string.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LockinAnalyzeStudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private ArrayList<LockInUserBean> list;
	private LockInBean lockInBean;
	private static final int TYPE_HEADER = -101;
	private static final int TYPE_FOOTER = -102;
	private static final int TYPE_LIST_ITEM = -103;
	private List<View> mHeaderViews = new ArrayList<View>();
	private List<View> mFooterViews = new ArrayList<View>();
	

	public LockinAnalyzeStudentAdapter(Context context) {
		super();
		this.context = context;
	}
	
	public LockinAnalyzeStudentAdapter(Context context,ArrayList<LockInUserBean> list,LockInBean bean) {
		super();
		this.context = context;
		this.list = list;
		this.lockInBean = bean ;
	}

	public void setDataList(ArrayList<LockInUserBean> list) {
		this.list = list;
	}
	public void setDataList(LockInBean bean,ArrayList<LockInUserBean> list) {
		this.list = list;
		this.lockInBean = bean ;
	}

	/**
	 * Clearing first makes a second call replace the header rather than add another.
	 */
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

	public boolean isHeader(int position) {
		return position >= 0 && position < mHeaderViews.size();
	}

	public boolean isFooter(int position) {
		// With 3 users and no footer, position >= 3 - 0 never holds for positions 0 to 2, so no
		// row counts as a footer.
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
		if (viewType == TYPE_HEADER && mHeaderViews != null && mHeaderViews.size() > 0) {
			return new LockinAnalyzeStudentAdapter.HeaderViewHolder(mHeaderViews.get(0));
		}
		if (viewType == TYPE_FOOTER && mFooterViews != null && mFooterViews.size() > 0) {
			// The size check lets a footer type with no stored view fall through to a normal
			// inflated row.
			return new LockinAnalyzeStudentAdapter.ViewHolder(mFooterViews.get(0));
		}
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_lockin_analyze_student, null));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			// Both early returns come before the cast to ViewHolder, which a HeaderViewHolder
			// would fail.
			if (isHeader(position)) {
				return;
			}
			if (isFooter(position)) {
				return;
			}
			
			ViewHolder viewHolder = (ViewHolder) holder;
			if (list != null && list.size() > 0) {
				final LockInUserBean bean = list.get(position);
				if (bean != null) {
					//姓名
					if (!StringUtil.isEmpty(bean.getUsername())) {
						viewHolder.tv_student_name.setText(bean.getUsername());
					}else{
						// Empty text clears the name left by a recycled row.
						viewHolder.tv_student_name.setText("");
					}
					
					//已打卡
					String clockin_num = bean.getClockin_num()+"";
					viewHolder.tv_submit.setText(String.format(context.getString(R.string.str_xwg_309), clockin_num));
					
					//未打卡
					String unclockin_num = bean.getUnclockin_num()+"";
					viewHolder.tv_status.setText(String.format(context.getString(R.string.str_xwg_310), unclockin_num));
					
					// rate rounded to one decimal, trailing ".0" dropped
					BigDecimal b = new BigDecimal(bean.getClockin_rate());
					// ROUND_HALF_UP sends a midpoint away from zero: a rate of 66.66 becomes
					// "66.7", and 85 becomes "85.0".
					String rate = b.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
					// With scale 1 the text has a single decimal point, so at most one ".0" is
					// removed: "85.0" becomes "85" and "66.7" is unchanged.
					rate = rate.replace(".0", "");
					// The percent sign is appended after formatting, outside the resource text.
					viewHolder.tv_score.setText(String.format(context.getString(R.string.str_xwg_311), rate)+"%");
				}

				// Only the list check guards this, so the listener is set even when the entry is
				// null; its empty body just makes the row clickable.
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// no action on item click
					}
				});

			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, and the row keeps any text set before the
			// failure.
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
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

	/**
	 * Binding writes only tv_student_name, tv_submit, tv_status and tv_score; the other looked-up
	 * views are never set here.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView iv;
		public TextView tv_student_name;
		public TextView tv_submit;
		public TextView tv_status;
		public TextView tv_lockin_date;
		public TextView tv_class;
		public TextView tv_score;
		public TextView tv_review;

		public ViewHolder(View view) {
			super(view);
			iv = (ImageView) view.findViewById(R.id.ivImage);
			tv_student_name = (TextView) view.findViewById(R.id.tv_student_name);
			tv_submit = (TextView) view.findViewById(R.id.tv_submit);
			tv_status = (TextView) view.findViewById(R.id.tv_status);
			tv_lockin_date = (TextView) view.findViewById(R.id.tv_lockin_date);
			tv_class = (TextView) view.findViewById(R.id.tv_class);
			tv_score = (TextView) view.findViewById(R.id.tv_score);
			tv_review = (TextView) view.findViewById(R.id.tv_review);
		}
	}
}
