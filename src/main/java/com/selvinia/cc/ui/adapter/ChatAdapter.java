package com.selvinia.cc.ui.adapter;

import android.app.Activity;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.ui.listener.MicrovideoPlayListener;

import java.util.List;

/**
 * The message list of a chat, as ChatMessageAdapter shows it.
 */
public class ChatAdapter extends ChatMessageAdapter {

	public ChatAdapter(Activity context, DisplayImageOptions imageOptions, int msgChatType, EditText edit_chat, MicrovideoPlayListener mvpListener) {
		super(context, imageOptions, msgChatType, edit_chat, mvpListener);
	}

	/**
	 * Takes the messages as any MessageInfo subtype the screen holds.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void setMessages(List messages) {
		setDataList(messages);
	}
}
