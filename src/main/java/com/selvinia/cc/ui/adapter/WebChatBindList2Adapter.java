/*
 * Binds each row of a list of WebChatUserBean entries to a layout showing the user name, a
 * formatted creation time, a subscribed or unsubscribed status, underlined unbind and refresh
 * links, and an edit icon. The owner constructs it with a Context and a WebChatBindListener, calls
 * setDatalist and setToken, and the ListView then pulls rows through getCount and getView. Unbind
 * and refresh taps become listener calls. An edit tap opens a PopupWindowUtil2 popup that receives
 * the item, the token and the same listener.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.WebChatUserBean;
import com.selvinia.cc.ui.listener.WebChatBindListener;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * 小微管理 适配器
 */
public class WebChatBindList2Adapter extends BaseAdapter {

	/**
	 * Held by reference, so every getView and every click reads whatever this list holds at that
	 * moment.
	 */
	private List<WebChatUserBean> list;
	private Context context;
	private DisplayImageOptions options;
	/**
	 * May be null, in which case unbind and refresh taps do nothing, while the edit popup still
	 * receives it as is.
	 */
	private WebChatBindListener listener;
	/**
	 * Stays null until setToken is called; the value held at the moment of an edit tap is the one
	 * handed to the popup.
	 */
	private String token;

	public WebChatBindList2Adapter(Context context, WebChatBindListener listener) {
		this.context = context;
		this.listener = listener;
		options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
	}

	/**
	 * The ListView is not told to redraw here, so new data shows only after the next layout pass
	 * or a notifyDataSetChanged call.
	 */
	public void setDatalist(List<WebChatUserBean> list) {
		this.list = list;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report 0; a list of three items reports 3.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With no data this returns null; otherwise the position goes straight to List.get.
		return list != null && list.size() > 0 ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the ListView offers no recycled view, and its children are
		// cached in a ViewHolder tag so reuse skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, which is why the InflateParams lint check is suppressed
			// on this method.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_webchat_bind_list_2, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
			holder.device_id = (TextView) convertView.findViewById(R.id.device_id);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.str_wx_unbind = (TextView) convertView.findViewById(R.id.str_wx_unbind);
			holder.str_wx_bind_refresh = (TextView) convertView.findViewById(R.id.str_wx_bind_refresh);
			holder.layout_subscribe = (LinearLayout) convertView.findViewById(R.id.layout_subscribe);
			holder.edit = (ImageView) convertView.findViewById(R.id.edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception during binding is printed and swallowed, and the row is returned anyway.
		try {
			if (list != null && list.size() > 0) {
				WebChatUserBean item = list.get(position);
				if (item != null) {
					// 微信昵称
					String nick_name = item.getUsername();
					// An empty user name is replaced by a fixed placeholder word, so the
					// template's slot is never blank.
					if (!StringUtil.isEmpty(nick_name)) {
						nick_name = String.format(context.getString(R.string.str_wx_bind_nick_name_1), item.getUsername());
					} else {
						nick_name = String.format(context.getString(R.string.str_wx_bind_nick_name_1), "无");
					}
					holder.nick_name.setText(nick_name);

					// 绑定时间
					if (!StringUtil.isEmpty(item.getCreateTime())) {
						holder.device_id.setText(DateUtil.getTimedateStr29(item.getCreateTime()));
					} else {
						holder.device_id.setText("");
					}

					// 是否订阅
					if (item.isSubscribe()) {
						holder.status.setText(context.getString(R.string.str_wx_bind_subscribe));
						holder.status.setTextColor(context.getResources().getColor(R.color.color_2));
					} else {
						holder.status.setText(context.getString(R.string.str_wx_bind_unsubscribe));
						holder.status.setTextColor(context.getResources().getColor(R.color.color_74));
					}

					// 解绑
					String str_wx_unbind = context.getString(R.string.str_wx_unbind);
					SpannableString str_wx_unbind_span = new SpannableString(str_wx_unbind);
					// The span covers indices 0 to length, so a four-character label is coloured
					// and underlined over 0 to 4; the size 16 set below is in scaled pixels, the
					// TextView default unit.
					str_wx_unbind_span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_52)), 0, str_wx_unbind.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					str_wx_unbind_span.setSpan(new UnderlineSpan(), 0, str_wx_unbind.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.str_wx_unbind.setTextSize(16);
					holder.str_wx_unbind.setText(str_wx_unbind_span);

					String str_wx_bind_refresh = context.getString(R.string.str_wx_bind_refresh);
					SpannableString str_wx_bind_refresh_span = new SpannableString(str_wx_bind_refresh);
					str_wx_bind_refresh_span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_52)), 0, str_wx_bind_refresh.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					str_wx_bind_refresh_span.setSpan(new UnderlineSpan(), 0, str_wx_bind_refresh.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.str_wx_bind_refresh.setTextSize(16);
					holder.str_wx_bind_refresh.setText(str_wx_bind_refresh_span);

					// Handlers are reattached on every bind because a recycled row would otherwise
					// keep the handler of the position it showed before; the item is looked up
					// again at click time through the captured position.
					holder.str_wx_unbind.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								WebChatUserBean info = list.get(position);
								if (info != null && listener != null) {
									// The request carries the nickname, device id and mobile open
									// id, not the user name shown in this row.
									listener.unBindWebchat(info.getNickname(), info.getDeviceId(), info.getMobileOpenId());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					holder.str_wx_bind_refresh.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								WebChatUserBean info = list.get(position);
								// The item is only checked for presence; refreshWebChatBind itself
								// takes no arguments.
								if (info != null && listener != null) {
									listener.refreshWebChatBind();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					holder.edit.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							WebChatUserBean info = list.get(position);
							if (info != null) {
								// The popup gets the tapped view, the item, the current token and
								// the listener.
								PopupWindowUtil2.getInstance().showWebchatBindUsernameEditPop(context, v, info, token, listener);
							}
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches one row's child views so lookups happen once per inflation.
	 */
	class ViewHolder {
		ImageView icon;// 头像
		TextView nick_name;// 微信昵称
		TextView device_id;// 设备号
		TextView status; // 关注状态
		TextView str_wx_unbind; // 解绑
		TextView str_wx_bind_refresh;// 切换
		LinearLayout layout_subscribe;// 未关注提示
		ImageView edit;
	}

}
