/*
 * Shows search results as rows with an icon and the result text, colouring occurrences of the
 * search text in blue. Each SearchBean's numeric type picks a person head or a group icon. Its
 * content field decides between a two-line name-and-content layout and a single name line.
 * resetData swaps the results and the search text together and refreshes the list. The type passed
 * to the constructor stays fixed and only changes how getSpanStr treats TYPE_RECORD.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.SearchBean;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.Locale;

public class SearchAdapter extends BaseAdapter {
	DisplayImageOptions options;
	Context context;
	ArrayList<SearchBean> list;
	String searchContent;
	/**
	 * Result category given at construction. Only TYPE_RECORD changes highlighting, by leaving
	 * matches near the ends of the text uncoloured.
	 */
	int type;
	public final static int TYPE_CONTACT = 1;
	public final static int TYPE_GROUP = 2;
	public final static int TYPE_RECORD = 3;
	public final static int TYPE_SMS = 5;
	public final static int TYPE_ANN = 6;
	public final static int TYPE_HOM = 7;//家庭作业类型
	public SearchAdapter(Context context, ArrayList<SearchBean> list, String searchContent, int type, DisplayImageOptions options) {
		super();
		this.context = context;
		this.list = list;
		this.options = options;
		this.type = type;
		this.searchContent = searchContent;
	}
	public void resetData(ArrayList<SearchBean> list, String searchContent){
		this.list = list;
		this.searchContent = searchContent;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return (list != null && list.size() > 0) ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class Holder {
		ImageView 	ivIcon;
		TextView 	tvName;
		TextView	tvContent;
		TextView	tvOnlyName;
		RelativeLayout rl_nameAndContent;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list is read before any null check. getCount returns 0 for a null list, so the view
		// only asks for positions that exist.
		SearchBean bean = list.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search, null);
			holder = new Holder();
			holder.ivIcon = (ImageView)convertView.findViewById(R.id.search_item_icon);
			holder.tvName = (TextView)convertView.findViewById(R.id.search_item_name);
			holder.tvContent = (TextView)convertView.findViewById(R.id.search_item_content);
			holder.rl_nameAndContent = (RelativeLayout)convertView.findViewById(R.id.search_item_nameandcontent_rl);
			holder.tvOnlyName = (TextView)convertView.findViewById(R.id.search_item_onlyname_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String id = bean.getId();
		String content = bean.getName();
		String category = bean.getContent();
		// Bean types 1, 3, 5, 6, 8, 9 and 10 load a person head from the id, and types 2 and 4
		// load a group icon. Any other type loads nothing into the icon.
		switch (bean.getType()) {
		case 1:
		case 3:
		case 5:
		case 6:
		case 8:
		case 9:
		case 10:
			ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(id, 128), holder.ivIcon, options);
			break;
			case 2:
			case 4:
				ImageUtil.displayImageHead(context, ImageUtil.getQiniuGroupIconUrl(id, 128), holder.ivIcon, options);
				break;
			default:
				break;
		}

		SpannableString  nameStr = null;

		if(!TextUtils.isEmpty(content)) {
			nameStr = getSpanStr(content, searchContent, type);
		}
		SpannableString categoryStr = null;
		if(!TextUtils.isEmpty(category))
		{
			categoryStr = getSpanStr(category, searchContent, type);
		}
		// A non-empty category, which holds the bean's content, uses the name-and-content layout.
		// Otherwise only the single name view is shown and the other layout is hidden, which also
		// resets the visibility of recycled rows.
		if(!TextUtils.isEmpty(category))
		{
			holder.tvOnlyName.setVisibility(View.GONE);
			holder.rl_nameAndContent.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(content))
			{
				holder.tvName.setText("");
			}
			else
			{
				holder.tvName.setText(nameStr);
			}
			if(TextUtils.isEmpty(category))
			{
				holder.tvContent.setText("");
			}
			else
			{
				holder.tvContent.setText(categoryStr);
			}
		}
		else
		{
			holder.tvOnlyName.setVisibility(View.VISIBLE);
			holder.rl_nameAndContent.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(content))
			{
				holder.tvOnlyName.setText(nameStr);
			}
			else
			{
				holder.tvOnlyName.setText("");
			}
		}
		return convertView;
	}


	/**
	 * Matching ignores case char by char, so it does not depend on the device locale and the
	 * positions stay aligned with content. The search moves one character past each hit, so
	 * overlapping hits are coloured too: "aaa" searched for "aa" colours 0–2 and 1–3. With no
	 * match, an unstyled copy is returned. seaContent must not be null.
	 */
	public SpannableString getSpanStr(String content, String seaContent, final int type){
		SpannableString  spanStr = new SpannableString(content);
		if(indexOfIgnoreCase(content, seaContent, 0)!=-1)
		{
			int startIndex = indexOfIgnoreCase(content, seaContent, 0);
			int endIndex = startIndex + seaContent.length();

			while (indexOfIgnoreCase(content, seaContent, startIndex)!=-1)
			{
				int nstartIndex = indexOfIgnoreCase(content, seaContent, startIndex);
				startIndex = nstartIndex;
				int nendIndex = nstartIndex+ seaContent.length();
				//消息
				if(type==TYPE_RECORD && (nstartIndex<5 || nendIndex>=content.length()-2))
				{
					startIndex++;
					// The loop ends either here, once the search position passes the end of the
					// text, or when no further match exists.
					if(startIndex>content.length())
					{
						return spanStr;
					}
					continue;
				}
				spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#119cd7")), nstartIndex, nendIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				startIndex++;
				if(startIndex>content.length()){
					return spanStr;
				}
			}
		}
		return spanStr;
	}

	/**
	 * Tries each start from max(from, 0) up to the last place the word still fits, comparing
	 * without regard to case. A word longer than the text gives -1 at once. Example: text Hello,
	 * word LL, from 0 returns 2.
	 */
	private static int indexOfIgnoreCase(String text, String word, int from) {
		for (int i = Math.max(from, 0); i <= text.length() - word.length(); i++) {
			if (text.regionMatches(true, i, word, 0, word.length())) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Case-sensitive, and colours only the last occurrence found by lastIndexOf. Expects
	 * seaContent to occur in content.
	 */
	public SpannableString changeKeyworkColor(String content,String seaContent) {
		int startIndex = content.lastIndexOf(seaContent);
		int endIndex = startIndex + seaContent.length();
		SpannableString  nameStr = new SpannableString(content);
		nameStr.setSpan(new ForegroundColorSpan(Color.parseColor("#119cd7")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return nameStr;
	}
}
