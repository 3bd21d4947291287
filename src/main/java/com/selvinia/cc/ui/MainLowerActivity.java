package com.selvinia.cc.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.chat.SearchActivity;
import com.selvinia.cc.ui.contact.AddContactActivity;
import com.selvinia.cc.ui.fragment.ContactFragment;
import com.selvinia.cc.ui.fragment.DiscoveryFragment;
import com.selvinia.cc.ui.fragment.MessageFragment;
import com.selvinia.cc.ui.fragment.PersonFragment;
import com.selvinia.cc.ui.person.MultiUser;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupHelper;

/**
 * 主界面
 */
public class MainLowerActivity extends BaseActivity implements View.OnClickListener, MessageFragment.UnreadListener {

	RelativeLayout msgLayout, mineLayout, contactLayout, discoveryLayout;

	ImageView msgIcon, discoveryIcon, contactIcon, mineIcon;
	TextView msgText, discoveryText, contactText, mineText;
	ConnectionReceiver receiver;
	private FragmentManager fragmentManager;
	/**
	 * Cached so that showTab(0) can rebuild the title with the count when the user comes back to
	 * the message tab.
	 */
	int unreadCount = 0;
	/**
	 * Each fragment is created once with the activity and reused on every tab switch.
	 */
	MessageFragment messageFragment = MessageFragment.newInstance();
	DiscoveryFragment discoveryFragment = DiscoveryFragment.newInstance();
	ContactFragment contactFragment = ContactFragment.newInstance();
	PersonFragment personFragment = PersonFragment.newInstance();
	/**
	 * currentPage is set by every showTab call, including the one in onCreate, and drives the
	 * right-button actions. selectedTab changes only on bottom-bar clicks and gates title updates
	 * in onUnreadCountChanged. Both start at 0, so they agree at launch.
	 */
	int currentPage = 0;
	int selectedTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the message tab before the one-time launch setup, so the header and bottom bar are
		// set even on the first start.
		showTab(0);
		hideBack();
		changeLeftContent(getString(R.string.str_message));
		// The flag lives on the application object, so initOnLaunch runs once per process rather
		// than once per activity creation. It is set only after the call returns.
		if (!XwgcApplication.getInstance().initialized) {
			CommonUtil.initOnLaunch(getApplicationContext());
			XwgcApplication.getInstance().initialized = true;
		}
		registerFinishReceiver();
	}

	/**
	 * 注册结束主界面的广播
	 */
	private void registerFinishReceiver() {
		// No reference to this receiver is kept; the only unregister call is inside its own
		// onReceive, right after finishing the activity.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selvinia.finish.main");
		registerReceiver(new FinishMainReceiver(), filter);
	}

	class FinishMainReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context ctx, Intent intent) {
			if (intent.getAction().equals("com.selvinia.finish.main")) {
				LogUtil.logWithTag("ExitMainReciver", "finish main");
				MainLowerActivity.this.finish();
				MainLowerActivity.this.unregisterReceiver(this);
			}
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.main_lower, null);
	}

	@Override
	protected void findViews() {
		msgLayout = (RelativeLayout) findViewById(R.id.layout_msg);
		mineLayout = (RelativeLayout) findViewById(R.id.layout_mine);
		contactLayout = (RelativeLayout) findViewById(R.id.layout_contact);
		discoveryLayout = (RelativeLayout) findViewById(R.id.layout_discovery);

		msgIcon = (ImageView) findViewById(R.id.ivMsg);
		discoveryIcon = (ImageView) findViewById(R.id.ivdiscovery);
		contactIcon = (ImageView) findViewById(R.id.ivcontactlist);
		mineIcon = (ImageView) findViewById(R.id.ivmine);

		msgText = (TextView) findViewById(R.id.tvMsg);
		discoveryText = (TextView) findViewById(R.id.tvdiscovery);
		contactText = (TextView) findViewById(R.id.tvcontactlist);
		mineText = (TextView) findViewById(R.id.tvmine);
	}

	@Override
	protected void setListener() {
		msgLayout.setOnClickListener(this);
		mineLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		discoveryLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Kept in a field so that onDestroy can unregister it.
		receiver = new ConnectionReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selvinia.cc.icomet.conneting");
		filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.selvinia.cc.icomet.success");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.layout_msg:
			showTab(0);
			selectedTab = 0;
			break;

		case R.id.layout_discovery:
			showTab(1);
			selectedTab = 1;
			break;

		case R.id.layout_contact:
			showTab(2);
			selectedTab = 2;
			break;

		case R.id.layout_mine:
			showTab(3);
			selectedTab = 3;
			break;

		}
	}

	/**
	 * Updates the header, swaps the fragment and recolours the bottom bar in one pass. Any
	 * exception is only printed, so header changes made before the failure stay in place.
	 */
	private void showTab(int showNum) {
		try {

			// Set first, so the right-button handlers follow the new page even if a later step
			// throws.
			currentPage = showNum;

			fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			switch (showNum) {
			case 0:
				// Tabs 1 to 3 hide both right images, so this case has to restore both of them
				// every time it runs.
				showBackView();
				hideBack();
				// With unreadCount 3 the title becomes the message string followed by " (3)".
				if (unreadCount != 0) {
					changeLeftContent(getString(R.string.str_message) + " (" + unreadCount + ")");
				} else {
					changeLeftContent(getString(R.string.str_message));
				}
				changeRightImage(R.drawable.rightimg_msg);
				changeRightImageSecond(R.drawable.rightimgsecond_msg);
				fragmentTransaction.replace(R.id.content_fragment, messageFragment, "message");

				msgIcon.setImageResource(R.drawable.bottom_msg_selected);
				msgText.setTextColor(getResources().getColor(R.color.green));
				discoveryIcon.setImageResource(R.drawable.bottom_discovery_unselected);
				discoveryText.setTextColor(getResources().getColor(R.color.black));
				contactIcon.setImageResource(R.drawable.bottom_contactlist_unselected);
				contactText.setTextColor(getResources().getColor(R.color.black));
				mineIcon.setImageResource(R.drawable.bottom_mine_unselected);
				mineText.setTextColor(getResources().getColor(R.color.black));
				break;
			case 1:

				changeLeftContent(getString(R.string.str_discovery));

				hideRight();
				hideRightSecond();
				fragmentTransaction.replace(R.id.content_fragment, discoveryFragment, "discovery");

				msgIcon.setImageResource(R.drawable.bottom_msg_unselected);
				msgText.setTextColor(getResources().getColor(R.color.black));
				discoveryIcon.setImageResource(R.drawable.bottom_discovery_selected);
				discoveryText.setTextColor(getResources().getColor(R.color.green));
				contactIcon.setImageResource(R.drawable.bottom_contactlist_unselected);
				contactText.setTextColor(getResources().getColor(R.color.black));
				mineIcon.setImageResource(R.drawable.bottom_mine_unselected);
				mineText.setTextColor(getResources().getColor(R.color.black));
				break;
			case 2:
				changeLeftContent(getString(R.string.str_contact));
				hideRight();
				hideRightSecond();
				fragmentTransaction.replace(R.id.content_fragment, contactFragment, "contact");

				msgIcon.setImageResource(R.drawable.bottom_msg_unselected);
				msgText.setTextColor(getResources().getColor(R.color.black));
				discoveryIcon.setImageResource(R.drawable.bottom_discovery_unselected);
				discoveryText.setTextColor(getResources().getColor(R.color.black));
				contactIcon.setImageResource(R.drawable.bottom_contactlist_selected);
				contactText.setTextColor(getResources().getColor(R.color.green));
				mineIcon.setImageResource(R.drawable.bottom_mine_unselected);
				mineText.setTextColor(getResources().getColor(R.color.black));
				break;
			case 3:
				// With more than one account, the plain right image gives way to a "切换用户" mark
				// button.
				if (CommonUtil.hasMultiUser()) {
					right.setVisibility(View.GONE);
					changeRightMarkButton("切换用户");
				} else {
					hideRight();
				}

				changeLeftContent(getString(R.string.str_person));
				hideRightSecond();
				fragmentTransaction.replace(R.id.content_fragment, personFragment, "person");

				msgIcon.setImageResource(R.drawable.bottom_msg_unselected);
				msgText.setTextColor(getResources().getColor(R.color.black));
				discoveryIcon.setImageResource(R.drawable.bottom_discovery_unselected);
				discoveryText.setTextColor(getResources().getColor(R.color.black));
				contactIcon.setImageResource(R.drawable.bottom_contactlist_unselected);
				contactText.setTextColor(getResources().getColor(R.color.black));
				mineIcon.setImageResource(R.drawable.bottom_mine_selected);
				mineText.setTextColor(getResources().getColor(R.color.green));

				// Refreshes the stored current user every time the person tab is shown.
				CommonUtil.updateCurrentUser(getApplicationContext(), CommonUtil.getCurrentUser(getApplicationContext()), true);
				break;

			}
			fragmentTransaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void rightClick() {
		super.rightClick();
		// Page 1 has no right action because its right image is hidden. On page 0, account type 2
		// turns on the extra menu flag.
		switch (currentPage) {
		case 0:
			boolean show = CommonUtil.getAccountType(getApplicationContext()) == 2;
			// 弹出右上角菜单
			PopupHelper.getInstance().showMenu(this, title_bottom_line, show);
			break;
		case 2:
			startActivity(new Intent(this, AddContactActivity.class));
			break;
		case 3:
			startActivity(new Intent(this, MultiUser.class));
			break;
		}
	}

	@Override
	protected void rightSecondClick() {
		super.rightSecondClick();
		// Only the message page shows a second right image, which opens search.
		switch (currentPage) {
		case 0:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		}
	}

	/**
	 * 返回到桌面
	 */
	@Override
	public void onBackPressed() {
		// Back does not finish this activity. super is not called, and intentHome is used instead.
		intentHome();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the field after unregistering keeps a later call from unregistering the same
		// receiver twice.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	class ConnectionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A "connecting" broadcast shows the bar and "success" hides it. Losing connectivity
			// also hides it, but regaining connectivity leaves it alone until the next comet
			// broadcast arrives.
			if (action.equals("com.selvinia.cc.icomet.conneting")) {
				showCenterProgressBar();
			} else if (action.equals("com.selvinia.cc.icomet.success")) {
				hideCenterProgressBar();
			} else if (action.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {// 网络状态发生变化
				boolean connect = NetworkUtils.isConnected(MainLowerActivity.this);
				if (!connect) {
					hideCenterProgressBar();
				}
			} else {
				hideCenterProgressBar();
			}
		}
	};

	@Override
	public void onUnreadCountChanged(int unreadCount, boolean receiving) {
		// Stored whatever the tab, so showTab(0) can display it later.
		this.unreadCount = unreadCount;
		if (selectedTab == 0) {
			// While messages are arriving, the receiving text replaces the count. With 5 unread
			// and receiving false, the title becomes "沟通 (5)".
			if (receiving) {
				changeLeftContent(getResources().getString(R.string.str_msg_receiving));
			} else {
				if (unreadCount == 0) {
					changeLeftContent("沟通");
				} else {
					changeLeftContent("沟通" + " (" + unreadCount + ")");
				}
			}
		}
	}

}
