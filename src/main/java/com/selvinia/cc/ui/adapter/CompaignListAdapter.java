/*
 * Binds a list of CompaignBean items into campaign list rows, each with a banner image, title, org
 * name, a creator line and a colored state tag. setData swaps the backing list and triggers a
 * redraw. getView reuses recycled rows through ViewHolder, then getCreateInfo builds the creator
 * text and getAndSetCompaignTimeTip picks the state tag from the campaign's start and end times,
 * the user's role and the submitter list.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class CompaignListAdapter extends BaseAdapter {

	private Context context;
	private List<CompaignBean> list;
	/**
	 * Built once in the constructor and shared by every row's banner load.
	 */
	private DisplayImageOptions options;

	public CompaignListAdapter(Context context) {
		this.context = context;
		options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);  
	}

	/**
	 * Holds the caller's list by reference and calls notifyDataSetChanged so the ListView asks
	 * getCount again and redraws; null is allowed and shows no rows.
	 */
	public void setData(List<CompaignBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A new row inflates the layout and caches its views in a ViewHolder stored as the view's
		// tag; a recycled row reads them back, so findViewById does not run on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_compain_list, null);
			holder.ivIcon = (ImageView) view.findViewById(R.id.image);
			holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			holder.tvOrgName = (TextView) view.findViewById(R.id.tvOrgname);
			holder.tvCreateAt = (TextView) view
					.findViewById(R.id.tvCreateInfo);
			holder.tvStateTip = (TextView) view.findViewById(R.id.tvStateTip);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		CompaignBean b = list.get(position);
		if (b != null) {
			if (!StringUtil.isEmpty(b.getHome_appbanner())){
				String banner_url = ImageUtil.getQiniuUrlByWH(b.getHome_appbanner(), 160, 138);
				DebugUtils.error("banner_url:" + banner_url);
				ImageLoader.getInstance().displayImage(banner_url, holder.ivIcon, options);
			}else{
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.banner_list_item, holder.ivIcon);
			}
			
			String title = b.getTitle();
			String orgName = b.getOrgname();
			
			// Empty text is set explicitly so a recycled row does not keep the previous item's
			// title or org name.
			if(!TextUtils.isEmpty(title)){
				holder.tvTitle.setText(title);
			} else {
				holder.tvTitle.setText("");
			}
			if(!TextUtils.isEmpty(orgName)){
				holder.tvOrgName.setText(orgName);
			} else {
				holder.tvOrgName.setText("");
			}
			String createInfoStr = getCreateInfo(b);
			holder.tvCreateAt.setText(createInfoStr);
			getAndSetCompaignTimeTip(holder, b);
		}
		return view;
	}

	/**
	 * Joins org name, real name and the creation date, with two spaces between each; creat_at is
	 * scaled by 1000 before DateUtil formats it as year-month-day. A null name or org name appears
	 * as the text null through string concatenation.
	 */
	private String getCreateInfo(CompaignBean b) {
		String name = b.getRealname();
		String timeTxt = b.getCreat_at_txt();
		long time = b.getCreat_at();
		String timeStr = DateUtil.showTimeSimpleFormatYmd(time*1000);
		String orgName = b.getOrgname();
		return orgName+"  "+name+"  "+timeStr;
	}

	/**
	 * Start and end times are compared directly with XwgUtils.getCurrentUnixLong, so they must use
	 * its unit. A value of -1 in either one marks a campaign without a time window and hides the
	 * tag.
	 */
	private void getAndSetCompaignTimeTip(ViewHolder holder, CompaignBean b) {
		long startTime = b.getStart_time();
		long endTime = b.getEnd_time();
		long currentTime = XwgUtils.getCurrentUnixLong();
		// 未开始、未提交为橙色，已提交、已结束为灰色
		if (startTime == -1 || endTime == -1) {
			holder.tvStateTip.setVisibility(View.GONE);
			return;
		}
		// Resets color and visibility because a recycled row may hold a hidden tag or another
		// state's color; each later branch then sets its own text and background.
		holder.tvStateTip.setTextColor(Color.parseColor("#b0b0b0"));
		holder.tvStateTip.setVisibility(View.VISIBLE);
		// Before the start the tag reads not started, and past the end it reads ended. While the
		// campaign runs, teachers get no tag and learners get submitted or not submitted.
		if (startTime > currentTime) {
			holder.tvStateTip.setText("未开始");
			holder.tvStateTip.setTextColor(context.getResources().getColor(R.color.orange));
			holder.tvStateTip.setBackgroundResource(R.drawable.shape_yellow_style);
		} else {
			if (currentTime < startTime || currentTime > endTime) {
				holder.tvStateTip.setText("已结束");
				holder.tvStateTip.setTextColor(context.getResources().getColor(R.color.darkGray));
				holder.tvStateTip.setBackgroundResource(R.drawable.shape_grey);
				holder.tvStateTip.setVisibility(View.VISIBLE);
			} else {
				if (XwgUtils.isTeacher(context)) {
					holder.tvStateTip.setVisibility(View.GONE);
				} else {
					// learner
					if (TextUtils.isEmpty(b.getSubmits()) || !b.getSubmits().contains("\"" + XwgUtils.getUserCCID(context) + "\"")) {
						holder.tvStateTip.setTextColor(Color.parseColor("#119cd7"));
						holder.tvStateTip.setText("未提交");
						holder.tvStateTip.setTextColor(context.getResources().getColor(R.color.orange));
						holder.tvStateTip.setBackgroundResource(R.drawable.shape_yellow_style);
					} else {
						holder.tvStateTip.setText("已提交");
						holder.tvStateTip.setTextColor(context.getResources().getColor(R.color.darkGray));
						holder.tvStateTip.setBackgroundResource(R.drawable.shape_grey);
					}
				}
			}
		}
	}

	static class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
		TextView tvOrgName;
		TextView tvCreateAt;
		TextView tvStateTip;
	}

}
