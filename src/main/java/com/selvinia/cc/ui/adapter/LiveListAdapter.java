/*
 * Lists live sessions, each with a round-cropped head image, a title, an organisation name and a
 * line built from the creator's name and start time. setData swaps in a new list and redraws.
 * getView reads LiveBean fields, and getCreateInfo composes the last line.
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
import com.selvinia.cc.bean.sql.LiveBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.List;

public class LiveListAdapter extends BaseAdapter {
	private List<LiveBean> list;
	private Context context;
    private DisplayImageOptions options;

	public LiveListAdapter(Context context){
		this.context = context;
        // Round display options with the default head drawable as placeholder, built once and
        // reused for every row.
        options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
    }
	
	public void setData(List<LiveBean> list) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_blog_list, null);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.image);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvOrgName = (TextView) convertView.findViewById(R.id.tvOrgname);
			holder.tvCreateAt = (TextView) convertView.findViewById(R.id.tvCreateInfo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiveBean bean = list.get(position);

		if (bean != null) {
            // The head image URL is built from pccid with a size of 128.
            ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(bean.getPccid(), 128),
                    holder.ivIcon, options);
			String title = bean.getTitle();
			String orgName = bean.getOrgname();
			// Each field is set on both branches, clearing the title or re-showing and hiding the
			// organisation, because a recycled row may still hold another session's values.
			if (!TextUtils.isEmpty(title)) {
				holder.tvTitle.setText(title);
			} else {
				holder.tvTitle.setText("");
			}
			if (!TextUtils.isEmpty(orgName)) {
				holder.tvOrgName.setText(orgName);
				holder.tvOrgName.setVisibility(View.VISIBLE);
			} else {
				holder.tvOrgName.setVisibility(View.GONE);
			}
			String createInfo = getCreateInfo(bean);
			holder.tvCreateAt.setText(createInfo);
		}
		return convertView;
	}

	private String getCreateInfo(LiveBean bean) {
		String name = bean.getPrealname();
		// The start time is multiplied by 1000L, so the product is a long and cannot overflow int
		// before formatting.
		String createAt = DateUtil.showTimeSimpleFormatYmd(bean.getLive_start_time() * 1000L);
		// There are four cases. A name and a date give the name, the start-time label and the
		// date. A name only gives the creator label and the name. A date only gives the start-time
		// label and the date. Neither gives an empty string.
		if (!TextUtils.isEmpty(name)) {
			if (TextUtils.isEmpty(createAt)) {
				return "创建者 : " + name;
			} else {
				return name + " 开始时间 " + createAt;
			}

		} else {
			if (!TextUtils.isEmpty(createAt)) {
				return "开始时间 " + createAt;
			}
		}
		return "";
	}

	static class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
		TextView tvOrgName;
		TextView tvCreateAt;
	}
}
