/*
 * Shows the discovery screen's two entries, the sharing circle and the class corner, and opens the
 * matching activity when one is tapped. Entry URLs are requested through HttpApi with a
 * DiscoveryCallback when listeners are set, after the class corner opens, and on refreshDiscovery
 * while isDataLoaded is still false.
 */
package com.selvinia.cc.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.callback.RefreshCallback;
import com.selvinia.cc.ui.discovery.classcorner.ClassCornerActivity;
import com.selvinia.cc.ui.share.SharingCircleActivity;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.http.HttpApi;

/**
 * 发现
 */
public class DiscoveryFragment extends BaseFragment implements
		View.OnClickListener, RefreshCallback{

	private Intent launchIntent;
	RelativeLayout shareCircleLayout;
	RelativeLayout classCornerLayout;
	/**
	 * refreshDiscovery reloads only while this stays false.
	 */
	boolean isDataLoaded = false;
	/**
	 * Starts empty, so the sharing circle receives "" unless shareUrl is assigned before the tap.
	 */
	String shareUrl = "";
	
	@Override
	public void initData(Bundle savedInstanceState) {
		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.layout_share_circle:
			launchIntent = new Intent(getActivity(),SharingCircleActivity.class);
			launchIntent.putExtra("shareUrl", shareUrl);
			startActivity(launchIntent);
			break;
		case R.id.layout_class_corner:
			launchIntent = new Intent(getActivity(),ClassCornerActivity.class);
			// The class corner URL is cached per user in shared preferences under
			// "<userId>-class-corner-url", and "" is used when it is missing.
			String key = CommonUtil.getUserId(getActivity())+"-class-corner-url";
			String url = SharePrefrenceUtil.getInstance(getActivity()).getString(key, "");
			launchIntent.putExtra("classUrl", url);
			startActivity(launchIntent);
			
			// 刷新发现界面的数据
			loadDiscoveryUrls();
			
			break;
		default:
			break;
		}
	}

	public static DiscoveryFragment newInstance() {
		return new DiscoveryFragment();
	}

	@Override
	public void setListener() {
		shareCircleLayout.setOnClickListener(this);
		classCornerLayout.setOnClickListener(this);
		
		loadDiscoveryUrls();
		
	}

	@Override
	public void findViews() {
		shareCircleLayout = (RelativeLayout) view
				.findViewById(R.id.layout_share_circle);
		classCornerLayout = (RelativeLayout) view
				.findViewById(R.id.layout_class_corner);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.discovery, null);
	}

	private void loadDiscoveryUrls() {
		// Skips the request when the fragment is detached, because the token and context both come
		// from the activity.
		if(getActivity()!=null){
			String token = CommonUtil.getToken(getActivity().getApplicationContext());
			// The application context is passed so the pending request and its callback do not
			// hold the activity.
			HttpApi.getInstance().getDiscoveryUrls(getActivity().getApplicationContext(), token, new DiscoveryCallback(this, getActivity().getApplicationContext(),false));
		}
	}

	@Override
	public void refreshDiscovery(int scenaioId) {
		if(!isDataLoaded){
			try{
			loadDiscoveryUrls();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
