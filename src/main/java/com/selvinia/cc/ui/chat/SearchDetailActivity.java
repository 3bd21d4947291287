/*
 * Shows the stored records of one kind (short messages, homework reviews or announcements) that
 * belong to one sender and match a search text, and opens the matching detail screen on tap.
 * initData takes the SearchBean and the search text from the launching intent's bundle. initConfig
 * builds the adapter for the bean's type. getData then queries LitePal on a background thread,
 * turns the rows into SearchBean items and hands them to the adapter with a count summary. The
 * click listener relies on the type and child id that getData stored in each item.
 */
package com.selvinia.cc.ui.chat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.SearchBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.HomeWorkBean;
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.SearchAdapter;
import com.selvinia.cc.ui.notice.HomeWorkDetail;
import com.selvinia.cc.ui.notice.bannounce.BannounceDetailActivityNew;
import com.selvinia.cc.ui.notice.sms.ShortMessageDetail;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class SearchDetailActivity extends BaseActivity {
	TextView tv;
	MyListView lv;
	DisplayImageOptions options;
	SearchAdapter adapter;
	/**
	 * Stays null until getData finds at least one hit, so the adapter is first built with a null
	 * list.
	 */
	ArrayList<SearchBean> list;
	/**
	 * A where clause with one placeholder for the sender's name, rebuilt by getData from the
	 * escaped search text.
	 */
	String searchCondition;
	SearchBean bean;
	String searchContent;
	/**
	 * Copied from the bean in initConfig; it picks the query branch in getData and is also passed
	 * to the adapter.
	 */
	int type;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.searchdetail, null);
	}

	@Override
	protected void findViews() {
		tv = (TextView) findViewById(R.id.searchdetail_tv);
		lv = (MyListView) findViewById(R.id.searchdetail_listview_contact);

	}

	@Override
	protected void setListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SearchBean searchBean = (SearchBean) parent.getAdapter().getItem(position);
				if (searchBean != null) {
					// Items without a child id are ignored, since every detail screen is looked up
					// by it.
					if (!TextUtils.isEmpty(searchBean.getChildId())) {
						Intent intent = new Intent();
						intent.putExtra("key_id", searchBean.getChildId());
						switch (searchBean.getType()) {
							case 8://公告
								// A fresh intent is made here, so the key_id extra added above
								// does not reach the announcement screen.
								intent = new Intent();
								intent.setClass(SearchDetailActivity.this,BannounceDetailActivityNew.class);
								// The detail screen reads the stored announcement under "bannounce".
								List<BannounceBean> annList = LitePal.where("bannounce_id = ?",searchBean.getChildId()).find(BannounceBean.class);
								if (annList.size() > 0) {
									intent.putExtra("bannounce", annList.get(0));
								}
								break;
							case 10://短信
								// The short message screen gets the same id twice, as key_id and
								// as key_smsid.
								intent.setClass(SearchDetailActivity.this,ShortMessageDetail.class);
								intent.putExtra("key_smsid", searchBean.getChildId());
								break;
							case 9://作业点评
								intent = new Intent();
								intent.setClass(SearchDetailActivity.this,HomeWorkDetail.class);
								// The homework is loaded by its hid. When found, it is passed
								// whole and the method returns early, skipping the shared
								// startActivity below. When not found, the screen opens with no
								// homework extra.
								List<HomeWorkBean> homeList = LitePal.where("hid = ?",searchBean.getChildId()).find(HomeWorkBean.class);
								if ((homeList != null) && (homeList.size() > 0)) {
									HomeWorkBean hbean = homeList.get(0);
									if (hbean != null) {
										intent.putExtra("key_homeworkbean", hbean);
										startActivity(intent);
										return;
									}
								}
								break;
						}
						SearchDetailActivity.this.startActivity(intent);
					}
				}

			}
		});
	}

	@Override
	protected void initData() {
		// finish() does not stop this method, so the check below is what keeps initConfig and
		// getData from running without a bean.
		try {
			Bundle bundle = getIntent().getBundleExtra("key_searchbundle");
			if (bundle != null) {
				bean = (SearchBean) bundle.getSerializable("key_searchbean");
				searchContent = bundle.getString("key_searchcontent");
			}else {
				finish();
			}
			
			if(bean == null){
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		// A bean with an empty name also skips loading, because every query below filters by that
		// name.
		if (bean != null && !StringUtil.isEmpty(bean.getName())) {
			changeLeftContent(bean.getName());
			initConfig();
			getData();
			
		}
	}

	/**
	 * Stays empty when nothing matches, so the header is blank rather than showing a zero count.
	 */
	String summary = "";

	private void getData() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... arg0) {
				// Each branch makes the same three-way choice. A search text with an ASCII or
				// full-width question mark is matched in memory. A text contained in the sender's
				// name returns all of that sender's rows, newest first. Anything else runs the
				// LIKE query. For example, searching "abc" under sender "abc class" lists every
				// message of that sender.
				switch (type) {
					case 10:
						if (!TextUtils.isEmpty(searchContent)) {
							String params = XwgUtils.sqliteEscape(searchContent);
							// The search text is escaped for LIKE with '/' as the escape character
							// and embedded in the clause, while the sender name stays a bound
							// argument.
							searchCondition = "(content like '%" + params + "%'escape'/' ) and sender = ?";
						}
						ArrayList<SmsBean> smsLists = new ArrayList<SmsBean>();
						if (searchContent.contains("?")||searchContent.contains("？")) {
							List<SmsBean> tempSmsList = LitePal.where("sender =?",
									bean.getName()).order("sendtime desc").find(SmsBean.class);
							for (int i = 0; i < tempSmsList.size(); i++) {
								SmsBean sms = tempSmsList.get(i);
								// The query text and each row's fields are normalised to the
								// full-width question mark, so "hw?" matches content "hw？" and the
								// reverse.
								String searchSms = searchContent.replace("?", "？");
								String content=sms.getContent().replace("?", "？");
								String senderSms = sms.getSender().replace("?", "？");
								if (senderSms.contains(searchSms) 
										|| content.contains(searchSms)) {
									smsLists.add(sms);
								}
							}
							
						}else {
							if (bean.getName().contains(searchContent)) {
								smsLists = (ArrayList<SmsBean>) LitePal.where("sender =?",
										bean.getName()).order("sendtime desc").find(SmsBean.class);
							}else {
								// This path has no order clause, unlike the two name-only queries
								// that sort by sendtime.
								smsLists = (ArrayList<SmsBean>) LitePal.where(searchCondition,bean.getName()).find(SmsBean.class);
							}
						}
						if (smsLists != null && smsLists.size() > 0) {
							list = new ArrayList<SearchBean>();
							for (SmsBean smsBean : smsLists) {
								SearchBean searchBean = new SearchBean();
								String name = smsBean.getSender();
								String content = smsBean.getContent();
								String childId = smsBean.getSmsid();
								String id = smsBean.getCcid();
								searchBean.setChildId(childId);
								searchBean.setId(id);
								searchBean.setName(name);
								searchBean.setType(10);
								searchBean.setContent(content);
								list.add(searchBean);
							}
							// With 3 hits for "exam" this reads 共3条与"exam"相关的短信.
							summary = "共" + list.size() + "条与\""
									+ searchContent + "\"相关的短信";
						}
						break;
					case 9:
						if (!TextUtils.isEmpty(searchContent)) {
							String params = XwgUtils.sqliteEscape(searchContent);
							// Homework matches on title or content, still limited to rows whose
							// realname equals the sender name.
							searchCondition = "( title like '%" + params + "%'escape'/' or content like '%" + params + "%'escape'/' ) and realname = ?";
						}
						ArrayList<HomeWorkBean> hsList = new ArrayList<HomeWorkBean>();
						if (searchContent.contains("?")||searchContent.contains("？")) {
							List<HomeWorkBean> tempList = LitePal.where("realname =?",
									bean.getName()).order("creat_at desc").find(HomeWorkBean.class);
							for (int i = 0; i < tempList.size(); i++) {
								HomeWorkBean tempHomeWorkBean = tempList.get(i);
								String searchContents = searchContent.replace("?", "？");//带有？的搜索内容
								String titles = tempHomeWorkBean.getTitle().replace("?", "？");//处理后的标题
								String contents = tempHomeWorkBean.getContent();
								// Empty content and realname become empty strings before
								// normalising; the title is used as it is.
								if (TextUtils.isEmpty(contents)) {
									contents = "";
								}else {
									contents = contents.replace("?", "？");//内容处理后带?
								}
								String realName = tempHomeWorkBean.getRealname();
								if (TextUtils.isEmpty(realName)) {
									realName = "";
								}else {
									realName = realName.replace("?", "？");
								}
								if (realName.contains(searchContents) 
										|| contents.contains(searchContents)
										|| titles.contains(searchContents)) {
									hsList.add(tempHomeWorkBean);
								}
							}
						}else {
							if (bean.getName().contains(searchContent)) {
								hsList = (ArrayList<HomeWorkBean>) LitePal.where("realname =?",
										bean.getName()).order("creat_at desc").find(HomeWorkBean.class);
							}else {
								hsList = (ArrayList<HomeWorkBean>) LitePal.where(searchCondition,bean.getName()).find(HomeWorkBean.class);
							}
						}
						if (hsList != null && hsList.size() > 0) {
							list = new ArrayList<SearchBean>();
							for (HomeWorkBean notice : hsList) {
								SearchBean searchBean = new SearchBean();
								String name = notice.getRealname();
								String title = notice.getTitle();
								String content = notice.getContent();
								String childId = notice.getHid();
								String id = notice.getCcid();
								searchBean.setChildId(childId);
								searchBean.setId(id);
								searchBean.setName(name);
								searchBean.setType(9);
								// The shown line is the title when the raw search text occurs in
								// it, otherwise the content, falling back to the title when the
								// content is empty. For example, searching "math" with title "math
								// quiz" shows the title even if the content matches too.
								if (title.contains(searchContent)) {
									searchBean.setContent(title);
								}else {
									searchBean.setContent(content);
									if (TextUtils.isEmpty(content)) {
										searchBean.setContent(title);
									}
								}
								list.add(searchBean);
							}
							summary = "共" + list.size() + "条与\""
									+ searchContent + "\"相关的作业";
						}
						break;
					
					case 8:
						ArrayList<BannounceBean> nlist = new ArrayList<BannounceBean>();
						if (!TextUtils.isEmpty(searchContent)) {
							String params = XwgUtils.sqliteEscape(searchContent);
							// Announcements use the same title-or-content clause as homework.
							searchCondition = "( title like '%" + params + "%'escape'/' or content like '%" + params + "%'escape'/' ) and realname = ?";
						}
						if (searchContent.contains("?")||searchContent.contains("？")) {
							List<BannounceBean> tempList = LitePal.where("realname =?",
									bean.getName()).order("creat_at desc").find(BannounceBean.class);
							for (int i = 0; i < tempList.size(); i++) {
								BannounceBean tempBannounceBean = tempList.get(i);
								String searchContents = searchContent.replace("?", "？");
								String titles = tempBannounceBean.getTitle().replace("?", "？");
								String contents = tempBannounceBean.getContent();
								contents = TextUtils.isEmpty(contents) ? "" : contents.replace("?", "？");
								String realName = tempBannounceBean.getRealname().replace("?", "？");
								if (realName.contains(searchContents)
										|| contents.contains(searchContents)
										|| titles.contains(searchContents)) {
									nlist.add(tempBannounceBean);
								}
							}
						}else {
							if (bean.getName().contains(searchContent)) {
								nlist = (ArrayList<BannounceBean>) LitePal.where("realname =?",
										bean.getName()).order("creat_at desc").find(BannounceBean.class);
							}else {
								nlist = (ArrayList<BannounceBean>) LitePal.where(searchCondition,bean.getName()).find(BannounceBean.class);
							}
						}
						if (nlist != null && nlist.size() > 0) {
							list = new ArrayList<SearchBean>();
							for (BannounceBean notice : nlist) {
								SearchBean searchBean = new SearchBean();
								String name = notice.getRealname();
								String title = notice.getTitle();
								String content = notice.getContent();
								// The child id is the bannounce_id, which the click listener uses
								// to reload the announcement.
								String childId = notice.getBannounce_id();
								String id = notice.getCcid();
								searchBean.setChildId(childId);
								searchBean.setId(id);
								searchBean.setName(name);
								searchBean.setType(8);
								if (title.contains(searchContent)) {
									searchBean.setContent(title);
								}else {
									searchBean.setContent(content);
									if (TextUtils.isEmpty(content)) {
										searchBean.setContent(title);
									}
								}
								list.add(searchBean);
							}
							summary = "共" + list.size() + "条与\""
									+ searchContent + "\"相关的公告";
						}
						break;
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				// Runs on the main thread; list may still be null here when nothing matched.
				adapter.resetData(list, searchContent);
				tv.setText(summary);
			}
		}.execute();
	}
	/**
	 * Must run after bean is set and before getData, which reads type and the adapter built here.
	 */
	private void initConfig() {
		options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
		type = bean.getType();
		adapter = new SearchAdapter(this, list, searchContent, type,
				options);
		lv.setAdapter(adapter);
	}
}
