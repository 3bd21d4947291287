/*
 * Binds a list of poll replies, one row per PollIDetailBean, showing the replier's avatar and
 * name, an optional remark, and either the chosen option or a no-receipt label. Tapping the avatar
 * opens the contact detail screen for that replier, using the locally stored contact when one
 * exists. Data comes from the constructor or resetData, which swaps the whole list and redraws it.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PollBean;
import com.selvinia.cc.bean.PollIDetailBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.ui.contact.ContactDetailMessageActivity;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

import org.litepal.LitePal;

public class AnnouncePollAdapter2 extends RecyclerView.Adapter<AnnouncePollAdapter2.ViewHolder> {

	Context context;
	List<PollIDetailBean> list;
	List<PollBean> listPoll;

	/**
	 * Avatar options: default head icon for an empty URL or a failed load, cached in memory, drawn
	 * with corners rounded by 8.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_default_icon).showImageOnFail(R.drawable.head_default_icon)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(8)).build();

	public AnnouncePollAdapter2(Context context, List<PollIDetailBean> datas, List<PollBean> listPoll) {
		this.list = datas;
		this.listPoll = listPoll;
		this.context = context;
	}

	/**
	 * Takes the caller's list reference as is; a null list shows zero rows.
	 */
	public void resetData(List<PollIDetailBean> list){
		this.list = list;
		notifyDataSetChanged();
	}


	@Override
	public int getItemCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(View.inflate(context, R.layout.item_poll_submit, null));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final PollIDetailBean detail = list.get(position);
		holder.tvName.setText(detail.realname);
		// The remark row is shown and prefixed with 备注： only when content is non-empty; otherwise
		// it is hidden and cleared so a recycled holder shows no old text.
		if (!StringUtil.isEmpty(detail.content)) {
			holder.content.setVisibility(View.VISIBLE);
		} else {
			holder.content.setVisibility(View.GONE);
		}
		if (!StringUtil.isEmpty(detail.content)) {
			holder.content.setText("备注：" + detail.content);
		} else {
			holder.content.setText("");
		}
		String option = detail.getOption();
		// A non-empty option means the person answered and is shown in red; an empty one shows 未回执
		// in orange.
		if (!StringUtil.isEmpty(option)) {
			holder.tvReceipt.setText(option);
			holder.tvReceipt.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.tvReceipt.setText("未回执");
			holder.tvReceipt.setTextColor(context.getResources().getColor(R.color.orange));
		}

		holder.tvReceipt.setVisibility(View.VISIBLE);

		ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(detail.ccid, 128), holder.iv, options);
		// The listener captures this position's detail, so each rebind replaces it and a click
		// always acts on the bean last bound to the holder.
		holder.iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String ccid = detail.ccid;
				if (!StringUtil.isEmpty(ccid)) {
					// Looks up the contact by ccid in the LitePal database; with no match, a bare
					// Contactinfo holding only the ccid is passed instead, so the detail screen
					// always gets a contact extra.
					List<Contactinfo> infoList = LitePal.where("ccid = ?", ccid).find(Contactinfo.class);
					Intent intent = new Intent(context, ContactDetailMessageActivity.class);
					if (infoList.size() > 0) {
						intent.putExtra("contact", infoList.get(0));
					} else {
						Contactinfo info = new Contactinfo();
						info.setCcid(ccid);
						intent.putExtra("contact", info);
					}
					// NEW_TASK lets startActivity run when the context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});

	}
	
	class ViewHolder extends RecyclerView.ViewHolder {
		ImageView iv;
		TextView tvName;
		TextView tvReceipt;
		TextView content;
		public ViewHolder(View view) {
			super(view);
			iv = view.findViewById(R.id.item_notifrecdetail_iv);
			tvName = view.findViewById(R.id.item_notifrecdetail_name_tv);
			tvReceipt = view.findViewById(R.id.item_notifrecdetail_whetherrec_tv);
			content = view.findViewById(R.id.content);
		}
	}
}
