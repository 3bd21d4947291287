/*
 * Backs a list of announcements, one row per BannounceBean, showing the sender's avatar, title,
 * name, creation time and a receipt status label. Callers fill the shared listBannounce by
 * appending, prepending, replacing it or updating single items, and getView reads it by position
 * when each row is bound. The isTeacher flag, set at construction or later through setTeacher,
 * decides whether the organisation-name line is filled. Row views are reused through a ViewHolder
 * kept in each view's tag.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AnnounceListNewAdapter extends BaseAdapter {

	Context context;
	boolean isTeacher;// 教师-老师接受通知的名字是多个  学生-呈现发布通知人的名字就行了

	/**
	 * Round avatar display options with the default head icon, built once and reused for every
	 * row.
	 */
	DisplayImageOptions options;

	public AnnounceListNewAdapter(Context context, boolean isTeacher) {
		super();
		this.context = context;
		this.isTeacher = isTeacher;
		options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
	}

	public void setTeacher(boolean teacher) {
		isTeacher = teacher;
	}

	/**
	 * Shared backing list; it stays null until the first add or setData, and getCount and getItem
	 * treat null and empty alike as zero rows.
	 */
	List<BannounceBean> listBannounce;

	/**
	 * Appends to the end without calling notifyDataSetChanged, so the list view shows the new rows
	 * only after the next notification.
	 */
	public void addDataList(List<BannounceBean> datas) {
		if (listBannounce == null) {
			listBannounce = new ArrayList<BannounceBean>();
		}
		listBannounce.addAll(datas);
	}

	/**
	 * Inserts the whole batch at the top, keeping its order, then refreshes the list.
	 */
	public void addDataListHead(List<BannounceBean> datas) {
		if (listBannounce == null) {
			listBannounce = new ArrayList<BannounceBean>();
		}
		listBannounce.addAll(0, datas);
		notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list instance itself rather than a copy, so later changes made through
	 * that reference show up here too; a null list shows zero rows.
	 */
	public void setData(List<BannounceBean> listBannounce) {
		this.listBannounce = listBannounce;
		notifyDataSetChanged();
	}

	/**
	 * Empties the list in place without notifying; a null list is left as is.
	 */
	public void clearDataList() {
		if (listBannounce != null) {
			listBannounce.clear();
		}
	}

	/**
	 * Replaces the first entry whose non-empty id equals the given bean's id; entries that are
	 * null or have an empty id are skipped. With no match nothing is replaced, but the list is
	 * still refreshed whenever it is non-empty.
	 */
	public void updateBannounce(BannounceBean bannounce) {
		if (listBannounce != null && listBannounce.size() > 0) {
			for (int i = 0; i < listBannounce.size(); i++) {
				BannounceBean bb = listBannounce.get(i);
				if (bb != null && !StringUtil.isEmpty(bb.getBannounce_id()) && bb.getBannounce_id().equals(bannounce.getBannounce_id())) {
					listBannounce.set(i, bannounce);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}

	public void addBannounceBean(BannounceBean bb) {
		if (listBannounce == null) {
			listBannounce = new ArrayList<BannounceBean>();
		}
		listBannounce.add(0, bb);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listBannounce != null && listBannounce.size() > 0 ? listBannounce.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listBannounce != null && listBannounce.size() > 0 ? listBannounce.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// First use of a row view: inflate the layout, look up its children once and store them in
		// the tag so recycled views skip findViewById.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_announce_list_new, null);
			mHolder.head = (ImageView) convertView.findViewById(R.id.head);
			mHolder.title = (TextView) convertView.findViewById(R.id.title);
			mHolder.receipt = (TextView) convertView.findViewById(R.id.receipt);
			mHolder.name = (TextView) convertView.findViewById(R.id.name);
			mHolder.orgname = (TextView) convertView.findViewById(R.id.orgname);
			mHolder.date = (TextView) convertView.findViewById(R.id.date);
			mHolder.layout_item =  convertView.findViewById(R.id.layout_item);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		if (listBannounce != null && listBannounce.size() > 0) {

			BannounceBean bannounce = listBannounce.get(position);
			if (bannounce != null) {
				ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(bannounce.getCcid(), 122), mHolder.head, options);
				mHolder.title.setText(bannounce.getTitle());
				// Both roles show getRealname; only the teacher view builds the organisation line.
				if (isTeacher) {
					mHolder.name.setText(bannounce.getRealname());
					if (null != bannounce.getOrgnames() && bannounce.getOrgnames().length > 0) {
						// Joins the organisation names with 、 and no separator after the last one:
						// {"A","B","C"} becomes "A、B、C".
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < bannounce.getOrgnames().length; i++) {
							String str = bannounce.getOrgnames()[i];
							sb.append(str);
							if (i < bannounce.getOrgnames().length - 1) {
								sb.append("、");
							}
						}
						mHolder.orgname.setText(sb.toString());
					} else {
						mHolder.orgname.setText("");
					}
				} else {
					mHolder.name.setText(bannounce.getRealname());
				}
				// creat_at is in seconds; multiplying by 1000 as a long gives milliseconds for the
				// formatter, e.g. 90 becomes 90000.
				long time = bannounce.getCreat_at() * 1000l;
				String strDate = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(time);
				mHolder.date.setText(strDate);
				initStudentRecietView(mHolder, bannounce);
			}
		}
		return convertView;
	}

	/**
	 * Sets the receipt label. Type -2 shows 已撤回 in color_31 and wins over any receipt setting.
	 * Otherwise, for receipt_type 1, 2 or 3, receipted 0 shows 需回执 in color_31 and receipted 1
	 * shows 已回执 in color_28. Any other receipted or receipt_type value hides the label. Exceptions
	 * are printed and swallowed, leaving the label as it was.
	 */
	private void initStudentRecietView(ViewHolder mHolder, BannounceBean mbean) {

		try {
			if (mbean.getType() == -2) {// 已撤回
				mHolder.receipt.setVisibility(View.VISIBLE);
				mHolder.receipt.setText("已撤回");
				mHolder.receipt.setTextColor(context.getResources().getColor(R.color.color_31));
			} else {
				int receipt_type = mbean.getReceipt_type();
				if(receipt_type ==1 || receipt_type ==2 || receipt_type ==3) {
					int isReceipt = mbean.getReceipted();// 回执状态，0未回执 1已回执
					switch (isReceipt) {
						case 0:
							mHolder.receipt.setVisibility(View.VISIBLE);
							mHolder.receipt.setText("需回执");
							mHolder.receipt.setTextColor(context.getResources().getColor(R.color.color_31));
							break;
						case 1:
							mHolder.receipt.setVisibility(View.VISIBLE);
							mHolder.receipt.setText("已回执");
							mHolder.receipt.setTextColor(context.getResources().getColor(R.color.color_28));
							break;
						default:
							mHolder.receipt.setVisibility(View.GONE);
							break;
					}
				}else{
					mHolder.receipt.setVisibility(View.GONE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class ViewHolder {
		ImageView head;
		TextView title;
		TextView receipt;
		TextView name;
		TextView orgname;
		TextView date;
		RelativeLayout layout_item;
	}
}
