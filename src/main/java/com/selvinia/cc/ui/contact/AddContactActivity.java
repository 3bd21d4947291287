/*
 * Lists the public accounts stored locally as Contactinfo rows of type 3, read through LitePal,
 * and offers a row that opens ContactSearchActivity. The screen registers with DataObserverManager
 * in initData and reloads the list whenever public-account data changes. It unregisters in
 * onDestroy, so the observer does not keep the finished screen.
 */
package com.selvinia.cc.ui.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ContactAdapter2;
import com.selvinia.cc.ui.observer.DataObserverManager;
import com.selvinia.cc.ui.observer.GroupDataListener;
import com.selvinia.cc.util.image.ImageOptions;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 通讯录 查找公众号界面
 * 
 */
public class AddContactActivity extends BaseActivity implements View.OnClickListener,GroupDataListener{
	ListView listView;
	ContactAdapter2 adapter;
	List<Mygroup> groups;
	DisplayImageOptions displayOptions;
	RelativeLayout publicLayout;
	@SuppressLint("InflateParams")
	@Override
	protected View getCenterView() {
		// The view is inflated without a parent, because BaseActivity places the returned view
		// itself.
		View mView = LayoutInflater.from(this).inflate(R.layout.add_contact, null);
		return mView;
	}
	
	
	@Override
	protected void findViews() {
		listView = (ListView)findViewById(R.id.listview);
		displayOptions = ImageOptions.listOptions(R.drawable.head_default_icon);
		// An existing adapter is reused, so calling findViews again keeps its contacts.
		if(adapter == null){
			adapter = new ContactAdapter2(getApplicationContext(), displayOptions);
		}
		listView.setAdapter(adapter);
		publicLayout = (RelativeLayout)findViewById(R.id.layout_public);
	}

	@Override
	protected void setListener() {
		publicLayout.setOnClickListener(this);
		listView.setOnItemClickListener(new ContactItemClickListener(this));
	}
	@Override
	protected void initData() {		
		DataObserverManager.getInstance().register(this);		
		changeLeftContent(getString(R.string.str_find_public));
		loadPublicAccounts();
	}
	
	private void loadPublicAccounts() {
		// Public accounts are the stored contacts whose type column equals "3".
		List<Contactinfo> publicAccounts = DataSupport.where("type=?","3").find(Contactinfo.class);
		// An empty result leaves the adapter's previous list in place, but the list is still
		// refreshed.
		if(publicAccounts != null && publicAccounts.size() > 0){
			adapter.setContacts(publicAccounts);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DataObserverManager.getInstance().unregister(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_public:
			// Tapping the public-account row opens the search screen.
			startActivity(new Intent(this,ContactSearchActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void notifyPublicData() {
		// A change to public-account data reloads the list from the database.
		loadPublicAccounts();
	}

	@Override
	public void notifyGroupData() {
	}

	@Override
	public void notifyContactData(Mygroup group, String contact, int changeType) {
		
	}
}
