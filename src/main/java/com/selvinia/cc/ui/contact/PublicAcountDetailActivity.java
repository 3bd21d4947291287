/*
 * Shows a public account's profile from the contact passed in the intent, and lets the user follow
 * or unfollow it, switch its notifications, open its chat or view its head image full size.
 * initData fills the views, then decides the subscribed state by looking up a followed contact for
 * the same ccid; updateSubscribeView shows or hides the subscription area from that state. Follow
 * and unfollow requests go out through HttpApi with callback objects, while unsubscribe() does the
 * local work of deleting the contact, its chat and its messages and notifying observers. sid ties
 * the screen to the stored Chat row: it comes from the intent or is looked up by chat tag.
 */
package com.selvinia.cc.ui.contact;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.http.HttpApi;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.chat.ChatServiceActivity;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.observer.ChatObserverManager;
import com.selvinia.cc.ui.observer.DataObserverManager;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.json.JsonChunker;
import com.selvinia.cc.util.image.ImageOptions;
import com.selvinia.cc.util.popubwindow.PopupHelper;
import com.selvinia.cc.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class PublicAcountDetailActivity extends BaseActivity implements View.OnClickListener{
	ImageView headImageView, noticeIcon;
	TextView publicNameView, authMessageView, functionIntroView; 
	Button subscribeButton;
	LinearLayout subscribeLayout;
	RelativeLayout noticeLayout, messageLayout;
	/**
	 * True once a followed contact is found for the ccid and false after unsubscribe; it picks the
	 * button text and whether subscribeLayout is shown.
	 */
	boolean subscribed = false;
	Contactinfo contact;
	/**
	 * Id of the local Chat row, where 0 means none is known yet; loadChatId only searches while it
	 * is still 0.
	 */
	int sid;
	PopupHelper popupHelper;

	@Override
	@SuppressLint("InflateParams")
	protected View getCenterView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View centerView = inflater.inflate(R.layout.public_detail, null);
		return centerView;
	}

	@Override
	protected void findViews() {
		headImageView = (ImageView) findViewById(R.id.headImage);
		publicNameView = (TextView) findViewById(R.id.tvPublicName);
		functionIntroView = (TextView) findViewById(R.id.tvfunctionintr);
		authMessageView = (TextView) findViewById(R.id.tvAuthMessage);
		subscribeButton = (Button) findViewById(R.id.btn_subcribe);
		noticeIcon = (ImageView) findViewById(R.id.ivNotice);
		subscribeLayout = (LinearLayout) findViewById(R.id.layout_subcribe);
		noticeLayout = (RelativeLayout) findViewById(R.id.layout_notice);
		messageLayout = (RelativeLayout) findViewById(R.id.layout_message);
	}

	@Override
	protected void setListener() {
		subscribeButton.setOnClickListener(this);
		noticeIcon.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		headImageView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// If the extra is missing, the whole body below is skipped and the views keep their layout
		// defaults.
		contact = (Contactinfo) this.getIntent().getSerializableExtra(
				"contact");
		sid = this.getIntent().getIntExtra("sid", 0);
		if (contact != null) {
			loadChatId();
			changeLeftContent(contact.getName());
			if (!StringUtils.isEmpty(contact.getCcid())) {
				// Clears the cached head image for this ccid so the display call below fetches it
				// again.
				ImageOptions.clearHeadCache(this.getApplicationContext(), contact.getCcid());
			}
			DisplayImageOptions options = ImageOptions.getDisplayOptions(R.drawable.head_default_icon);
			ImageOptions.displayImage(this.getApplicationContext(),
					ImageOptions.getHeadUrl(contact.getCcid(), 128), headImageView, options);

			publicNameView.setText(contact.getName());
			authMessageView.setText(contact.getSign());
			// intros holds a JSON array, and only the first element's "name" is shown; bad JSON or
			// an empty array throws and is caught here, leaving the intro text as it was.
			try {
				if (!StringUtils.isEmpty(contact.getIntros())) {
					JSONArray jsonArray = new JSONArray(contact.getIntros());
					JSONObject obj = (JSONObject) jsonArray.get(0);
					functionIntroView.setText(obj.getString("name"));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// When the account is followed, contact is replaced by the stored record, so later
			// notifSet and followtype reads come from it.
			Contactinfo followcontact = JsonChunker.findFollowContact(contact.getCcid());
			if (followcontact != null) {
				subscribed = true;
				contact = followcontact;
				// A followtype of 2 hides the button, so this screen offers no unfollow for such
				// accounts.
				if (followcontact != null
						&& followcontact.getFollowtype() == 2)
					subscribeButton.setVisibility(View.GONE);
				else
					subscribeButton.setText(getString(R.string.str_unsubcribe));

			} else {
				subscribed = false;
				subscribeButton.setText(getString(R.string.str_subcribe));
			}
			// Searches again after contact may have been replaced; it does nothing if the first
			// call already set sid.
			loadChatId();
			updateSubscribeView();
		}

	}
	
	final void updateSubscribeView() {
		if (subscribed) {
			refreshNoticeIcon();
			subscribeLayout.setVisibility(View.VISIBLE);
		} else {
			subscribeLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the chat tag from the ccid and 1 and takes the id of the first matching Chat; with no
	 * match sid stays 0.
	 */
	private void loadChatId(){
		if (sid == 0) {
			List<Chat> chats = DataSupport.where("tag=?", JsonChunker.getChatTag(contact.getCcid(), 1)).find(Chat.class);
			 if (chats!=null && chats.size()>0) {
				 sid=chats.get(0).getId();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_subcribe:
				toggleSubscribe();
				break;
			case R.id.ivNotice:
				toggleNotice();
				break;
			case R.id.layout_message:
				openChat();
				break;
			case R.id.headImage:
				openHeadImage();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Passes a one-item list holding the 240-pixel head address at position 0, plus the 128-pixel
	 * address under "url".
	 */
	private void openHeadImage(){
		ArrayList<String> imgurls = new ArrayList<String>();
		imgurls.add(ImageOptions.getHeadUrl(contact.getCcid(), 240));
		startActivity(new Intent(PublicAcountDetailActivity.this, ViewImageActivity.class)
		.putStringArrayListExtra("select_image", imgurls).putExtra("position", 0)
		.putExtra("url", ImageOptions.getHeadUrl(contact.getCcid(), 128)).putExtra("from", "head"));
	}

	/**
	 * Finishes this screen after starting the chat, so back from the chat skips it; sid may still
	 * be 0 here.
	 */
	final void openChat() { // 跳转到聊天界面
		if (contact != null) {
			startActivity(new Intent(this, ChatServiceActivity.class)
					.putExtra("sid", sid).putExtra("targetId", contact.getCcid()));
			finish();
			DataObserverManager.getInstance().notifyChatListChanged();
		}
	}

	/**
	 * Any exception while building the request is only logged, and the subscribed state is left
	 * unchanged.
	 */
	private void toggleSubscribe() {
		try {
			if (subscribed) {
				requestUnsubscribe();
			} else {
				requestSubscribe();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void requestSubscribe() {
		HttpApi.getInstance().subscribe(getApplicationContext(), CommonUtil.getUuid(getApplicationContext()), contact.getCcid(),
				new SubscribeCallback(PublicAcountDetailActivity.this, getApplicationContext()));
	}

	private void requestUnsubscribe() {
		HttpApi.getInstance().unsubscribe(getApplicationContext(), CommonUtil.getUuid(getApplicationContext()), contact.getCcid(),
				new UnsubscribeCallback(PublicAcountDetailActivity.this, getApplicationContext(),
						false));
	}

	/**
	 * Flips the state first, then removes the contact rows for the ccid, the Chat row and every
	 * message with this sid.
	 */
	protected void unsubscribe() {
		subscribed = false;
		subscribeButton.setText(getString(R.string.str_subcribe));
		if (contact != null) {
			Contactinfo.deleteAll(Contactinfo.class, "ccid=?",
					contact.getCcid());
			// The Chat is read before its row is deleted so the removal notice can carry it; no
			// notice is sent when nothing was found.
			Chat chat = DataSupport.find(Chat.class, sid);
			DataSupport.delete(Chat.class, sid);
			DataSupport.deleteAll(MessageInfo.class, "sid=" + sid);
			if (chat != null) ChatObserverManager.getInstance().notifyChatRemoved(chat);
		}

		// With subscribed now false this hides subscribeLayout.
		updateSubscribeView();
		DataObserverManager.getInstance().notifyChatListChanged();
		DataObserverManager.getInstance().notifyPublicListChanged();
		popupHelper = PopupHelper.getInstance();
		popupHelper.showTip(this, subscribeButton,
				"取消关注成功", new UnsubscribeTipListener(this));
	}

	/**
	 * notifSet flips both in memory and in every stored row with the same ccid; the new background
	 * follows the same mapping as refreshNoticeIcon, true to button_close and false to
	 * button_open.
	 */
	private void toggleNotice() {
		// The cast needs the current background to be an AnimationDrawable; the started drawable
		// is the one shown before the swap below.
		AnimationDrawable animationDrawable = (AnimationDrawable) noticeIcon.getBackground();
		if (contact != null) {
			ContentValues values = new ContentValues();
			if (contact.isNotifSet()) {
				animationDrawable.start();
				noticeIcon.setBackgroundResource(R.anim.button_open);
				contact.setNotifSet(false);
				values.put("notifSet", false);
			} else {
				animationDrawable.start();
				noticeIcon.setBackgroundResource(R.anim.button_close);
				contact.setNotifSet(true);
				values.put("notifSet", true);
			}
			Contactinfo.updateAll(Contactinfo.class, values, "ccid=?",
					contact.getCcid());
		}
	}

	/**
	 * Sets the icon to match the stored notifSet without animating; it does nothing while contact
	 * is null.
	 */
	private void refreshNoticeIcon() {
		if (contact != null) {
			if (contact.isNotifSet()) noticeIcon
					.setBackgroundResource(R.anim.button_close);
			else noticeIcon.setBackgroundResource(R.anim.button_open);
		}
	}

}
