/*
 * Shows the chat for one live room. initData reads the LiveBean from the fragment arguments and
 * logs into the room through the shared WebSocket client, sending the current user's name, role,
 * class and avatar. Each received message other than login and logout goes to mHandler, which adds
 * it to the chat list and scrolls to the end. The same message is also passed to
 * LiveManagerSubject. Destroying the fragment sends a logout message.
 */
package com.selvinia.cc.ui.live;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.LiveChatRec;
import com.selvinia.cc.bean.LiveChatSend;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.LiveBean;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.LiveChatAdapter;
import com.selvinia.cc.ui.observer.LiveManagerSubject;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;
import com.selvinia.cc.websocket.CommonWebSocketClient;
import com.selvinia.cc.websocket.CommonWebSocketListener;

import okhttp3.Response;

public class LivtChatFramgnet extends BaseFragment {

	private LiveBean liveBean;
	private ListView listview_chat;
	private LiveChatAdapter chatAdapter;
	/**
	 * Handler code for one received chat message; obj holds the LiveChatRec.
	 */
	private static final int SHOW_MESSAGE_CODE = 10004;

	@Override
	public void findViews() {
		listview_chat = (ListView) view.findViewById(R.id.listview_chat);
		chatAdapter = new LiveChatAdapter(getActivity());
		listview_chat.setAdapter(chatAdapter);
	}

	@Override
	public void initData(Bundle bundle) {
		// The arguments must hold the room under "live_bean"; connectSokect reads its lid and
		// orgname.
		liveBean = (LiveBean) getArguments().getSerializable("live_bean");
		connectSokect();
	}

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_live_chat, null);
	}

	@Override
	public void setListener() {

	}

	private void connectSokect() {
		LiveChatSend liveChatSend = new LiveChatSend();
		liveChatSend.setType("login");
		liveChatSend.setRoom_id(liveBean.getLid());
		String ccid = XwgUtils.getUserCCID(getContext());
		liveChatSend.setClient_ccid(ccid);
		Contactinfo userInfo = XwgUtils.getUserInfo(getContext(), ccid);
		// Without stored contact info for the user, no login payload is sent and the socket is
		// never connected from here.
		if(userInfo == null){
			return;
		}
		liveChatSend.setClient_name(userInfo.getName());
		// Role 2 marks a teacher and 1 marks anyone else.
		if (XwgUtils.isTeacher(getContext())) {
			liveChatSend.setClient_role(2);
		} else {
			liveChatSend.setClient_role(1);
		}
		liveChatSend.setClient_class(liveBean.getOrgname());
		// Avatar URL built from the user's ccid with a size argument of 50.
		liveChatSend.setClient_face(ImageUtil.getQiniuHeadUrl(ccid, 50));
		CommonWebSocketClient.getInstance().connect(liveChatSend, new CommonWebSocketListener() {
			@Override
			public void onMessage(LiveChatRec rec) {
				if (rec != null) {
					if (!StringUtil.isEmpty(rec.getType())) {
						// Join and leave notices are dropped and never reach the list or
						// LiveManagerSubject.
						if (rec.getType().equals("login") || rec.getType().equals("logout")) {
							return;
						}
					}
					// The adapter is changed only in mHandler's handleMessage, not in this
					// callback.
					Message message = new Message();
					message.what = SHOW_MESSAGE_CODE;
					message.obj = rec;
					mHandler.sendMessage(message);

					LiveManagerSubject.getInstance().onMessage(rec);
				}
			}

			@Override
			public void onSuccess(LiveChatRec rec) {
				Log.i("CommonWebSocketClient", "Login Success Client_Id : " + rec.getClient_id());
			}

			@Override
			public void onMessage(String text) {

			}

			@Override
			public void onClosed(int code, String reason) {

			}

			@Override
			public void onFailure(Throwable t, Response response) {

			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaving the screen closes the room's socket, so no message reaches this fragment after it.
		CommonWebSocketClient.getInstance().sendLogoutMsg();
	}

	private void showMessageView(LiveChatRec chatRec) {
		chatAdapter.addData(chatRec);
		// Selecting the position equal to the item count scrolls the list to its newest message.
		listview_chat.setSelection(chatAdapter.getCount());
	}

	WeakRefHandler mHandler = new WeakRefHandler(getContext()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_MESSAGE_CODE:
				LiveChatRec rec = (LiveChatRec) msg.obj;
				showMessageView(rec);
				break;
			}
		}
	};

}
