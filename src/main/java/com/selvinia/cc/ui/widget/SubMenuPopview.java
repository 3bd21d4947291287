/*
 * Parses a JSON array of submenu entries and, when it parses, at once shows them as a popup list
 * above an anchor view at the anchor's width. An empty or malformed string shows nothing. Each
 * entry becomes a map of name, type and token, where the token is the url for type "view" and the
 * key otherwise. Choosing a "click" entry sends its token as a message through QGHttpRequest for
 * ccid. Any other type opens CCBrowserActivity with the token as "url". Either way the popup then
 * closes.
 */
package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SubMenuPopview implements AdapterView.OnItemClickListener {
	String ccid, menu;
	PopupWindow pop_Group;
	Context context;
	JSONArray menu_Arr;
	View view;
	/**
	 * menu_Size is the entry count from the parsed array. y is how far the popup is raised above
	 * the anchor, derived from menu_Size in showPopview.
	 */
	int menu_Size = 0, y = 0;
	ArrayList<Map<String, Object>> menu_List;

	public SubMenuPopview(Context context, View view, String ccid, String menu) {
		this.context = context;
		this.view = view;
		this.ccid = ccid;
		this.menu = menu;
		if (TextUtils.isEmpty(this.menu)) {
			return;
		}
		try {
			// Returning on a parse error leaves pop_Group null and the popup unshown.
			menu_Arr = new JSONArray(menu);
			menu_Size = menu_Arr.length();
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		showPopview();
	}

	public void showPopview() {
		View popview = LayoutInflater.from(context).inflate(
				R.layout.popview_submenu, null);
		pop_Group = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop_Group.setBackgroundDrawable(new BitmapDrawable());// 使用这行设置才能使点击窗口外，窗口消失
		pop_Group.setOutsideTouchable(true);// 点击外边可消失，不加这个touch无响应
		pop_Group.setAnimationStyle(R.style.AnimBottom);
		pop_Group.setContentView(popview);

		// 计算在y轴末尾需要减去的值，不然正好盖住menu
		if (menu_Size == 1) {
			// The lift grows with the entry count, so three entries raise the popup by 174dp. A
			// count of zero or five and above both use the 280dp cap.
			y = Utils.dip2px(context, 52);
		} else if (menu_Size == 2) {
			y = Utils.dip2px(context, 122);
		} else if (menu_Size == 3) {
			y = Utils.dip2px(context, 174);
		} else if (menu_Size == 4) {
			y = Utils.dip2px(context, 228);
		} else {
			y = Utils.dip2px(context, 280);
		}

		// 按返回键关闭弹窗
		popview.setFocusable(true);
		popview.setFocusableInTouchMode(true);
		// Back dismisses the popup but returns false, so the key event keeps propagating.
		popview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					pop_Group.dismiss();
				}
				return false;
			}
		});
		ListView lv = (ListView) popview
				.findViewById(R.id.popview_submenu_ListView_list);
		// The list takes the anchor's current width, so the anchor must already be laid out for a
		// non-zero width.
		lv.setLayoutParams(new LinearLayout.LayoutParams(view.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT));

		menu_List = new ArrayList<Map<String, Object>>();
		try {
			// An entry missing name or type, or missing url/key for its type, throws. That ends
			// the loop while keeping the entries already added, and later entries are dropped.
			for (int i = 0; i < menu_Arr.length(); i++) {
				String name = menu_Arr.getJSONObject(i).getString("name");
				String type = menu_Arr.getJSONObject(i).getString("type");
				String token;
				if (type.equals("view")) {
					token = menu_Arr.getJSONObject(i).getString("url");
				} else {
					token = menu_Arr.getJSONObject(i).getString("key");
				}

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", name);
				map.put("type", type);
				map.put("token", token);
				menu_List.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyAdapter madapter = new MyAdapter();
		lv.setAdapter(madapter);
		lv.setOnItemClickListener(this);

		int[] location = new int[2];
		view.getLocationOnScreen(location);

		// x lines up with the anchor's left edge on screen; y is the anchor's top minus the lift,
		// so the popup sits above the anchor.
		pop_Group.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
				(location[1] - y));
		// Focus and touch are enabled after showing, and update() applies them to the window
		// already on screen.
		pop_Group.setFocusable(true);
		pop_Group.setTouchable(true);
		pop_Group.update();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the exact type "click" sends a message; every other type, including "view", is
		// treated as a link.
		if (menu_List.get(position).get("type").toString().equals("click")) {
			String content = menu_List.get(position).get("token").toString();
			// The toast appears even when the token is empty and no request follows.
			Toast.makeText(context, "获取中", Toast.LENGTH_SHORT).show();
			if (content.length() != 0) {
				try {
					// The message carries the user's UUID and this ccid along with the token. A
					// timeout is silently ignored, while a network failure shows a toast.
					QGHttpRequest.getInstance().sendMessage(context,
							XwgUtils.getUserUUID(context), "1", ccid, "49",
							content, new QGHttpHandler<MessageInfo>(context,
									false) {

								@Override
								public void onGetDataSuccess(MessageInfo t) {

									if (t != null) {
										t.getStatus();
									}
								}

								@Override
								public void onNetWorkTimeOut() {

								}

								@Override
								public void onNetWorkFailure() {
									Utils.showToast(SubMenuPopview.this.context, "网络连接失败，请检查您的网络设置");
								}

							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// Starts the browser from the stored context with the entry's token as the "url"
			// extra.
			Intent it = new Intent(context, CCBrowserActivity.class);
			it.putExtra("url", menu_List.get(position).get("token").toString());
			context.startActivity(it);
		}
		// The popup closes straight after either action, without waiting for the request to
		// answer.
		pop_Group.dismiss();
	}

	/**
	 * Only getCount and getView read menu_List; getItem returns null and every id is 0, so callers
	 * must index menu_List by position.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return menu_List.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Row views are reused, and the Holder tag avoids repeated findViewById calls on
			// recycled rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.row_submenu, null);
				holder = new Holder();
				holder.tv = (TextView) convertView
						.findViewById(R.id.row_submenu_TextView_name);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			String name = (String) menu_List.get(position).get("name");
			// Falls back to a fixed text when the map holds no name.
			if (name == null) {
				name = "dfgdf";
			}
			holder.tv.setText(name);
			return convertView;
		}

		class Holder {
			TextView tv;
		}
	}
}
