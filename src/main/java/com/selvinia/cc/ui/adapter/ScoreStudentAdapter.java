/*
 * Fills each row of a student score list with the student's name, a score text, a review text and
 * a head image, and opens the contact detail screen when the image is tapped. The owner builds the
 * adapter with an exam type and hands it data through setDataList. The list view then asks
 * getCount and getView for rows, and exam_type picks which score field getView shows.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ScoreStudentBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.ui.contact.ContactDetailMessageActivity;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class ScoreStudentAdapter extends BaseAdapter{
	Context context;
	List<ScoreStudentBean> listStudent;
	/**
	 * Zero means the score comes from c_score, with absent handling and a points suffix. Any other
	 * value shows score as it is.
	 */
	int exam_type=0;
	/**
	 * options is used for heads loaded from a URL, and defaultOptions for the bundled default
	 * drawable when a student has no ccid.
	 */
	DisplayImageOptions options,defaultOptions;

	public ScoreStudentAdapter(Context context,int exam_type){
		this.context=context;
		this.exam_type=exam_type;
		this.defaultOptions = ImageUtil.getImageRes(R.drawable.head_default_icon);
		options=ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
	}
	
	/**
	 * Only swaps the list and the exam type. It does not call notifyDataSetChanged, so the caller
	 * must do that for the rows to refresh.
	 */
	public void setDataList(int exam_type, List<ScoreStudentBean> list){
		this.listStudent = list;
		this.exam_type=exam_type;
	}

	@Override
	public int getCount() {
		if (null != listStudent && listStudent.size() > 0) {
			return listStudent.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (null != listStudent && listStudent.size() > 0) {
			return  listStudent.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup vg) {
		ViewHolder holder;
		// A fresh row is inflated only when the list has no recycled view to give. Otherwise the
		// holder stored in the tag saves the four findViewById lookups.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_score_student, null);
			holder.headImage = (ImageView) view.findViewById(R.id.headImage);
			holder.tv_realname = (TextView) view.findViewById(R.id.tv_realname);
			holder.tv_score = (TextView) view.findViewById(R.id.tv_score);
			holder.tv_comment= (TextView) view.findViewById(R.id.tv_comment);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (null != listStudent && listStudent.size() > 0) {
			final ScoreStudentBean bean = listStudent.get(position);
			if (bean != null) {
				holder.tv_realname.setText(bean.realname);

				if(exam_type != 0){
					holder.tv_score.setText(bean.score);
				} else {
					// An empty c_score and the value -1 both show the fixed absent text instead of
					// a number.
					if (StringUtil.isEmpty(bean.c_score) || bean.c_score.equals("-1")) {
						holder.tv_score.setText("缺考");
					}else{
						// Example: c_score 85.0 becomes 85.0 plus the points suffix, and removing
						// .0 leaves 85 with the suffix. A value of 92 passes through unchanged.
						String s = bean.c_score + "分";
						s = s.replace(".0","");
						holder.tv_score.setText(s);
					}
				}

				if(!StringUtil.isEmpty(bean.reviews)){
					holder.tv_comment.setText(bean.reviews);
				} else {
					holder.tv_comment.setText("暂无评语");
				}

				if (!StringUtil.isEmpty(bean.ccid)) {
					ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(bean.ccid, 128), holder.headImage, options);
				} else {
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.head_default_icon, holder.headImage, defaultOptions);
				}
				holder.headImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A ccid unknown to MessageUtil still opens the detail screen, with a new
						// Contactinfo that carries only that ccid.
						Contactinfo contactinfo = MessageUtil.getContactInfoByccid(bean.ccid);
						if (contactinfo == null) {
							contactinfo = new Contactinfo();
							contactinfo.setCcid(bean.ccid);
						}
						if (contactinfo != null) {
							context.startActivity(new Intent(context, ContactDetailMessageActivity.class).putExtra("contact", contactinfo));
						}

					}
				});

			}
		}
		return view;
	}
	class ViewHolder {
		ImageView headImage;
		TextView tv_realname;
		TextView tv_score; //分数
		TextView tv_comment;//评语
	}

}
