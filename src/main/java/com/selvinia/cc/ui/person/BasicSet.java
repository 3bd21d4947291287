/*
 * Provides basic settings with four controls. The SMS reminder and chat background entries open
 * popups from PopupWindowUtil, and clearing history first asks for confirmation and then wipes
 * stored messages and chats. Receiver mode toggles an on/off image backed by a boolean saved with
 * the user's CCID. A new chat background arrives either as a camera result in onActivityResult or
 * as a pick delivered to mediaSelect while this activity is registered with MediaManagerSubject.
 * Both paths end in setContactinfoBackgroud, which writes the path to the current user's
 * Contactinfo row.
 */
package com.selvinia.cc.ui.person;

import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.GestureListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.ChatManagerSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.FileUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

import java.io.File;
import java.util.ArrayList;

import org.litepal.LitePal;

/**
 * 基本设置
 * 
 * @ClassName: BasicSet
 */
public class BasicSet extends BaseActivity implements View.OnClickListener,MediaDataObserver {

	TextView tvSp; // 短信提醒

	TextView tvChatbg; // 聊天背景

	TextView tvClear; // 清空聊天记录

	/**
	 * Loaded in initData and flipped on each tap of ivReiverMode; the image and the saved
	 * preference follow it.
	 */
	boolean isHeadPhone; // 听筒模式

	ImageView ivReiverMode;

	GestureDetector mGDetector;

	@Override
	protected View getCenterView() {

		return LayoutInflater.from(this).inflate(R.layout.basicset, null);
	}

	@Override
	protected void findViews() {

		tvSp = (TextView) findViewById(R.id.basicset_sp);
		tvChatbg = (TextView) findViewById(R.id.basicset_chatbg);
		tvClear = (TextView) findViewById(R.id.basicset_clearhistory);
		ivReiverMode = (ImageView) findViewById(R.id.basicset_receivermode_iv);
	}

	@Override
	protected void setListener() {
		tvSp.setOnClickListener(this);
		tvChatbg.setOnClickListener(this);
		tvClear.setOnClickListener(this);
		ivReiverMode.setOnClickListener(this);
		// Registering here is what lets mediaSelect receive picks; it is paired with the
		// unregister call in onDestroy.
		MediaManagerSubject.getInstance().registerDataSubject(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MediaManagerSubject.getInstance().unregisterDataSubject(this);	
	}
	
	@Override
	protected void initData() {
		changeCenterContent(getResources().getString(R.string.str_basic_set));
		mGDetector = new GestureDetector(this, new GestureListener(this));
		// The same name and CCID pair is passed to saveBoolean in onClick, so the read and the
		// write meet on the same entry.
		isHeadPhone = SharePrefrenceUtil.instance(getApplicationContext())
				.getBoolean(
						"receiver_mode",XwgUtils.getUserCCID(getApplicationContext()),
						new boolean[] { false });
		if (isHeadPhone) {
			ivReiverMode.setImageResource(R.drawable.on);
		} else {
			ivReiverMode.setImageResource(R.drawable.off);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Every touch reaching the activity goes to the gesture detector, which reports to a
		// GestureListener built for this activity.
		return mGDetector.onTouchEvent(ev);
	}

	@Override
	public void onClick(View bt) {

		if (bt.getId() == R.id.basicset_sp) {
			// 短信提醒
			PopupWindowUtil.getInstance().initSPset(this, tvSp);
		} else if (bt.getId() == R.id.basicset_chatbg) {
			// 聊天背景
			PopupWindowUtil.getInstance().initSetChatBackground(this, tvChatbg);
		} else if (bt.getId() == R.id.basicset_clearhistory) {
			String clearall = getResources().getString(
					R.string.str_clearallchatrecord);
			String message = getResources().getString(
					R.string.str_hotheart_tip);
			// 清空聊天记录
			PopupWindowUtil.getInstance().initCancelOkView(this, tvClear,
					new OKListenter() {

						@Override
						public void okClick() {

							// Clears the message and chat tables, then ChatManagerSubject's
							// in-memory records, then the user's chat files, and only afterwards
							// closes the popup and shows a toast.
							LitePal.deleteAll(MessageInfo.class, "");
							LitePal.deleteAll(Chat.class, "");
							ChatManagerSubject.getInstance().clearAllRecord();
							FileUtils.deleteMessageChatSDCard(XwgUtils.getUserCCID(
									getApplicationContext()));
							PopupWindowUtil.getInstance().dismissPopuWindow();
							Utils.showToast(getApplicationContext(), "清空成功");
						}

						// Neither the string variant nor cancel does anything here.
						@Override
						public void okClick(String arg0) {


						}

						@Override
						public void cancelClick() {


						}
					}, message, clearall);
		} else if (bt.getId() == R.id.basicset_receivermode_iv) {
			// 听筒模式
			if (isHeadPhone) {
				ivReiverMode.setImageResource(R.drawable.off);
				isHeadPhone = false;
			} else {
				ivReiverMode.setImageResource(R.drawable.on);
				isHeadPhone = true;
			}
			// Saved on every tap under the same name and CCID that initData reads.
			SharePrefrenceUtil.instance(getApplicationContext())
					.saveBoolean("receiver_mode",
							XwgUtils.getUserCCID(getApplicationContext()),
							isHeadPhone);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request PHOTO_GRAPH with a pending camera file name sets the
		// background.
		if (resultCode == RESULT_OK && requestCode == MessageConstants.PHOTO_GRAPH) {
			// cameraPicureName is a static field of PopupWindowUtil; when it is empty, no
			// background is set.
			if (!TextUtils.isEmpty(PopupWindowUtil.cameraPicureName)) {
				String uri = new FileCache(this).getFile(
						PopupWindowUtil.cameraPicureName).getAbsolutePath();
				// When checkBitmapDegree returns a file, that file's path is used; on null the
				// path comes from a FileCache lookup of uri.
				File file = ImageUtil.checkBitmapDegree(getApplicationContext(),
						new File(uri));
				String absolutePath;
				if (file != null) {
					absolutePath = file.getAbsolutePath();
				} else {
					absolutePath = new FileCache(getApplicationContext()).getFile(uri)
							.getAbsolutePath();
				}
				setContactinfoBackgroud(absolutePath);
			}
		}
		// Cleared after every result, whatever the request code or outcome, so a stale name cannot
		// be applied by a later PHOTO_GRAPH result.
		PopupWindowUtil.cameraPicureName = "";
	}

	// 修改聊天背景
	private void setContactinfoBackgroud(String absolutePath) {
		// Only the current user's Contactinfo row (ccid = the user's CCID) gets the new path in its
		// chatbackground column.
		String selection = XwgUtils.getUserCCID(getApplicationContext());
		ContentValues values = new ContentValues();
		values.put("chatbackground", absolutePath);
		// Every Contactinfo row whose ccid equals the user's CCID is updated; if no row matches,
		// nothing is written.
		LitePal.updateAll(Contactinfo.class, values, "ccid = ?", selection);
	}

	@Override
	public void mediaSelect(String path) {
		// Runs the same rotation check as the camera path, but on null it keeps the picked path
		// itself.
		File file = ImageUtil.checkBitmapDegree(getApplicationContext(), new File(
				path));
		String absolutePath;
		if (file != null) {
			absolutePath = file.getAbsolutePath();
		} else {
			absolutePath = path;
		}
		setContactinfoBackgroud(absolutePath);
	
	}

	@Override
	public void mediaSelect(ArrayList<MediaData> scanListData, int index) {


	}
}
