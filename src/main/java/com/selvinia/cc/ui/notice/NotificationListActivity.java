/*
 * Shows the notifications stored in the local database as a paged list, newest send time first,
 * and fetches older ones from the server when the footer is tapped. Local pages of ten are read
 * inside handler.post and appended to the shared list that the adapter displays; scrolling to the
 * end loads the next page until the row count equals the database count plus the footer. History
 * replies are saved to the database on a worker thread and handed back through the handler, which
 * appends them and resets the footer. Database observer callbacks insert or replace entries in the
 * same list, and the proximity sensor switches the audio mode between speaker and earpiece.
 */
package com.selvinia.cc.ui.notice;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.bean.NotifInfo;
import com.selvinia.cc.bean.NotifRecBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.NotifAdapter;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.observer.NTODataObserver;
import com.selvinia.cc.ui.observer.NTOManagerSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MediaPlayerUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.litepal.crud.DataSupport;

/**
 * 通知列表界面
 */
public class NotificationListActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener, NTODataObserver,
		NotifAdapter.OnItemNTOPicClickListener, NotifAdapter.OnItemNTOMainBodyClickListener, SensorEventListener {

	ListView lv;
	NotifAdapter adapter;
	DisplayImageOptions options;

	private AudioManager audioManager;
	float f_proximiny;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	MediaPlayer mPlayer;

	View footerView; //通知界面脚view
	TextView footer_tv;

	/**
	 * Message codes read by the handler below; every branch except WHAT_REFRESH also dismisses the
	 * waiting popup.
	 */
	final static int WHAT_REFRESH = 99;
	final static int WHAT_REFRESH_ADD = 100;
	final static int WHAT_REFRESH_UPDATE = 101;
	/**请求历史通知成功*/
	final static int WHAT_HISTORY_SUCCESS = 88;
	/**加载历史通知失败*/
	final static int WHAT_HISTORY_FAIL = 444;
	/**最后一条可见的item的位置*/
	int lastVisibleIndex;

	ArrayList<NotifBean> list;

	/**来自搜索界面的判断标识**/
	boolean isFromSearch=false;
	/**来自搜索界面的item 的指向位置**/
	int searchNidSelection=0;
	String searchNid;

	/**
	 * Advances by limit per page even when a page comes back short, and addNTO bumps it by one so
	 * an item added at the top does not push an already shown row into the next page.
	 */
	int currentOffset = 0; //当前偏移的位置
	int limit = 10; //分页条数
	int maxDateNum;  //数据库中的DATA的最大条数
	String lastNid = ""; // 每次去服务器请求 历史数据 最后一条的nid
	boolean isGetHistorying = false; //进去获取历史数据 的状态
	boolean isGetDBcomplete = false; //本地数据库数据是否获取完

	/**
	 * All list and adapter refreshes funnel through this handler, including the history results
	 * built on a worker thread.
	 */
	Handler handler = new WeakRefHandler(this) {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_REFRESH:
				adapter.notifyDataSetChanged();
				if(isFromSearch){
					// Posted rather than run inline so the selection runs after the adapter change
					// in this message; clearing isFromSearch stops later refreshes from jumping
					// back to the searched item.
					this.post(new Runnable() {
						@Override
						public void run() {
							lv.setSelection(searchNidSelection);
							isFromSearch=false;
						}
					});
				}
				break;
			case WHAT_HISTORY_SUCCESS:
				PopupWindowUtil.getInstance().dismissPopuWindow();
				isGetHistorying = false; //请求历史数据结束
				footer_tv.setEnabled(true);
				changeFooterViewShow("查看历史通知");
				if (null == list) {
					list = new ArrayList<NotifBean>();
				}
				// msg.obj is the ArrayList built in getHistoryNTO; history rows are older, so they
				// go after the local ones.
				list.addAll((ArrayList<NotifBean>) msg.obj);
				adapter.setDataList(list);
				adapter.notifyDataSetChanged();
				break;
			case WHAT_REFRESH_ADD: // 添加数据后
				PopupWindowUtil.getInstance().dismissPopuWindow();
				adapter.notifyDataSetChanged();
				// A notification that arrived while this screen is open is marked read along with
				// all the others.
				updateIsRead();
				break;

			case WHAT_REFRESH_UPDATE: // 刷新列表
				PopupWindowUtil.getInstance().dismissPopuWindow();
				adapter.notifyDataSetChanged();
				break;
			case WHAT_HISTORY_FAIL: //查看历史通知失败
				PopupWindowUtil.getInstance().dismissPopuWindow();
				isGetHistorying = false;
				footer_tv.setEnabled(true);
				changeFooterViewShow("查看历史通知");
				break;
			default:
				PopupWindowUtil.getInstance().dismissPopuWindow();

				break;
			}
		}

	};

	@SuppressLint("InflateParams")
	@Override
	protected View getCenterView() {
		View v = LayoutInflater.from(this).inflate(R.layout.notiflist, null);
		return v;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Paging restarts from the newest row; onPause left an empty list, so getNOTdata refills
		// it without duplicates.
		currentOffset = 0;
		isGetDBcomplete = false;
		getMaxDateNum();
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
		getNOTdata();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MediaPlayerUtil.stopMediaPlayer();
		XwgUtils.muteAudioFocus(getApplicationContext(), false);
		mSensorManager.unregisterListener(this);
		// A fresh empty list is assigned so that onResume, which resets currentOffset to zero,
		// rebuilds the rows from the first page.
		if (list != null && list.size() > 0) {
			list = new ArrayList<NotifBean>();
		}

	}

	@SuppressLint("InflateParams")
	@Override
	protected void findViews() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		footerView = LayoutInflater.from(this).inflate(R.layout.footerview_nto, null);
		footer_tv = (TextView) footerView.findViewById(R.id.footerview_nto_tv);
		footer_tv.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.notiflist_listview);
		lv.setOnScrollListener(this);
		// 老师用户显示编辑按钮
		if (XwgUtils.getUserType(this) == 2) {
			changeRightImage(R.drawable.edit_selector);
		}
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initData() {

		// The sensor listener is registered here and again in every onResume.
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
		NTOManagerSubject.getInstance().registerDataSubject(this);
		changeLeftContent(getString(R.string.str_notification));
		options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);

		// This one list is shared with the adapter and mutated by paging, history and observer
		// callbacks.
		list = new ArrayList<NotifBean>();

		adapter = new NotifAdapter(this, options);
		adapter.setNTOMainBodyClickListener(this);
		adapter.setNTOPicClickListener(this);
		adapter.setDataList(list);

		changeFooterViewShow("加载更多数据");
		// The footer is added before setAdapter, which older ListView versions require.
		lv.addFooterView(footerView);
		lv.setAdapter(adapter);
		adapter.setListView(lv);

		updateIsRead();

		getMaxDateNum(); // 获取数据库总条数
		
		
		//得到从搜索界面跳转的标识
		getSearchNid();
	}
	/**获取来自搜索的nid**/
	private void getSearchNid() {
		// A non-empty "key_id" extra switches the next getNOTdata into the load-everything mode
		// used to jump to that item.
		searchNid=getIntent().getStringExtra("key_id");
		if(!TextUtils.isEmpty(searchNid)){
			isFromSearch=true;
		}
	}

	/**
	 * 获得数据库最大条数
	 */
	private void getMaxDateNum() {
		// The total is recounted here on each resume; in between, addNTO keeps it in step.
		maxDateNum = DataSupport.count(NotifBean.class);

	}

	/**
	 * 更改所有的通知是已读
	 */
	private void updateIsRead() {

		new Thread() {
			public void run() {
				ContentValues value = new ContentValues();
				value.put("isread", 1);
				// Runs on its own thread and flips every row whose isread is still 0 to 1.
				DataSupport.updateAll(NotifBean.class, value, "isread=0");
			}
		}.start();

	}

	/**
	 * 从本地数据库取数据
	 */
	private void getNOTdata() {
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				//从搜索界面跳转时 用到
				if(isFromSearch){
					// Search mode loads every row at once and replaces the list; setting
					// currentOffset to its size makes later page queries start past the end, e.g.
					// 35 rows give offset 35 and the next query returns nothing.
					list=(ArrayList<NotifBean>) DataSupport.order("sendtime desc").find(NotifBean.class);
					currentOffset=list.size();
					getSearchSelection(list);
				}else{
					// Example: offset 0 returns rows 0 to 9 and offset becomes 10; a page of only
					// 4 rows still moves it to 20.
					ArrayList<NotifBean> arr = (ArrayList<NotifBean>) DataSupport.order("sendtime desc").limit(limit).offset(currentOffset).find(NotifBean.class);
					if (arr != null && arr.size() > 0) {
						list.addAll(arr);
					}
					//若不是来自搜索界面跳转，则跳动偏移量
					currentOffset += limit;
				}
				adapter.setDataList(list);
				handler.sendEmptyMessage(WHAT_REFRESH);
			}
			
			/**得到搜索界面进来的nid对应的偏移量**/
			private void getSearchSelection(ArrayList<NotifBean> list) {
				// No break, so if the nid appears twice the last match wins; with no match the
				// previous selection (0 at start) is kept.
				for(int i=0;i<list.size();i++){
					if(list.get(i).getNid().equals(searchNid)){
						searchNidSelection=i;
					}
				}
			}
		});
		
	}

	/**
	 * 接收数据库观察者通知
	 * 
	 * @param bean
	 *        NotifBean 实例
	 * @param canSendBroad
	 *        是否需要去广播
	 */
	@Override
	public void addNTO(NotifBean bean, boolean canSendBroad) {

		if (bean == null) {
			return;
		}
		// Counts the new notification as one more row at the top, so the end-of-data check and the
		// next offset query stay aligned.
		maxDateNum = maxDateNum + 1;
		currentOffset = currentOffset + 1;

		list.add(0, bean);

		adapter.setDataList(list);
		handler.sendEmptyMessage(WHAT_REFRESH_ADD);
	}

	@Override
	public void updateNTO(NotifBean bean) {
		if (null == bean) {
			return;
		}
		refreshNTOData(bean);
	}

	protected void refreshNTOData(NotifBean bean) {
		// Nothing to replace in an empty or null list.
		if (null == bean || (list == null || list.size() <= 0)) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			NotifBean notifBean = list.get(i);
			if (notifBean == null) {
				continue;
			}
			// Only the first entry with the same nid is replaced; without a match the list is
			// unchanged but the adapter is still refreshed.
			if (TextUtils.equals(notifBean.getNid(), bean.getNid())) {
				list.set(i, bean);
				break;
			}
		}
		DebugUtils.error("list===1+" + list.size());

		// 重新set adapter
		adapter.setDataList(list);
		handler.sendEmptyMessage(WHAT_REFRESH);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		NTOManagerSubject.getInstance().unregisterDataSubject(this);
		// The sensor listener is also released in onPause and registered again in onResume.
		mSensorManager.unregisterListener(this);
		if (null != list) {
			list.clear();
			list = null;
		}
	}

	@Override
	public void ntoPicClick(ArrayList<String> pics, int position) {
		// The viewer opens only with at least one picture and a non-negative index, and receives
		// the paths, the index and "notice" as its source.
		if (pics != null && pics.size() > 0 && position >= 0) {
			startActivity(
							new Intent(NotificationListActivity.this, ViewImageActivity.class).putStringArrayListExtra("select_image", pics).putExtra(
											"position", position).putExtra("from", "notice"));
		}
	}

	@Override
	public void mainBodyClick(NotifBean bean, int position) {

	}

	@Override
	protected void rightClick() {
		super.rightClick();
		PopupWindowUtil.getInstance().initNTOListMessageTeacherMenu(NotificationListActivity.this, title_bottom_line);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next local page when scrolling stops with the last visible position equal to
		// the adapter count, e.g. count 10 with positions 5 to 10 visible, and stops once onScroll
		// has marked the database as fully read.
		if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount()) {
			DebugUtils.error("NTOLIST 自动加载数据");
			if (!isGetDBcomplete) {
				getNOTdata();
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: first visible 5 and 6 visible items give 10.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

		//列表末尾多一个脚view 所以要得到 总数据的最大条数要 +1
		if (totalItemCount == (maxDateNum + 1)) { // 本地数据库数据已获取完
			if (!isGetHistorying) {
				isGetDBcomplete = true;
				changeFooterViewShow("查看历史通知");
			}

		}
	}

	/**
	 * 更改脚view的文字
	 * 
	 * @param text
	 */
	private void changeFooterViewShow(String text) {
		footer_tv.setText(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footerview_nto_tv:
			// This flag also blocks onScroll from resetting the footer text while the request
			// runs.
			isGetHistorying = true; //正在获取历史数据
			footer_tv.setEnabled(false); // 获取历史通知的时候 禁用 button
			changeFooterViewShow("获取中--");
			// The oldest shown nid is the paging cursor; with an empty list the previous lastNid,
			// initially "", is sent.
			if (list.size() > 0) {
				lastNid = list.get(list.size() - 1).getNid();
			}
			getHistoryNTO(lastNid);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取历史通知
	 */

	private void getHistoryNTO(String nid) {

		PopupWindowUtil.getInstance().initWaitingProgress(this, lv, null);
		QGHttpRequest.getInstance().getLastNotification(this, XwgUtils.getUserUUID(this), nid, 0, new QGHttpHandler<NotifRecBean>(this, false) {

			@Override
			public void onNetWorkTimeOut() {
				isGetHistorying = false;
				footer_tv.setEnabled(true); // 设置按钮可点击
				changeFooterViewShow("查看历史通知");
				handler.sendEmptyMessage(WHAT_HISTORY_FAIL);
			}

			@Override
			public void onNetWorkFailure() {
				XwgUtils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
				isGetHistorying = false;
				footer_tv.setEnabled(true); // 设置按钮可点击
				changeFooterViewShow("查看历史通知");
				handler.sendEmptyMessage(WHAT_HISTORY_FAIL);
			}

			@Override
			public void onGetDataSuccess(final NotifRecBean data) {

				// Status 1 with rows is processed, 1 with none hides the footer text, -1 and 200
				// remove the footer and toast, and all others just restore the footer.
				switch (data.getStatus()) {
				case -100:
					isGetHistorying = false;
					footer_tv.setEnabled(true); // 设置按钮可点击
					changeFooterViewShow("查看历史通知");
					handler.sendEmptyMessage(WHAT_HISTORY_FAIL);
					break;
				case 1:
					if (data.num > 0) {
						// Saving each row in manageHistoryNTO hits the database, so the loop runs
						// off the handler and hands the finished list back through it.
						new Thread() {

							public void run() {

								List<NotifBean> l = data.getNotification();
								if (l != null && l.size() > 0) {
									ArrayList<NotifBean> newlist = new ArrayList<NotifBean>();
									for (int i = 0; i < l.size(); i++) {
										NotifBean orination = l.get(i);
										NotifBean bean = manageHistoryNTO(orination);
										newlist.add(bean);
									}
									if (newlist != null && newlist.size() > 0) {
										// The list is shown before thumbnails download; only kind
										// 2 notifications get one download per attachment.
										handler.obtainMessage(WHAT_HISTORY_SUCCESS, newlist).sendToTarget();

										// downLoadNTOAttachmentThumbnails
										for (NotifBean bean : newlist) {
											if (bean.attach == null) {
												continue;
											}
											for (String str : bean.attach) {
												if (bean.getKind() == 2) {
													ResourceUtil.getInstance().downLoad(getApplicationContext(), bean, str, 1, true);
												}
											}
										}
									} else {
										handler.sendEmptyMessage(WHAT_HISTORY_FAIL);
									}
								} else {
									handler.sendEmptyMessage(WHAT_HISTORY_FAIL);
								}
							};

						}.start();

					} else {
						// hideFooterView only sets the text to GONE, so the fail message
						// re-enables it and resets its text while it stays hidden.
						isGetHistorying = false;
						// 没有更多数据 隐藏
						hideFooterView();
						handler.sendEmptyMessage(WHAT_HISTORY_FAIL);
					}
					break;
				case -1:
				case 200:
					isGetHistorying = false;
					footer_tv.setEnabled(true); // 设置按钮可点击
					DebugUtils.error("通知footerview" + lv.getFooterViewsCount());
					// Guards against removing a footer that an earlier reply already removed.
					if (lv.getFooterViewsCount() > 0) {
						lv.removeFooterView(footerView);
					}
					XwgUtils.showToast(getApplicationContext(), "暂无通知");
					handler.sendEmptyMessage(WHAT_HISTORY_FAIL);
					break;
				default:
					// 获取失败
					isGetHistorying = false;
					footer_tv.setEnabled(true); // 设置按钮可点击
					changeFooterViewShow("查看历史通知");
					handler.sendEmptyMessage(WHAT_HISTORY_FAIL);
					break;
				}
			}
		});

	}

	/**
	 * 处理某一条通知
	 * 
	 * @param orination
	 *        NotifBean 实例
	 * @return NotifBean 实例
	 */
	private NotifBean manageHistoryNTO(NotifBean orination) {
		// Mutates and saves the object it was given rather than a copy, and needs getInfo to be
		// non-null; isread 1, status 0 and receive time now are set so the saved row looks already
		// read.
		NotifBean notifBean = orination;
		NotifInfo info = notifBean.getInfo();
		notifBean.setIsread(1);
		notifBean.setReceipt(info.receipt);
		notifBean.setTimer(info.timer);
		notifBean.setStatus(0);

		// Attachments are serialized to a JSON array string, e.g. paths a and b become ["a","b"],
		// since the array itself is not what gets stored.
		if (notifBean.attach != null && notifBean.attach.length > 0) {
			JSONArray attachArray = new JSONArray();
			for (String attachment : notifBean.attach) {
				attachArray.put(attachment);
			}
			notifBean.setAttachs(attachArray.toString());
		}
		notifBean.setReceivetime(System.currentTimeMillis());
		notifBean.save();

		return notifBean;
	}

	/**
	 * 隐藏脚view
	 */
	private void hideFooterView() {
		// Only the text is hidden; the footer row itself stays in the list.
		footer_tv.setVisibility(View.GONE);
	}

	@Override
	public void loadPicNTO(NotifBean bean, String imgUrl, boolean flag) {
		

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// values[0] is the distance; at or beyond the maximum range, which binary near/far sensors
		// report as far, audio goes to the speaker, and anything nearer switches to in-call mode
		// for the earpiece.
		f_proximiny = event.values[0];
		if (f_proximiny >= mSensor.getMaximumRange()) {

			speakersVoice();
		} else {
			earphoneVoice();

		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void speakersVoice() {
		audioManager.setMode(AudioManager.MODE_NORMAL);

	}

	public void earphoneVoice() {

		audioManager.setMode(AudioManager.MODE_IN_CALL);

	}

}
