/*
 * Lists the responses to a poll, one row per detail bean, with name, optional remark, the chosen
 * option or a not-replied label, and a rounded avatar loaded from the contact thumbnail URL.
 * Tapping the avatar opens the contact detail screen, passing the locally stored contact for that
 * ccid or a new contact carrying only the ccid. setDetails swaps the list and refreshes the view.
 * The polls list is read only by findTitle.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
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
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.PollBean;
import com.selvinia.cc.bean.PollIDetailBean;
import com.selvinia.cc.ui.contact.ContactDetailMessageActivity;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class PollSubmitAdapter extends BaseAdapter {

	Context context;
	List<PollIDetailBean> details;
	List<PollBean> polls;
	DisplayImageOptions iconOptions;

	public PollSubmitAdapter(Context context, List<PollIDetailBean> details,
			List<PollBean> polls) {
		// Failed or empty avatar URLs fall back to the default head icon; bitmaps are cached in
		// memory and drawn with corner radius 8.
		iconOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_default_icon)
				.showImageOnFail(R.drawable.head_default_icon)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)/* 设置图片以如何的编码方式显示 */
				.cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(8)).build();
		this.details = details;
		this.polls = polls;
		this.context = context;
	}

	public void setDetails(List<PollIDetailBean> details) {
		this.details = details;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return details == null ? 0 : details.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageTextViewHolder holder = null;
		if (convertView == null) {
			holder = new ImageTextViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_poll_submit, null);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.item_notifrecdetail_iv);
			holder.firstText = (TextView) convertView
					.findViewById(R.id.item_notifrecdetail_name_tv);
			holder.secondText = (TextView) convertView
					.findViewById(R.id.item_notifrecdetail_whetherrec_tv);
			holder.thirdText = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ImageTextViewHolder) convertView.getTag();
		}

		// Captured as final so the click listener set below opens the contact of the row it was
		// bound for; the listener is replaced on every bind because rows are recycled.
		final PollIDetailBean detail = details.get(position);

		holder.firstText.setText(detail.realname);
		
		// The remark line is hidden when empty and otherwise shown with the "备注：" prefix.
		if(!StringUtil.isEmpty(detail.content)) {
			holder.thirdText.setVisibility(View.VISIBLE);
		}else{
			holder.thirdText.setVisibility(View.GONE);
		}
		
		if (!StringUtil.isEmpty(detail.content))
			holder.thirdText.setText("备注：" + detail.content);
		else
			holder.thirdText.setText("");

		String title = detail.getOption();
		// A chosen option shows in red; no option shows "未回执" in orange. Both branches set the
		// color because a recycled row keeps the previous one.
		if (!StringUtil.isEmpty(title)) {
			holder.secondText.setText(title);
			holder.secondText.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.secondText.setText("未回执");
			holder.secondText.setTextColor(context.getResources().getColor(R.color.orange));
		}
		holder.secondText.setVisibility(View.VISIBLE);

		ImageUtil.displayImage(context, ImageUtil.contactThumbnailUrl(detail.ccid, 128), holder.icon, iconOptions);
		holder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ccid = detail.ccid;
				// The local database is queried by ccid at click time, on the UI thread.
				List<Contactinfo> list = DataSupport.where(
						"ccid = ?", ccid).find(
						Contactinfo.class);
				Intent intent_details = new Intent(
						context,
						ContactDetailMessageActivity.class);
				// The first match is passed; with no match, a fresh contact holding only the ccid
				// is sent instead.
				if (list.size() > 0)
					intent_details.putExtra("contact",
							list.get(0));
				else {
					Contactinfo ppi = new Contactinfo();
					ppi.setCcid(ccid);
					intent_details.putExtra("contact",
							ppi);
				}
				// Lets startActivity work even when the stored context is not an Activity.
				intent_details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent_details);
			}
		});
		return convertView;
	}

	/**
	 * Scans every poll and keeps the title of the last one whose option equals the argument. With
	 * options A, B, A and titles t1, t2, t3, findTitle("A") gives t3. It returns "" when polls is
	 * null or empty or nothing matches.
	 */
	public String findTitle(String option) {
		String title = "";
		if(polls!=null && polls.size()>0) {
			for (PollBean poll : polls) {
				title = poll.getOption().equals(option) ? poll.getTitle() : title;
			}
		}
		LogUtils.logErrorMessage("===title==" + title);
		return title;
	}

}
