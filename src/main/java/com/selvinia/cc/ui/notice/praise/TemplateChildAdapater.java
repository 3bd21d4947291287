/*
 * Binds a list of template item beans to rows that show each item's name and a 100dp-square image
 * loaded through ImageLoader. getView reuses recycled rows through a ViewHolder kept as the row's
 * tag, then fills the row from the bean at that position.
 */
package com.selvinia.cc.ui.notice.praise;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PraiseTemplateClassifyItemBean;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class TemplateChildAdapater extends BaseAdapter {

	List<PraiseTemplateClassifyItemBean> mName;
	Context mContext;

	public TemplateChildAdapater(List<PraiseTemplateClassifyItemBean> name,
			Context context) {
		mName = name;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so getView and getItem are not reached for it.
		if (mName != null && mName.size() > 0) {
			return mName.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (mName != null && mName.size() > 0) {
			return mName.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		try {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Only a fresh row is inflated and searched for its views; recycled rows carry their
			// holder in the tag set below.
			convertView = View.inflate(mContext,
					R.layout.item_template_list_child_listview, null);
			viewHolder.mTextView = (TextView) convertView
					.findViewById(R.id.tv_text);
			viewHolder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (mName != null && mName.size() > 0) {
			PraiseTemplateClassifyItemBean bean = mName.get(position);
			if (bean != null) {
				if (!StringUtil.isEmpty(bean.getItem_name())) {
					viewHolder.mTextView.setText(bean.getItem_name());
				} else {
					// The text is reset because a recycled row would otherwise keep the previous
					// item's name.
					viewHolder.mTextView.setText("");
				}
				if (!StringUtil.isEmpty(bean.getItem_img())) {
					// Both sides are 100dp converted to pixels for the screen density, for example
					// 300px at a density of 3. They are passed with the image path to build the
					// sized URL.
					int width = Utils.dip2px(mContext, 100);
					int height = Utils.dip2px(mContext, 100);
					String qiniuImageUrl = Utils.getQiNiuAppointSizeUrl(
							bean.getItem_img(), 1, width, height, true);
					DebugUtils.error("qiniuImageUrl:"+qiniuImageUrl);
					ImageLoader.getInstance().displayImage(qiniuImageUrl,
							viewHolder.iv_image, ImageUtil.getImageOption());
				} else {
					// Resource 0 clears the image, so a recycled row does not show the previous
					// item's picture.
					viewHolder.iv_image.setImageResource(0);
				}
			}
		}
		}catch(Exception e) {
			// Any failure while binding is only printed, and the row is returned as far as it was
			// filled.
			e.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder {
		TextView mTextView;
		ImageView iv_image;
	}

}
