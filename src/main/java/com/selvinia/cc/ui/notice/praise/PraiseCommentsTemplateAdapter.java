/*
 * Backs a single-choice ListView of comment templates. listChecked holds one 0/1 flag per
 * position, in parallel with mList, and commentBean holds the chosen bean. setDatalist builds the
 * flags from a preselected bean. A tap on a row or its checkbox calls selectComment, which flips
 * that flag, clears all others, updates commentBean and redraws.
 */
package com.selvinia.cc.ui.notice.praise;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PraiseCommentsTemplateAdapter extends BaseAdapter {
	
	/** 原始数据列表*/
	List<PraiseCommentBean> mList;
	
	Activity mContext;     //上下文引用
	
	/**
	 * 存放已选择的选项
	 * */
	List<Integer> listChecked=new ArrayList<Integer>();
	
	/**
	 * Public so the hosting activity can read the selection when the user confirms.
	 */
	public PraiseCommentBean commentBean;
	
	
	
	public PraiseCommentsTemplateAdapter(List<PraiseCommentBean> mList,Activity context) {
		super();
		this.mList = mList;
		this.mContext = context;
	}
	
	
	/**
	 * Without a list, getCount returns 0 and nothing is shown until setDatalist is called.
	 */
	public PraiseCommentsTemplateAdapter(Activity context) {
		super();
		this.mContext = context;
	}

	/**
	 * Matches by comment_id, so ids [5, 7, 9] with a chosen bean of id 7 give flags [0, 1, 0].
	 * Flags are appended to whatever listChecked already holds.
	 */
	public void setDatalist(List<PraiseCommentBean> mList,PraiseCommentBean commentBean){
		this.mList=mList;
		this.commentBean=commentBean;
		if(mList!=null && mList.size()>0){
			for (int i = 0; i < mList.size(); i++) {
				PraiseCommentBean bean = mList.get(i);
				if(commentBean!=null && bean.getComment_id()==commentBean.getComment_id()){
					listChecked.add(1);
				}else{
					listChecked.add(0);
				}
			}
		}
	}

	/**
	 * Clears the selection and rewrites every flag to 0; if listChecked is empty the flags are
	 * left untouched.
	 */
	public void resetData(){
		commentBean = null;
		if(listChecked!=null && listChecked.size()>0){
			listChecked.clear();
			if(mList!=null && mList.size()>0){
				for (int i = 0; i < mList.size(); i++) {
					listChecked.add(0);
				}
			}
		}
	}
	
	@Override
	public int getCount() {
		if(mList!=null && mList.size()>0){
			return mList.size();
		}else{
			return 0;
		}
	}

	@Override
	public PraiseCommentBean getItem(int position) {
		if(mList!=null && mList.size()>0){
			return mList.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_praise_comments_template,null);
				holder.mTextView = (TextView) convertView.findViewById(R.id.tv_text);
				holder.ckSelect=(CheckBox)convertView.findViewById(R.id.ckSelect);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(mList!=null && mList.size()>0){
				final PraiseCommentBean bean = mList.get(position);
				if(bean!=null){
					//设置评语内容
					if (!StringUtil.isEmpty(bean.getComment_content())){
						holder.mTextView.setText(bean.getComment_content());
					} else {
						holder.mTextView.setText("");
					}
				}
				// Checkbox state comes only from the flags; a missing comment text shows an empty
				// line instead of stale text from a recycled row.
				if(listChecked!=null && listChecked.size()>0){
					Integer iSelected = listChecked.get(position);
					switch (iSelected) {
						case 0:
							holder.ckSelect.setChecked(false);
							holder.ckSelect.setEnabled(true);
							break;
						case 1:
							holder.ckSelect.setChecked(true);
							holder.ckSelect.setEnabled(true);
							break;
					}
				}
			}
			// Listeners are rebound on every call because a recycled convertView may now show a
			// different position.
			holder.ckSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectComment(position);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selectComment(position);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * With flags [0, 1, 0], tapping position 2 reads 0 and flips it to 1. resetData then zeroes
	 * all flags, the set gives [0, 0, 1], and commentBean becomes item 2. Tapping position 1
	 * instead leaves all zeros. The flag must be read before resetData, because resetData
	 * overwrites it.
	 */
	protected void selectComment(int position) {
		try {
			PraiseCommentBean item = getItem(position);
			Integer checked = listChecked.get(position);
			switch (checked) {
				case 0:
					checked = 1;
					break;
				case 1:
					checked = 0;
					break;
			}
			resetData();
			listChecked.set(position, checked);
			// a deselected item is no longer the chosen comment
			this.commentBean = checked == 1 ? item : null;
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class ViewHolder {
		TextView mTextView;
		CheckBox ckSelect;
	}

}
