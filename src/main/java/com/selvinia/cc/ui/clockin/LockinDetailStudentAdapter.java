/*
 * Binds one row per LockInUserBean with a name, completion time, score and review marker. Tapping
 * a row opens LockInDetailStudentActivity for that user together with the LockInBean given to
 * setDataList. setDataList replaces both references without notifying, so the caller refreshes the
 * adapter afterwards, and until then the list is null and getItemCount returns 0. Unlike the two
 * analyze adapters, it has a single row type and does not catch binding exceptions.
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

import java.util.List;

public class LockinDetailStudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<LockInUserBean> list;
	private LockInBean lockInBean;
	

	public LockinDetailStudentAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setDataList(LockInBean bean,List<LockInUserBean> list) {
		this.lockInBean = bean ;
		this.list = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against parent with attachToRoot false applies the row root's layout params,
		// and RecyclerView attaches the view itself.
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_lockin_detail_student, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			
			ViewHolder viewHolder = (ViewHolder) holder;
			if (list != null && list.size() > 0) {
				final LockInUserBean bean = list.get(position);
				if (bean != null) {
					//姓名
					if (!StringUtil.isEmpty(bean.getName())) {
						viewHolder.tv_student_name.setText(bean.getName());
					}else{
						viewHolder.tv_student_name.setText("");
					}
					
					//完成时间
					String pubtime = bean.getPubtime() != null ? bean.getPubtime() : "";
					// A null pubtime is formatted as an empty time.
					viewHolder.tv_submit.setText(String.format(context.getString(R.string.str_xwg_248_1), pubtime));
					
					//得分
					if(!StringUtil.isEmpty(bean.getScore())){
						// tv_status carries the score text, cleared when the score is empty so a
						// recycled row shows nothing.
						viewHolder.tv_status.setText(bean.getScore());
					}else{
						viewHolder.tv_status.setText("");
					}
					
					//有无评语  
					if(!StringUtil.isEmpty(bean.getReview())){
						// Only the presence of a review is shown: any non-empty review gives the
						// same fixed resource text.
						viewHolder.tv_score.setText(context.getString(R.string.str_xwg_308));
					}else{
						viewHolder.tv_score.setText("");
					}

					viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// bean is final, so the listener keeps this row's user; lockInBean is
							// read when the tap happens, so a later setDataList changes which
							// record is passed.
							LockInDetailStudentActivity.actionStart(context, lockInBean, bean);
						}
					});

				}
			}
		
	}

	@Override
	public int getItemCount() {
		// A null or empty list gives 0, so binding only receives positions inside the list.
		int count = 0;
		if (list != null && list.size() > 0) {
			count = list.size();
		}
		return count;
	}


	static class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView iv;
		public TextView tv_student_name;
		public TextView tv_submit;
		public TextView tv_status;
		public TextView tv_score;

		public ViewHolder(View view) {
			super(view);
			iv = (ImageView) view.findViewById(R.id.ivImage);
			tv_student_name = (TextView) view.findViewById(R.id.tv_student_name);
			tv_submit = (TextView) view.findViewById(R.id.tv_submit);
			tv_status = (TextView) view.findViewById(R.id.tv_status);
			tv_score = (TextView) view.findViewById(R.id.tv_score);
		}
	}
}
