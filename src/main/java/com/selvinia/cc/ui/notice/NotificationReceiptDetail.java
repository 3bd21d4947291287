/*
 * Shows who has acknowledged a notice. The notice comes in the intent; its receipt list is fetched
 * from the server, sorted by the pinyin of each name and listed with avatar, name and receipt
 * status. initData attaches the adapter to the list field before requesting data. A successful
 * reply with status 1 replaces that field and sends an empty message, and the handler then sorts
 * the list and hands it to the adapter. Tapping an avatar opens the contact detail screen with the
 * stored contact for that ccid, or with a new one that carries only the ccid.
 */
package com.selvinia.cc.ui.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.NotifRecDetailBean;
import com.selvinia.cc.bean.NotifRecDetailRecBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.contact.ContactDetailMessageActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

public class NotificationReceiptDetail extends BaseActivity {

	NotifBean bean;

	ListView lv;

	NotifReceiptDetailAdapter adapter;

	List<NotifRecDetailBean> list = new ArrayList<NotifRecDetailBean>();

	MyComparator myComparator;

	/**
	 * Runs after onGetDataSuccess has pointed list at the received users, so it sorts those users
	 * before handing them to the adapter; it reacts the same way to any message.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		public void handleMessage(Message msg) {
			myComparator = new MyComparator();
			Collections.sort(list, myComparator);
			adapter.resetData(list);
		};
	};

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.notificationreceiptdetail, null);
	}

	@Override
	protected void findViews() {
		lv = (ListView) findViewById(R.id.notifreceiptdetail_lv);
	}

	@Override
	protected void setListener() {
		// Row taps do nothing; the only navigation is the avatar listener set in getView.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		bean = (NotifBean) intent.getSerializableExtra("notrecdetail");
		// If the extra "notrecdetail" holds no notice, no title is set, no adapter is attached and
		// nothing is requested.
		if (bean != null) {
			changeCenterContent(bean.getTitle());
			adapter = new NotifReceiptDetailAdapter(getApplicationContext(), list);
			lv.setAdapter(adapter);
			getListData();
		}
	}

	private void getListData() {
		QGHttpRequest.getInstance().getReceipt(getApplicationContext(), XwgUtils.getUserUUID(this), bean.getNid(), new QGHttpHandler<NotifRecDetailRecBean>(this, true) {
			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
			}

			@Override
			public void onGetDataSuccess(NotifRecDetailRecBean result) {
				// Any other status, as well as a timeout or network failure after its toast,
				// leaves the list as it was.
				if (result.status == 1) {
					list = result.getUser();
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	class NotifReceiptDetailAdapter extends BaseAdapter {
		List<NotifRecDetailBean> list;
		Context context;

		public NotifReceiptDetailAdapter(Context context, List<NotifRecDetailBean> list) {
			this.list = list;
			this.context = context;
		}

		public void resetData(List<NotifRecDetailBean> list) {
			// Clears the previously held list in place before taking the new one; the first list
			// held is the activity's own initial list object.
			if (this.list != null)
				this.list.clear();
			this.list = list;
			this.notifyDataSetChanged();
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

		/**
		 * Shared by all rows: the default head icon is shown for an empty or failed image, and
		 * bitmaps are cached in memory and drawn with rounded corners of radius 8.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_default_icon).showImageOnFail(R.drawable.head_default_icon).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(8)).build();

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder hodler;
			View v = null;
			// Each row is inflated once and its views are kept in a Holder tag, so recycled rows
			// skip the findViewById calls.
			if (convertView == null) {
				hodler = new Holder();
				v = LayoutInflater.from(context).inflate(R.layout.item_notifrecdetail, null);
				hodler.iv = (ImageView) v.findViewById(R.id.item_notifrecdetail_iv);
				hodler.tvName = (TextView) v.findViewById(R.id.item_notifrecdetail_name_tv);
				hodler.tvReceipt = (TextView) v.findViewById(R.id.item_notifrecdetail_whetherrec_tv);
				v.setTag(hodler);
			} else {
				v = convertView;
				hodler = (Holder) v.getTag();
			}
			final NotifRecDetailBean detail = list.get(position);
			hodler.tvName.setText(detail.getRealname());
			// Receipt 2 shows the doubt text in red, 1 shows the received text in near-black and 0
			// shows an empty label; any other value leaves the label as the recycled row had it.
			switch (detail.getReceipt()) {
			case 2:
				hodler.tvReceipt.setText(context.getResources().getString(R.string.str_receipt_hasdoubt));
				hodler.tvReceipt.setTextColor(Color.parseColor("#eeff0000"));
				break;
			case 1:
				hodler.tvReceipt.setText(context.getResources().getString(R.string.str_hasreceived));
				hodler.tvReceipt.setTextColor(Color.parseColor("#ee000000"));
				break;
			case 0:
				hodler.tvReceipt.setText("");
				break;
			default:
				break;
			}
			// The head image URL is built from the row's ccid at size 128.
			ImageUtil.displayImageHead(getApplicationContext(), ImageUtil.getQiniuHeadUrl(detail.getCcid(), 128), hodler.iv, options);
			hodler.iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String mCcid = detail.getCcid();
					// Looks up the stored contact by ccid; when there is no match, a new
					// Contactinfo holding only the ccid is passed, so the detail screen always
					// receives a contact.
					List<Contactinfo> find = LitePal.where("ccid = ?", mCcid).find(Contactinfo.class);
					Intent intent = new Intent(NotificationReceiptDetail.this, ContactDetailMessageActivity.class);
					if (find.size() > 0) {
						intent.putExtra("contact", (Serializable) find.get(0));
					} else {
						Contactinfo contactinfo = new Contactinfo();
						contactinfo.setCcid(mCcid);
						intent.putExtra("contact", contactinfo);
					}
					startActivity(intent);
				}
			});
			return v;
		}

	}

	class Holder {
		ImageView iv;
		TextView tvName;
		TextView tvReceipt;
	}

	/**
	 * Names whose pinyin starts with a to z are sorted alphabetically ahead of the others. A name
	 * with empty pinyin counts as not starting with a letter. Compare returns -1 for objects of
	 * other types.
	 */
	public class MyComparator implements Comparator<Object> {
		/**
		 * The first character of each pinyin string is lowercased and looked up in these letters.
		 */
		String strData = "abcdefghijklmnopqrstuvwxyz";

