/*
 * Renders SmsBean messages as rows with a small sender avatar, sender name, filtered content and
 * the send time in two formats. Rows that checkIsSelf treats as the current user's own also show
 * the bean's info text together with a divider. Image loading uses options built in the
 * constructor. Data is handed in with setDataList, which does not redraw.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.ArrayList;

public class SmsListAdapter extends BaseAdapter {

	private static final String TAG = "SmsListAdapter";
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<SmsBean> list;

	DisplayImageOptions options;
	public SmsListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		initImageLoaderConfig();
	}
	/**
	 * Placeholders cover empty URIs, loading and failures. Images are cached in memory and on
	 * disk, rotated per EXIF, subsampled by an integer factor and decoded as RGB_565, which uses 2
	 * bytes per pixel instead of 4. Resetting the view before loading stops a recycled row from
	 * showing the previous bitmap, and the fade-in lasts 100 ms.
	 */
	private void initImageLoaderConfig(){
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.pic_default)
		.showImageOnLoading(R.drawable.picasso_pic_default2)
		.showImageOnFail(R.drawable.picasso_pic_default2) 		
		.cacheInMemory(true)
		.cacheOnDisk(true)		
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)		
		.resetViewBeforeLoading(true)
		.displayer(new FadeInBitmapDisplayer(100))	
		.build();
	}
	public void setDataList(ArrayList<SmsBean> data) {
		this.list = data;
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
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_smslist, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_smslist_icon);
			holder.receiveTime = (TextView) convertView.findViewById(R.id.item_smslist_receivetime);
			holder.name = (TextView) convertView.findViewById(R.id.item_smslist_name);
			holder.publishTime = (TextView) convertView.findViewById(R.id.item_smslist_publishtime);
			holder.content = (TextView) convertView.findViewById(R.id.item_smslist_content);
			holder.description = (TextView) convertView.findViewById(R.id.item_smslist_description);
			holder.line = convertView.findViewById(R.id.item_smslist_line);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position is bounded by getCount(), so it indexes this list directly.
		SmsBean b = list.get(position);
		if(b != null) {
			ImageUtil.displayImageHead(context , ImageUtil.getQiniuHeadUrl(b.getCcid(),60) , holder.icon,options);
			holder.name.setText(b.getSender());
			// The description and divider are toggled as a pair. Both branches set them, so a
			// recycled row loses them when the next message is not the user's.
			if(checkIsSelf(b.getCcid())) {
				holder.line.setVisibility(View.VISIBLE);
				holder.description.setVisibility(View.VISIBLE);
				holder.description.setText(b.getInfo());
			}else {
				holder.line.setVisibility(View.GONE);
				holder.description.setVisibility(View.GONE);
			}
			String content = XwgUtils.filterName(b.getContent());
			holder.content.setText(content);
			// Converts seconds to milliseconds in long arithmetic. The same instant feeds both the
			// publish and receive time labels.
			long time = b.getSendtime() * 1000L;
			holder.publishTime.setText(DateUtil.showTimeSimpleFormat(time));
			holder.receiveTime.setText(DateUtil.showTimeWeekFormat(time));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView receiveTime;
		TextView name;
		TextView publishTime;
		TextView content;
		TextView description;
		View line;
	}

	/**
	 * Returns true when no user ccid is stored or when the stored one equals dest_ccid. With a
	 * stored ccid, a null dest_ccid gives false because String.equals(null) is false.
	 */
	protected boolean checkIsSelf(String dest_ccid) {
		String ccid = XwgUtils.getUserCCID(context);

		if (TextUtils.isEmpty(ccid)) {
			ccid = XwgUtils.getUserCCID(context);
			return true;
		} else if (ccid.equals(dest_ccid)) {
			return true;
		} else {
			return false;
		}
	}
}
