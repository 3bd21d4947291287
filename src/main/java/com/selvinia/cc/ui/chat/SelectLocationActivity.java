/*
 * Lets the user pick a place on an AMap map and hands it back to the calling screen as an activity
 * result. In view mode it only shows a coordinate passed in the intent. Otherwise each fix from
 * the location client replaces row 0 of listMap and recentres the map. The first accepted fix also
 * starts a nearby POI search, whose results go through onPoiSearched, showPoiItem and addMarkers
 * and are appended to listMap. The isSearchView flag sends keyword-search results to searchListMap
 * instead and stops fixes from writing. sendLocation reads the row at curID and returns it in one
 * of two formats, chosen by isFromShare.
 */
package com.selvinia.cc.ui.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.SelectLocationAdapter;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SelectLocationActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnTouchListener,LocationSource, PoiSearch.OnPoiSearchListener,View.OnClickListener{
	
	
	Button send_location;
	/**
	 * Rows of string maps keyed name, addr, longitude and latitude. Row 0 is reserved for the
	 * current fix and nearby POIs follow it. After a search result is tapped, this field points at
	 * searchListMap itself.
	 */
	List<Map<String,String>> listMap;
	
	EditText edit_Serach;
    ListView listview_location,listview_search;
	
	SelectLocationAdapter adapter,searchAdapter;
	/**
	 * Keyword-search results only. The list is cleared at the start of each searchLocation and
	 * filled by addMarkers while isSearchView is true.
	 */
	List<Map<String, String>> searchListMap = new ArrayList<Map<String, String>>();
	
	ImageView search_location;
	
	/**
	 * Index into listMap of the highlighted row. The value -1 means nothing was tapped, and
	 * sendLocation then treats it as row 0.
	 */
	int curID = -1;
	
	/**
	 * Read from the intent. When true, the map shows the passed coordinate, the list and send
	 * controls are hidden, and location fixes are ignored.
	 */
	boolean isView = false;
	/**
	 * Chooses between the three-extra result and the single bracketed string in sendLocation.
	 */
	boolean isFromShare = false;
	/**
	 * Set after the first nearby search, so later fixes arriving every 2000 ms do not repeat it.
	 */
	boolean isSearch = false;//是否执行搜索
	
	/**
	 * True while the keyword panel is open. It routes addMarkers output to searchListMap and makes
	 * locationListener drop fixes. Only backPage resets it.
	 */
	boolean isSearchView = false;//搜索view
	
	RelativeLayout ll_Search;
	
    private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	
	/**
	 * Result string built by sendLocation for callers that are not sharing.
	 */
	String location = "";
	
	/**
	 * City used to scope keyword searches. Each accepted fix overwrites it with the fix's city
	 * code.
	 */
	String cityCode = "010";
	/**
	 * City and district are prefixed to the snippet of each nearby POI row in addMarkers.
	 */
	String city = "";
	String district = "";
	String longitude = "";
	String latitude = "";
	String addr = "";
	/**
	 * Stays empty unless a row other than 0 is sent, and is then appended directly after addr.
	 */
	String name = "";
	/**
	 * 要获取的地图纬度
	 */
	double lat=0;
	/**
	 * 要获取的地图经度
	 */
	double lng=0;
	
    AMap aMap;

	Button btn_search_location;
	
	LinearLayout back_layout;
	
	/**
	 * Last POI result whose query matched the current one.
	 */
	PoiResult result; 
	/**
	 * The most recent query. onPoiSearched compares responses against it with equals, so answers
	 * to an earlier, replaced query are dropped.
	 */
	private PoiSearch.Query query;// Poi查询条件类

	
 	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
 	/**
 	 * Must run before setupMap, which reads isView and, in view mode, the lat and lng set here.
 	 */
 	private void getIntentData(){
 		isFromShare = getIntent().getBooleanExtra("isFromShare", false);
 		
 		isView = getIntent().getBooleanExtra("isView", false);
 		if (isView) {
			try {
 				String content = getIntent().getStringExtra("content");//经纬度数组
 	 			if (!StringUtil.isEmpty(content)) {
 		 			// The content extra is a JSON array with longitude at index 0 and latitude at
 		 			// index 1. For example, "[120.5,30.25]" gives lng 120.5 and lat 30.25. Values
 		 			// pass through Float, so precision beyond a float is lost. Any parse error is
 		 			// only printed, which leaves both at 0.
 		 			JSONArray jsonArray = new JSONArray(content);
 		 			lng = Float.valueOf(jsonArray.get(0).toString());
 		 			lat = Float.valueOf(jsonArray.get(1).toString());
 		 			DebugUtils.error("intent_Longitude:"+lng);
 		 			DebugUtils.error("intent_Latitude:"+lat); 
 				}else {
 					Toast.makeText(this, "位置信息获取失败", Toast.LENGTH_SHORT).show();
 					finish();
 				}
 			} catch (Exception e) {
				e.printStackTrace();
			} 
 		}
 	}
 	/**
 	 * Looks the map up from the layout's fragment once. Later methods assume aMap is non-null
 	 * after this.
 	 */
 	private void initMapView(){
 		//获取地图控件引用
 		if (aMap == null) {
			 
			SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.activity_loactionmanage_MapView_mp);
			aMap = supportMapFragment.getMap();
		} 
 	 }
	private void setupMap() {
		UiSettings mUiSettings = aMap.getUiSettings();
		mUiSettings.setCompassEnabled(true);
		mUiSettings.setScaleControlsEnabled(true); //比例尺
		mUiSettings.setTiltGesturesEnabled(true); //手势 俯视地图
		
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_point));//设置小蓝点的图标
		myLocationStyle.strokeColor(Color.GRAY);
		myLocationStyle.strokeWidth(3);
		
		aMap.setMyLocationStyle(myLocationStyle);
		// activate and deactivate below are empty, so the map's listener is never stored. Camera
		// moves come from locationListener instead.
		aMap.setLocationSource(this);

		if (!isView) {
			aMap.setMyLocationEnabled(true); 
		}else {
			showMapView(lat, lng);
		}
    }
	
	/**
	 * aMap.clear removes every overlay first, so at most one circle and one marker exist at a
	 * time. The null check guards only the clear; the calls after it need aMap set.
	 */
	private void showMapView(double lat,double lon){
		if (aMap!=null) {
			aMap.clear();
		}
		//标记点的位置 
		LatLng latLng = new LatLng(lat, lon);
		// Radius 80 in CircleOptions is in metres around the chosen point.
		aMap.addCircle(new CircleOptions().center(latLng)
				.radius(80l).strokeColor(Color.BLUE)
				.strokeWidth(3).fillColor(0x440000ff).visible(true));
			Marker mark = aMap.addMarker(new MarkerOptions()
				.position(latLng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_point))
				.draggable(true));
			mark.showInfoWindow();

		// Zoom level 16 is the same level the fix handlers use.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);

		aMap.moveCamera(cameraUpdate);
	}
	
	/**
	 * The adapter is told about a new selection only when the row changes, but the map is
	 * recentred on every tap. Missing or unparsable coordinates are caught and printed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		try {
			DebugUtils.error("curID bofore:"+curID);
			if (position!=curID) {
				adapter.setCurrentID(position);
	        	adapter.notifyDataSetChanged();
			}
			curID = position;
			DebugUtils.error("curID after:"+curID);
			DebugUtils.error("name"+listMap.get(position).get("name"));
			DebugUtils.error("addr"+listMap.get(position).get("addr"));
			DebugUtils.error("longitude"+listMap.get(position).get("longitude"));
			DebugUtils.error("latitude"+listMap.get(position).get("latitude"));
			showMapView(Double.parseDouble(listMap.get(position).get("latitude")), Double.parseDouble(listMap.get(position).get("longitude")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		deactivate();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * The client is stopped and released before super, so no callbacks reach a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		super.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
	
 /**
  * Both adapters start on the same listMap list. searchAdapter is later switched to searchListMap
  * by setList in addMarkers.
  */
 private void initListView(){
	 listMap = new ArrayList<Map<String, String>>();
	 adapter = new SelectLocationAdapter(this, listMap);
	 listview_location.setAdapter(adapter);
	 
	 searchAdapter = new SelectLocationAdapter(this, listMap);
	 listview_search.setAdapter(searchAdapter);
 }
 
 /**
  * Any previous client is stopped and destroyed first, so calling this twice leaves one running
  * client. It runs from initData and again after the permission grant.
  */
 private void startLocation(){
	 if (locationClient != null) {
		 locationClient.stopLocation();
		 locationClient.onDestroy();
	 }
	 //初始化定位
		locationClient = new AMapLocationClient(getApplicationContext());
		//初始化AMapLocationClientOption对象
		locationOption = getDefaultOption();
		//设置定位参数
		locationClient.setLocationOption(locationOption);
		//设置定位回调监听
		locationClient.setLocationListener(locationListener);
		// 启动定位
		locationClient.startLocation();
 }
	

 
 /**
  * Drops null fixes and fixes whose latitude is zero or below. An accepted fix stores lat, lng,
  * city code, city and district, replaces or creates row 0, redraws the marker, and triggers the
  * nearby search once.
  */
 AMapLocationListener locationListener = new AMapLocationListener(){

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
	      
			if (amapLocation!=null&&amapLocation.getLatitude()>0&& 
					amapLocation.getLatitude()>0) {
				// In view mode, and while the search view is open, fixes are ignored so they cannot
				// overwrite lat/lng or row 0.
				if (isSearchView || isView) {
					return;
				}
				lat = amapLocation.getLatitude();
				lng = amapLocation.getLongitude();
				cityCode = amapLocation.getCityCode();
				city = amapLocation.getCity();
				district = amapLocation.getDistrict();
				LatLng latLng = new LatLng(lat, lng);
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);
				
				aMap.moveCamera(cameraUpdate);
				Map<String, String> map = new HashMap<String, String>();
				map.put("name","[位置]");
				String locationaddr = amapLocation.getAddress();
				if (locationaddr!=null) {
					// Strips every whitespace run from the address, so "A Road 1" becomes
					// "ARoad1".
					locationaddr = locationaddr.replaceAll("\\s+", "");
				}else {
					locationaddr = "";
				}
				DebugUtils.error("====locationaddr====="+locationaddr);
				map.put("addr",locationaddr);
				map.put("longitude", String.valueOf(lng));
				map.put("latitude", String.valueOf(lat));
				// Overwriting index 0 relies on row 0 always being the fix row. Only on an empty
				// list is the row added and selected.
				if (listMap!=null&&listMap.size()>0) {
					listMap.set(0, map);
				}else {
					listMap.add(map);
					listview_location.setSelection(0);
					adapter.setCurrentID(0);
				}
				adapter.notifyDataSetChanged();
				showMapView(Double.parseDouble(listMap.get(0).get("latitude")), Double.parseDouble(listMap.get(0).get("longitude")));
				if (!isSearch) {
					//搜索附近的位置
					doSearchQuery("SCHOOL");
					isSearch = true;
				} 
			}
		}};

	/**
	 * Does the same steps as locationListener, except it does not test isView or null input and
	 * does not redraw the marker through showMapView.
	 */
	public void onLocationChanged(AMapLocation amapLocation) {
		if (!isSearchView && amapLocation.getLatitude()>0 && amapLocation.getLatitude()>0) {
			lat = amapLocation.getLatitude();
			lng = amapLocation.getLongitude();
			cityCode = amapLocation.getCityCode();
			city = amapLocation.getCity();
			district = amapLocation.getDistrict();
			LatLng latLng = new LatLng(lat, lng);
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
			Map<String, String> map = new HashMap<String, String>();
			map.put("name","[位置]");
			String locationaddr = amapLocation.getAddress();
			if (locationaddr!=null) {
				locationaddr = locationaddr.replaceAll("\\s+", "");
			}else {
				locationaddr = "";
			}
			DebugUtils.error("====locationaddr====="+locationaddr);
			map.put("addr",locationaddr);
			map.put("longitude", String.valueOf(lng));
			map.put("latitude", String.valueOf(lat));
			if (listMap!=null&&listMap.size()>0) {
				listMap.set(0, map);
			}else {
				listMap.add(map);
				listview_location.setSelection(0);
				adapter.setCurrentID(0);
			}
			adapter.notifyDataSetChanged();
			if (!isSearch) {
				doSearchQuery("SCHOOL");
				isSearch = true;
			}
		}
	}
		
		
		/**
		 * Sets continuous high-accuracy fixes every 2000 ms, with address lookup on so getAddress
		 * is filled, caching and Wi-Fi scanning allowed, and a 30000 ms HTTP timeout.
		 */
		private AMapLocationClientOption getDefaultOption() {
			AMapLocationClientOption mOption = new AMapLocationClientOption();
			mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//不优先使用GPS
			mOption.setGpsFirst(false);
			mOption.setOnceLocationLatest(false);
			//设置是否返回地址信息
			mOption.setNeedAddress(true);
			//设置是否单次定位
			mOption.setOnceLocation(false);
			//设置是否使用传感器
			mOption.setSensorEnable(false);
			//设置是否开启wifi扫描
			mOption.setWifiScan(true);
			//设置是否使用定位缓存
			mOption.setLocationCacheEnable(true);
			//定位时间间隔2000ms
			mOption.setInterval(2000);
			//设置定位超时时间 单位是毫秒
			mOption.setHttpTimeOut(30000);
			// setLocationProtocol is a static call on the option class, not a setting stored in
			// mOption.
			AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
			return mOption;
		}

 /**
  * Only builds list rows; the map itself is not touched here. In nearby mode the address is city
  * plus district plus snippet, so "A", "B" and "C" give "ABC", and rows go after row 0. In search
  * mode the raw snippet is used and rows go to searchListMap.
  */
 private void addMarkers(List<PoiItem> list){
	 	for (int i = 0; i < list.size(); i++) {
	 		Map<String, String> searchMap = new HashMap<String, String>();
	 		
	 		searchMap.put("name", list.get(i).getTitle());
	 		if (!isSearchView) {
	 			searchMap.put("addr", city+ ""+district+list.get(i).getSnippet());
	 		}else {
	 			searchMap.put("addr", list.get(i).getSnippet());
	 		}
	 		searchMap.put("longitude", String.valueOf(list.get(i).getLatLonPoint().getLongitude()));
	 		searchMap.put("latitude", String.valueOf(list.get(i).getLatLonPoint().getLatitude()));
	 		if (!isSearchView) {
	 			listMap.add(searchMap);
	 		}else {
	 			searchListMap.add(searchMap);
	 		}
		}
	 	
	 	// Shows whichever list was just filled and hides the other, scrolling it back to the top.
	 	if (!isSearchView) {
	 		adapter.notifyDataSetChanged();
		 	listview_location.setSelection(0);
		 	listview_location.setVisibility(View.VISIBLE);
		 	listview_search.setVisibility(View.GONE);
	 	}else {
	 		listview_location.setVisibility(View.GONE);
		 	listview_search.setVisibility(View.VISIBLE);
	 		searchAdapter.setList(searchListMap);
	 		searchAdapter.notifyDataSetChanged();
		 	listview_search.setSelection(0);
	 	}
 }
 
	/**
	 * Inflated without a parent.
	 */
	@Override
	protected View getCenterView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		return inflater.inflate(R.layout.select_location, null);
	}

	/**
	 * Order matters: intent data is read before setupMap uses isView and lat/lng, and initListView
	 * runs last because it needs both ListViews found above.
	 */
	@Override
	protected void findViews() {
		getIntentData();
		initMapView();
		setupMap();
		edit_Serach = (EditText) findViewById(R.id.activity_loactionmanage_EditText_search);
		ll_Search = (RelativeLayout) findViewById(R.id.activity_loactionmanage_LL_search);
		listview_location = (ListView) findViewById(R.id.listview_location);
		send_location = (Button) findViewById(R.id.send_location);
		search_location = (ImageView) findViewById(R.id.search_location);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		btn_search_location = (Button) findViewById(R.id.btn_search_location);
		layout_search = (RelativeLayout) findViewById(R.id.layout_search);
		layout_map = (RelativeLayout) findViewById(R.id.layout_map);
		listview_search = (ListView) findViewById(R.id.listview_search);
		
		if (isView) {
			ll_Search.setVisibility(View.VISIBLE);
			listview_location.setVisibility(View.GONE);
			send_location.setVisibility(View.GONE);
			search_location.setVisibility(View.GONE);
		}else {
			ll_Search.setVisibility(View.VISIBLE);
			listview_location.setVisibility(View.VISIBLE);
		}
		
		initListView();
	}

	/**
	 * Location starts before the permission check. A later grant restarts it in
	 * onRequestPermissionsResult, which matches the same request code 18.
	 */
	@Override
	protected void initData() {
		hideTitle();
		startLocation();
		if (!PermissionUtils.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
			requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 18);
		}
		
	}

	
	@Override  
	public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {  
		super.onRequestPermissionsResult(requestCode, perms, grantResults); 
		if(requestCode == 18){
			try {
				if(XwgUtils.isPermissionGranted(grantResults)){
					startLocation();
				}else{
					// On denial, message 100023 is posted to baseHandler for BaseActivity to
					// handle.
					baseHandler.obtainMessage(100023).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	} 
	
	@Override
	protected void setListener() {
		listview_location.setOnItemClickListener(this);
		edit_Serach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires on the keyboard's search action or an Enter key event. Returning false
				// leaves the default editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH ||
						(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {  
					searchLocation();
				}
				return false;
			}
		});
		send_location.setOnClickListener(this);
		search_location.setOnClickListener(this);
		back_layout.setOnClickListener(this);
		btn_search_location.setOnClickListener(this);
		
		// A tapped search result makes listMap the same list object as searchListMap, so row 0
		// becomes a search result rather than the fix. curID points at the tapped row, so
		// sendLocation returns it. isSearchView stays true, so later fixes do not overwrite row 0.
		listview_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					lat = Double.parseDouble(searchListMap.get(position).get("latitude"));
					lng = Double.parseDouble(searchListMap.get(position).get("longitude"));
					
					showSendView();
					listMap = searchListMap;//把选中的添加到界面
					adapter.setList(listMap);
					curID = position;
					adapter.setCurrentID(curID);
		        	adapter.notifyDataSetChanged();
		        	listview_location.setSelection(curID);
		        	showMapView(lat, lng);//设置标记点
					
		        	listview_search.setVisibility(View.GONE);
		        	listview_location.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
	}

	@Override
	public void deactivate() {
	}

	/**
	 * True exactly when map is non-null.
	 */
	public boolean checkReady(Context context, AMap map) {//地图是否初始化完成
		if (map != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returning true consumes every touch event delivered to this listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rcode) {
		
	}
	/**
	 * A null result or null query counts as a failure. A matching query with no POIs shows the
	 * no-results toast. Both paths dismiss the progress dialog.
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		if (result != null && result.getQuery() != null) {// 搜索poi的结果
			if (result.getQuery().equals(query)) {// 是否是同一条
				this.result = result;
				List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据
				if (poiItems != null && poiItems.size() > 0) {
					showPoiItem(poiItems);
				} else {
					dismissProgressDialog();
					Utils.showToast(this, "没有找到相关的结果");
				}
			}
		} else {
			dismissProgressDialog();
			Utils.showToast(this, "搜索失败");
		}
	}
	
	/**
	 * Only the keyword path shows a progress dialog, so it is dismissed only while isSearchView is
	 * true.
	 */
	private void showPoiItem(List<PoiItem> itemsList){
		if (itemsList != null && itemsList.size() > 0) {
			if (aMap == null) {
				return ;
			}
	        addMarkers(itemsList);
        }
		if (isSearchView) {
			dismissProgressDialog();
		}
	}
	/**
	 * Uses str as a POI type, with an empty keyword and city, fetching page 1 with up to 20 items.
	 * The search is bounded to 5000 metres around lat and lng, so it must run after a fix has set
	 * them.
	 */
	public void doSearchQuery(String str) { 
		query = new PoiSearch.Query("", str, "");
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(1);// 设置查第一页

		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
		// 设置搜索区域为以当前位置为圆心，其周围5000米范围
		poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 5000, true));
		poiSearch.searchPOIAsyn();// 异步搜索
	}
	
	RelativeLayout layout_search,layout_map;

	 
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.send_location) {//发送位置
			sendLocation();
		}else if (v.getId()==R.id.search_location) {//搜索位置
			searchLocationView();
		}else if (v.getId()==R.id.back_layout) {//返回
			backPage();
		}else if (v.getId()==R.id.btn_search_location) {//搜索动作
			searchLocation();
		}
	}
	
	/**
	 * Setting isSearchView first stops incoming fixes from rewriting lat, lng and row 0 while the
	 * panel is open.
	 */
	private void searchLocationView(){
		isSearchView = true;
		layout_search.setVisibility(View.VISIBLE);
		search_location.setVisibility(View.GONE);
		send_location.setVisibility(View.GONE);
		layout_map.setVisibility(View.GONE);
	}
	
	/**
	 * Earlier results are cleared even when the text is empty, in which case no search is sent.
	 * The query uses the keyword scoped to cityCode, with page size 10 and no distance bound.
	 */
	private void searchLocation(){
		hideSoftInput();
		if (searchListMap!=null&&searchListMap.size()>0) {
			searchListMap.clear();
		}
		String search_text = edit_Serach.getText().toString().trim();
		if (!StringUtil.isEmpty(search_text)) {
			showProgressDialog();
			query = new PoiSearch.Query(search_text, "", cityCode);
			query.setPageSize(10);// 设置每页最多返回多少条poiitem
			query.setPageNum(1);// 设置查第一页
			PoiSearch poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();// 异步搜索
		}
	}
	
	/**
	 * The default row 0 means an untouched list sends the fix row. Row 0 supplies only its
	 * address, while other rows also append name.
	 */
	private void sendLocation(){
	 
		if (curID==-1) {
			curID=0;
		}
		
		if (listMap.size()!=0) {
			longitude = listMap.get(curID).get("longitude");
			latitude = listMap.get(curID).get("latitude");
			addr = listMap.get(curID).get("addr");
			if (curID!=0) {//如果不是第一个就取name
				name = listMap.get(curID).get("name");
			}
			// Spaces are removed from both parts. In the non-share format, row 2 with longitude
			// "120.5", latitude "30.25", addr "X Road" and name "Y" becomes
			// "[120.5,30.25,XRoadY]".
			addr = addr.replace(" ", "");
			name = name.replace(" ", "");
			// Sharing callers get longitude, latitude and addr as separate extras, with no name.
			if (isFromShare) {
				Intent intent = new Intent();
				intent.putExtra("longitude", longitude);
				intent.putExtra("latitude", latitude);
				intent.putExtra("addr", addr);
				setResult(RESULT_OK,intent); 
				finish();
			}else {
				location = "["+longitude+","+latitude+","+addr+name+"]";
				DebugUtils.error("location:"+location);
				Intent intent = new Intent();
				intent.putExtra("location", location);
				setResult(RESULT_OK,intent); 
				finish();	
			}
			 
		}else {
			// With an empty list, no result is set and the screen stays open.
			Toast.makeText(SelectLocationActivity.this, "没有获取到相关地理位置信息", Toast.LENGTH_SHORT).show();
		}
	}
 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled by backPage alone.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			backPage();
			// Returning true stops the system's default back handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * In search mode, back closes only the panel and returns to the map; otherwise it finishes the
	 * activity.
	 */
	private void backPage(){
		if (isSearchView) {
			isSearchView = false;
			showSendView();
		}else {
			finish();
		}
	}
	
	/**
	 * Restores the map and the send and search buttons without changing isSearchView, so callers
	 * reset that flag themselves.
	 */
	private void showSendView(){
		layout_search.setVisibility(View.GONE);
		search_location.setVisibility(View.VISIBLE);
		send_location.setVisibility(View.VISIBLE);
		layout_map.setVisibility(View.VISIBLE);
		
	}

}
