/*
 * Binds `PraiseBean` items to the grid's cells. Each cell shows a name, a formatted date and a
 * resized image. Its background colour is picked by type, and a tap opens the teacher or the
 * regular detail screen. The constructor derives image sizes from the screen width. The list can
 * be replaced, appended to or prepended to, and the caller must call `notifyDataSetChanged`
 * afterwards.
 */
package com.selvinia.cc.ui.notice.praise;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.PraiseBean;
import com.selvinia.cc.ui.listener.MicrovideoPlayListener;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PraiseListAdapter extends BaseAdapter {

	List<PraiseBean> list;
	Context context;

	DisplayImageOptions options;
	int maxImageWidth = 350;
	int columnImageSize = 250;
	int thumbnailSize = 200;
	int gv_width;
	int gv_maxWidth = 0;
	private MicrovideoPlayListener mvpListener = null;

	DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.loadimg_bg);

	/**
	 * The context must be an `Activity`, because `imageSize` casts it to one to reach the window
	 * manager.
	 */
	public PraiseListAdapter(Context context, int gv_width) {
		this.context = context;
		if (gv_width > 0) {
			this.gv_width = gv_width;
		}
		imageSize();
	}

	private void imageSize() {
		// 得到屏幕的宽度
		WindowManager wm = ((Activity) context).getWindowManager();
		// Example at density 3 with a 360dp screen: 360 minus 80 is 280dp, which is 840px. That is
		// not below 350, so `maxImageWidth` stays 350. The column size becomes (840-4)/2 = 418 and
		// the thumbnail size (840-6)/3 = 278.
		gv_maxWidth = wm.getDefaultDisplay().getWidth();
		gv_maxWidth = Utils.px2dip(context, gv_maxWidth) - 80;
		gv_maxWidth = Utils.dip2px(context, gv_maxWidth);
		if (gv_maxWidth < maxImageWidth) {
			maxImageWidth = gv_maxWidth;
		}
		columnImageSize = (gv_maxWidth - 4) / 2;
		thumbnailSize = (gv_maxWidth - 6) / 3;
		options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
	}

	/**
	 * Keeps the caller's list object itself, so later `addDataList` calls change that same list.
	 */
	public void setDataList(List<PraiseBean> list) {
		this.list = list;
	}

	public void addDataList(List<PraiseBean> list) {
		if (this.list == null) {
			this.list = new ArrayList<PraiseBean>();
		}
		this.list.addAll(list);
	}

	public void addDataListPosition(List<PraiseBean> list) {
		if (this.list == null) {
			this.list = new ArrayList<PraiseBean>();
		}
		this.list.addAll(0, list);
	}

	/**
	 * A null list counts as empty, so the grid can be attached before any data is set.
	 */
	public int getCount() {
		if (this.list == null || this.list.size() == 0) {
			return 0;
		} else {
			return this.list.size();
		}

	}

	public Object getItem(int position) {
		// Returns null only for a null or empty list; an out-of-range position still throws.
		if (this.list != null && this.list.size() > 0) {
			return this.list.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GvHolder holder;
		// Recycled cells reuse the views cached in their tag instead of searching the layout
		// again.
		if (convertView == null) {
			holder = new GvHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_praise_list, null);
			holder.iv_item = (ImageView) convertView.findViewById(R.id.image);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			holder.layout_image = (RelativeLayout) convertView.findViewById(R.id.layout_image);
			convertView.setTag(holder);
		} else {
			holder = (GvHolder) convertView.getTag();
		}
		// Any binding error is printed and the cell is returned partly filled rather than crashing
		// the grid.
		try {

			PraiseBean mc = list.get(position);
			if (mc != null) {

				if (!StringUtil.isEmpty(mc.getName())) {
					holder.tvName.setText(mc.getName());
				} else {
					holder.tvName.setText("");
				}
				if (!StringUtil.isEmpty(mc.getCreate_time())) {
					String commentTime = DateUtil.getTimedateStr162(mc.getCreate_time());
					holder.tvDate.setText(commentTime);
				} else {
					holder.tvDate.setText("");
				}
				if (!StringUtil.isEmpty(mc.getImg())) {
					// Requests a 380dp square image from `Utils.getQiNiuAppointSizeUrl`, whatever
					// the column width is.
					int w = Utils.dip2px(context, 380);
					int h = Utils.dip2px(context, 380);
					String qiniuImageUrl = Utils.getQiNiuAppointSizeUrl(mc.getImg(), 1, w, h, true);
					DebugUtils.error("qiniuImageUrl:" + qiniuImageUrl);
					ImageLoader.getInstance().displayImage(qiniuImageUrl, holder.iv_item, ImageUtil.getImageOption());
				} else {
					// Clears the image so a recycled cell does not keep the previous item's
					// picture.
					holder.iv_item.setImageResource(0);
				}

				// Types 1, 2 and 3 get red, green and blue circle backgrounds; any other type
				// removes the background.
				switch (mc.getType()) {
				case 1:
					holder.layout_image.setBackgroundResource(R.drawable.praise_circle_red);
					break;
				case 2:
					holder.layout_image.setBackgroundResource(R.drawable.praise_circle_green);
					break;
				case 3:
					holder.layout_image.setBackgroundResource(R.drawable.praise_circle_blue);
					break;
				default:
					holder.layout_image.setBackgroundResource(0);
					break;
				}

				if (gv_width > thumbnailSize) {
					thumbnailSize = gv_width;
				}
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the list again at click time, so the tap opens whatever item is at
						// this position then.
						PraiseBean mc = list.get(position);
						if (mc != null) {
							if (XwgUtils.isTeacher(context)) {
								PraiseDetailTeacherActivity.actionStart(context, mc);
							} else {
								PraiseDetailActivity.actionStart(context, mc);
							}
						}
					}

				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Caches a cell's views in its tag so `getView` skips repeated `findViewById` calls.
	 */
	private class GvHolder {

		TextView tvName, tvDate;
		ImageView iv_item;
		RelativeLayout layout_image;

	}

}
