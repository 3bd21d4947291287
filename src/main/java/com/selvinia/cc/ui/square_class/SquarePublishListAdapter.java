/*
 * Supplies list rows for SquareInfo items. getCount and getItem read a list that may be null until
 * a list-taking constructor or setDatalist provides it. getView inflates item_send_packages_list
 * only when no recycled view is offered, and keeps the child views in a ViewHolder stored as the
 * row's tag. It then binds the avatar, title, time and message visibility from the bean at that
 * position. The shared imageOption is used for every avatar load through ImageLoader.
 */
package com.selvinia.cc.ui.square_class;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class SquarePublishListAdapter extends BaseAdapter {

	private List<SquareInfo> list;
	private Context context;
	private com.selvinia.cc.ui.square_class.ISquareViewNew iSquareViewNew;
	/**
	 * Built once per adapter and reused for every row. Each avatar shows default_icon while
	 * loading, for an empty URI and on failure, is cached in memory and on disk, and is drawn with
	 * RoundedBitmapDisplayer(10).
	 */
	DisplayImageOptions imageOption = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
			.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(10)).build();
	/**
	 * The list stays null with this constructor, so getCount returns 0 until setDatalist is
	 * called.
	 */
	public SquarePublishListAdapter(Context context) {
		this.context = context;
	}

	public SquarePublishListAdapter(Context context, List<SquareInfo> list) {
        this.context = context;
		this.list = list;
		this.iSquareViewNew = iSquareViewNew;
	}

	public SquarePublishListAdapter(Context context, com.selvinia.cc.ui.square_class.ISquareViewNew iSquareViewNew) {

		this.context = context;
		this.iSquareViewNew = iSquareViewNew;
	}

	public SquarePublishListAdapter(Context context, List<SquareInfo> list, com.selvinia.cc.ui.square_class.ISquareViewNew iSquareViewNew) {
		this.context = context;
		this.list = list;
		this.iSquareViewNew = iSquareViewNew;
	}

	/**
	 * Only swaps the reference; BaseAdapter redraws the list after notifyDataSetChanged.
	 */
	public void setDatalist(List<SquareInfo> list) {
		this.list = list;
	}

	/**
	 * A null list and an empty list both give 0, so getView is not asked for rows before data
	 * exists.
	 */
	public int getCount() {
		if (null != list && list.size() > 0) {
			return list.size();
		} else {
			return 0;
		}
	}

	/**
	 * Returns null when there is no data instead of throwing. With data, an out-of-range position
	 * still throws from List.get.
	 */
	public Object getItem(int position) {

		if (null != list && list.size() > 0) {
			return list.get(position);
		} else {
			return null;
		}
	}

	/**
	 * The id is the position itself, so the same item gets a different id once the list changes.
	 */
	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its children are looked up once. The holder saved as the tag
		// lets recycled views skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_send_packages_list, null);
			holder.head_image = (ImageView) convertView.findViewById(R.id.head_image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.ccid = (TextView) convertView.findViewById(R.id.ccid);
			holder.members_total = (TextView) convertView.findViewById(R.id.members_total);
			holder.recipient_name = (TextView) convertView.findViewById(R.id.recipient_name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
			holder.tvReceivedCount = (TextView) convertView.findViewById(R.id.tvReceivedCount);
			holder.tvFsize = (TextView) convertView.findViewById(R.id.tvFsize);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
			holder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
			holder.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
			holder.line_message = convertView.findViewById(R.id.line_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is printed and the partly bound row is still returned, so
		// one bad item does not stop the list.
		try {
			// Only row 0 gets top padding. Other rows reset it to 0 because a recycled view that
			// was once row 0 would otherwise keep it.
			if (position == 0) {
				int dp_top_10 = (int) context.getResources().getDimension(R.dimen.dp_top_26_1);
				convertView.setPadding(0, dp_top_10, 0, 0);
			} else {
				convertView.setPadding(0, 0, 0, 0);
			}

			SquareInfo bean = list.get(position);
			String url = ImageUtil.getQiNiuAppointSizeUrl(bean.getFaceimg(), 1, 72, 72, false);
			ImageLoader.getInstance().displayImage(url, holder.head_image, imageOption);

			// Setting "" for a missing title or time keeps a recycled row from showing the
			// previous item's text.
			if (!StringUtil.isEmpty(bean.getTitle())) {
				holder.name.setText(bean.getTitle());
			} else {
				holder.name.setText("");
			}

			if (!StringUtil.isEmpty(bean.getCreat_at_txt())) {
				holder.time.setText(DateUtil.getTimeStr5(bean.getCreat_at_txt()));
			} else {
				holder.time.setText("");
			}

			initStatusViews(holder, bean);

			// The message view and its divider are shown or hidden together, depending on whether
			// desc is empty.
			if(!StringUtil.isEmpty(bean.getDesc())){
				holder.tvMessage.setVisibility(View.VISIBLE);
				holder.line_message.setVisibility(View.VISIBLE);
			}else {
				holder.tvMessage.setVisibility(View.GONE);
				holder.line_message.setVisibility(View.GONE);
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			});

			holder.detail_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			});


			holder.tvMessage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private void initMessageTipsView(ViewHolder holder) {
		holder.tvMessage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	private void initStatusViews(ViewHolder holder, SquareInfo bean) {

	}

	public void setFollow() {

	}

	/**
	 * Holds the row's child views. All fields are filled once when the row is inflated.
	 */
	static class ViewHolder {
		ImageView head_image;
		TextView name;
		TextView ccid;
		TextView members_total;
		TextView recipient_name;
		TextView time;
		TextView tvType;
		TextView tvReceivedCount;
		TextView tvFsize;
		TextView tvStatus;
		ImageView detail_more;
		TextView tvMessage;
		View line_message;
	}




}
