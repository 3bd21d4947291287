package com.selvinia.cc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.RecentChatAdapter;
import com.selvinia.cc.ui.chat.ChatMessageActivity;
import com.selvinia.cc.ui.chat.GroupChatMessageActivty;
import com.selvinia.cc.ui.observer.ChatDataObserver;
import com.selvinia.cc.ui.observer.ChatManagerSubject;
import com.selvinia.cc.util.message.MessageUtil;

import java.util.List;

import org.litepal.LitePal;

/**
 * 沟通: the recent chats, pinned ones first and then the latest. It reloads them from the
 * database on every chat list event and tells the hosting activity, when it is an
 * UnreadListener, how many messages are unread.
 */
public class MessageFragment extends BaseFragment implements ChatDataObserver {

	/**
	 * The hosting activity's view of the unread count.
	 */
	public interface UnreadListener {
		void onUnreadCountChanged(int unreadCount, boolean receiving);
	}

	private ListView listview_chat;
	private RecentChatAdapter adapter;

	public static MessageFragment newInstance() {
		return new MessageFragment();
	}

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_message, null);
	}

	@Override
	public void findViews() {
		listview_chat = (ListView) view.findViewById(R.id.listview_chat);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		adapter = new RecentChatAdapter(getActivity());
		listview_chat.setAdapter(adapter);
		loadChats();
	}

	@Override
	public void setListener() {
		ChatManagerSubject.getInstance().registerDataSubject(this);
		listview_chat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Chat chat = (Chat) parent.getAdapter().getItem(position);
				if (chat != null) {
					startActivity(new Intent(getActivity(), MessageUtil.isGroup(chat.getId()) ? GroupChatMessageActivty.class : ChatMessageActivity.class)
							.putExtra("sid", chat.getId())
							.putExtra("targetId", MessageUtil.getTargetId(chat.getId())));
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ChatManagerSubject.getInstance().unregisterDataSubject(this);
	}

	/**
	 * Reads the chats again and reports the unread total (the sum of their isnew counts).
	 */
	private void loadChats() {
		if (adapter == null) {
			return;
		}
		List<Chat> chats = LitePal.order("stick desc, lastTimeStamp desc").find(Chat.class);
		adapter.setDataList(chats);
		adapter.notifyDataSetChanged();

		int unread = 0;
		for (Chat chat : chats) {
			unread += chat.getIsnew();
		}
		if (getActivity() instanceof UnreadListener) {
			((UnreadListener) getActivity()).onUnreadCountChanged(unread, false);
		}
	}

	/**
	 * Chat events may come from a background thread; the list is read again on the UI thread.
	 */
	private void refresh() {
		if (listview_chat != null) {
			listview_chat.post(new Runnable() {
				@Override
				public void run() {
					loadChats();
				}
			});
		}
	}

	@Override
	public void recordNotify(Chat chat) {
		refresh();
	}

	@Override
	public void clearAllRecord() {
		refresh();
	}

	@Override
	public void updateGroupInfo(Mygroup group) {
		refresh();
	}

	@Override
	public void messageStick(int stick, int rid) {
		refresh();
	}
}
