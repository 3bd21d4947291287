/*
 * Lists the recipients of a message with avatar, name and delivery status. Status 2 is shown as
 * delivered and any other value as not delivered. Tapping an avatar looks the recipient up in the
 * local LitePal database by ccid and opens ContactDetailMessageActivity with that Contactinfo.
 * When no row matches, it opens the activity with a new Contactinfo holding only the ccid.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.SmsDetailReceiverBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.ui.contact.ContactDetailMessageActivity;
import com.selvinia.cc.util.image.ImageUtil;

import java.io.Serializable;
import java.util.List;

import org.litepal.LitePal;

public class SmsReceiverAdapter extends BaseAdapter {

	private Context context;
	private List<SmsDetailReceiverBean> list;

	private DisplayImageOptions options;

	public SmsReceiverAdapter(Context context) {
		this.context = context;
		options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
	}

	/**
	 * Keeps the caller's list reference and redraws at once.
	 */
	public void setData(List<SmsDetailReceiverBean> receiverlist) {
		this.list = receiverlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_smsdetail, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.sendStatus = (TextView) convertView
					.findViewById(R.id.sendstatus);
			holder.head = (ImageView) convertView.findViewById(R.id.head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SmsDetailReceiverBean b = list.get(position);
		ImageUtil.displayImageHead(context,
				ImageUtil.getQiniuHeadUrl(b.getCcid(), 128), holder.head,
				options);
		holder.name.setText(b.getName());
		// Each branch sets both text and color, so a recycled row never keeps the other status's
		// color.
		if (b.getStatus()==2) {
			holder.sendStatus.setTextColor(Color.parseColor("#7a7c80"));
			holder.sendStatus.setText("已送达");
		} else {
			holder.sendStatus.setTextColor(Color.parseColor("#aeff0000"));
			holder.sendStatus.setText("未送达");
		}
		// Rebound on every getView because a recycled row would otherwise open the previous
		// recipient.
		setheadListener(holder, b.getCcid());
		return convertView;
	}

	private void setheadListener(ViewHolder holder, final String ccid) {
		holder.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The query runs inside the click handler, so it reflects contacts saved after the
				// row was drawn.
				List<Contactinfo> cList = LitePal.where("ccid = ?", ccid).find(
						Contactinfo.class);
				Intent it = new Intent(context, ContactDetailMessageActivity.class);
				if (cList.size() > 0) {
					// The cast needs Contactinfo to implement Serializable; otherwise it throws
					// ClassCastException at click time.
					it.putExtra("contact", (Serializable) cList.get(0));
				} else {
					Contactinfo c = new Contactinfo();
					c.setCcid(ccid);
					it.putExtra("contact", (Serializable) c);
				}
				context.startActivity(it);
			}
		});
	}

	static class ViewHolder {
		TextView name, sendStatus;
		ImageView head;
	}

}
