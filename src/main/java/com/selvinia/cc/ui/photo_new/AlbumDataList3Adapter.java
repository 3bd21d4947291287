/*
 * Binds albums to cells of a three-column grid, each showing a square thumbnail, a title and a
 * photo count. The cell side n3 is computed once in the constructor from the display width. Every
 * cell's image view and its thumbnail request use that size. Each cell's horizontal padding
 * depends on its column, taken from the position.
 */
package com.selvinia.cc.ui.photo_new;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.List;

public class AlbumDataList3Adapter extends BaseAdapter {
	private Context mContext;
	private List<AblumBean> lists;
	private DisplayImageOptions options = ImageUtil
			.getImageOptionRound(R.drawable.shape_grey);
	int gv_width;
	/**
	 * Replaced by imageSize in both constructors.
	 */
	int n3 = 200;
	int gv_maxWidth=0;
	private IAlbumViewNew albumView;
	private boolean isMove;

	public AlbumDataList3Adapter(Context context, List<AblumBean> lists,
			IAlbumViewNew albumView) {
		this.lists = lists;
		this.mContext = context;
		this.albumView = albumView;
		imageSize(context);
	}
	public AlbumDataList3Adapter(Context context, List<AblumBean> lists,
			IAlbumViewNew albumView,boolean isMove) {
		this.lists = lists;
		this.mContext = context;
		this.albumView = albumView;
		this.isMove = isMove;
		imageSize(context);
	}
	
	/**
	 * Casts the context to Activity, so a context that is not an Activity throws
	 * ClassCastException. The display width is converted with Utils.px2dip, reduced by 40, and
	 * converted back with Utils.dip2px. Then 3 is subtracted and the result split into three
	 * columns; for example, gv_maxWidth 960 gives n3 (960 - 3) / 3 = 319.
	 */
	private void imageSize(Context context){
		 gv_maxWidth = Utils.dip2px(context, Utils.px2dip(context,
				(((Activity) context).getWindowManager()
						.getDefaultDisplay().getWidth())) -40);
		n3 = (gv_maxWidth -3) / 3;
	}
	
	

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent, lists.get(position));
	}

	public View getItemView(int position, View convertView, ViewGroup parent,
			final AblumBean data) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_ablum3_new, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvImagesNum = (TextView) convertView
					.findViewById(R.id.tvImagesNum);
			holder.layout_content=(LinearLayout)convertView.findViewById(R.id.layout_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// Positions 0, 1 and 2 give (position+1) % 3 of 1, 2 and 0, so the left column gets 40
			// on the left, the middle 20 on each side, and the right column 20 on the right.
			if ((position+1) % 3 == 0) {// 第三的倍数需要 向右滑20像素
				holder.layout_content.setPadding(0, 0, 20, 0);
			} else if ((position+1) % 3 == 1) {// 第三的倍数+1 需要 向左滑40像素
				holder.layout_content.setPadding(40, 0, 0, 0);
			} else {// 第三的倍数+2 需要 向左右两边各滑动20像素
				holder.layout_content.setPadding(20, 0, 20, 0);
			}
			holder.title.setText(data.getTitle());
			initDateView(position, holder);
			initPrivateView(data, holder);
			initImagesSumView(data, holder);
			if (gv_width > n3) {
				n3 = gv_width;
			}
			// Every cell's image view is forced square at n3 pixels.
			ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
			params.width = n3;
			params.height = n3;
			holder.iv.setLayoutParams(params);
			// The thumbnail is requested at the same n3 size the view displays, and the URL is
			// logged.
			String qiniuImageUrl = Utils.getQiNiuAppointSizeUrl(data.getThumb(), 1, n3, n3, true);
			DebugUtils.error("qiniuImageUrl:"+qiniuImageUrl);
			ImageLoader.getInstance().displayImage(qiniuImageUrl, holder.iv, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private void initDateView(int position, ViewHolder holder) {
	}

	private void initPrivateView(AblumBean data, ViewHolder holder) {
	}

	private void initImagesSumView(AblumBean data, ViewHolder holder) {
		// Photo count formatted into str_space_45.
		holder.tvImagesNum.setText(String.format(mContext.getString(R.string.str_space_45), data.getPhoto_num()+""));
	}

	

	/**
	 * Child views of one grid cell, stored as its tag so findViewById runs once per inflated cell.
	 */
	class ViewHolder {
		public ImageView iv;
		public TextView title;
		public TextView tvImagesNum;
		public LinearLayout layout_content;
	}
}
