/*
 * Lets the user choose where a message is forwarded. It lists every stored Chat record, ordered by
 * stick and then by lastTimeStamp, both descending. Tapping a chat records its target and opens a
 * confirmation popup, and confirming calls MessageManagerSubject.tranferMessage with that target
 * and closes the screen. tvSelectGroup instead opens SelectGroupChatActivity with the message, and
 * this screen closes whenever that request returns.
 */
package com.selvinia.cc.ui.chat;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.RecentChatAdapter;
import com.selvinia.cc.ui.listener.CancelListenter;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.MessageManagerSubject;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

import java.util.List;

import org.litepal.LitePal;

public class TranferMessageActivity extends BaseActivity implements View.OnClickListener{

	TextView tvSelectGroup;
	ListView listview_chat;
	RecentChatAdapter adapter;
	List<Chat> listChat;
    MessageInfo tranferMessage;
    /**
     * Target fields are set by the last tapped chat and read later by the popup's OK callback, so
     * they must be fields, not locals.
     */
    String targetId = "";
    String targetTitle = "";
    int msgType = 0;
    int sid = 0;
	public static final int TRANFERMESSAGE_CODE = 10000;
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.tranfer_message_select, null);
	}

	@Override
	protected void findViews() {
		tvSelectGroup = (TextView) findViewById(R.id.tvSelectGroup);
		listview_chat = (ListView) findViewById(R.id.listview_chat);
		if(adapter==null){
			adapter = new RecentChatAdapter(this);
		}
		listview_chat.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		tvSelectGroup.setOnClickListener(this);
		listview_chat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Chat chat = (Chat) parent.getAdapter().getItem(position);
				if(chat!=null){
					// Types 1, 2 and 3 set the title and id the same way; any other type leaves
					// the previous target values in place, while msgType below still takes the new
					// type.
					switch (chat.getType()) {
					case 1:
						targetTitle = chat.getTitle();
						targetId = MessageUtil.getTargetId(chat.getId());
						break;
					case 2:
						targetTitle = chat.getTitle();
						targetId = MessageUtil.getTargetId(chat.getId());
						break;
					case 3:
						targetTitle = chat.getTitle();
						targetId = MessageUtil.getTargetId(chat.getId());
						break;
					default:
						break;
					}
					msgType = chat.getType();
					// The popup is anchored to the list and shows the chosen target, so the user
					// confirms before anything is sent.
					PopupWindowUtil.getInstance().initTranferMessageView(TranferMessageActivity.this, listview_chat, targetId, targetTitle, msgType, new OKListenter() {

						@Override
						public void okClick(String msg) {
						}
						
						@Override
						public void okClick() {
							// Forwarding goes through the shared subject using only the target
							// fields; tranferMessage itself is not passed here.
							MessageManagerSubject.getInstance().tranferMessage(targetId,targetTitle,msgType
									);
							finish();
						}

						@Override
						public void cancelClick() {
							
						}
					}, new CancelListenter() {
						
						@Override
						public void cancelClick() {
							PopupWindowUtil.getInstance().dismissPopuWindow();
						}
					});
				}
			}
		});
	}

	@Override
	protected void initData() {
		changeLeftContent(getString(R.string.str_select));
		try {
			tranferMessage = (MessageInfo) getIntent().getSerializableExtra("tranfer_message");
			// Higher stick values come first, and ties fall back to the newest lastTimeStamp. Any
			// exception is printed and leaves the list empty.
			listChat = LitePal.order("stick desc,lastTimeStamp desc").find(Chat.class);
			if(listChat!=null&&listChat.size()>0){
				adapter.setDataList(listChat);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSelectGroup:
			Intent intent = new Intent(this,SelectGroupChatActivity.class);
			intent.putExtra("tranfer_message", tranferMessage);
			startActivityForResult(intent, TRANFERMESSAGE_CODE);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes on every result for this request, including cancel, so backing out of group
		// selection also leaves this screen.
		if(requestCode==TRANFERMESSAGE_CODE){
			finish();
		}
	}

	
}
