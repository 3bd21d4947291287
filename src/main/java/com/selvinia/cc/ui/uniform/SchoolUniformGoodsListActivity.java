/*
 * Lists the goods of one uniform activity passed in the intent, showing cached goods from the
 * local database first and then server pages, and opens a detail screen when a row is tapped.
 * initData reads the activity and school id, fills the header, loads the cache, then requests page
 * one of the goods and the activity detail. Scrolling to the bottom asks for later pages while the
 * adapter holds fewer rows than the server's total. The shared list field backs the adapter:
 * database reads replace it and network pages extend it. The screen registers with two observer
 * subjects in setListener and unregisters in onDestroy; a goods deletion removes a row, and close
 * finishes the screen.
 */
package com.selvinia.cc.ui.uniform;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.UniformActivtyItemBean;
import com.selvinia.cc.bean.UniformGoodsRecTotalBean;
import com.selvinia.cc.bean.sql.UniformActivtyBean;
import com.selvinia.cc.bean.sql.UniformGoodsBean;
import com.selvinia.cc.bean.sql.UniformOrderBean;
import com.selvinia.cc.bean.sql.UniformShopCartBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.SchoolUniformGoodsListAdapter;
import com.selvinia.cc.ui.observer.CloseDataObserver;
import com.selvinia.cc.ui.observer.CloseManagerSubject;
import com.selvinia.cc.ui.observer.UniformDataManagerSubject;
import com.selvinia.cc.ui.observer.UniformDataObserver;
import com.selvinia.cc.ui.widget.ExpandableTextView;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.ui.widget.PageListScrollView;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SchoolUniformGoodsListActivity extends BaseActivity implements PageListScrollView.OnScrollToBottomListener,
		View.OnClickListener, UniformDataObserver,CloseDataObserver {
	private TextView tvCenterUniform, task_name, task_time, nodata;

	private LinearLayout layout_desc;
	private ExpandableTextView task_content;
	private MyListView list_view;
	private PageListScrollView scroll_view;

	private SchoolUniformGoodsListAdapter adapter;

	private UniformActivtyBean activtyBean;

	/**
	 * Number of the last page requested; it is raised before each request and lowered again on
	 * timeout or failure, so 1 marks the first load.
	 */
	private int current_page = 0;

	private int page_size = 100;

	/**
	 * Server-reported goods count; onScrollBottomListener requests more only while the adapter
	 * holds fewer rows than this.
	 */
	private int total;

	/**
	 * Set only by the scroll listener and cleared in every request callback, so a second
	 * bottom-scroll cannot start an overlapping page request.
	 */
	private boolean isGetting = false;

	/**
	 * Set in showUniformActivityView: 1 for a student, 2 otherwise; sent with both server
	 * requests.
	 */
	private int user_type;

	private String sch_id = "";

	private LinearLayout layout_back_uniform;
	
	private List<UniformGoodsBean> list = new ArrayList<UniformGoodsBean>();

	/**
	 * Used only for delayed posts; handleMessage adds nothing beyond the superclass.
	 */
	private WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
		}
	};
	
	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_school_uniform_goods_list, null);
		return view;
	}

	@Override
	protected void findViews() {
		task_name = (TextView) findViewById(R.id.task_name);
		task_time = (TextView) findViewById(R.id.task_time);
		task_content = (ExpandableTextView) findViewById(R.id.task_content);
		layout_desc = (LinearLayout) findViewById(R.id.layout_desc);
		nodata = (TextView) findViewById(R.id.nodata);
		list_view = (MyListView) findViewById(R.id.list_view);
		scroll_view = (PageListScrollView) findViewById(R.id.scroll_view);
		layout_back_uniform = (LinearLayout) findViewById(R.id.layout_back_uniform);
		tvCenterUniform = (TextView) findViewById(R.id.tvCenterUniform);
	}

	@Override
	protected void setListener() {
		UniformDataManagerSubject.getInstance().registerDataSubject(this);
		CloseManagerSubject.getInstance().registerDataSubject(this);
		scroll_view.setOnScrollToBottomListener(this);
		layout_back_uniform.setOnClickListener(this);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes the shared list, and the whole goods bean and the
				// activity bean go to the detail screen.
				if (list != null && list.size() > 0) {
					UniformGoodsBean uniformGoodsBean = list.get(position);
					startActivity(new Intent(SchoolUniformGoodsListActivity.this, SchoolUniformGoodsDetailActivity.class)
							.putExtra("uniform_goods", uniformGoodsBean).putExtra("uniform_task", activtyBean));
				}

			}
		});
	}

	@Override
	protected void initData() {
		// With no activity in the intent, nothing is loaded and no adapter is created.
		activtyBean = (UniformActivtyBean) getIntent().getSerializableExtra("uniform_task");
		sch_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
		hideTitle();
		tvCenterUniform.setText(getString(R.string.str_school_uniform_order_list));
		if (activtyBean != null) {
			adapter = new SchoolUniformGoodsListAdapter(this, activtyBean);
			list_view.setAdapter(adapter);
			// Runs before either request because it sets user_type, which both requests send.
			showUniformActivityView();
			// Cached goods are shown first so the list is filled before the network answers.
			getUniformGoodsListfromDatabase();
			getUniformProductList();
			getUniformActivityDetail();
		}
	}

	private void getUniformProductList() {
		// With no activity oid, the method returns without raising current_page.
		if (StringUtil.isEmpty(activtyBean.getOid())) {
			return;
		}
		// For example, the call from initData requests page 1, and the first bottom-scroll
		// requests page 2.
		current_page++;
		QGHttpRequest.getInstance().getUniformProductList(this, XwgUtils.getUserUUID(this), sch_id,
				activtyBean.getOid(), current_page, page_size, user_type, new QGHttpHandler<UniformGoodsRecTotalBean>(
						this, true, false) {

					@Override
					public void onGetDataSuccess(UniformGoodsRecTotalBean data) {
						isGetting = false;
						// Page 1 replaces everything: the in-memory list and this activity's
						// cached goods are dropped, then the view scrolls to the top.
						if (current_page == 1) {
							if (list != null && list.size() > 0) {
								list.clear();
							}
							DataBaseUtil.deleteUniformGoods(activtyBean.getOid());
							scrollTo();
						}
						if (data != null && data.data != null && data.data.lists != null && data.data.lists.size() > 0) {
							total = data.data.count;
							List<UniformGoodsBean> addlist = new ArrayList<UniformGoodsBean>();
							for (int i = 0; i < data.data.lists.size(); i++) {
								UniformGoodsBean activity = data.data.lists.get(i);
								// Media and size lists are turned into JSON strings, and desc is
								// copied to descs, before the whole page is saved to the database.
								if (activity.medias != null && activity.medias.size() > 0) {
									activity.setMediass(new Gson().toJson(activity.medias));
								}
								if (activity.size_list != null && activity.size_list.size() > 0) {
									activity.setSize_lists(new Gson().toJson(activity.size_list));
								}
								if (!StringUtil.isEmpty(activity.desc)) {
									activity.setDescs(activity.desc);
								}
								addlist.add(activity);
							}
							list.addAll(addlist);
							adapter.setDataList(list);
							adapter.notifyDataSetChanged();
							DataBaseUtil.saveOrUpdateUniformGoods(data.data.lists, activtyBean.getOid());
						} else {
							// An empty page falls back to the cache and may show the no-data text.
							showNoDataView();
						}
					}

					@Override
					public void onGetDataSuccess(String response) {
						super.onGetDataSuccess(response);
					}

					@Override
					public void onNetWorkTimeOut() {
						isGetting = false;
						// Lowering the page number makes the next bottom-scroll request this same
						// page again.
						current_page--;
						showNoDataView();
						Utils.showToast(SchoolUniformGoodsListActivity.this, "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						isGetting = false;
						current_page--;
						showNoDataView();
						Utils.showToast(SchoolUniformGoodsListActivity.this, "网络连接失败，请检查您的网络设置");
					}
				});

	}

	@Override
	public void onScrollBottomListener(boolean isBottom) {
		if (isBottom) {
			// For example, with total 250 and 200 rows shown, page 3 is requested; with 250 rows
			// shown nothing happens.
			if (adapter != null && adapter.getCount() < total && !isGetting) {
				isGetting = true;
				getUniformProductList();
			}
		}
	}

	/**
	 * Reloads the cache, then after 50 ms hides the list and shows the no-data text only if still
	 * on the first page and the adapter is empty.
	 */
	private void showNoDataView() {
		getUniformGoodsListfromDatabase();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (current_page <= 1 && adapter != null && adapter.getCount() == 0) {
					list_view.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
				}

			}
		}, 50);
	}

	private void getUniformGoodsListfromDatabase() {
		if (StringUtil.isEmpty(activtyBean.getOid())) {
			return;
		}
		// Replaces the shared list with the cached goods for this activity, so later pages append
		// to it; the adapter is updated after 20 ms only if the cache is not empty.
		list = DataBaseUtil.getUniformGoodsList(activtyBean.getOid());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (list != null && list.size() > 0) {
					adapter.setDataList(list);
					adapter.notifyDataSetChanged();
					scrollTo();
				}

			}
		}, 20);
	}

	private void showUniformActivityView() {
		if (XwgUtils.isStudent()) {
			user_type = 1;
		} else {
			user_type = 2;
		}
		if (activtyBean == null) {
			return;
		}
		task_name.setText(activtyBean.getSubject());
		StringBuilder builder = new StringBuilder();
		// Times are in seconds; multiplying by 1000L gives milliseconds in long arithmetic, so
		// 1000 seconds becomes 1,000,000 ms.
		if (activtyBean.getStart_time() > 0) {
			builder.append(DateUtil.showTimeSimpleFormatYmd(activtyBean.getStart_time() * 1000L));
		}
		// The end date is appended after the separator even when no start date was written.
		if (activtyBean.getEnd_time() > 0) {
			builder.append(" 至 ");
			builder.append(DateUtil.showTimeSimpleFormatYmd(activtyBean.getEnd_time() * 1000L));
		}
		if (!StringUtil.isEmpty(builder.toString())) {
			task_time.setText(builder.toString());
		} else {
			task_time.setText("");
		}
		// The description section is shown only when descs is not empty.
		if (!StringUtil.isEmpty(activtyBean.getDescs())) {
			layout_desc.setVisibility(View.VISIBLE);
			task_content.setText(activtyBean.getDescs());
		} else {
			layout_desc.setVisibility(View.GONE);
		}

	}

	private void getUniformActivityDetail() {
		// The detail request needs both the oid and the bill id; otherwise it is skipped.
		if (!StringUtil.isEmpty(activtyBean.getOid()) && !StringUtil.isEmpty(activtyBean.getBill_id())) {
			QGHttpRequest.getInstance().getUniformActivityDetail(this, XwgUtils.getUserUUID(this), sch_id,
					activtyBean.getOid(), user_type, activtyBean.getBill_id(),
					new QGHttpHandler<UniformActivtyItemBean>(this, false, false) {

						@Override
						public void onGetDataSuccess(UniformActivtyItemBean data) {
							if (data != null && data.data != null) {
								// The server copy replaces the activity bean, desc is copied into
								// descs for the header, and the header is redrawn and saved;
								// timeouts and failures leave the header as it was.
								activtyBean = data.data;
								activtyBean.setDescs(data.data.desc);
								showUniformActivityView();
								DataBaseUtil.saveOrUpdateUniformActivityBean(activtyBean);
							}

						}

						@Override
						public void onGetDataSuccess(String response) {
							super.onGetDataSuccess(response);
						}

						@Override
						public void onNetWorkTimeOut() {
						}

						@Override
						public void onNetWorkFailure() {
						}
					});
		}
	}

	private void scrollTo() {
		// Scrolls to the top after 200 ms, later than the 20 ms list refresh.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				scroll_view.scrollTo(0, 0);

			}
		}, 200);
	}

	@Override
	public void onClick(View v) {
		// Only the back layout is handled, and it closes the screen.
		switch (v.getId()) {
		case R.id.layout_back_uniform:
			finish();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here undoes the registrations made in setListener.
		UniformDataManagerSubject.getInstance().unregisterDataSubject(this);
		CloseManagerSubject.getInstance().unregisterDataSubject(this);
	}

	/**
	 * Cart, order and payment notifications are not handled by this screen.
	 */
	@Override
	public void updatehopCartByProductId(UniformShopCartBean bean) {

	}

	@Override
	public void deleteShopCartByProductId(UniformShopCartBean bean) {

	}

	@Override
	public void deleteUniformGoods(UniformGoodsBean bean) {
		// Removes only the first row whose product id matches; rows with an empty product id are
		// skipped, and an empty list, null bean or empty id changes nothing.
		if (list != null && list.size() > 0 && bean != null && !StringUtil.isEmpty(bean.getProduct_id())) {
			for (int i = 0; i < list.size(); i++) {
				UniformGoodsBean uniformGoodsBean = list.get(i);
				if (uniformGoodsBean != null && !StringUtil.isEmpty(uniformGoodsBean.getProduct_id())) {
					if (uniformGoodsBean.getProduct_id().equals(bean.getProduct_id())) {
						list.remove(i);
						break;
					}
				}
			}
		} else {
			return;
		}
		if (list != null && list.size() >0) {
			adapter.setDataList(list);
			adapter.notifyDataSetChanged();
			list_view.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		} else {
			// With the list emptied, the no-data text appears only on the first page and when the
			// adapter reports no rows.
			if (current_page == 1  && adapter != null && adapter.getCount() == 0) {
				list_view.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
			} 
		}
	}

	@Override
	public void addUnifromOrdderSuccess() {
		
	}

	@Override
	public void deleteUniformOrder(UniformOrderBean bean) {
		
	}

	@Override
	public void paySuccess() {
	}

	/**
	 * A close notification from CloseManagerSubject ends this screen.
	 */
	@Override
	public void close() {
		finish();
	}
}
