/*
 * Shows who answered a poll, with each row holding an avatar, a name, the chosen option and an
 * optional remark. resetData swaps the rows and refreshes the list. The poll list given to the
 * constructor is read only by getTitle, which maps an option to its title. Tapping an avatar opens
 * ContactDetailMessageActivity for that person, using a stored contact found by ccid when one
 * exists.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PollBean;
import com.selvinia.cc.bean.PollIDetailBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.ui.contact.ContactDetailMessageActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

import org.litepal.LitePal;

public class AnnouncePollAdapter extends BaseAdapter{
	Context context;
	List<PollIDetailBean> list;
	List<PollBean> listPoll;
	
	public AnnouncePollAdapter(Context context, List<PollIDetailBean> list, List<PollBean> listPoll) {
		
		this.list = list;
		this.listPoll = listPoll;
		this.context = context;
	}
	
	public void resetData(List<PollIDetailBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
		return list.size();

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
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_poll_submit, null);
			// 头像
			holder.iv = (ImageView) convertView.findViewById(R.id.item_notifrecdetail_iv);
			
			// 姓名
			holder.tvName = (TextView) convertView.findViewById(R.id.item_notifrecdetail_name_tv);
			
			// 回执
			holder.tvReceipt = (TextView) convertView.findViewById(R.id.item_notifrecdetail_whetherrec_tv);
			
			// 内容
			holder.content = (TextView) convertView.findViewById(R.id.content);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// The row is read straight from list, so resetData must be given a list that stays valid
		// while it is shown.
		final PollIDetailBean detail = list.get(position);
        holder.tvName.setText(detail.realname);
        
        // The remark line is shown and prefixed only when content is non-empty. Otherwise it is
        // hidden and cleared, so a recycled row keeps no old remark.
        if(!StringUtil.isEmpty(detail.content)) {
        	holder.content.setVisibility(View.VISIBLE);
        } else {
        	holder.content.setVisibility(View.GONE);
        }
        
        if(!StringUtil.isEmpty(detail.content)) {
        	holder.content.setText("备注："+detail.content);
        } else {
        	holder.content.setText("");
        }
        
        String content = detail.getOption();
        
		// A chosen option is shown in red, and an empty one shows the no-receipt text in orange.
		if (!StringUtil.isEmpty(content)) {
			holder.tvReceipt.setText(content);
			holder.tvReceipt.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.tvReceipt.setText("未回执");
			holder.tvReceipt.setTextColor(context.getResources().getColor(R.color.orange));
		}
		
		holder.tvReceipt.setVisibility(View.VISIBLE);
        
        // The avatar URL is built from the person's ccid at 128 pixels.
        String url = ImageUtil.getQiniuHeadUrl(detail.ccid, 128);
		ImageUtil.displayImageHead(context, url, holder.iv, options);
		holder.iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String ccid = detail.ccid;
				// Queries LitePal on each tap and passes on the first matching contact. When none
				// is stored, a new Contactinfo carrying only the ccid is passed instead.
				List<Contactinfo> listcontact = LitePal.where("ccid = ?", ccid).find(Contactinfo.class);
				
				Intent intent = new Intent(context, ContactDetailMessageActivity.class);
				if (listcontact.size()>0) {
					Contactinfo contactinfo = listcontact.get(0);
					
					intent.putExtra("contact", contactinfo);
				} else {
					Contactinfo contactinfo = new Contactinfo();
					contactinfo.setCcid(ccid);
					intent.putExtra("contact", contactinfo);
				}
				
				// NEW_TASK is required when context is not an Activity, because starting an
				// activity from any other context needs it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		
		return convertView;
	}
	
	public String getTitle(String option) {
		String title = "";
		if(listPoll!=null && listPoll.size()>0) {
			for(PollBean b : listPoll) {
				// Every entry is scanned, so with duplicate options the last title wins; no match,
				// or no poll list, gives an empty string.
				if(b.getOption().equals(option)) {
					title = b.getTitle();
				}
			}
		}
		
		DebugUtils.error("===title==" + title);
		return title;
	}
	
	/**
	 * Field initializers run before the constructor body, so these avatar options are ready before
	 * any getView. Rows show the default head icon when the URL is empty or loading fails, with
	 * corners rounded by 8 pixels and images cached in memory.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.head_default_icon)
			.showImageOnFail(R.drawable.head_default_icon)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(8))
			.build();
}
