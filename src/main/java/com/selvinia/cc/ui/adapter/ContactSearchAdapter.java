package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.List;
import java.util.Locale;

/**
 * Search results with the first match of the keyword highlighted in each name.
 */
public class ContactSearchAdapter extends BaseAdapter {

	Context context;
	DisplayImageOptions options;
	List<Contactinfo> listPublic;
	String keyword;
	public ContactSearchAdapter(Context context, DisplayImageOptions options) {
		this.context = context;
		this.options = options;
	}
	/**
	 * Does not notify the list; the caller must call notifyDataSetChanged. keyword must be
	 * non-null before rows bind.
	 */
	public void setData(List<Contactinfo> list,String keyword){
		this.listPublic = list;
		this.keyword = keyword;
	}
	@Override
	public int getCount() {
		return (listPublic != null && listPublic.size() > 0) ? listPublic.size() : 0;
	}

	@Override
	public Contactinfo getItem(int position) {
		return (listPublic != null && listPublic.size() > 0) ? listPublic.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		ViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.contact_search_item, null);
			holder.tvPublicName = (TextView) view.findViewById(R.id.tvPublicName);
			holder.headImage = (ImageView) view.findViewById(R.id.headImage);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		Contactinfo info = getItem(position);
		if(info != null){
			try {
				SpannableString ss = new SpannableString(info.getName());
				// Both sides are uppercased with Locale.ENGLISH, so the match ignores case and the
				// device locale. Example: name "Zhang Wei" with keyword "wei" gives pos 6, and the
				// span covers 6 to 9.
				String df = ss.toString().toUpperCase(Locale.ENGLISH);
				String sr = keyword.toUpperCase(Locale.ENGLISH);
				
				int pos = df.indexOf(sr);
				if(pos > -1){
					ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.code_green)), pos, pos+keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				holder.tvPublicName.setText(ss);
				ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(info.getCcid(),128), holder.headImage, options);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return view;
	}

	static class ViewHolder {
		TextView tvPublicName;
		ImageView headImage;
	}
}
