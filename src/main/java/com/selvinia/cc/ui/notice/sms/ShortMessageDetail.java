/*
 * Shows one stored SMS record, found in LitePal by the "key_smsid" extra, with its content and
 * send time. If the current user's CCID matches the record's CCID, it shows a receiver list with
 * delivery counts; otherwise it shows the sender. Receivers are parsed from the record's JSON
 * receivers string after a 300 ms delay, or fetched from the network when that string is empty.
 * getReceivers(String) fills receiverlist, hasSendNum and isNeedRefreshFromNet before
 * WHAT_RECEIVERS_HAS renders them. A successful fetch can replace the record, save it in LitePal
 * and notify SMSManagerSubject.
 */
package com.selvinia.cc.ui.notice.sms;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.SmsDetailRecBean;
import com.selvinia.cc.bean.SmsDetailReceiverBean;
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.SmsReceiverAdapter;
import com.selvinia.cc.ui.observer.SMSManagerSubject;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * 短信详情
 *
 */

public class ShortMessageDetail extends BaseActivity {

	private TextView tvContent,tvTime,tvSender,tvReceiveRatio,tvLoading;

	private MyListView lv;
	private SmsReceiverAdapter mAdapter;
	private LinearLayout llReceivers;
	
	private SmsBean bean;
	private List<SmsDetailReceiverBean> receiverlist;
	private String smsId;
	
	/**
	 * isNeedRefreshFromNet is set to true during parsing whenever a receiver's status is not 2,
	 * and nothing shown here sets it back to false.
	 */
	private boolean isNeedShowReceivers,isNeedRefreshFromNet;//是否需要显示接收人

	private int totalNum=0;//短信总数
	private int hasSendNum=0;//短信发送成功数量
	/**
	 * This counter limits the automatic network refresh to one: the handler increments it before
	 * calling getSmsDetailTask, so the next WHAT_RECEIVERS_HAS sees 1 and stops.
	 */
	private int getInfoCount = 0;//从网络刷新详情的次数
	
	private static final int WHAT_RECEIVERS_HAS=0;
	private static final int WHAT_RECEIVERS_NULL=1;
	WeakRefHandler mHandler=new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case WHAT_RECEIVERS_HAS:
				lv.setVisibility(View.VISIBLE);
				mAdapter.setData(receiverlist);
				// hasSendNum must already have been counted by getReceivers(String); for example,
				// 3 receivers of which 2 have status 2 give "送达情况（2/3 ）".
				totalNum = receiverlist.size();
				if(totalNum>0){
					String text = "送达情况（" + hasSendNum + "/" + totalNum + " ）";
					tvReceiveRatio.setText(text);
				}
				tvLoading.setVisibility(View.GONE);
				// A refresh is only requested when some receiver was not yet delivered, and only
				// on the first render.
				if(isNeedRefreshFromNet&& getInfoCount<1){
					getInfoCount++;
					getSmsDetailTask();
				}
				break;
				
