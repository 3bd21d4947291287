/*
 * Shows one contact's profile: head image, name with gender icon, CC number, a phone row for
 * teachers, and an expandable list of class groups built from the contact's intros JSON. initData
 * takes the contact from the launching intent, renders it at once, then asks XwgUtils for fresh
 * details of that ccid. When ContactManagerSubject reports contact data, or HeadManagerSubject a
 * new head for this ccid, mHandler re-reads the contact from the database and renders again. The
 * right mark button opens a chat with the contact when messaging is enabled.
 */
package com.selvinia.cc.ui.contact;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ClassExpandAdapter;
import com.selvinia.cc.ui.adapter.ContactShareAdapter;
import com.selvinia.cc.ui.chat.ChatMessageActivity;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.observer.BaseManagerSubject;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.observer.HeadDataObserver;
import com.selvinia.cc.ui.observer.HeadManagerSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactDetailMessageActivity extends BaseActivity implements
		HeadDataObserver, ContactDataObserver {

	TextView tvName, tvCCNumber, tvPhone;
	LinearLayout layout_backgroud;
	ListView listview_share;
	ExpandableListView listview_class;
	ImageView headImage;
	DisplayImageOptions options;
	ContactShareAdapter adapter;
	Contactinfo contact;
	ClassExpandAdapter class_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base and head subjects are registered here and the contact subject in initData;
		// onDestroy unregisters all three.
		BaseManagerSubject.getInstance().registerDataSubject(this);
		HeadManagerSubject.getInstance().registerDataSubject(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseManagerSubject.getInstance().unregisterDataSubject(this);
		HeadManagerSubject.getInstance().unregisterDataSubject(this);
		ContactManagerSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.contact_detail, null);
		return view;
	}

	@Override
	protected void findViews() {
		listview_share = (ListView) findViewById(R.id.listview_share);
		// The share adapter is created once and reused if findViews runs again.
		if (adapter == null) {
			adapter = new ContactShareAdapter(getApplicationContext());
		}
		listview_share.setAdapter(adapter);

		headImage = (ImageView) findViewById(R.id.headImage);
		tvName = (TextView) findViewById(R.id.tvName);
		tvCCNumber = (TextView) findViewById(R.id.tvCCNumber);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		layout_backgroud = (LinearLayout) findViewById(R.id.layout_backgroud);

		listview_class = (ExpandableListView) findViewById(R.id.listview_class);
		// Removes the default expand arrow; since group clicks are consumed in setListener, groups
		// stay as showView expanded them.
		listview_class.setGroupIndicator(null);

		// The phone row is shown only when the current user is a teacher.
		if (XwgUtils.isTeacher(getApplicationContext())) {
			findViewById(R.id.layout_phone).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_phone).setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {
		listview_class
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true consumes the click, so a class group cannot be collapsed.
						return true;
					}
				});
		headImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<String> list = new ArrayList<String>();
				// The viewer gets the head URL at size 240, larger than the 128 used in the
				// header; this relies on contact being set.
				String url = ImageUtil.getQiniuHeadUrl(contact.getCcid(),
						240);
				list.add(url);
				startActivity(new Intent(ContactDetailMessageActivity.this,
						ViewImageActivity.class)
						.putStringArrayListExtra("select_image", list)
						.putExtra("position", 0)
						.putExtra(
								"url",
								ImageUtil.getQiniuHeadUrl(
										contact.getCcid(), 240))
						.putExtra("from", "head"));
			}
		});
		tvPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials whatever the phone label shows, which keeps its layout text when the
				// contact has no mobile number.
				callPhone(tvPhone.getText().toString());
			}
		});

		findViewById(R.id.layout_space).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoSpaceApp();
			}
		});
	}

	@Override
	protected void initData() {
		// Registered before getHttpContactData so the result of that request reaches
		// notifyContactData.
		ContactManagerSubject.getInstance().registerDataSubject(this);
		contact = (Contactinfo) getIntent().getSerializableExtra("contact");
		changeCenterContent(getString(R.string.str_detail_message));
		if (contact != null) {
			ImageUtil.clearImageDataByccid(getApplicationContext(), contact.getCcid());
			// The send-message button is offered only for someone other than the signed-in user,
			// and then only if initMsgSwitchByData allows it.
			if (!StringUtil.isEmpty(contact.getCcid())
					&& !contact.getCcid().equals(
							XwgUtils.getUserCCID(getApplicationContext()))) {
				initMsgSwitchByData();
			}
		}
		// The contact from the intent is shown first; the fresh details arrive later through
		// notifyContactData and mHandler.
		showView();
		getHttpContactData();
	}

	private void getHttpContactData() {
		if (contact != null) {
			String ccids = MessageUtil.getCcids(contact.getCcid());
			// Requests details for one contact with no group; MessageUtil.getCcids builds the ccid
			// argument from the single ccid.
			XwgUtils.getContactDetail(getApplicationContext(), 1, ccids, null);
		}
	}

	/**
	 * Runs again on every reload from mHandler, rebuilding the class adapter each time; does
	 * nothing when contact is null.
	 */
	private void showView() {
		if (contact != null) {
			options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
			String loadUrl = ImageUtil.getQiniuHeadUrl(contact.getCcid(),
					128);
			ImageUtil
					.displayImageHead(getApplicationContext(), loadUrl, headImage, options);
			// Type 2 contacts get a green name; other types keep whatever colour the label already
			// has.
			if (contact.getType() == 2) {
				tvName.setTextColor(getResources().getColor(R.color.green));
			}
			tvName.setText(contact.getName());
			tvCCNumber.setText("CC号：" + contact.getCcid());
			if (!StringUtil.isEmpty(contact.getMobile())) {
				tvPhone.setText(contact.getMobile());
			}
			// Gender 1 and 2 put different icons right of the name, and other values add none;
			// setBounds is needed because setCompoundDrawables draws with the drawable's own
			// bounds.
			switch (contact.getGender()) {
			case 1:
				Drawable drawable = getResources().getDrawable(
						R.drawable.men_01);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tvName.setCompoundDrawables(null, null, drawable, null);
				tvName.setCompoundDrawablePadding(10);
				break;
			case 2:
				Drawable drawable1 = getResources().getDrawable(
						R.drawable.men_02);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
						drawable1.getMinimumHeight());
				tvName.setCompoundDrawables(null, null, drawable1, null);
				tvName.setCompoundDrawablePadding(10);
				break;
			}
			try {
				if (!StringUtil.isEmpty(contact.getIntros())) {
					class_adapter = new ClassExpandAdapter(
							getApplicationContext());
					// Intros is a JSON array of objects with "name" and "child", where child is
					// read as text and parsed as a JSON array, e.g. {"name":"A","child":["x","y"]}
					// gives group A with children x and y. A group with no children gets no map
					// entry; a parse error leaves the class list unset and is only printed.
					JSONArray array = new JSONArray(contact.getIntros());
					List<String> listClass = new ArrayList<String>();
					HashMap<String, List<String>> mapChild = new HashMap<String, List<String>>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject objectGroup = (JSONObject) array.get(i);
						String keyName = objectGroup.getString("name");
						listClass.add(keyName);
						JSONArray arrayChild = new JSONArray(
								objectGroup.getString("child"));
						if (arrayChild.length() > 0) {
							List<String> listChild = new ArrayList<String>();
							for (int j = 0; j < arrayChild.length(); j++) {
								listChild.add(arrayChild.get(j).toString());
							}
							mapChild.put(keyName, listChild);
						}
					}
					class_adapter.setData(listClass, mapChild);
					listview_class.setAdapter(class_adapter);
					// Expands every group after the adapter is set.
					Utils.expandListviewAll(listview_class, listClass.size());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
	}

	@Override
	public void notifyGroupView() {

	}

	@Override
	public void notifyGroupData() {

	}

	@Override
	public void notifyContactData(Mygroup group, String ccids, int status) {
		// Any contact notification, whatever its group or status, triggers a reload from the
		// database.
		mHandler.sendEmptyMessage(10004);
	}

	@Override
	public void notifyPublicData() {

	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		try {
			boolean enable = XwgUtils.initMsgSwitch(this, 1, baseHandler);
			if (!enable) {
				DebugUtils.error("enable:" + enable);
				return;
			}
			if (contact != null) {
				Chat chat = MessageUtil.checkChatIsExists(contact.getCcid(),
						1);
				if (chat == null) {
					chat = new Chat();
				}
				startActivity(new Intent(this, ChatMessageActivity.class)
						.putExtra("sid", chat.getId()).putExtra("targetId",
								contact.getCcid()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void refreshHeadImageView(String ccid) {
		// Only a head change for the shown contact triggers a reload; mHandler does not read the
		// message object.
		if (!StringUtil.isEmpty(ccid) && contact != null) {
			if (ccid.equals(contact.getCcid())) {
				Message msg = new Message();
				msg.what = 10004;
				msg.obj = contact;
				mHandler.sendMessage(msg);
			}
		}
	}

	WeakRefHandler mHandler = new WeakRefHandler(this) {
		// On 10004 the contact is replaced by its database copy and re-rendered; with no row for
		// the ccid the current contact stays as shown.
		public void handleMessage(Message msg) {
			// reload the contact from the database and refresh the view
			if (msg.what == 10004
					&& contact != null) {
				if (!StringUtil.isEmpty(contact.getCcid())) {
					Contactinfo info = MessageUtil
							.getContactInfoByccid(contact.getCcid());
					if (info != null) {
						contact = info;
						showView();
					}
				}
			}
		}

	};

	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call.
	 */
	private void callPhone(String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	public void gotoSpaceApp(){
		try{
			// Any exception from showing the popup is swallowed.
			PopupWindowUtil.getInstance().showSpacePop(this,centerView);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * The button appears when msg_switch is anything but 0 (a missing value reads -1 and counts as
	 * on) and is_by is 0, which is also its default.
	 */
	private void initMsgSwitchByData(){
		int msgEnable = SharePrefrenceUtil.instance(getApplicationContext()).getInt("msg_switch",
				-1);
		int isBy = SharePrefrenceUtil.instance(getApplicationContext()).getInt("is_by", 0);
		if (msgEnable != 0 && isBy == 0) {
			changeRightMarkButton(getString(R.string.str_send_message));
		}
		
	}

}
