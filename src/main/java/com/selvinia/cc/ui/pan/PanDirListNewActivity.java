/*
 * Lists the entries of one pan directory, which arrives as the "pan" Serializable extra, fetching
 * them from the server in pages of 100 and storing them through DataBaseUtil. initData reads the
 * extra, and showViewData then sets the title and the right-hand buttons and requests the first
 * page. When scrolling stops, another page is requested while the adapter holds fewer rows than
 * the server total. A tap opens a file's detail screen or a nested instance of this screen; a long
 * press opens a menu for collect, copy, move, rename, recycle, delete or restore. currentPage,
 * isGetting and listPanBean are shared by every load path, and the screen registers with
 * PanManagerSubject in setListener and unregisters in onDestroy.
 */
package com.selvinia.cc.ui.pan;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.PanListResultBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.bean.sql.PanUploadBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.PanListAdapter;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.listener.PanLongClickMenuListener;
import com.selvinia.cc.ui.listener.PhotoVideoSelectListener;
import com.selvinia.cc.ui.observer.PanDataObserver;
import com.selvinia.cc.ui.observer.PanManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PanDirListNewActivity extends BaseActivity implements AbsListView.OnScrollListener, PhotoVideoSelectListener,
		PanDataObserver {
	ListView listview_class_photo;
	TextView nodata;

	//记录最后一条数据的索引
	int lastVisibleIndex;
	/**
	 * Starting list for the adapter; rows loaded later are passed in through setDataList instead.
	 */
	List<String> listIds = new ArrayList<String>();
	PanListAdapter adapter;
	/**
	 * Number of the last page requested. bpanfileGetList increments it before each request, so any
	 * caller that wants a fresh first page sets it to 0 first.
	 */
	int currentPage = 0;
	int pagesize = 100;
	/**
	 * Row count reported by the server for this directory; onScrollStateChanged compares it with
	 * the adapter size to decide whether another page exists.
	 */
	int total;
	int count;
	PanBeanNew bean;
	/**
	 * Set only on the first initData call, while bean is still null, and from the same extra as
	 * bean. showRightViewData reads its subject to choose the buttons.
	 */
	PanBeanNew parent_bean;
	/**
	 * Guards against overlapping page requests. It is set only in onScrollStateChanged, and the
	 * request's failure and raw-string callbacks clear it.
	 */
	boolean isGetting = false;
	/**
	 * Merged, sorted rows for all loaded pages; refreshUIView hands this list to the adapter.
	 */
	List<PanBeanNew> listPanBean = new ArrayList<PanBeanNew>();
	private String sch_id;

	@Override
	protected View getCenterView() {
		View content = LayoutInflater.from(this).inflate(R.layout.activity_pan_dir_list_new, null);
		return content;
	}

	@Override
	public void findViews() {
		listview_class_photo = (ListView) findViewById(R.id.listview_class_photo);
		nodata = (TextView) findViewById(R.id.nodata);
	}

	@Override
	protected void initData() {
		adapter = new PanListAdapter(this, listIds);
		listview_class_photo.setAdapter(adapter);
		changeCenterContent(getString(R.string.str_pan));
		// Clears rows left from an earlier call so the first-page load starts from an empty list.
		listPanBean.clear();
		if (bean == null) {
			parent_bean = (PanBeanNew) getIntent().getSerializableExtra("pan");
		}
		bean = (PanBeanNew) getIntent().getSerializableExtra("pan");
		if (bean != null) {
			showViewData();
		}
	}

	@Override
	public void setListener() {
		PanManagerSubject.getInstance().registerDataSubject(this);
		listview_class_photo.setOnScrollListener(this);
		listview_class_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final PanBeanNew item = (PanBeanNew) parent.getAdapter().getItem(position);
				if (item != null) {
					if (item.getSubject().equals("recycle")) {
						recoveryPanFile(item);
					} else {
						if (!StringUtil.isEmpty(item.getMedia())) {
							startActivity(new Intent(PanDirListNewActivity.this, PanFileDetailActivity.class).putExtra("pan", item));
						} else {
							// A directory whose dir_id is "0" is opened with dir_id "-1". This
							// changes the tapped item itself, so the row object keeps the new
							// value.
							if (!StringUtil.isEmpty(item.getDir_id()) && item.getDir_id().equals("0")) {
								item.setDir_id("-1");
							}
							startActivityForResult(new Intent(PanDirListNewActivity.this, PanDirListNewActivity.class).putExtra("pan", item),
									10001);
						}
					}
				}
			}
		});
		listview_class_photo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final PanBeanNew item = (PanBeanNew) parent.getAdapter().getItem(position);
				// Returning true consumes the long press, so the normal item click does not also
				// fire, even when no menu is shown.
				if (item != null) {
					// school/org top-level dirs and other users' collection dirs get no menu
					boolean shouldReturn = false;
					// The rules are checked in order, and a later subject check can only turn
					// suppression on. For example, a "collection" directory whose ccid differs
					// from the user's CCID gets no menu, but the user's own collection directory
					// does.
					if (!StringUtil.isEmpty(item.getSubject())) {
						if (item.getSubject().equals("school")) {
							if (item.getFiletype().equals("dir")) {
								shouldReturn = true;
							} else {
								shouldReturn = false;
							}
						} else {
							shouldReturn = false;
						}
						if (item.getSubject().equals("org")) {
							if (item.getFiletype().equals("dir") && item.getLevel() == 1) {
								shouldReturn = true;
							}
						}
						if (item.getSubject().equals("collection")) {
							if (item.getFiletype().equals("dir")) {
								if (!item.getCcid().equals(XwgUtils.getUserCCID(PanDirListNewActivity.this))) {
									shouldReturn = true;
								}

							}
						}
					}
					if (shouldReturn) {
						return true;
					}
					PopupWindowUtil.getInstance().initPanLongClickMenuView(PanDirListNewActivity.this, item, layout_center,
							new PanLongClickMenuListener() {

								@Override
								public void collect() {
									startActivity(new Intent(PanDirListNewActivity.this, PanDirFileListActivity.class).putExtra("pan_parent", item)
											.putExtra("type", 1));
								}

								@Override
								public void copy() {
									startActivity(new Intent(PanDirListNewActivity.this, PanDirFileListActivity.class).putExtra("pan_parent", item)
											.putExtra("type", 2));
								}

								@Override
								public void move() {
									startActivity(new Intent(PanDirListNewActivity.this, PanDirFileListActivity.class).putExtra("pan_parent", item)
											.putExtra("type", 3));
								}

								@Override
								public void rename() {
									startActivity(new Intent(PanDirListNewActivity.this, CreateOrEditPanDirActivity.class).putExtra("pan", item)
											.putExtra("from", "rename"));
								}

								@Override
								public void recycleOrDelete() {
									// The guard tests the current directory's subject, while the
									// choice between the two actions uses the pressed item's
									// subject. A "recycle" item is deleted permanently; any other
									// item is moved to the recycle bin.
									if (!StringUtil.isEmpty(bean.getSubject())) {
										if (item.getSubject().equals("recycle")) {
											panFileDelete(item);
										} else {
											panfileRemove(item);
										}
									}
								}

								@Override
								public void recovery() {
									recoveryPanFile(item);
								}
							});
				}
				return true;
			}
		});
	}

	/**
	 * Reads the school id from preferences and keeps it in sch_id, which notifyPan, deletePan and
	 * uploadPanFileStatus later reuse. Those callers therefore depend on this overload having run
	 * once.
	 */
	private void bpanfileGetList() {
		sch_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
		bpanfileGetList(sch_id, true, bean.getSubject(), bean.getPan_id());
	}

	/**
	 * Requests the page after currentPage. For example, with total 250 the calls load rows 1–100,
	 * then 101–200, then 201–250, and scrolling then stops asking because the adapter count equals
	 * total. The handler is told whether this is the first page.
	 */
	private void bpanfileGetList(String schoolId, boolean needneedTips, final String subject, String panId) {
		currentPage++;
		boolean isFirstPage = (currentPage == 1) ? true : false;
		QGHttpRequest.getInstance().bpanfileGetTreeList(PanDirListNewActivity.this, XwgUtils.getUserUUID(PanDirListNewActivity.this), schoolId, panId, subject, "", currentPage, pagesize, "", "", "", "",
				"", "", new QGHttpHandler<PanListResultBean>(PanDirListNewActivity.this, isFirstPage, false) {

					@Override
					public void onNetWorkTimeOut() {
						isGetting = false;
						refreshUIView();
						Utils.showToast(PanDirListNewActivity.this, "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						isGetting = false;
						refreshUIView();
						Utils.showToast(PanDirListNewActivity.this, "网络连接失败，请检查您的网络设置");
					}

					@Override
					public void onGetDataSuccess(PanListResultBean bean) {
						if (bean != null) {
							total = bean.total;
							// A first-page response replaces everything already loaded, so a reset
							// to page 0 followed by this call reloads the list instead of
							// appending duplicates.
							if (currentPage == 1) {
								listPanBean.clear();
								if (!StringUtil.isEmpty(PanDirListNewActivity.this.bean.getDir_id())) {
									if (PanDirListNewActivity.this.bean.getDir_id().equals("0")) {
										// 根目录时清空本地缓存的该类数据
										DataBaseUtil.deletePan(PanDirListNewActivity.this.bean.getSubject());
									}
								}
							}
							if (bean.list != null && bean.list.size() > 0) {
								// The rows returned by saveOrUpdatePan are the ones appended, not
								// the raw response list.
								List<PanBeanNew> list = DataBaseUtil.saveOrUpdatePan(bean.list);
								listPanBean.addAll(list);
							} else {
								// An empty page after the first does nothing here and the rows
								// already loaded stay on screen. refreshUIView still runs
								// afterward.
								showNoDataView();
							}
						}
						refreshUIView();
					}

					@Override
					public void onGetDataSuccess(String s) {
						// isGetting is cleared in this raw-response callback and not in the typed
						// one above.
						super.onGetDataSuccess(s);
						isGetting = false;
					}

				});
	}

	/**
	 * Swaps the list for the nodata view only on the first page. Because the list is cleared
	 * first, the size check always passes on page 1.
	 */
	private void showNoDataView() {
		if (currentPage == 1) {
			listPanBean.clear();
		}
		if (currentPage == 1 && listPanBean.size() == 0) {
			listview_class_photo.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PanManagerSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when the list comes to rest, not on every scroll step, and only if no
		// request is already pending.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (adapter != null) {
				if (adapter.getCount() < total) {
					if (!isGetting) {
						isGetting = true;
						bpanfileGetList();
					}
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	WeakRefHandler handler = new WeakRefHandler(PanDirListNewActivity.this) {
		@Override
		public void handleMessage(Message msg) {
			// Redraws from the adapter's current data when a message with what code 100010
			// arrives; other codes are ignored.
			if (msg.what == 100010) {
				adapter.notifyDataSetChanged();
			}
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void refreshUIView() {
		if (listPanBean != null && listPanBean.size() > 0) {
			listview_class_photo.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			// The comparator is applied to all loaded rows before every refresh, so rows from
			// later pages are sorted together with earlier ones.
			Collections.sort(listPanBean, new MyComparator());
			adapter.setDataList(listPanBean);
			adapter.notifyDataSetChanged();
		} else {
			showNoDataView();
		}
	}

	/**
	 * Orders rows by subject read as an integer. If either subject does not parse, the pair
	 * compares as equal, and Collections.sort, being stable, keeps their loaded order.
	 */
	public class MyComparator implements Comparator<PanBeanNew> {
		@Override
		public int compare(PanBeanNew pbn1, PanBeanNew pbn2) {
			try {
				int s1 = Integer.parseInt(pbn1.getSubject());
				int s2 = Integer.parseInt(pbn2.getSubject());
				if (s1 == s2) {
					return 0;
				}
				if (s1 > s2) {
					return 1;
				} else if (s1 < s2) {
					return -1;
				}
			} catch (Exception e) {
			}
			return 0;
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
	}

	@Override
	public void deleteAblum() {
		// Asks for confirmation before moving the current directory, bean, itself to the recycle
		// bin through bpanfileRemove.
		PopupWindowUtil.getInstance().initCancelOkView(this, right_mark, new OKListenter() {

			@Override
			public void okClick(String content) {
			}

			@Override
			public void okClick() {
				bpanfileRemove(bean);
			}

			@Override
			public void cancelClick() {
			}
		}, "", "确定删除吗?");
	}

	@Override
	public void select(boolean isSelect) {
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
	}

	@Override
	protected void rightClick() {
		super.rightClick();
		if (bean != null) {
			// Opens the create-directory screen with the current directory as the "pan" extra.
			startActivity(new Intent(PanDirListNewActivity.this, CreateOrEditPanDirActivity.class).putExtra("pan", bean).putExtra("from", "create"));
		}
	}

	@Override
	protected void rightSecondClick() {
		super.rightSecondClick();
		// Opens the upload screen for the current directory; unlike rightClick, there is no null
		// check on bean.
		startActivity(new Intent(PanDirListNewActivity.this, UploadPanFileActivity.class).putExtra("pan", bean));
	}

	@Override
	public void downloadPan(PanBeanNew bean) {
	}

	@Override
	public void deleteDownloadPan(PanBeanNew bean) {
	}

	/**
	 * Shows a confirmation popup anchored on right_mark; only the OK button leads to
	 * bpanfileRestore, and cancel does nothing.
	 */
	private void recoveryPanFile(final PanBeanNew item) {
		PopupWindowUtil.getInstance().initCancelOkView(this, right_mark, new OKListenter() {

			@Override
			public void okClick() {
				bpanfileRestore(item);
			}

			@Override
			public void okClick(String content) {
			}

			@Override
			public void cancelClick() {
			}
		}, "", "确定恢复文件?");
	}

	private void panFileDelete(final PanBeanNew item) {
		PopupWindowUtil.getInstance().initCancelOkView(this, right_mark, new OKListenter() {

			@Override
			public void okClick() {
				bpanfileDelete(item);
			}

			@Override
			public void okClick(String content) {

			}

			@Override
			public void cancelClick() {

			}
		}, "", "确定从回收站彻底删除文件?");
	}

	private void panfileRemove(final PanBeanNew item) {
		PopupWindowUtil.getInstance().initCancelOkView(this, right_mark, new OKListenter() {
			@Override
			public void okClick() {
				bpanfileRemove(item);
			}

			@Override
			public void okClick(String content) {

			}

			@Override
			public void cancelClick() {

			}
		}, "", "确定删除文件放入回收站?");
	}

	/**
	 * Returns without any request or message when the item, the stored school id or its pan_id is
	 * missing. A status of 1 or -1 counts as success and triggers PanManagerSubject.notifyPan. Any
	 * other status shows the server message if present, or a generic failure toast.
	 */
	protected void bpanfileRestore(final PanBeanNew pbn) {
		String schoolId = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
		if (pbn == null)
			return;
		if (StringUtil.isEmpty(schoolId)) {
			return;
		}
		if (StringUtil.isEmpty(pbn.getPan_id())) {
			return;
		}
		QGHttpRequest.getInstance().bpanfileRestore(getApplicationContext(), schoolId, pbn.getPan_id(), new QGHttpHandler<StatusBean>(this, true) {

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(PanDirListNewActivity.this.getApplicationContext(), "网络连接超时，请重试");
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(PanDirListNewActivity.this.getApplicationContext(), "网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onGetDataSuccess(StatusBean bean) {
				if (bean != null) {
					if (bean.status == 1 || bean.status == -1) {
						Utils.showToast(PanDirListNewActivity.this.getApplicationContext(), "恢复成功");
						PanManagerSubject.getInstance().notifyPan();
					} else if (!StringUtil.isEmpty(bean.message)) {
						Utils.showToast(PanDirListNewActivity.this.getApplicationContext(), bean.message);
					} else {
						Utils.showToast(PanDirListNewActivity.this.getApplicationContext(), "恢复失败");
					}
				} else {
					Utils.showToast(PanDirListNewActivity.this.getApplicationContext(), "恢复失败");
				}
			}
		});

	}

	/**
	 * Permanent delete from the recycle bin, with the same preconditions and the same handling of
	 * 1 or -1 as bpanfileRestore.
	 */
	protected void bpanfileDelete(final PanBeanNew pbn) {
		String schoolId = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
		if (pbn == null)
			return;
		if (StringUtil.isEmpty(schoolId)) {
			return;
		}
		if (StringUtil.isEmpty(pbn.getPan_id())) {
			return;
		}
		QGHttpRequest.getInstance().bpanfileDelete(getApplicationContext(), schoolId, pbn.getPan_id(), new QGHttpHandler<StatusBean>(this, true) {

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(PanDirListNewActivity.this.getApplicationContext(), "网络连接超时，请重试");
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(PanDirListNewActivity.this.getApplicationContext(), "网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onGetDataSuccess(StatusBean bean) {
				if (bean != null) {
					if (bean.status == 1 || bean.status == -1) {
						Utils.showToast(PanDirListNewActivity.this.getApplicationContext(), "删除成功");
						PanManagerSubject.getInstance().notifyPan();
					} else if (!StringUtil.isEmpty(bean.message)) {
						Utils.showToast(PanDirListNewActivity.this.getApplicationContext(), bean.message);
					} else {
						Utils.showToast(PanDirListNewActivity.this.getApplicationContext(), "删除失败");
					}
				} else {
					Utils.showToast(PanDirListNewActivity.this.getApplicationContext(), "删除失败");
				}
			}
		});

	}

	@Override
	public void uploadPan(PanBeanNew bean) {
	}

	@Override
	public void deletePan(PanBeanNew bean) {
		// Closes this screen, then resets paging and requests the first page using the subject and
		// pan_id of the bean passed in, not this screen's own.
		finish();
		currentPage = 0;
		bpanfileGetList(sch_id, true, bean.getSubject(), bean.getPan_id());
	}

	@Override
	public void updatePan(PanBeanNew bean) {
		// Patches one row in place without a network call. Only the first row whose pan_id matches
		// is replaced, and if nothing matches the call changes nothing.
		if (bean == null || StringUtil.isEmpty(bean.getPan_id())) {
			return;
		}
		if (listPanBean != null && listPanBean.size() > 0) {
			for (int i = 0; i < listPanBean.size(); i++) {
				PanBeanNew oldBean = listPanBean.get(i);
				if (!StringUtil.isEmpty(oldBean.getPan_id()) && oldBean.getPan_id().equals(bean.getPan_id())) {
					listPanBean.set(i, bean);
					adapter.setDataList(listPanBean);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Override
	public void notifyPan() {
		// Resetting to 0 makes the next request fetch page 1, which clears listPanBean before the
		// new rows are added.
		currentPage = 0;
		bpanfileGetList(sch_id, false, bean.getSubject(), bean.getPan_id());
	}

	/**
	 * 显示view中的数据
	 */
	private void showViewData() {
		try {
			if (bean == null) {
				return;
			}
			// The title is set before the right-hand buttons, so the button setup in
			// showRightViewData runs after, and can override, the icons that showTitleView adds
			// for "collection" and "personal".
			showTitleView();
			showRightViewData();
			bpanfileGetList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showTitleView() {
		// A non-empty title always wins. Without one, the subject picks the string, and any
		// subject not listed leaves the title set in initData.
		if (!StringUtil.isEmpty(bean.getTitle())) {
			changeCenterContent(bean.getTitle());
		} else {
			if (!StringUtil.isEmpty(bean.getSubject())) {
				if (bean.getSubject().equals("school")) {
					changeCenterContent(getString(R.string.str_pan_school));
				} else if (bean.getSubject().equals("org")) {
					changeCenterContent(getString(R.string.str_pan_org));
				} else if (bean.getSubject().equals("collection")) {
					changeCenterContent(getString(R.string.str_pan_file_collect));
					changeRightImage(R.drawable.pan_create);
					changeRightImageSecond(R.drawable.pan_upload);
				} else if (bean.getSubject().equals("personal")) {
					changeCenterContent(getString(R.string.str_pan_personal));
					changeRightImage(R.drawable.pan_create);
					changeRightImageSecond(R.drawable.pan_upload);
				} else if (bean.getSubject().equals("recycle")) {
					changeCenterContent(getString(R.string.str_pan_recycle));
				}
			}
		}
	}

	/**
	 * Replaces the listPanBean field with the rows stored for this school and subject. The list is
	 * shown only when that result is non-empty; otherwise the current views stay as they are.
	 */
	private void getPanFromDatabase(String schoolId, String subject, String dirId) {
		List<PanBeanNew> listPanBean = DataBaseUtil.getPanBeanNewListByDirId(schoolId, subject);
		this.listPanBean = listPanBean;
		if (listPanBean != null && listPanBean.size() > 0) {
			adapter.setDataList(listPanBean);
			adapter.notifyDataSetChanged();
			listview_class_photo.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		}
	}

	/**
	 * Moves an item to the recycle bin, with the same preconditions and the same handling of
	 * status 1 or -1 as bpanfileRestore.
	 */
	protected void bpanfileRemove(final PanBeanNew pbn) {
		String schoolId = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
		if (pbn == null)
			return;
		if (StringUtil.isEmpty(schoolId)) {
			return;
		}
		if (StringUtil.isEmpty(pbn.getPan_id())) {
			return;
		}
		QGHttpRequest.getInstance().bpanfileRemove(getApplicationContext(), schoolId, pbn.getPan_id(), new QGHttpHandler<StatusBean>(this, true) {

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(PanDirListNewActivity.this.getApplicationContext(), "网络连接超时，请重试");
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(PanDirListNewActivity.this.getApplicationContext(), "网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onGetDataSuccess(StatusBean bean) {
				if (bean != null) {
					if (bean.status == 1 || bean.status == -1) {
						Utils.showToast(PanDirListNewActivity.this.getApplicationContext(), "删除成功");
						PanManagerSubject.getInstance().notifyPan();
					} else if (!StringUtil.isEmpty(bean.message)) {
						Utils.showToast(PanDirListNewActivity.this.getApplicationContext(), bean.message);
					} else {
						Utils.showToast(PanDirListNewActivity.this.getApplicationContext(), "删除失败");
					}
				} else {
					Utils.showToast(PanDirListNewActivity.this.getApplicationContext(), "删除失败");
				}
			}
		});

	}

	private void showRightViewData() {
		// Buttons depend on the subject of the directory first opened and on the current level.
		// For example, under "school", level 2 or deeper shows only upload, and level 0 or 1 hides
		// all buttons; under "org" the cut-off is level 1.
		if (parent_bean != null && !StringUtil.isEmpty(parent_bean.getSubject())) {
			if (parent_bean.getSubject().equals("school")) {
				if (bean.getLevel() >= 2) {
					changeRightImageSecond(R.drawable.pan_upload);
				} else {
					hideRightAllView();
				}
			} else if (parent_bean.getSubject().equals("org")) {
				if (bean.getLevel() >= 1) {
					changeRightImage(R.drawable.pan_create);
					changeRightImageSecond(R.drawable.pan_upload);
				} else {
					hideRightAllView();
				}
			} else if (parent_bean.getSubject().equals("collection")) {
				if (bean.getLevel() >= 1) {
					changeRightImageSecond(R.drawable.pan_upload);
					// In a collection subdirectory only upload is usable; the create button is
					// hidden but keeps its space in the layout.
					right.setVisibility(View.INVISIBLE);
				} else {
					changeRightImage(R.drawable.pan_create);
					hideRightSecond();
				}
			} else if (parent_bean.getSubject().equals("personal")) {
				changeRightImage(R.drawable.pan_create);
				changeRightImageSecond(R.drawable.pan_upload);
			} else {
				hideRightAllView();
			}
		} else {
			hideRightAllView();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void back() {
		super.back();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void deleteVideoFiles() {
	}

	@Override
	public void copyCCSpace(boolean isSelect) {

	}

    @Override
    public void uploadPanFileStatus(boolean isStart, PanUploadBean bean) {
        // Only the start of an upload triggers a reload, which fetches the directory again from
        // page 1; the false value given for the start flag leaves the list unchanged.
        if (isStart) {
            currentPage = 0;
            bpanfileGetList(sch_id, false, this.bean.getSubject(), this.bean.getPan_id());
        }
    }

    @Override
    public void uploadPanFileProgress(PanUploadBean bean) {

    }
}
