/*
 * Backs a ListView of notification rows held in a public list, showing avatar, title, sender, a
 * relative date from DateUtil.showTimeIndex, and a receipt label driven by the bean's receipt
 * fields. The isTeacher flag, which setTeacher can change later, decides whether the organization
 * line is filled or cleared. Mutators share the list with getCount, getItem and getView, and
 * updateBannounce replaces an item by matching naId. It holds an Activity, because announce and
 * homework taps start their detail screens for a result under request code 1000, which reaches
 * that Activity's onActivityResult.
 */
package com.selvinia.cc.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.NotifyActivityBean;
import com.selvinia.cc.ui.honor.HonorDetail;
import com.selvinia.cc.ui.notice.HomeWorkDetail;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceDetailNew3Activity;
import com.selvinia.cc.ui.notice.praise.PraiseDetailActivity;
import com.selvinia.cc.ui.notice.score.ScoreDetailActivity;
import com.selvinia.cc.ui.notice.sms.ShortMessageDetail;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NotifyActivityNewAdapter extends BaseAdapter {

	/**
	 * Public, so outside code can read or change the rows directly; such changes need a
	 * notifyDataSetChanged call to reach the view.
	 */
	public List<NotifyActivityBean> listBannounce;
	Activity context;
	DisplayImageOptions options;
	boolean isTeacher;

	public NotifyActivityNewAdapter(Activity context, boolean isTeacher) {
		this.context = context;
		this.isTeacher = isTeacher;
		options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);

	}

	/**
	 * Takes effect only on rows bound afterwards; the caller must notify to redraw rows already on
	 * screen.
	 */
	public void setTeacher(boolean isTeacher) {
		this.isTeacher = isTeacher;
	}

	/**
	 * Appends without notifying; call notifyDataSetChanged afterwards.
	 */
	public void addDataList(List<NotifyActivityBean> list){
		if (listBannounce == null) {
			listBannounce = new ArrayList<NotifyActivityBean>();
		}
		listBannounce.addAll(list);
	}

	public void addDataListHead(List<NotifyActivityBean> list){
		if (listBannounce == null) {
			listBannounce = new ArrayList<NotifyActivityBean>();
		}
		// The batch goes in front in its own order, e.g. [C] plus [A, B] gives [A, B, C].
		listBannounce.addAll(0, list);
		notifyDataSetChanged();
	}

	public void setData(List<NotifyActivityBean> listBannounce) {
		this.listBannounce = listBannounce;
		notifyDataSetChanged();
	}

	/**
	 * Clears in place and does not notify.
	 */
	public void clearDataList(){
		if (listBannounce != null) {
			listBannounce.clear();
		}
	}

	/**
	 * Swaps in the first entry whose non-empty naId equals the given bean's naId, then notifies
	 * whether or not a match was found; a null or empty list skips both steps.
	 */
	public void updateBannounce(NotifyActivityBean bean){
		if(listBannounce != null && listBannounce.size() > 0){
			for(int i = 0; i < listBannounce.size(); i++){
				NotifyActivityBean baBean = listBannounce.get(i);
				if(baBean != null && !StringUtil.isEmpty(baBean.getNaId()) && baBean.getNaId().equals(bean.getNaId())){
					listBannounce.set(i, bean);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}

	public void addNotifyActivityBean(NotifyActivityBean bean){
		if (listBannounce == null) {
			listBannounce = new ArrayList<NotifyActivityBean>();
		}
		// The newest item goes to the head.
		listBannounce.add(0, bean);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (listBannounce != null && listBannounce.size() > 0) ? listBannounce.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// On a non-empty list, an out-of-range position throws from List.get rather than returning
		// null.
		return (listBannounce != null && listBannounce.size() > 0) ? listBannounce.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; recycled rows get their holder back
		// from the tag, so every shown field is set on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notify_activity_new, null);
			holder.head = (ImageView) convertView.findViewById(R.id.head);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.receipt = (TextView) convertView.findViewById(R.id.receipt);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.orgname = (TextView) convertView.findViewById(R.id.orgname);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.layout_item = (RelativeLayout) convertView.findViewById(R.id.layout_item);
			holder.notify_type = (TextView) convertView.findViewById(R.id.notify_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (listBannounce != null && listBannounce.size() > 0) {
			final NotifyActivityBean bean = listBannounce.get(position);
			if (bean != null) {
				// The avatar URL uses the sender's ccid with 122 as the size argument.
				ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(bean.getCcid(), 122), holder.head, options);
				holder.title.setText(bean.getTitle());
				if(isTeacher){
					holder.name.setText(bean.getRealname());
					holder.orgname.setText(bean.getOrgname());
				}else{
					holder.name.setText(bean.getRealname());
					// Clearing orgname is needed because a recycled row could otherwise keep an
					// organization from an earlier teacher-mode bind.
					holder.orgname.setText("");
				}
				// Seconds become milliseconds as a long, e.g. 1500000000 becomes 1500000000000,
				// before formatting.
				long pubTime = bean.getPubtime() * 1000L;
				 String str = DateUtil.showTimeIndex(pubTime);
				holder.date.setText(str);
				initStudentRecietView(holder,bean);

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reads the list at tap time, so the tap opens the item now at this
						// position, even if the list changed after binding.
						final NotifyActivityBean b = listBannounce.get(position);
						if(!StringUtil.isEmpty(b.getType())){
							if(b.getType().equals("announce")){
								// Request code 1000 is shared by the announce and homework
								// screens, so the host Activity cannot tell them apart by code
								// alone.
								context.startActivityForResult(new Intent(context,AnnounceDetailNew3Activity.class).putExtra("bannounce",b.getBannounceBean(b)),1000);
							}else if(b.getType().equals("homework")){
								context.startActivityForResult(new Intent(context,HomeWorkDetail.class).putExtra("key_homeworkbean", b.getHomeWorkBean(b)),1000);
							}else if(b.getType().equals("exam")){
								// exam, honor and sms open with plain startActivity and return no
								// result to the host.
								context.startActivity(new Intent(context,ScoreDetailActivity.class).putExtra("score", b.getScoreBean(b)));
							}else if(b.getType().equals("honor")){
								context.startActivity(new Intent(context,HonorDetail.class).putExtra("key_honorinfo", b.getHonorInfo(b)));
							}
							else if(b.getType().equals("sms")){
								context.startActivity(new Intent(context,ShortMessageDetail.class).putExtra("key_smsid", b.getSid()));
							}
							else if(b.getType().equals("praise")){
								PraiseDetailActivity.actionStart(context, b.getPraiseBean(b));
							}
						}
					}
				});
			}

		}

		return convertView;
	}

	/**
	 * Sets the receipt label on every bind, so a recycled row never shows a stale receipt state.
	 */
	private void initStudentRecietView(ViewHolder holder, NotifyActivityBean bean) {
		int type = bean.getReceipt_type();

		// Only receipt types 1, 2 and 3 show a label; any other type hides it with GONE, freeing
		// its space.
		if(type == 1
				|| type ==  2
				|| type == 3){
			// receipted 0 and 1 each get their own text and color; any other value hides the
			// label, e.g. type 2 with receipted 1 shows the second text in color_28.
			int isReceipt = bean.getReceipted();
			switch (isReceipt) {
				case 0://未回执
					holder.receipt.setVisibility(View.VISIBLE);
					holder.receipt.setText("需要回执");
					holder.receipt.setTextColor(context.getResources().getColor(R.color.color_31));
					break;
				case 1:// 回执过了
					holder.receipt.setVisibility(View.VISIBLE);
					holder.receipt.setText("已回执");
					holder.receipt.setTextColor(context.getResources().getColor(R.color.color_28));
					break;
				default:
					holder.receipt.setVisibility(View.GONE);
					break;
			}

		}else{
			holder.receipt.setVisibility(View.GONE);
		}
	}

	/**
	 * Per-row view cache stored in the row's tag; layout_item is looked up here as well.
	 */
	class ViewHolder {
		TextView title;
		TextView receipt;
		TextView orgname;
		TextView name;
		TextView date;
		TextView notify_type;
		ImageView head;
		RelativeLayout layout_item;
	}
	
	
}
