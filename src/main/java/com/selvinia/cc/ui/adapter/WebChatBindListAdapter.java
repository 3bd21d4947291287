/*
 * Binds each row of a list of WebChatUserBean entries to a layout with an avatar, a nickname
 * label, a marker telling whether the entry's device id equals this device's id, a subscribed
 * status with a hint panel, and underlined unbind and refresh links. The owner constructs it with
 * a Context and a WebChatBindListener and supplies data through setDatalist. The ListView then
 * pulls rows through getCount and getView, and the two links forward to the listener after reading
 * the item from the list at click time.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.WebChatUserBean;
import com.selvinia.cc.ui.listener.WebChatBindListener;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * 小微管理 适配器
 */
public class WebChatBindListAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so getView and the click handlers see later changes made to this same
	 * list.
	 */
	private List<WebChatUserBean> list;
	private Context context;
	/**
	 * Round image options with the default head drawable, passed to ImageLoader whenever an avatar
	 * URL is present.
	 */
	private DisplayImageOptions options;
	/**
	 * May be null, in which case unbind and refresh taps are ignored.
	 */
	private WebChatBindListener listener;

	public WebChatBindListAdapter(Context context, WebChatBindListener listener) {
		this.context = context;
		this.listener = listener;
		options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
	}

	public void setDatalist(List<WebChatUserBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Null and empty lists both give 0, so the ListView shows no rows.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With data present the position is handed directly to List.get.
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
		// The ListView's recycled view is reused when offered; only a fresh inflation performs the
		// findViewById lookups and stores the holder as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_webchat_bind_list, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
			holder.device_id = (TextView) convertView.findViewById(R.id.device_id);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.str_wx_unbind = (TextView) convertView.findViewById(R.id.str_wx_unbind);
			holder.str_wx_bind_refresh = (TextView) convertView.findViewById(R.id.str_wx_bind_refresh);
			holder.layout_subscribe = (LinearLayout) convertView.findViewById(R.id.layout_subscribe);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any binding exception is printed and swallowed, so the row is still returned.
		try {
			if (list != null && list.size() > 0) {
				WebChatUserBean item = list.get(position);
				if (item != null) {
					// 头像
					if (!StringUtil.isEmpty(item.getAvatarUrl())) {
						// A non-empty URL is loaded by ImageLoader into the icon; otherwise the
						// default drawable is set directly so a recycled row drops the previous
						// avatar.
						ImageLoader.getInstance().displayImage(item.getAvatarUrl(), holder.icon, options);
					} else {
						holder.icon.setImageResource(R.drawable.head_default_icon);
					}

					// 微信昵称
					String nick_name = item.getNickname();
					if (!StringUtil.isEmpty(nick_name)) {
						nick_name = String.format(context.getString(R.string.str_wx_bind_nick_name), item.getNickname());
					} else {
						// An empty nickname still goes through the template with an empty
						// argument, leaving only the template's own text.
						nick_name = String.format(context.getString(R.string.str_wx_bind_nick_name), "");
					}
					holder.nick_name.setText(nick_name);

					// 设备号 当前
					if (!StringUtil.isEmpty(item.getDeviceId())) {
						// 当前
						if (XwgUtils.getDeviceId(context).equals(item.getDeviceId())) {
							holder.device_id.setTextColor(context.getResources().getColor(R.color.color_52));
							holder.device_id.setText(context.getString(R.string.str_wx_bind_device_id_2));
						} else {
							holder.device_id.setTextColor(context.getResources().getColor(R.color.wx_bind_orange));
							holder.device_id.setText(context.getString(R.string.str_wx_bind_device_id_3));
						}
					} else {
						// Without a device id only the text is cleared.
						holder.device_id.setText("");
					}

					// 是否订阅
					if (item.isSubscribe()) {
						holder.status.setText(context.getString(R.string.str_wx_bind_subscribe));
						holder.status.setTextColor(context.getResources().getColor(R.color.wx_bind_green));
						// GONE rather than INVISIBLE, so the hint panel takes no space in
						// subscribed rows.
						holder.layout_subscribe.setVisibility(View.GONE);
					} else {
						holder.status.setText(context.getString(R.string.str_wx_bind_unsubscribe));
						holder.status.setTextColor(context.getResources().getColor(R.color.wx_bind_orange));
						holder.layout_subscribe.setVisibility(View.VISIBLE);
					}

					// 解绑
					String str_wx_unbind = context.getString(R.string.str_wx_unbind);
					SpannableString str_wx_unbind_span = new SpannableString(str_wx_unbind);
					// Colour and underline both span 0 to length, so the whole label is styled,
					// e.g. indices 0 to 2 for a two-character label.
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

					// Set again on every bind so a recycled row never fires for the position it
					// showed before.
					holder.str_wx_unbind.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								WebChatUserBean info = list.get(position);
								if (info != null && listener != null) {
									// The nickname, device id and mobile open id are read from the
									// item at the moment of the tap.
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
								if (info != null && listener != null) {
									// Only the item's presence is checked before the argument-less
									// refresh call.
									listener.refreshWebChatBind();
								}
							} catch (Exception e) {
								e.printStackTrace();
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
	 * Holds one row's looked-up child views between reuses.
	 */
	class ViewHolder {
		ImageView icon;// 头像
		TextView nick_name;// 微信昵称
		TextView device_id;// 设备号
		TextView status; // 关注状态
		TextView str_wx_unbind; // 解绑
		TextView str_wx_bind_refresh;// 切换
		LinearLayout layout_subscribe;// 未关注提示
	}

}
