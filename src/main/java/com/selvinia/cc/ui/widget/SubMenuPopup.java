/*
 * Builds and shows a popup list of submenu entries parsed from a JSON array, placed above an
 * anchor view. The constructor parses the JSON and, only when it is non-empty and valid, calls
 * showMenu at once, so creating the object displays the popup. showMenu turns each array element
 * into a map with name, type and token keys. The inner adapter reads these maps for row labels,
 * and onItemClick reads them to choose the action. Entries of type click send their token as a
 * message through the API client, any other type opens the browser activity with the token as its
 * url, and every item click dismisses the popup.
 */
package com.selvinia.cc.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.XwgUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *Description: 二级菜单的popup
 */
public class SubMenuPopup implements AdapterView.OnItemClickListener{
	
	Context context; // 上下文对象

	View anchorView; // 锚点视图
	
	PopupWindow popupWindow; // 菜单容器
	
	String menuJson; // 菜单项的JSON字符串
	
	String userId; // 用户ID
	
	JSONArray menuArray; // 解析后的菜单项
	
	ArrayList<Map<String, Object>> menuItems; // 菜单项列表
	
	int itemCount = 0; // 菜单项数量
	
	int popupHeight = 0; // 菜单的总高度

	/**
	 * 构造方法
	 * @param context	 上下文对象
	 * @param anchorView 锚点视图
	 * @param userId	 用户ID
	 * @param menuJson	 菜单项的JSON字符串
	 */
	public SubMenuPopup(Context context, View anchorView, String userId, String menuJson) {
		this.context = context;
		this.anchorView = anchorView;
		this.userId = userId;
		this.menuJson = menuJson;
		// Null or empty JSON leaves menuArray null and creates no popup. A parse failure returns
		// before showMenu, so popupWindow also stays null.
		if (!TextUtils.isEmpty(menuJson)) {
			try {
				menuArray = new JSONArray(menuJson);
				itemCount = menuArray.length();
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			showMenu();
		}
	}
	
	@SuppressLint("InflateParams")
	public void showMenu() {
		View view = LayoutInflater.from(context).inflate(R.layout.popview_submenu,
				null);
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true); // 开启点击全屏也能关闭
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setContentView(view);
		// The height is a fixed lookup by item count and is used only to place the popup above the
		// anchor. Zero items and five or more both take the 280 dp value.
		if (itemCount == 1) {
			popupHeight = AppUtils.dpToPx(context, 52.0F);
		} else if (itemCount == 2) {
			popupHeight = AppUtils.dpToPx(context, 122.0F);
		} else if (itemCount == 3) {
			popupHeight = AppUtils.dpToPx(context, 174.0F);
		} else if (itemCount == 4) {
			popupHeight = AppUtils.dpToPx(context, 228.0F);
		} else {
			popupHeight = AppUtils.dpToPx(context, 280.0F);
		}
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// Back dismisses the popup, but returning false leaves the key event unconsumed.
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
				}
				return false;
			}
			
		});
		ListView listView = (ListView) view
				.findViewById(R.id.popview_submenu_ListView_list);
		// Rows take the anchor's current width, which is 0 if the anchor has not been laid out
		// yet.
		listView.setLayoutParams(new LinearLayout.LayoutParams(
				anchorView.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT));
		menuItems = new ArrayList<>();
		try {
			for (int i = 0; i < menuArray.length(); i++) {
				String name = menuArray.getJSONObject(i).getString("name");
				String type = menuArray.getJSONObject(i).getString("type");
				String token = null; // 事件或html标识
				// A view entry takes its token from url and every other type from key. A missing
				// field throws out of the loop, and the entries added before it are kept.
				if (type.equals("view")) {
					token = menuArray.getJSONObject(i).getString("url");
				} else {
					token = menuArray.getJSONObject(i).getString("key");
				}
				
				Map<String, Object> map = new HashMap<>();
				map.put("name", name);
				map.put("type", type);
				map.put("token", token);
				menuItems.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listView.setAdapter(new SubMenuAdapter());
		listView.setOnItemClickListener(this);
		int[] positions = new int[2];  
		anchorView.getLocationOnScreen(positions);
        // Gravity 0 with screen coordinates puts the popup's top popupHeight pixels above the
        // anchor's top, e.g. an anchor top at 1500 px and a popupHeight of 348 px give y = 1152.
        popupWindow.showAtLocation(anchorView, 0, positions[0],  
        				positions[1]-popupHeight);
		// These flags are changed after showing, so update() is what applies them to the visible
		// window.
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.update();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the exact type click sends a message; view or any other type opens the browser.
		if (menuItems.get(position).get("type").toString().equals("click")) {
			String token = menuItems.get(position).get("token").toString();
			Toast.makeText(context, "获取中", Toast.LENGTH_SHORT).show();
			// An empty token skips the request, but the toast has already shown and the popup
			// still closes below.
			if (token.length() != 0) {
				try {
					// Any exception thrown while starting the request is caught and printed, and
					// the popup is still dismissed afterwards.
					XwgApiClient.getInstance().sendMessage(context, XwgUtils.getUuid(context),
							"1", userId, "49", token, new QGHttpHandler<MessageInfo>(
									context, false) {

								@Override
								public void onGetDataSuccess(MessageInfo message) {
									if (message != null) {
										switch (message.getStatus()) {
										default:
											break;
										}
									}
								}

								@Override
								public void onNetWorkTimeOut() {
								}

								@Override
								public void onNetWorkFailure() {
									AppUtils.showToast(SubMenuPopup.this.context, "网络连接失败，请检查您的网络设置");
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// For view entries the token passed as the url extra is the JSON url field, and for
			// other non-click types it is the key field.
			Intent intent = new Intent(context, CCBrowserActivity.class);
			intent.putExtra("url", menuItems.get(position)
					.get("token").toString());
			context.startActivity(intent);
		}
		// Runs after both branches, so every click closes the menu, including when no request was
		// sent.
		popupWindow.dismiss();
	}
	
	/**
	 * Rows are built only through getCount and getView over menuItems; getItem returns null and
	 * getItemId returns 0 for every position.
	 */
	class SubMenuAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row reuses the holder stored in its tag, so findViewById runs only once
			// per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.row_submenu, null);
				holder = new ViewHolder();
				holder.label = (TextView) convertView
						.findViewById(R.id.row_submenu_TextView_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String name = (String) menuItems.get(position).get(
					"name");
			// A null name falls back to a fixed placeholder label.
			if (name == null) {
				name = "dfgdf";
			}
			holder.label.setText(name);
			return convertView;
		}
		
		class ViewHolder {
			TextView label;
		}

	}

}
