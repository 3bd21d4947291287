/*
 * Shows search results as rows of name and head image, with the first case-insensitive occurrence
 * of the keyword in each name coloured green. setData only stores the list and keyword, so the
 * caller must call notifyDataSetChanged for the list to redraw.
 */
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

public class ContactSearchAdapter extends BaseAdapter {

	Context context;
	DisplayImageOptions options;
	List<Contactinfo> listPublic;
	String keyword;
	public ContactSearchAdapter(Context context, DisplayImageOptions options) {
		this.context = context;
		this.options = options;
	}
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
		// Inflates contact_search_item once per recycled view and caches its name and image views
		// in the tag.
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
				// The match compares char by char ignoring case, so positions stay aligned with the
				// name. Example: name "Zhang Wei" with keyword "wei" gives pos 6, and the
				// span covers 6 to 9.
				int pos = indexOfIgnoreCase(ss.toString(), keyword);
				// Without a match the name is shown with no colour span.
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

	/**
	 * Tries each start offset where word still fits; a word longer than text runs no iterations
	 * and gives -1, and an empty word matches at 0.
	 */
	private static int indexOfIgnoreCase(String text, String word) {
		for (int i = 0; i <= text.length() - word.length(); i++) {
			if (text.regionMatches(true, i, word, 0, word.length())) {
				return i;
			}
		}
		return -1;
	}

	static class ViewHolder {
		TextView tvPublicName;
		ImageView headImage;
	}
}
