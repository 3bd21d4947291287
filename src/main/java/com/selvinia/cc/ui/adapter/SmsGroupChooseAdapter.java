/*
 * Lists groups under parent-name headers, each row with a group icon and name. A header shows only
 * when the parent name changes from the row above. When isSelect is on, each row also shows the
 * selection summary stored on its Mygroup. The list and the select flag are set without a redraw,
 * so the view refreshes on the next notifyDataSetChanged.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.List;

public class SmsGroupChooseAdapter extends BaseAdapter {

	/**
	 * Built once from the constructor's context and reused for every row.
	 */
	private LayoutInflater inflater;
	private List<Mygroup> groups;
	private Context context;
	/**
	 * Controls whether each row shows its chooseContent summary.
	 */
	private boolean isSelect = false;

	DisplayImageOptions options;
	public SmsGroupChooseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		options = ImageUtil.getImageOptionRound(R.drawable.group_default);
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setData(List<Mygroup> groups) {
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Mygroup getItem(int position) {
		// Returns null for an empty list; otherwise the position must be in range.
		return (groups == null || groups.size() <= 0) ? null : groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_smsgroupchoose, null);
			holder.pname = (TextView) convertView.findViewById(R.id.tvPname);
			holder.icon = (ImageView) convertView.findViewById(R.id.headImage);
			holder.name = (TextView) convertView.findViewById(R.id.tvGroupName);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			holder.chooseContent = (TextView) convertView.findViewById(R.id.choosecontent);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getView is only asked for positions below getCount(), so the list is non-empty here.
		Mygroup group = getItem(position);
		if(position > 0) {
			Mygroup lastMygroup = getItem(position - 1);
			// For parent names A, B, B the header shows on rows 0 and 1 and is hidden on row 2.
			if(lastMygroup != null && lastMygroup.getPname().equals(group.getPname())) {
				holder.pname.setVisibility(View.GONE);
			}else {
				showPNameView(holder,group);
			}
		}else {
			showPNameView(holder,group);
		}
		holder.name.setText(group.getName());
		ImageUtil.displayImageHead(context, ImageUtil.getQiniuGroupIconUrl(group.getGid(), 80), holder.icon, options);

		if(isSelect) {
			holder.chooseContent.setVisibility(View.VISIBLE);
			// An empty summary is written as blank text so a recycled row drops the previous
			// group's text.
			if(!TextUtils.isEmpty(group.getChooseContent())) holder.chooseContent.setText(group.getChooseContent());
			else holder.chooseContent.setText("");
		}else {
			holder.chooseContent.setVisibility(View.GONE);
		}

		return convertView;
	}

	private void showPNameView(ViewHolder holder, Mygroup mygroup) {
		holder.pname.setVisibility(View.VISIBLE);
		holder.pname.setText(mygroup.getPname());
	}

	class ViewHolder{
		TextView pname;
		ImageView icon,arrow;
		TextView name,chooseContent;
	}


	/**
	 * Callback carrying the chosen row position and its Mygroup.
	 */
	public interface SmsGroupChooseClickListener
	{
		public void choose(int position,Mygroup mygroup);
	}
	private SmsGroupChooseClickListener listener;
	public void setSmsGroupChooseClickListener(SmsGroupChooseClickListener listener)
	{
		this.listener = listener;
	}

}
