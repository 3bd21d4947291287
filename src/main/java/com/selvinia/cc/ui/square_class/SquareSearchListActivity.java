/*
 * Shows a paged list of square posts that can be searched. It starts from the results and filter
 * values handed in through actionStart, and the user narrows them with keyword and name fields,
 * time-range boxes and publish or update date pickers in a list header. Each filter change goes
 * through refresh, which resets to page 1 and calls getDateList; that method rebuilds the range
 * strings from the current fields and boxes, requests one page of 20 and merges the reply into
 * list, where page-1 loads put an empty placeholder at index 0. loadMore and refresh(int) use the
 * same request for later pages or to reload one row, and pageIndex and total decide whether auto
 * load-more stays on. Row actions from the adapter call the server and pass changes to the shared
 * SquareClassUserSubject, with which the activity registers in setListener and unregisters in
 * onDestroy.
 */
package com.selvinia.cc.ui.square_class;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ssc.widget.pullrefreshrecyclerview.PullRefreshRecyclerView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.SquareListResultBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.observer.SquareClassObserver;
import com.selvinia.cc.ui.observer.SquareClassUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo_new.DatePickerAcitivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

/**
 * Receives the adapter's row actions through ISquareViewNew, observes SquareClassUserSubject and
 * listens to DownloadFileManager downloads. The number 7 is passed to the adapter and to the
 * screens opened from rows, and it is the type that refreshSquare and clickItem treat as this
 * screen.
 */
