/*
 * Fills a user-switching list with contacts, one row each, showing the name, the CC number and a
 * round-cornered avatar loaded by Universal Image Loader. The contact whose ccid equals the one
 * passed to setData is marked as current. Rows are recycled through a ViewHolder stored in each
 * view's tag. setData only swaps the fields, so callers must notify the adapter themselves to
 * redraw.
 */
package com.selvinia.cc.ui.person;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class SwitchUserAdapter extends BaseAdapter {
	private Context context;
	/**
	 * May be null; getCount and getItem treat null or empty as no rows.
	 */
	private List<Contactinfo> imageList;
	/**
	 * Shared by every row's avatar load. It shows default_icon while loading, for an empty URI and
	 * on failure, caches in memory and on disk, and rounds corners by 5.
	 */
	public DisplayImageOptions options;
	/**
	 * Null until setData runs; while it is empty no row is marked current.
	 */
	private String ccid;

	public SwitchUserAdapter(Context context, List<Contactinfo> imageList) {
		this.context = context;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_icon)
		.showImageForEmptyUri(R.drawable.default_icon)
		.showImageOnFail(R.drawable.default_icon)
		.cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(5))
		.build();
		this.imageList = imageList;
	}

	public void setData(List<Contactinfo> imageList, String ccid) {
		this.imageList = imageList;
		this.ccid = ccid;
	}

	@Override
	public int getCount() {
		if(imageList!=null && imageList.size()>0){
			return imageList.size();
		}
		return 0;
	}

	@Override
	public Contactinfo getItem(int position) {
		if(imageList!=null && imageList.size()>0){
			return imageList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids follow positions rather than contacts when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when there is no recycled view to reuse; its views are found
		// once and kept in the holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_switch_user, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.switch_user_icon);
			viewHolder.home_user_check = (ImageView) convertView.findViewById(R.id.home_user_check);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.switch_user_name);
			viewHolder.status = (TextView) convertView
					.findViewById(R.id.status);
			viewHolder.ccid = (TextView) convertView
					.findViewById(R.id.ccid);
			viewHolder.school = (TextView) convertView
					.findViewById(R.id.school);
			viewHolder.grade = (TextView) convertView
					.findViewById(R.id.grade);
			viewHolder.layout_school = (LinearLayout) convertView
					.findViewById(R.id.layout_school);
			viewHolder.iv_new_person = (ImageView)convertView.findViewById(R.id.iv_new_person);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}

		Contactinfo ci=imageList.get(position);

		viewHolder.textView.setText(ci.getName());
		// The current row shows the check mark and the status text, and hides the new-person icon.
		if (!TextUtils.isEmpty(ccid)&&ccid.equals(ci.getCcid())) {
			viewHolder.home_user_check.setVisibility(View.VISIBLE);
			viewHolder.status.setText("当前用户");
			viewHolder.status.setVisibility(View.VISIBLE);
			viewHolder.iv_new_person.setVisibility(View.GONE);
		}else {
			// Other rows must reset the check mark and status, because a recycled view may still
			// carry them from a current row.
			viewHolder.home_user_check.setVisibility(View.GONE);
			viewHolder.status.setText("");
			viewHolder.status.setVisibility(View.GONE);
		}
		// For example, ccid 12345 shows "CC号：12345". An empty ccid writes blank text so a recycled
		// row does not keep the old number.
		if (!StringUtil.isEmpty(ci.getCcid())) {
			viewHolder.ccid.setText("CC号：" + ci.getCcid());
		}else{
			viewHolder.ccid.setText("");
		}

		// The avatar URL is built from the ccid at size 120, and the loader shows the options'
		// placeholder until it loads.
		String headurl = ImageUtil.getQiniuHeadUrl(ci.getCcid(), 120);
		ImageLoader.getInstance().displayImage(headurl,
				viewHolder.imageView,options);
		
		return convertView;
	}

	/**
	 * Caches the views found once per inflated row so getView avoids repeated lookups.
	 */
	static class ViewHolder {
		ImageView imageView;
		ImageView home_user_check;
		TextView textView;
		TextView status;
		LinearLayout layout_school;
		TextView school;
		TextView grade;
		TextView ccid;
		ImageView iv_new_person;
	}
}