		public int compare(Object o1, Object o2) {
			try {
				if (o1 instanceof NotifRecDetailBean) {
					String name1 = ((NotifRecDetailBean) o1).getRealname();
					String pinyin1 = name1 == null ? "" : StringUtil.converterToSpell(NotificationReceiptDetail.this, name1);
					// o2 is cast without a type check; if it is not a NotifRecDetailBean the cast
					// throws, and the catch below returns -1.
					String name2 = ((NotifRecDetailBean) o2).getRealname();
					String pinyin2 = name2 == null ? "" : StringUtil.converterToSpell(NotificationReceiptDetail.this, name2);
					// 判断第一个字母是否为英文字母
					boolean m1IsAlpha = pinyin1.length() > 0 && strData.contains(pinyin1.substring(0, 1).toLowerCase(Locale.ENGLISH));
					boolean m2IsAlpha = pinyin2.length() > 0 && strData.contains(pinyin2.substring(0, 1).toLowerCase(Locale.ENGLISH));
					// Example: "wang" against "8ren" has only the first starting with a letter, so
					// the result is -1 and wang sorts first; two letter-led or two non-letter
					// names fall back to String.compareTo, which is case-sensitive.
					if (!m1IsAlpha && !m2IsAlpha) {
						return pinyin1.compareTo(pinyin2);
					} else if (!m2IsAlpha) {
						return -1;
					} else if (!m1IsAlpha) {
						return 1;
					} else {
						return pinyin1.compareTo(pinyin2);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1;
		}
	}
}