public class SquareSearchListActivity extends BaseActivity implements
		ISquareViewNew, View.OnClickListener, SquareClassObserver,
		DownloadFileManager.DownloadFileListener {

	private PullRefreshRecyclerView listview_circle;

	/**
	 * Filter header, added to the adapter as a header view; findViews looks up every input inside
	 * it.
	 */
	private View header;
	private SquareEventRecyclerViewAdapter adapter;

	private TextView tv_result;
	private EditText tv_keyword, tv_name;
	/**
	 * ck1 to ck6 act as one choice of time range (ck1 no range, ck2 to ck5 presets, ck6 custom
	 * dates); ck7 ticks ck8 to ck12 together.
	 */
	private CheckBox ck1, ck2, ck3, ck4, ck5, ck6, ck7, ck8, ck9, ck10, ck11,
			ck12;
	private TextView tv_start_time, tv_end_time;
	private LinearLayout layout_date_2;

	private TextView tv_start_time_publish, tv_end_time_publish;
	private TextView tv_start_time_update, tv_end_time_update;
	
	/**
	 * Set by refresh and loadMore; the network failure handlers read it to decide whether to roll
	 * back pageIndex.
	 */
	private int mode;

	public static final int MODE_INIT = 0;

	public static final int MODE_REFRESH = 1;

	public static final int MODE_LOADMORE = 2;

	/**
	 * Rows per page, used to work out which page holds a row in refresh(int); the request itself
	 * sends 20.
	 */
	private int pageCount = 20;

	/**
	 * 1-based page last requested; loadMore advances it and a failed load-more step moves it back.
	 */
	private int pageIndex = 1;

	/**
	 * Number of matching posts reported by the server; hasMore compares it with the loaded rows
	 * and tv_result shows it.
	 */
	private int total;

	/**
	 * Backing list for the adapter. After a page-1 load, index 0 holds an empty SquareInfo
	 * placeholder, so row positions reported by the adapter count it.
	 */
	private ArrayList<SquareInfo> list = new ArrayList<>();

	/**
	 * Group whose gid goes with every request; a null group sends an empty gid.
	 */
	private Mygroup group;

	private String keyword;
	private String name;
	/**
	 * Range sent to the server as "start,end"; getDateList rebuilds it on each request.
	 */
	private String time_range = "";
	private String time_range_update = "";

	/**
	 * Custom range picked under ck6 through selectType 1 and 2; ticking ck1 clears both.
	 */
	private String start_date = "";
	private String end_date = "";

	/**
	 * Publish-date bounds, filled from the start_date and end_date extras and from selectType 3
	 * and 4; when set they take priority over the range boxes.
	 */
	private String start_date_publish = "";
	private String end_date_publish = "";
	
	/**
	 * Update-date bounds from selectType 5 and 6, sent as time_range_update.
	 */
	private String start_date_update = "";
	private String end_date_update = "";

	private SquareInfo squareInfo;
	private LoadingDialog dialog;
	/**
	 * File the user last asked for, kept so downloadSuccess and message 10001 can open it again
	 * after it arrives.
	 */
	private MediaData2Bean fileInfo;

	/**
	 * Download callbacks post here instead of touching the screen directly. 10001 reopens
	 * fileInfo, 10002 shows the string in obj as a toast, and 10003 shows a one-button dialog
	 * built from string resources.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 10001:
				try {
					downloadOrOpenFile2(fileInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 10002:
				String error = (String) msg.obj;
				Utils.showToast(SquareSearchListActivity.this, error);
				break;
			case 10003:
				try {
					String qr_url = (String) msg.obj;
					String message = getString(R.string.str_space_600);
					new CommonDialogNew2.Builder(SquareSearchListActivity.this)
							.setTitle(getString(R.string.str_space_81))
							.setContent(message).setIsCouple(false)
							.setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							}).create().show();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Carries the first page of results and every filter value to the new screen, and initData
	 * reads them back under the same keys. The start_date and end_date extras become the
	 * publish-date bounds there.
	 */
	public static void actionStart(Context context,
			ArrayList<SquareInfo> search_list, int total, String keyword,
			String name, String time_range, String start_date,
			String end_date, String start_date_update, String end_date_update, String type,
			Mygroup group) {
		context.startActivity(new Intent(context,
				SquareSearchListActivity.class)
				.putExtra("search_list", search_list)
				.putExtra("keyword", keyword).putExtra("name", name)
				.putExtra("time_range", time_range)
				.putExtra("start_date", start_date)
				.putExtra("end_date", end_date)
				.putExtra("start_date_update", start_date_update)
				.putExtra("end_date_update", end_date_update).putExtra("type", type)
				.putExtra("total", total)
				.putExtra("group", group));
	}

	/**
	 * Same as the other overload but without update-date bounds, so those extras are absent and
	 * come back as null in initData.
	 */
	public static void actionStart(Context context,
			ArrayList<SquareInfo> search_list, int total, String keyword,
			String name, String time_range, String start_date,
			String end_date, String type,
			Mygroup group) {
		context.startActivity(new Intent(context,
				SquareSearchListActivity.class)
				.putExtra("search_list", search_list)
				.putExtra("keyword", keyword).putExtra("name", name)
				.putExtra("time_range", time_range)
				.putExtra("start_date", start_date)
				.putExtra("end_date", end_date).putExtra("type", type)
				.putExtra("total", total)
				.putExtra("group", group));
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_square_search_list, null);
	}

	@Override
	protected void findViews() {

		listview_circle = (PullRefreshRecyclerView) findViewById(R.id.listview_circle);

		// The same 7 goes to the screens opened from rows, and refreshSquare and clickItem respond
		// to it.
		adapter = new SquareEventRecyclerViewAdapter(this, list, this, 7);
		// Inflated against the list for its layout params but not attached, because the adapter
		// adds it as a header.
		header = LayoutInflater.from(this).inflate(
				R.layout.layout_square_search_list_head_2, listview_circle,
				false);
		adapter.addHeaderView(header);
		listview_circle.setAdapter(adapter);

		tv_keyword = (EditText) header.findViewById(R.id.tv_keyword);
		tv_name = (EditText) header.findViewById(R.id.tv_name);
		ck1 = (CheckBox) header.findViewById(R.id.ck1);
		ck2 = (CheckBox) header.findViewById(R.id.ck2);
		ck3 = (CheckBox) header.findViewById(R.id.ck3);
		ck4 = (CheckBox) header.findViewById(R.id.ck4);
		ck5 = (CheckBox) header.findViewById(R.id.ck5);
		ck6 = (CheckBox) header.findViewById(R.id.ck6);
		ck7 = (CheckBox) header.findViewById(R.id.ck7);
		ck8 = (CheckBox) header.findViewById(R.id.ck8);
		ck9 = (CheckBox) header.findViewById(R.id.ck9);
		ck10 = (CheckBox) header.findViewById(R.id.ck10);
		ck11 = (CheckBox) header.findViewById(R.id.ck11);
		ck12 = (CheckBox) header.findViewById(R.id.ck12);
		layout_date_2 = (LinearLayout) header.findViewById(R.id.layout_date_2);
		tv_start_time = (TextView) header.findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) header.findViewById(R.id.tv_end_time);
		tv_result = (TextView) header.findViewById(R.id.tv_result);
		
		tv_start_time_publish = (TextView) header.findViewById(R.id.tv_start_time_publish);
		tv_end_time_publish = (TextView) header.findViewById(R.id.tv_end_time_publish);
		
		tv_start_time_update = (TextView) header.findViewById(R.id.tv_start_time_update);
		tv_end_time_update = (TextView) header.findViewById(R.id.tv_end_time_update);
		
		// Replaces the params from inflation with AbsListView params: full width, wrapped height.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(layoutParams);

	}

	@Override
	protected void setListener() {

		// Paired with unregisterDataSubject in onDestroy.
		SquareClassUserSubject.getInstance().registerDataSubject(this);

		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		
		tv_start_time_publish.setOnClickListener(this);
		tv_end_time_publish.setOnClickListener(this);
		
		tv_start_time_update.setOnClickListener(this);
		tv_end_time_update.setOnClickListener(this);

		// Starts switched on; initViewData and each server reply switch it again according to
		// hasMore.
		listview_circle.setAutoLoadMoreEnable(true);
		listview_circle
				.setListener(new PullRefreshRecyclerView.PullRefreshRecyclerViewListener() {
					@Override
					public void onViewReady() {
					}

					@Override
					public void onRefresh() {

						refresh();
					}

					@Override
					public void onLoadMore() {
						loadMore();
					}
				});


		// Every edit in either text field ends in a full page-1 reload that uses the trimmed text.
		tv_keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				refresh();
			}
		});
		tv_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				refresh();
			}
		});

		// When ticked, ck1 also clears the custom dates, so the next request carries neither a
		// preset nor a custom range. Unticking a box runs its listener but does nothing, so
		// clearing the other boxes here starts no extra requests.
		ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					layout_date_2.setVisibility(View.GONE);
					ck2.setChecked(false);
					ck3.setChecked(false);
					ck4.setChecked(false);
					ck5.setChecked(false);
					ck6.setChecked(false);
					start_date = "";
					end_date = "";
					tv_start_time.setText("");
					tv_end_time.setText("");

					refresh();
				}
			}
		});

		// ck2 to ck5 keep the custom dates and untick the other boxes; getDateList then maps the
		// ticked box to its preset range.
		ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					layout_date_2.setVisibility(View.GONE);
					ck1.setChecked(false);
					ck3.setChecked(false);
					ck4.setChecked(false);
					ck5.setChecked(false);
					ck6.setChecked(false);

					refresh();
				}
			}
		});

		ck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					layout_date_2.setVisibility(View.GONE);
					ck1.setChecked(false);
					ck2.setChecked(false);
					ck4.setChecked(false);
					ck5.setChecked(false);
					ck6.setChecked(false);

					refresh();
				}
			}
		});

		ck4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					layout_date_2.setVisibility(View.GONE);
					ck1.setChecked(false);
					ck2.setChecked(false);
					ck3.setChecked(false);
					ck5.setChecked(false);
					ck6.setChecked(false);

					refresh();
				}
			}
		});

		ck5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					layout_date_2.setVisibility(View.GONE);
					ck1.setChecked(false);
					ck2.setChecked(false);
					ck4.setChecked(false);
					ck3.setChecked(false);
					ck6.setChecked(false);

					refresh();
				}
			}
		});

		// ck6 only shows the custom date row and does not reload; the request comes when a date is
		// picked in onActivityResult.
		ck6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					layout_date_2.setVisibility(View.VISIBLE);
					ck1.setChecked(false);
					ck2.setChecked(false);
					ck4.setChecked(false);
					ck5.setChecked(false);
					ck3.setChecked(false);
				}
			}
		});

		// Ticking ck7 also ticks ck8 to ck12. Each of those that changes state runs its own
		// refresh, so one tap can start several page-1 requests. Unticking ck7 leaves the other
		// five as they are.
		ck7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					ck8.setChecked(true);
					ck9.setChecked(true);
					ck10.setChecked(true);
					ck11.setChecked(true);
					ck12.setChecked(true);

					refresh();
				} else {
					refresh();
				}
			}
		});

		// Each type box reloads page 1 on any change, ticked or unticked.
		ck8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				refresh();
			}
		});

		ck9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				refresh();
			}
		});

		ck10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				refresh();
			}
		});

		ck11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				refresh();
			}
		});

		ck12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				refresh();
			}
		});

	}

	@Override
	protected void initData() {

		changeCenterContent(getString(R.string.str_space_393));

		// The adapter gets the group before initViewData fills the rows.
		group = (Mygroup) getIntent().getSerializableExtra("group");

		if (adapter != null) {
			adapter.setGroup(group);
		}

		ArrayList<SquareInfo> search_list = (ArrayList<SquareInfo>) getIntent()
				.getSerializableExtra("search_list");
		keyword = getIntent().getStringExtra("keyword");
		name = getIntent().getStringExtra("name");
		time_range = getIntent().getStringExtra("time_range");
		
		// The start_date and end_date extras are publish-date bounds; the custom start_date and
		// end_date fields stay empty here.
		start_date_publish = getIntent().getStringExtra("start_date");
		end_date_publish = getIntent().getStringExtra("end_date");
		
		start_date_update = getIntent().getStringExtra("start_date_update");
		end_date_update = getIntent().getStringExtra("end_date_update");
		
		type = getIntent().getStringExtra("type");
		// Defaults to 0 when absent; initViewData then falls back to the size of search_list.
		total = getIntent().getIntExtra("total", 0);

		initViewData(search_list);
	}

	/**
	 * Moves to the next page and appends its rows, because getDateList clears the list only when
	 * pageIndex is 1. With two pages loaded, pageIndex goes from 2 to 3.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		pageIndex = pageIndex + 1;
		int count = pageIndex + 1;

		getDateList(pageCount * count, pageIndex, 0);
	}

	/**
	 * Example: total 45 and a list size of 41 including the placeholder gives 40 loaded, so the
	 * result is true. After a third page of 5 rows, 45 loaded gives false and load-more is
	 * switched off.
	 */
	protected boolean hasMore() {
		if (list == null)
			return false;

		// The leading empty entry, when present, is left out before comparing against the server
		// total.
		int loaded = list.size();
		if (loaded > 0 && list.get(0) != null && StringUtil.isEmpty(list.get(0).get_id())) {
			loaded--;
		}
		return loaded < total;
	}

	/**
	 * A position of 0 means a normal page load, which clears the list on page 1 and appends
	 * otherwise. A positive position means only that row is updated from the returned page. Each
	 * call rereads the text fields and rebuilds both range strings, so no filter state has to be
	 * saved between calls.
	 */
	private void getDateList(final int count, final int index,
			final int position) {

		try {
			RequestParams params = new RequestParams();

			String keyword = tv_keyword.getText().toString().trim();
			String name = tv_name.getText().toString().trim();

			StringBuilder range = new StringBuilder();
			// Publish bounds become "S,E", "S," or ",E" depending on which ends are set; the
			// contains check keeps a single comma. An empty result means no publish range.
			if (!StringUtil.isEmpty(start_date_publish)) {
				range.append(start_date_publish);
				range.append(",");
			}
			if (!StringUtil.isEmpty(end_date_publish)) {
				if (!range.toString().contains(",")) {
					range.append(",");
				}
				range.append(end_date_publish);
			}

			// time_range is rebuilt from the publish dates, or without them from the ticked range
			// box, on every request, so the value read from the intent only matters for the first
			// pass through initViewData.
			time_range = range.toString();

			// A preset gives the same "start,end" that initViewData matches it against, and the
			// custom box gives its picked dates once one is set.
			if (StringUtil.isEmpty(time_range)) {
				if (ck2.isChecked()) {
					time_range = DateUtil.getLastPeroid(0) + "," + DateUtil.getLastPeroid(0);
				} else if (ck3.isChecked()) {
					time_range = DateUtil.getLastPeroid(1) + "," + DateUtil.getLastPeroid(0);
				} else if (ck4.isChecked()) {
					time_range = DateUtil.getLastPeroid(2) + "," + DateUtil.getLastPeroid(0);
				} else if (ck5.isChecked()) {
					time_range = DateUtil.getLastPeroid(3) + "," + DateUtil.getLastPeroid(0);
				} else if (ck6.isChecked() && !(StringUtil.isEmpty(start_date) && StringUtil.isEmpty(end_date))) {
					time_range = start_date + "," + end_date;
				}
			}

			// Update-date bounds follow the same "S,E", "S," or ",E" rule.
			StringBuilder range_update = new StringBuilder();
			if (!StringUtil.isEmpty(start_date_update)) {
				range_update.append(start_date_update);
				range_update.append(",");
			}
			if (!StringUtil.isEmpty(end_date_update)) {
				if (!range_update.toString().contains(",")) {
					range_update.append(",");
				}
				range_update.append(end_date_update);
			}

			time_range_update = range_update.toString();

			String userId = XwgUtils.getUserUUID(getApplicationContext());
			String gid = "";
			if (group != null) {
				gid = group.getGid();
			}

			// Page size 20 matches pageCount; index chooses the page.
			QGHttpRequest
					.getInstance()
					.ccSquareSearchlist22(
							this,
							userId,
							gid,
							index,
							20,
							keyword,
							time_range, name,time_range_update,
							new QGHttpHandler<SquareListResultBean>(this) {
								@Override
								public void onGetDataSuccess(
										SquareListResultBean sqaure) {
									// Any reply stops the pull-to-refresh spinner and shows the
									// list, which deleteSquare may have hidden.
									listview_circle.setRefreshing(false);
									listview_circle.setVisibility(View.VISIBLE);
									if (sqaure != null) {

										if (sqaure != null) {
											// total follows each reply, so the header count and
											// hasMore reflect the current filters.
											total = sqaure.total;
											initTotalViewData();
										}

										if (sqaure != null
												&& sqaure.list != null
												&& sqaure.list.size() > 0) {

											// Single-row reload from refresh(int): the list
											// scrolls to the row and replaces it with the returned
											// entry that has the same id. If no entry matches,
											// list is left as it is.
											if (position > 0) {

												listview_circle
														.setSelection(position+1);

												SquareInfo sqaureInfo = list
														.get(position);
												if (sqaureInfo != null
														&& !StringUtil
																.isEmpty(sqaureInfo
																		.get_id())) {

													for (SquareInfo sqareInfo2 : sqaure.list) {
														if (sqareInfo2 != null
																&& !StringUtil
																		.isEmpty(sqareInfo2
																				.get_id())
																&& sqaureInfo
																		.get_id()
																		.equals(sqareInfo2
																				.get_id())) {
															list.set(position,
																	sqareInfo2);
															adapter.setDataList(list);
															adapter.notifyDataSetChanged();
															break;
														}
													}
												}

											} else {
												// Page 1 replaces the list; later pages append to
												// it.
												if (pageIndex == 1
														&& list != null
														&& list.size() > 0) {
													list.clear();
												}

												list.addAll(sqaure.list);
												adapter.setDataList(list);
												adapter.notifyDataSetChanged();
											}

											if (!hasMore()) {
												listview_circle
														.setAutoLoadMoreEnable(false);
											} else {
												listview_circle
														.setAutoLoadMoreEnable(true);

											}

										} else {
											// An empty page 1 clears the list, and any empty page
											// switches load-more off.
											if (pageIndex == 1 && position <= 0 && list != null && list.size() > 0)
												list.clear();
											listview_circle
													.setAutoLoadMoreEnable(false);
										}

										// Page-1 loads put the placeholder back at index 0 after
										// the clear. A row reload on a non-empty list skips this
										// because the placeholder is still there. Example: 20
										// results give 21 entries.
										if (pageIndex == 1 && (position <= 0 || list.isEmpty())) {
											list.add(0, new SquareInfo());

										}

										adapter.setDataList(list);
										adapter.notifyDataSetChanged();

									}

								}

								@Override
								public void onNetWorkFailure() {
									// Undoes the page bump from loadMore so the next attempt asks
									// for the same page: a failed step to page 3 returns pageIndex
									// to 2. The index check leaves alone a newer refresh that
									// already set pageIndex to 1.
									if (mode == MODE_LOADMORE && pageIndex == index) {
										pageIndex = index - 1;
									}
									Utils.showToast(
											getApplicationContext(),
											"网络连接失败，请检查您的网络设置");
								}

								@Override
								public void onNetWorkTimeOut() {
									if (mode == MODE_LOADMORE && pageIndex == index) {
										pageIndex = index - 1;
									}
									Utils.showToast(
											getApplicationContext(),
											"网络连接超时，请重试");
								}
							});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every filter change lands here; the list contents are replaced when the reply arrives, not
	 * at call time.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 1;
		int count = pageIndex + 1;
		getDateList(pageCount * count, pageIndex, 0);
	}

	/**
	 * Requests the page that holds the row. Index 0 is the empty leading entry, so with pageCount
	 * 20, position 5 requests page 1 and position 25 page 2. Only position 0 leaves pageIndex at 1,
	 * since that reload replaces the list.
	 */
	private void refresh(int position) {
		mode = MODE_REFRESH;
		int currentIndex = pageIndex;
		// At the page edges, position 20 maps to page 1 and position 21 to page 2.
		pageIndex = position > 0 ? (position - 1) / pageCount + 1 : 1;
		int count = pageIndex + 1;
		getDateList(pageCount * count, pageIndex, position);
		// The saved page is restored once the request is issued, so load-more carries on from the
		// page the user had reached rather than from the row's page.
		if (position > 0) {
			pageIndex = currentIndex;
		}
	}

	/**
	 * Rows without an id, such as the placeholder, are ignored. The same id check guards delete,
	 * comment, share, recall, hide, pin and edit.
	 */
	@Override
	public void clickResend(int position, SquareInfo item) {

		if (item != null && !StringUtil.isEmpty(item.get_id())) {
			SquareReSendPackagesActivity.actionStart(SquareSearchListActivity.this, item, 7, position,group);

		}
	}

	@Override
	public void clickTransfer(int position, SquareInfo item) {

		if (item != null) {
			squareInfo = item;
		}
	}

	@Override
	public void clickDelete(int position, SquareInfo item) {

		if (item != null && !StringUtil.isEmpty(item.get_id())) {
			ccSquareitemDelete(position,item);
		}
	}

	/**
	 * A liked value of 0 sends a like with type 1; any other value removes it.
	 */
	@Override
	public void clickPraise(int position, SquareInfo item) {

		if (item != null) {

			if (item.getLiked() == 0) {
				doPraise(position, item, 1);
			} else {
				undoPraise(position, item, 1);
			}
		}
	}

	/**
	 * Opens comments with operateType 1, the row position and type 7, so the answer can be matched
	 * to this screen.
	 */
	@Override
	public void clickComment(int position, SquareInfo item) {
		if (item != null && !StringUtil.isEmpty(item.get_id())) {
			Intent intent = new Intent(SquareSearchListActivity.this,
					CommentActivity.class);
			intent.putExtra("operateType", "1");
			intent.putExtra("square_item_id", item.get_id());
			intent.putExtra("position", position);
			intent.putExtra("activity_type", 7);
			intent.putExtra("square_info", item);
			startActivity(intent);
		}
	}

	/**
	 * Type 1 is a like and type 2 a collect, matching clickPraise and clickSave. On status 1 the
	 * counters on item change locally and are then passed on through clickItem with type 2. Any
	 * other status shows the server message in a dialog.
	 */
	private void doPraise(final int position, final SquareInfo item, final int type) {
		String userId = XwgUtils.getUserUUID(getApplicationContext());
		String squareId = item.get_id();
		
		String gid = "";
		if (group != null) {
			gid = group.getGid();
		}
		
		QGHttpRequest
				.getInstance()
				.squareSetTag(
						getApplicationContext(),
						userId,
						gid,
						squareId,
						type,
						new QGHttpHandler<StatusBean>(getApplicationContext(),
								false) {

							@Override
							public void onGetDataSuccess(StatusBean data) {

								if (data.getStatus() == 1) {
									if(type==1)
									{
										Utils.showToast(getApplicationContext(), "赞成功");
										// Example: like 4 becomes 5 and liked becomes 1.
										int praiseInt = item.getLike();
										item.setLike(++praiseInt);
										item.setLiked(1);
									}else if(type==2)
									{
										Utils.showToast(getApplicationContext(), "收藏成功");
		
										int collectInt = item.getCollects();
										item.setCollects(++collectInt);
										item.setCollected(1);						
									}
			
									SquareClassUserSubject.getInstance()
											.clickItem(2, position, item);
								} else {
									DialogNewActivity.actionStart(
											getApplicationContext(),
											data.getMessage());
								}
							}

							@Override
							public void onNetWorkFailure() {
								Utils.showToast(getApplicationContext(),
										"网络连接失败，请检查您的网络设置");
							}

							@Override
							public void onNetWorkTimeOut() {
								Utils.showToast(getApplicationContext(),
										"网络连接超时，请重试");
							}
						});
	}

	/**
	 * Counterpart to doPraise that calls squareUnSetTag with the same type numbers.
	 */
	private void undoPraise(final int position, final SquareInfo item, final int type) {
		String userId = XwgUtils.getUserUUID(getApplicationContext());
		String squareId = item.get_id();
		
		String gid = "";
		if (group != null) {
			gid = group.getGid();
		}
		
		QGHttpRequest
				.getInstance()
				.squareUnSetTag(
						getApplicationContext(),
						userId,gid
						,
						squareId,
						type,
						new QGHttpHandler<StatusBean>(getApplicationContext(),
								false) {

							@Override
							public void onGetDataSuccess(StatusBean data) {
								// Mirrors doPraise: type 1 removes a like and type 2 removes a
								// collect. The post stays, so removing a collect is passed on
								// through modifySquare.
								if (data.getStatus() == 1) {
									if(type==1)
									{
										Utils.showToast(getApplicationContext(), "取消赞成功");
		
										int collectInt = item.getLike();
										// Example: like 5 becomes 4 and liked goes back to 0.
										item.setLike(--collectInt);
										item.setLiked(0);
										SquareClassUserSubject.getInstance().clickItem(2,
												position, item);
										
									}else if(type==2)
									{
										Utils.showToast(getApplicationContext(), "取消收藏成功");
		
										int collectInt = item.getCollects();
										item.setCollects(--collectInt);
										item.setCollected(0);
		
										adapter.notifyDataSetChanged();
										SquareClassUserSubject.getInstance()
												.modifySquare(item);
									}

								} else {
									DialogNewActivity.actionStart(
											getApplicationContext(),
											data.getMessage());
								}
							}

							@Override
							public void onNetWorkFailure() {
								Utils.showToast(getApplicationContext(),
										"网络连接失败，请检查您的网络设置");
							}

							@Override
							public void onNetWorkTimeOut() {
								Utils.showToast(getApplicationContext(),
										"网络连接超时，请重试");
							}
						});
	}

	/**
	 * On success the row is not removed here. The item goes to the shared subject's deleteSquare,
	 * and this activity is registered with that subject.
	 */
	private void ccSquareitemDelete(int position, SquareInfo item) {
		String userId = XwgUtils.getUserUUID(getApplicationContext());
		String squareId = item.get_id();
		
		String gid = "";
		if (group != null) {
			gid = group.getGid();
		}
		
		QGHttpRequest
				.getInstance()
				.ccSquareitemDelete(
						getApplicationContext(),
						userId,
						gid,
						squareId,
						new QGHttpHandler<StatusBean>(getApplicationContext(),
								false) {

							@Override
							public void onGetDataSuccess(StatusBean data) {

								if (data.getStatus() == 1) {

									Utils.showToast(getApplicationContext(),
											"删除成功");

									SquareClassUserSubject.getInstance()
											.deleteSquare(item);
								} else {
									DialogNewActivity.actionStart(
											getApplicationContext(),
											data.getMessage());
								}
							}

							@Override
							public void onNetWorkFailure() {
								Utils.showToast(getApplicationContext(),
										"网络连接失败，请检查您的网络设置");
							}

							@Override
							public void onNetWorkTimeOut() {
								Utils.showToast(getApplicationContext(),
										"网络连接超时，请重试");
							}
						});
	}

	/**
	 * Collect toggle: a collected value of 0 adds a collect through doPraise with type 2; any
	 * other value removes it through undoPraise.
	 */
	@Override
	public void clickSave(int position, SquareInfo item) {

		if (item != null) {

			if (item.getCollected() == 0) {
				doPraise(position, item, 2);
			} else {
				undoPraise(position, item, 2);
			}

		}
	}

	/**
	 * Builds the share payload from the post id, and the link comes from XwgUtils.getShareUrl.
	 * Joining the title to an empty string turns a null title into the text "null".
	 */
	@Override
	public void clickShare(int position, SquareInfo item) {

		if (item != null && !StringUtil.isEmpty(item.get_id())) {
			ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
			shareLoveDeleteBean.type = QXTTYPE.SQUARE;
			shareLoveDeleteBean.wx_type = "com";
			shareLoveDeleteBean.rid = item.get_id();
			ShareMessageBean shareMessageBean = new ShareMessageBean();
			shareMessageBean.url = XwgUtils.getShareUrl(shareLoveDeleteBean);
			shareMessageBean.title = "" + item.getTitle();
			shareLoveDeleteBean.shareMessageBean = shareMessageBean;
			ShareLoveDelete.activityStart(SquareSearchListActivity.this,
					shareLoveDeleteBean);
		}
	}

	/**
	 * Each date label opens the picker with a selectType number that onActivityResult maps back: 1
	 * and 2 are custom start and end, 3 and 4 publish, 5 and 6 update. The banner branch starts a
	 * photo pick with request code 10001.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_modify_banner) {
			startActivityForResult(new Intent(SquareSearchListActivity.this,
					PhotoListActivity.class).putExtra("isClip", true), 10001);
		} else if (v.getId() == R.id.tv_end_time) {
			DatePickerAcitivity.actionStartSelectType(
					SquareSearchListActivity.this, 2);
		} else if (v.getId() == R.id.tv_start_time) {
			DatePickerAcitivity.actionStartSelectType(
					SquareSearchListActivity.this, 1);
		} else if (v.getId() == R.id.tv_end_time_publish) {
			DatePickerAcitivity.actionStartSelectType(
					SquareSearchListActivity.this, 4);
		} else if (v.getId() == R.id.tv_start_time_publish) {
			DatePickerAcitivity.actionStartSelectType(
					SquareSearchListActivity.this, 3);
		} 
		
		if (v.getId() == R.id.tv_end_time_update) {
			DatePickerAcitivity.actionStartSelectType(
					SquareSearchListActivity.this, 6);
		} else if (v.getId() == R.id.tv_start_time_update) {
			DatePickerAcitivity.actionStartSelectType(
					SquareSearchListActivity.this, 5);
		} 

	}

	/**
	 * On success the recalled post is handed to the subject's deleteSquare, as with delete and
	 * hide.
	 */
	@Override
	public void clickRecall(int position, SquareInfo item) {
		if (item != null && !StringUtil.isEmpty(item.get_id())) {
			String userId = XwgUtils.getUserUUID(getApplicationContext());
			
			String gid = "";
			if (group != null) {
				gid = group.getGid();
			}
			
			QGHttpRequest
			.getInstance()
			.squareRecall(
					getApplicationContext(),userId,gid,
					item.get_id(),
					new QGHttpHandler<StatusBean>(getApplicationContext(), true) {
						@Override
						public void onGetDataSuccess(StatusBean data) {
							if (data.getStatus() == 1) {

								Utils.showToast(getApplicationContext(),
										"撤回成功");

								SquareClassUserSubject.getInstance()
										.deleteSquare(item);
								
							} else {
								DialogNewActivity.actionStart(
										getApplicationContext(),
										data.getMessage());
							}
						}

						@Override
						public void onNetWorkFailure() {
							Utils.showToast(getApplicationContext(),
									"网络连接失败，请检查您的网络设置");
						}

						@Override
						public void onNetWorkTimeOut() {
							Utils.showToast(getApplicationContext(),
									"网络连接超时，请重试");
						}
					});
		}
	}

	/**
	 * Balances registerDataSubject from setListener.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SquareClassUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void addSquare(SquareInfo item) {

	}

	@Override
	public void modifySquare(SquareInfo item) {

	}

	/**
	 * Matches by id. The break right after the removal is needed, because removing from list while
	 * the for-each loop goes on would throw ConcurrentModificationException. If list ends up
	 * empty, the list view is hidden and page 1 is requested again; the reply makes it visible.
	 */
	@Override
	public void deleteSquare(SquareInfo item) {

		if (list != null
				&& !StringUtil.isEmpty(item.get_id())
				&& list != null && list.size() > 0) {
			for (SquareInfo item2 : list) {
				if (item != null && !StringUtil.isEmpty(item.get_id())
						&& item2 != null
						&& !StringUtil.isEmpty(item2.get_id())) {
					if (item2.get_id().equals(item.get_id())) {
						list.remove(item);
						
						break;
					}
				}
			}
		}

		if (list != null && list.size() > 0) {
			listview_circle.setVisibility(View.VISIBLE);
			adapter.setDataList(list);
			adapter.notifyDataSetChanged();
		} else if(list==null||list.size()<=0) {
			listview_circle.setVisibility(View.GONE);
			
			refresh();
		}
	}

	@Override
	public void refreshData(int type) {

	}

	/**
	 * Only type 7, the number this screen passes to the adapter and to the screens it opens, leads
	 * to a reload; the row is fetched again through refresh(int).
	 */
	@Override
	public void refreshSquare(int type,int position) {
		if (type == 7) {
			refresh(position);
		}
	}

	private String type;

	/**
	 * Colours the formatted text from offset 4 up to three characters before its end, so the span
	 * depends on the layout of str_space_413. If the text were shorter than seven characters,
	 * setSpan would throw because the end would come before the start.
	 */
	private void initTotalViewData() {
		String result = String.format(
				getString(R.string.str_space_413),
				"" + total);
		SpannableString builder = new SpannableString(result);
		ForegroundColorSpan span = new ForegroundColorSpan(
				getResources().getColor(R.color.color_1));
		builder.setSpan(span, 4, result.length() - 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_result.setText(builder);
	}

	/**
	 * Only RESULT_OK results are handled. Request code 88 carries selectType and the picked value
	 * under "birthday"; each case stores the date, shows it and reloads page 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (resultCode != RESULT_OK)
			return;

		if(requestCode==1)
		{
			if (resultCode == RESULT_OK) {
				Mygroup group = (Mygroup) intent
						.getSerializableExtra("group");
			}
		}else if (requestCode == 88) {
			int type = intent.getIntExtra("selectType", 0);

			String birthday = "";
			switch (type) {
			case 1:
				birthday = intent.getStringExtra("birthday");
				start_date = birthday;
				tv_start_time.setText(birthday);

				refresh();
				break;
			case 2:
				birthday = intent.getStringExtra("birthday");
				end_date = birthday;
				tv_end_time.setText(birthday);

				refresh();
				break;
				
			case 3:
				birthday = intent.getStringExtra("birthday");
				start_date_publish = birthday;
				tv_start_time_publish.setText(birthday);

				refresh();
				break;
			case 4:
				birthday = intent.getStringExtra("birthday");
				end_date_publish = birthday;
				tv_end_time_publish.setText(birthday);

				refresh();
				break;	
				
			case 5:
				birthday = intent.getStringExtra("birthday");
				start_date_update = birthday;
				tv_start_time_update.setText(birthday);

				refresh();
				break;
				
			case 6:
				birthday = intent.getStringExtra("birthday");
				end_date_update = birthday;
				tv_end_time_update.setText(birthday);

				refresh();
				break;		
			}
		}
	}

	@Override
	public void clickAddFriend(int position, SquareInfo item) {

	}

	@Override
	public void clickComment(int position, String commentId, int type,
			String content, SquareInfo item) {

	}

	@Override
	public void clickDeleteComment(int position, SquareInfo item) {

	}

	@Override
	public void clickCopyLinkUrl(SquareInfo item) {

	}

	@Override
	public void clickDownloadLinkCode(SquareInfo item) {

	}

	@Override
	public void clickFollow(int position, SquareInfo item) {

	}

	@Override
	public void modifySquareBanner(String banner) {

	}

	/**
	 * Puts the filters from the intent into the header and seeds list with search_list. If
	 * setListener has already attached the listeners, each setText or setChecked that changes
	 * state also starts a refresh. A time_range that matches none of the four presets leaves the
	 * range boxes as they were.
	 */
	private void initViewData(ArrayList<SquareInfo> search_list) {

		try {

			if (!StringUtil.isEmpty(keyword)) {
				tv_keyword.setText(keyword);
			}

			if (!StringUtil.isEmpty(name)) {
				tv_name.setText(name);
			}

			// An empty range selects ck1, the no-range choice.
			if (StringUtil.isEmpty(time_range)) {
				ck1.setChecked(true);
				ck2.setChecked(false);
				ck3.setChecked(false);
				ck4.setChecked(false);
				ck5.setChecked(false);
				ck6.setChecked(false);
			} else {

				String today_range = DateUtil.getLastPeroid(0) + "," + DateUtil.getLastPeroid(0);
				String last_week_range = DateUtil.getLastPeroid(1) + "," + DateUtil.getLastPeroid(0);
				
				String last_month_range = DateUtil.getLastPeroid(2) + "," + DateUtil.getLastPeroid(0);
				
				String three_month_range = DateUtil.getLastPeroid(3) + "," + DateUtil.getLastPeroid(0);
				
				if (time_range.equals(today_range)) {

					ck1.setChecked(false);
					ck2.setChecked(true);
					ck3.setChecked(false);
					ck4.setChecked(false);
					ck5.setChecked(false);
					ck6.setChecked(false);

				} else if (time_range.equals(last_week_range)) {
					ck1.setChecked(false);
					ck2.setChecked(false);
					ck3.setChecked(true);
					ck4.setChecked(false);
					ck5.setChecked(false);
					ck6.setChecked(false);

				} else if (time_range.equals(last_month_range)) {
					ck1.setChecked(false);
					ck2.setChecked(false);
					ck3.setChecked(false);
					ck4.setChecked(true);
					ck5.setChecked(false);
					ck6.setChecked(false);

				} else if (time_range.equals(three_month_range)) {
					ck1.setChecked(false);
					ck2.setChecked(false);
					ck3.setChecked(false);
					ck4.setChecked(false);
					ck5.setChecked(true);
					ck6.setChecked(false);

				}

			}

			// Custom dates take priority over a preset and tick ck6.
			if (!StringUtil.isEmpty(start_date)
					|| !StringUtil.isEmpty(end_date)) {
				tv_start_time.setText(start_date);
				tv_end_time.setText(end_date);
				ck1.setChecked(false);
				ck2.setChecked(false);
				ck3.setChecked(false);
				ck4.setChecked(false);
				ck5.setChecked(false);
				ck6.setChecked(true);
			}

			// type is searched for the five tokens one by one; ck7 is ticked only when all five
			// are found.
			if (!StringUtil.isEmpty(type)) {
				if (type.contains("photo")) {
					ck8.setChecked(true);
				}

				if (type.contains("video")) {
					ck9.setChecked(true);
				}

				if (type.contains("work")) {
					ck10.setChecked(true);
				}

				if (type.contains("file")) {
					ck11.setChecked(true);
				}

				if (type.contains("link")) {
					ck12.setChecked(true);
				}

				if (ck8.isChecked() && ck9.isChecked() && ck10.isChecked()
						&& ck11.isChecked() && ck12.isChecked()) {
					ck7.setChecked(true);
				} else {
					ck7.setChecked(false);
				}
			}

			if (list == null) {
				list = new ArrayList<>();
			}
			// A non-empty search_list gives its own size as the total when the intent has none.
			if (search_list != null && search_list.size() > 0) {
				if (total <= 0) {
					total = search_list.size();
				}
				list.addAll(search_list);
			}

			// The placeholder goes in after the seeded rows so that it sits at index 0; hasMore
			// leaves it out of the count.
			list.add(0, new SquareInfo());

			adapter.setDataList(list);
			adapter.notifyDataSetChanged();

			listview_circle.setRefreshing(false);

			if (!hasMore()) {
				listview_circle.setAutoLoadMoreEnable(false);
			} else {
				listview_circle.setAutoLoadMoreEnable(true);

			}

			initTotalViewData();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type 7 swaps the given item into position in place; any other type, or a position past the
	 * end, reloads page 1.
	 */
	@Override
	public void clickItem(int type, int position, SquareInfo item) {

		try {
			if (type == 7) {
				if (list != null && list.size() > 0 && position < list.size()) {
					list.set(position, item);
					adapter.setDataList(list);
					adapter.notifyDataSetChanged();
				} else {
					refresh();
				}
			} else {
				refresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void clickHidden(int position, SquareInfo item) {
		if (item != null && !StringUtil.isEmpty(item.get_id())) {
			ccSquareitemHidden(position,item);
		}
	}

	/**
	 * A hidden post leaves the list the same way as a deleted one, through the subject's
	 * deleteSquare.
	 */
	private void ccSquareitemHidden(final int position, final SquareInfo item) {
		String userId = XwgUtils.getUserUUID(getApplicationContext());
		String squareId = item.get_id();
		
		String gid = "";
		if (group != null) {
			gid = group.getGid();
		}
		
		QGHttpRequest
				.getInstance()
				.ccSquaresetBan(
						getApplicationContext(),
						userId,
						gid,
						squareId,
						new QGHttpHandler<StatusBean>(getApplicationContext(),
								false) {

							@Override
							public void onGetDataSuccess(StatusBean data) {

								if (data.getStatus() == 1) {

									Utils.showToast(getApplicationContext(),
											"屏蔽成功");

									SquareClassUserSubject.getInstance()
											.deleteSquare(item);
								} else {
									DialogNewActivity.actionStart(
											getApplicationContext(),
											data.getMessage());
								}
							}

							@Override
							public void onNetWorkFailure() {
								Utils.showToast(getApplicationContext(),
										"网络连接失败，请检查您的网络设置");
							}

							@Override
							public void onNetWorkTimeOut() {
								Utils.showToast(getApplicationContext(),
										"网络连接超时，请重试");
							}
						});
	}

	@Override
	public void clickReceive(int position, SquareInfo item) {

	}

	@Override
	public void clickPublic(int position, SquareInfo item) {

	}

	@Override
	public void clickMoveUp(int position, SquareInfo item) {

	}

	@Override
	public void clickMoveDown(int position, SquareInfo item) {

	}

	/**
	 * The new state is set on item before the request so the server receives the target value, and
	 * every failure path flips it back. Example: toped 0 becomes 1 and is sent; a timeout returns
	 * it to 0.
	 */
	private void ccSquareRecommandStickyTop(final int position, final SquareInfo item) {
		String userId = XwgUtils.getUserUUID(getApplicationContext());
		String gid = "";
		if (group != null) {
			gid = group.getGid();
		}

		// toggle the top state before sending it to the server
		if (item.getToped() == 1) {
			item.setToped(0);
		} else {
			item.setToped(1);
		}

		QGHttpRequest
				.getInstance()
				.ccSquaresetTop(
						getApplicationContext(),
						userId,
						gid,
						item.get_id(),
						item.getToped(),
						new QGHttpHandler<StatusBean>(getApplicationContext(),
								false) {

							@Override
							public void onGetDataSuccess(StatusBean data) {

								if (data.getStatus() == 1) {
									// A newly pinned post is moved to index 0 of the local list.
									// Unpinning asks the subject to refresh type 7 instead of
									// reordering here.
									if (item.getToped() == 1) {
										Utils.showToast(getApplicationContext(),
												"置顶成功");
										list.remove(position);
										list.add(0, item);
										adapter.setDataList(list);
										adapter.notifyDataSetChanged();
									} else {
										Utils.showToast(getApplicationContext(),
												"取消置顶成功");
										SquareClassUserSubject.getInstance()
												.refreshData(7);
									}
								} else {
									item.setToped(item.getToped() == 1 ? 0 : 1);
									DialogNewActivity.actionStart(
											getApplicationContext(),
											data.getMessage());
								}
							}

							@Override
							public void onNetWorkFailure() {
								item.setToped(item.getToped() == 1 ? 0 : 1);
								Utils.showToast(getApplicationContext(),
										"网络连接失败，请检查您的网络设置");
							}

							@Override
							public void onNetWorkTimeOut() {
								item.setToped(item.getToped() == 1 ? 0 : 1);
								Utils.showToast(getApplicationContext(),
										"网络连接超时，请重试");
							}
						});
	}

	private void ccSquareRecommandAdd(int position, SquareInfo item) {

	}

	private void ccSquareRecommandDelete(int position, SquareInfo item) {

	}

	private void cloudTransceiverReceivePackage(int position, SquareInfo item) {

	}

	private void addFollow(int position, SquareInfo item) {

	}

	private void unFollow(int position, SquareInfo item) {

	}

	@Override
	public void clickDownloadFile(MediaData2Bean item) {
		if (item != null) {
			downloadOrOpenFile2(item);
		}
	}

	/**
	 * Stores the file first so a later call can continue with it. Without storage permission it
	 * asks with request code 3 and stops. With permission, an existing local copy is opened;
	 * otherwise a loading dialog, created once and reused, is shown and the download starts with
	 * this activity as listener.
	 */
	private void downloadOrOpenFile2(MediaData2Bean item) {
		fileInfo = item;
		if (!PermissionUtils.isGranted(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

			requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
			return;
		}

		if (item != null && !StringUtil.isEmpty(item.getMedia())) {
			if (XwgUtils.isFileExistExt(this, item.getMedia(), item.getExt(),
					item.getTitle(), 3)) {
				XwgUtils.openFileExtName3(this, item.getMedia(),
						item.getExt(), item.getTitle(), 3);
			} else {

				if (dialog == null) {
					dialog = new LoadingDialog(this);
				}
				dialog.loadingSoft();

				DownloadFileManager.getInstance().downLoadResFile(this,
						item.getMedia(), item.getTitle(), item.getExt(),
						item.getTitle(), true, this);
			}
		}
	}

	/**
	 * Calls downloadOrOpenFile2 again with the same file, which now finds the local copy and opens
	 * it.
	 */
	@Override
	public void downloadSuccess(String path, boolean needDecrypt) {
		if (dialog != null) {
			dialog.dismissDialog();
		}
		if (fileInfo != null) {
			downloadOrOpenFile2(fileInfo);
		}

	}

	/**
	 * Posts the failure text to the handler as message 10002.
	 */
	@Override
	public void downloadFailed(String path, int errorCode, boolean needDecrypt) {
		if (dialog != null) {
			dialog.dismissDialog();
		}
		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}

	/**
	 * Only a denial of request 3 is acted on, with a toast.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 3) {
			try {
				if (!PermissionUtils.isPermissionGranted(grantResults)) {

					Utils.showToast(SquareSearchListActivity.this,
							getString(R.string.str_external_storage_set));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only type 8 posts message 10003.
	 */
	@Override
	public void downloadSquareCode(SquareInfo item, int type) {
		if (type == 8) {
			handler.obtainMessage(
					10003,
					"请在您的手机相册中查看下载的二维码图片。")
					.sendToTarget();
		}
	}

	@Override
	public void clickRecommand(int position, SquareInfo item) {
		if (item != null) {
			StringUtil.isEmpty(item.get_id());
		}
	}

	@Override
	public void clickTop(int position, SquareInfo item) {
		if (item != null) {

			if (!StringUtil.isEmpty(item.get_id())) {
				ccSquareRecommandStickyTop(position, item);
			}
		}
	}

	@Override
	public void clickForword(int position, SquareInfo item) {
		if (item != null) {

			if (item != null) {
				ccSquareCopy(position, item);
			}
		}
	}

	/**
	 * Forwarding sends the post id to ccSquaresetCopy; success only shows a toast and leaves the
	 * list unchanged.
	 */
	private void ccSquareCopy(int position, SquareInfo item) {
		String userId = XwgUtils.getUserUUID(getApplicationContext());
		String gid = "";
		if (group != null) {
			gid = group.getGid();
		}
		
		QGHttpRequest
				.getInstance()
				.ccSquaresetCopy(
						getApplicationContext(),
						userId,
						gid,
						item.get_id(),
						new QGHttpHandler<StatusBean>(getApplicationContext(),
								false) {

							@Override
							public void onGetDataSuccess(StatusBean data) {

								if (data.getStatus() == 1) {

									Utils.showToast(getApplicationContext(),
											"转发成功");

								} else {
									DialogNewActivity.actionStart(
											getApplicationContext(),
											data.getMessage());
								}
							}

							@Override
							public void onNetWorkFailure() {
								Utils.showToast(getApplicationContext(),
										"网络连接失败，请检查您的网络设置");
							}

							@Override
							public void onNetWorkTimeOut() {
								Utils.showToast(getApplicationContext(),
										"网络连接超时，请重试");
							}
						});
	}

	/**
	 * Opens the editor with the row's position, type 7 and the group.
	 */
	@Override
	public void clickUpdate(int position, SquareInfo item) {
		if (item != null) {
			if (!StringUtil.isEmpty(item.get_id())) {
				PublishSqaureActivity.actionStart(
						SquareSearchListActivity.this, item, 7, position,group);
			}
		}
	}

}