			case WHAT_RECEIVERS_NULL:
				// On timeout or failure, an already parsed list keeps the block visible; the block
				// is hidden only when no receivers are known.
				if(receiverlist != null && receiverlist.size() >0){
					//do nothing给外面接着传
				}else{
					llReceivers.setVisibility(View.GONE);
				}
				break;
			}
			
		}
	};
	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_shortmessagedetail,
				null);
		return view;
	}

	@Override
	protected void findViews() {
		tvContent=(TextView) findViewById(R.id.smsdetail_content);
		tvTime=(TextView) findViewById(R.id.smsdetail_time);
		tvSender=(TextView) findViewById(R.id.smsdetail_sender);
		llReceivers=(LinearLayout) findViewById(R.id.smsdetail_receivers_ll);
		tvReceiveRatio=(TextView) findViewById(R.id.smsdetail_receive_ratioin);
		tvLoading=(TextView) findViewById(R.id.smsdetail_preshow_loading);
		lv=(MyListView) findViewById(R.id.smsdetail_lv);
	}

	@Override
	protected void setListener() {
		tvContent.setLongClickable(true);
		//点击长按后复制剪贴板
		tvContent.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				CharSequence content = tvContent.getText();
				if(!TextUtils.isEmpty(content)){
					ClipboardManager cmbManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clipData = ClipData.newPlainText("qxtsmscontent",content);
					cmbManager.setPrimaryClip(clipData);
					Toast.makeText(ShortMessageDetail.this, "已复制", Toast.LENGTH_SHORT).show();
				}
				// Returning false reports the long click as not consumed, after the text has been
				// copied.
				return false;
			}
		});
	}

	@Override
	protected void initData() {
		XwgUtils.setNofityMessageRead(getApplicationContext(), 0);//消息读数
		checkDataVilidity();    // 数据校验
		// finish() in checkDataVilidity does not stop initData, so this check is what skips the
		// setup that reads bean when no record matched.
		if(bean==null){
			return;
		}
		changeCenterContent("短信详情");
		mAdapter=new SmsReceiverAdapter(this);
		lv.setAdapter(mAdapter);
		
		showPublicView();
		// This must run before the branch below, because it is what sets isNeedShowReceivers.
		checkSenderIdentity();//校验发送者身份
		
		if(isNeedShowReceivers){
			llReceivers.setVisibility(View.VISIBLE);
			tvSender.setVisibility(View.GONE);
			tvReceiveRatio.setText("送达情况");
			tvLoading.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
			getReceivers();
		}else{
			llReceivers.setVisibility(View.GONE);
			tvSender.setVisibility(View.VISIBLE);
			String sender= bean.getSender();
			if(!TextUtils.isEmpty(sender)){
				tvSender.setText(sender);
			}
		}
	}
	
	
	private void getReceivers() {
		// The work is posted to mHandler with a 300 ms delay, so the loading text is shown first.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				String receivers=bean.getReceivers();
				// Receivers stored with the record take priority; the network is used only when
				// the string is null or empty.
				if(receivers !=null && receivers.length()>0){
					//bean过去带过来的收件人
					receiverlist=getReceivers(receivers);
					
					if(receiverlist != null && receiverlist.size()>0){
						mHandler.sendEmptyMessage(WHAT_RECEIVERS_HAS);
					}else{
						// An empty array or a parse failure makes getReceivers(String) return
						// null, which hides the whole receiver block.
						llReceivers.setVisibility(View.GONE);
					}
				}else{
					//从网络获取收件人
					getSmsDetailTask();
				}
			};
		}, 300);
	}

	/**
	 *获取短信发送记录的详情
	 */
	private void getSmsDetailTask() {
		// A null or empty oid is stored as "" before it is sent with the user UUID and smsId.
		if(TextUtils.isEmpty(bean.getOid())){
			bean.setOid("");
		}
		QGHttpRequest.getInstance().getSMSDetail(this, XwgUtils.getUserUUID(this), bean.getOid(), smsId, new QGHttpHandler<SmsDetailRecBean>(this,false) {

			@Override
			public void onNetWorkTimeOut() {
				// Timeout and failure both end in WHAT_RECEIVERS_NULL, which keeps any list parsed
				// earlier.
				mHandler.sendEmptyMessage(WHAT_RECEIVERS_NULL);
			}

			@Override
			public void onNetWorkFailure() {
				mHandler.sendEmptyMessage(WHAT_RECEIVERS_NULL);
			}

			@Override
			public void onGetDataSuccess(SmsDetailRecBean bean) {
				// The local record is replaced only for status 1 with a nonzero total_num.
				// Otherwise the current bean's receivers are reparsed below, and none hides the block.
				if(bean.status==1&& bean.item!=null && bean.item.getTotal_num()>0){//有返回内容
					// The server item becomes the new record, and its receiver list is serialised
					// back to JSON so that getReceivers(String) can parse it like a stored record.
					SmsBean sb=bean.item;
					receiverlist=sb.getReceiver();
					if(receiverlist != null && receiverlist.size()>0){
						String jsonArr=XwgUtils.convertToJsonArr(receiverlist);
						if(!TextUtils.isEmpty(jsonArr)){
							sb.setReceivers(jsonArr);
						}
					}
					sb.setSmsid(sb.sqsid);
					// Receive time, smsid, sender and send time are copied from the local record,
					// so the second setSmsid leaves the key equal to the one queried below; isread
					// is forced to 1.
					sb.setReceivetime(ShortMessageDetail.this.bean.getReceivetime());
					sb.setSmsid(ShortMessageDetail.this.bean.getSmsid());
					sb.setIsread(1);
					sb.setSender(ShortMessageDetail.this.bean.getSender());
					sb.setSendtime(ShortMessageDetail.this.bean.getSendtime());
					// This is an upsert keyed by smsid: existing rows are updated, otherwise a new
					// row is saved.
					List<SmsBean> tempSmsLit= LitePal.where("smsid= ?", ShortMessageDetail.this.bean.getSmsid()).find(SmsBean.class);
					if(tempSmsLit != null && tempSmsLit.size()>0){
						sb.updateAll("smsid = ?", ShortMessageDetail.this.bean.getSmsid());
					}else{
						sb.save();
					}
					// The callback parameter shadows the field, so the field is replaced through
					// the qualified name before observers are notified.
					ShortMessageDetail.this.bean=sb;
					SMSManagerSubject.getInstance().updateSMS(ShortMessageDetail.this.bean);//通知界面更新
				}

				mHandler.post(new Runnable() {
					public void run() {
						//刷新界面
						receiverlist=getReceivers(ShortMessageDetail.this.bean.getReceivers());
						if(receiverlist != null && receiverlist.size()>0){
							mHandler.sendEmptyMessage(WHAT_RECEIVERS_HAS);
						}else{
							llReceivers.setVisibility(View.GONE);
						}
					}
				});
			}
		});
	}

	/**
	 * 	获取接收人
	 */

	private List<SmsDetailReceiverBean> getReceivers(String receiver) {
		// The count is reset on each parse so that a network refresh does not add to the earlier
		// total.
		hasSendNum=0;
		try {
			// Each element is read as a string and reparsed as an object; a missing key or a
			// non-integer status throws, and the method returns null.
			JSONArray smsReceivers=new JSONArray(receiver);
			if(smsReceivers.length()>0){
				List<SmsDetailReceiverBean> tempLst=new ArrayList<SmsDetailReceiverBean>();
				for(int i=0;i<smsReceivers.length();i++){
					JSONObject object=new JSONObject(smsReceivers.getString(i));
					String ccid=object.getString("ccid");
					String mobile=object.getString("mobile");
					String name=object.getString("name");
					String type=object.getString("type");
					int  status=object.getInt("status"); //2是成功
					// Only status 2 counts as delivered; any other value marks the list for a
					// network refresh.
					if(status != 2){
						isNeedRefreshFromNet=true;
					}else{
						hasSendNum++;
					}
					SmsDetailReceiverBean smb=new SmsDetailReceiverBean();
					smb.setCcid(ccid);
					smb.setMobile(mobile);
					smb.setName(name);
					smb.setStatus(status);
					smb.setType(type);
					tempLst.add(smb);
				}
				return tempLst;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void showPublicView() {
		String smsContent=bean.getContent();
		// Empty content returns early, so the time is not shown either.
		if(StringUtil.isEmpty(smsContent)){
			return ;
		}else{
			String smsContentString=XwgUtils.filterName(smsContent);
			// sendtime is in seconds; the long multiplier turns, for example, 60 into 60000 ms
			// without int overflow.
			String time=DateUtil.showTimeWeekFormat(bean.getSendtime()*1000L);
			if(!TextUtils.isEmpty(smsContentString)){
				tvContent.setText(smsContentString);
			}
			if(!TextUtils.isEmpty(time)){
				tvTime.setText(time);
			}
		}
	}

	/**
	 * 判断短信发送人是否是当前登陆人
	 */
	private void checkSenderIdentity() {
		// The flag becomes true only when both CCIDs are non-empty and equal.
		isNeedShowReceivers=false;
		String userCCID=XwgUtils.getUserCCID(this);
		String senderCCID=bean.getCcid();
		if(!TextUtils.isEmpty(userCCID)&& !TextUtils.isEmpty(senderCCID) && userCCID.equals(senderCCID)){
			isNeedShowReceivers=true;
		}
	}
	/**
	 * 	数据校验
	 */

	private void checkDataVilidity() {
		// finish() only schedules closing, so the query still runs; bean stays null unless a
		// matching row exists.
		smsId=getIntent().getStringExtra("key_smsid");
		if(TextUtils.isEmpty(smsId)){
			finish();
		}
		List<SmsBean> list= LitePal.where("smsid=?", smsId).find(SmsBean.class);
		if(list!=null&&list.size()>0){
			bean=list.get(0);
			if(bean==null){
				finish();
			}
		}else{
			finish();
		}
	}
}
