/*
 * A plain holder pairing a target sid with a MessageInfo, with both fields public and set by
 * callers.
 */
package com.selvinia.cc.ui.adapter;

import com.selvinia.cc.bean.sql.MessageInfo;

public class TranferViewHolder  {
	public int targetSid;
	public MessageInfo messageInfo;
}
