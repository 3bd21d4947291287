/*
 * Lists each campaign participant with an avatar, real name and submission state; the data arrive
 * through setItems, which also refreshes the view. Only a submit value of 1 counts as submitted,
 * shown in grey with the arrow visible. Any other value shows "未提交" in translucent red with the
 * arrow hidden.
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
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.CompaignSubmitBean;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.List;

/**
 * 提交状态Adapter
 * 
 */
public class SubmitStateAdapter extends BaseAdapter {

	private Context context;
	private List<CompaignSubmitBean> items;
	private DisplayImageOptions defaultIcon;

	public SubmitStateAdapter(Context context) {
		this.context = context;
		defaultIcon = ImageUtil.buildRoundedOptions(R.drawable.head_default_icon);
	}

	public void setItems(List<CompaignSubmitBean> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getBean(position);
	}

	public CompaignSubmitBean getBean(int position) {
		// Null only when no list has been set; an out-of-range position still reaches List.get.
		return items != null ? items.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubmitStateHolder holder = null;
		if (convertView == null) {
			holder = new SubmitStateHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_submitstate, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.stateView = (TextView) convertView.findViewById(R.id.state);
			holder.faceImage = (ImageView) convertView.findViewById(R.id.faceimg);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);

		} else {
			holder = (SubmitStateHolder) convertView.getTag();
		}

		CompaignSubmitBean bean = items.get(position);

		ImageUtil.displayImage(context, ImageUtil.contactThumbnailUrl(bean.getCcid(), 128), holder.faceImage, defaultIcon);
		
		// Cleared explicitly so a recycled row does not keep an earlier name.
		if (!TextUtils.isEmpty(bean.getRealname())) {
			holder.nameView.setText(bean.getRealname());
		} else {
			holder.nameView.setText("");
		}

		String state = "未提交";
		// Values other than 1, including 0 or any unknown code, fall into the not-submitted
		// branch.
		if (bean.getSubmit() == 1) {
			holder.stateView.setTextColor(Color.parseColor("#7a7c80"));
			state = "已提交";
			holder.stateView.setText(state);
			holder.arrowView.setVisibility(View.VISIBLE);
		} else {
			holder.stateView.setTextColor(Color.parseColor("#aeff0000"));
			state = "未提交";
			holder.stateView.setText(state);
			// INVISIBLE rather than GONE keeps the arrow's space, so the state label lines up
			// across rows.
			holder.arrowView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * View cache kept in the convertView tag so recycled rows skip findViewById.
	 */
	static class SubmitStateHolder {
		TextView nameView;
		TextView stateView;
		ImageView faceImage;
		ImageView arrowView;
	}
}
