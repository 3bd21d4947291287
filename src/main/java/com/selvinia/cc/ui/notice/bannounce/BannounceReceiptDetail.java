/*
 * Shows who has and has not sent a receipt for one announcement, taking the announcement and an
 * oid from the launching intent. initData fills in the title, attaches an adapter and calls
 * getListData, which asks the server for the receipt rows. On success the callback stores the rows
 * in the list field and sends an empty message. The handler then sorts that list by the spelling
 * of each name and passes it to the adapter. Tapping a row's picture opens the contact detail
 * screen for that person.
 */
package com.selvinia.cc.ui.notice.bannounce;

import android.content.Context;
import android.content.Intent;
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
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.contact.ContactDetailMessageActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

public class BannounceReceiptDetail extends BaseActivity {
	private String oid;
	BannounceBean bean;
	ListView lv;
	List<NotifRecDetailBean> list=new ArrayList<NotifRecDetailBean>();
	NotifReceiptDetailAdapter adapter;
	MyComparator myComparator;
	/**
	 * When the message arrives, the handler sorts the list field and hands it to the adapter,
	 * rather than doing this inside the network callback.
	 */
	WeakRefHandler handler=new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			myComparator=new MyComparator();
			Collections.sort(list,myComparator);
			adapter.resetData(list);
		}
	};
	/**
	 * The extra keys "bannounce" and "oid" must match the ones initData reads back.
	 */
	public static void actionStart(Context context,BannounceBean bean,String oid){
		Intent intent = new Intent(context, BannounceReceiptDetail.class).putExtra("bannounce", bean).putExtra("oid", oid);
		context.startActivity(intent);
	}
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.notificationreceiptdetail, null);
	}

	@Override
	protected void findViews() {
		lv=(ListView) findViewById(R.id.notifreceiptdetail_lv);
	}

	@Override
	protected void setListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override
	protected void initData() {
		bean=(BannounceBean) getIntent().getSerializableExtra("bannounce");
		oid=getIntent().getStringExtra("oid");
		// Without a bean, no adapter is set and no request is sent, so the list view stays empty
		// apart from the changed title.
		if(null!=bean){
			changeLeftContent(bean.getTitle());
			adapter=new NotifReceiptDetailAdapter(getApplicationContext(), list);
			lv.setAdapter(adapter);
			getListData();
		}
	}
	
	private void getListData() {
		if(null!=bean){
			QGHttpRequest.getInstance().bannounceGetReceiptList(getApplicationContext(),XwgUtils.getUserUUID(this),bean.getBannounce_id(),oid, new QGHttpHandler<NotifRecDetailRecBean>(this, true) {

				@Override
				public void onNetWorkFailure() {
					Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
				}

				@Override
				public void onGetDataSuccess(NotifRecDetailRecBean t) {
					if(null!=t){
						// Only status 1 counts as success; for any other status the server's
						// message is shown as a toast, and the list is left as it was.
						if(t.status==1){
							list=t.list;
							// The list field now holds the response rows, and the handler reads
							// this field, so it must be set before the message is sent.
							handler.sendEmptyMessage(0);
						}else{
							Utils.showToast(getApplicationContext(), t.message);
						}
					}
				}

				@Override
				public void onNetWorkTimeOut() {
					Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
				}
			});
		}
	}
	
	
	class NotifReceiptDetailAdapter extends BaseAdapter{
		List<NotifRecDetailBean> list;
		Context context;
		/**
		 * An empty or failing URI falls back to the default head icon, drawn with rounded corners
		 * of radius 8 and cached in memory.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_default_icon)
				.showImageOnFail(R.drawable.head_default_icon).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(8)).build();
	 
		public NotifReceiptDetailAdapter(Context context,List<NotifRecDetailBean> list) {
			this.list=list;
			this.context=context;
		}
		
		/**
		 * Clears the list it held before taking the new one. Passing the very list object it
		 * already holds would empty it. Here each reset passes the fresh response list, which is a
		 * different object from the starting empty list.
		 */
		public void resetData(List<NotifRecDetailBean> list){
			if(null!=this.list){
				this.list.clear();
			}
			this.list=list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so resetData(null) shows an empty list.
			return null==list?0:list.size();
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
			Holder hold;
			// Reused row views keep their child views in a Holder tag, so findViewById runs only
			// when a row is first inflated.
			if(null==convertView){
				hold=new Holder();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_notifrecdetail, null);
				hold.iv=(ImageView) convertView.findViewById(R.id.item_notifrecdetail_iv);
				hold.tvName=(TextView) convertView.findViewById(R.id.item_notifrecdetail_name_tv);
				hold.tvReceipt=(TextView) convertView.findViewById(R.id.item_notifrecdetail_whetherrec_tv);
				convertView.setTag(hold);
			}else{
				hold=(Holder) convertView.getTag();
			}
			final NotifRecDetailBean detail=list.get(position);
			hold.tvName.setText(detail.getRealname());
			// A receipt of 1 shows a red "receipted" label and 0 shows an orange "not receipted"
			// label. Any other value hides the label, which also clears a label left over on a
			// reused row.
			switch (detail.getReceipt()) {
			case 1:
				hold.tvReceipt.setVisibility(View.VISIBLE);
				hold.tvReceipt.setText("已回执");
				hold.tvReceipt.setTextColor(context.getResources().getColor(R.color.red));
				break;
			case 0:
				hold.tvReceipt.setVisibility(View.VISIBLE);
				hold.tvReceipt.setText("未回执");
				hold.tvReceipt.setTextColor(context.getResources().getColor(R.color.orange));
				break;
			default:
				hold.tvReceipt.setVisibility(View.GONE);
				break;
			}
			
			// The head picture URL is built from the row's ccid at size 128.
			ImageUtil.displayImageHead(getApplicationContext(), ImageUtil.getQiniuHeadUrl(detail.getCcid(), 128), hold.iv, options);
			hold.iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String ccid = detail.getCcid();
					//查看联系人
					List<Contactinfo> list = LitePal.where(new String[]{"ccid = ?", ccid}).find(Contactinfo.class);
					Intent intent = new Intent(BannounceReceiptDetail.this, ContactDetailMessageActivity.class);
					if (list.size() > 0) {
						intent.putExtra("contact", list.get(0));
					} else {
						Contactinfo contactinfo = new Contactinfo();
						contactinfo.setCcid(ccid);
						intent.putExtra("contact", contactinfo);
					}
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	class Holder{
		ImageView iv;
		TextView tvName;
		TextView tvReceipt;
	}
	/**
	 * Orders rows by the spelling of the real name. Names whose spelling starts with a Latin
	 * letter are compared alphabetically, and any other name goes after them. An empty spelling
	 * counts as a name that does not start with a Latin letter.
	 */
	public class MyComparator implements Comparator<Object> {
		/**
		 * Lower-case Latin letters; a spelling sorts by name only if its first character,
		 * lower-cased, is one of these.
		 */
		String strData="abcdefghijklmnopqrstuvwxyz";
		@Override
		public int compare(Object obj1, Object obj2) {
			String spell1="";
			String spell2="";
			try {
				if(obj1 instanceof NotifRecDetailBean){
					String name1=((NotifRecDetailBean)obj1).getRealname();
					String name2=((NotifRecDetailBean)obj2).getRealname();
					spell1 = name1==null ? "" : StringUtil.converterToSpell(BannounceReceiptDetail.this,name1);
					spell2 = name2==null ? "" : StringUtil.converterToSpell(BannounceReceiptDetail.this,name2);

					// Lower-casing with Locale.ENGLISH keeps the check from changing with the
					// device locale. The final compareTo uses the spellings as they are, with case
					// kept. For example, "li" against "zhang" gives a negative result, so "li"
					// comes first.
					boolean isSortOne=spell1.length()>0 && strData.contains(spell1.substring(0,1).toLowerCase(Locale.ENGLISH));
					boolean isSortTwo=spell2.length()>0 && strData.contains(spell2.substring(0,1).toLowerCase(Locale.ENGLISH));
					if(!isSortOne && !isSortTwo){
						return 0;
					}else if(!isSortTwo){
						return -1;
					}else if(!isSortOne ){
						return 1;
					}else{
						
						return spell1.compareTo(spell2);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached when obj1 is not a NotifRecDetailBean, or when getting a name or its
			// spelling throws; in both cases obj1 is ordered first.
			return -1;
		}

	}

}
