/*
 * Shows selectable groups under parent-name headers, each with an icon, name, selection summary
 * and a three-state check image. A header appears only when a row's parent name differs from the
 * row above. Tapping the check image flips the Mygroup's chooseStatus between all-selected and
 * unselected, stores the matching summary text on the bean, reports the change to the registered
 * listener and redraws the list. With isFromHonor set, the check image is hidden and rows get a
 * left indent.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.List;

public class SmsChooseGroupAdapter extends BaseAdapter
{
	private List<Mygroup> list;
	private Context context;
	/**
	 * Read during getView, so changing it only affects rows bound afterwards.
	 */
	private boolean isFromHonor=false;
	public void setIsFromHonor(boolean bool)
	{
		this.isFromHonor = bool;
	}
	DisplayImageOptions options ;
	public SmsChooseGroupAdapter(Context context)
	{
		this.context = context;
		options  = ImageUtil.getImageOptionRound(R.drawable.group_default);
	}

	public void setData(List<Mygroup> list)
	{
		// Stores the reference without calling notifyDataSetChanged; the click handler later edits
		// these same Mygroup objects in place.
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	@Override
	public Mygroup getItem(int position)
	{
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * 0：未选
	 * 1：已选
	 * 2：半选
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_smschoosegroup, null);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
			holder.pname = (TextView) convertView.findViewById(R.id.tvPname);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivcheck);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.headImage);
			holder.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
			holder.tvChooseNum = (TextView) convertView.findViewById(R.id.choosecontent);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Mygroup group = list.get(position);
		// Captured at bind time. notifyDataSetChanged after each click rebinds the row, so the
		// next click sees the updated status.
		final int chooseStatus = group.getChooseStatus();
		String chooseContent = group.getChooseContent();
		String name = group.getName();
		// For parent names A, A, B the header shows on rows 0 and 2 and is hidden on row 1.
		if(position > 0) {
			Mygroup lastMygroup = getItem(position - 1);
			if(lastMygroup != null && lastMygroup.getPname().equals(group.getPname())) {
				holder.pname.setVisibility(View.GONE);
			}else {
				showPNameView(holder,group);
			}
		}else {
			showPNameView(holder,group);
		}
		ImageUtil.displayImageHead(context, ImageUtil.getQiniuGroupIconUrl(group.getGid(), 80), holder.ivIcon, options);
		// Any value other than 0, 1 or 2 leaves whatever check image the recycled view last had.
		switch (chooseStatus) {
		case 0://未选
			holder.ivCheck.setImageResource(R.drawable.ck_f);
			break;
		case 1://已选
			holder.ivCheck.setImageResource(R.drawable.ck_t);
			break;
		case 2://半选
			holder.ivCheck.setImageResource(R.drawable.ck_x);
			break;
		}

		// Blanked explicitly so a recycled row never shows another group's summary.
		if(!TextUtils.isEmpty(chooseContent)) {
			holder.tvChooseNum.setText(chooseContent);
		}else {
			holder.tvChooseNum.setText("");
		}

		if(!TextUtils.isEmpty(name)) {
			holder.tvGroupName.setText(name);
			//set target type
			if(name.contains("年级")) {
				// Names containing 年级 mark the group as a target; nothing in this adapter sets the
				// flag back to false.
				group.setTarget(true);
			}
		}

		if(isFromHonor)
		{
			holder.ivCheck.setVisibility(View.GONE);
			// Converts 12 dp to pixels for the current screen density, indenting rows that show no
			// check image.
			holder.rl.setPadding(Utils.dip2px(context, 12), 0, 0, 0);
		}
		else
		{
			holder.ivCheck.setVisibility(View.VISIBLE);
		}
		holder.ivCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unselected (0) and half-selected (2) both become fully selected (1); fully
				// selected becomes unselected.
				switch (chooseStatus) {
				case 0:
				case 2:
					holder.ivCheck.setImageResource(R.drawable.ck_t);
					holder.tvChooseNum.setText("已全选");
					group.setChooseStatus(1);
					group.setChooseContent("已全选");
					break;
				case 1:
					holder.ivCheck.setImageResource(R.drawable.ck_f);
					holder.tvChooseNum.setText("");
					group.setChooseStatus(0);
					group.setChooseContent("");
					break;
				}
				// The listener receives the already updated bean. The full redraw then lets other
				// rows show any state the listener changed.
				if(listener != null)listener.choose(position, group);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder{
		RelativeLayout rl;
		TextView pname;
		ImageView ivCheck,ivIcon;
		TextView tvGroupName,tvChooseNum;
	}

	private void showPNameView(ViewHolder holder, Mygroup mygroup) {
		holder.pname.setVisibility(View.VISIBLE);
		holder.pname.setText(mygroup.getPname());
	}

	public interface SmsChooseGroupClickListener
	{
		public void choose(int position,Mygroup mygroup);
	}
	private SmsChooseGroupClickListener listener;
	public void setSmsChooseGroupClickListener(SmsChooseGroupClickListener listener)
	{
		this.listener = listener;
	}
}
