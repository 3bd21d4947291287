/*
 * Edits an existing work folder by reusing the create screen's views and submitting a modify
 * request instead of a create. initData prefills the form from the folder and group passed in the
 * launching intent, and createAlbumRequest sends the edited values with the group id and folder
 * id. On success the local title is updated, user-data observers are refreshed and the screen
 * closes. On any failure the save button is re-enabled so the user can retry.
 */
package com.selvinia.cc.ui.workfolder;

import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.WorkFolderBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class WorkFolderEditActivity extends WorkFolderCreateActivity {

	/**
	 * Folder being edited, read from the "data" extra; when it is null the form stays blank and
	 * saving does nothing.
	 */
	private WorkFolderBean folderInfo;

	@Override
	protected void findViews() {
		super.findViews();

		changeCenterContent("编辑专辑夹");
	}

	/**
	 * Overrides the parent's handler with no action, so the subject click does nothing on this
	 * screen.
	 */
	@Override
	public void clickSubject() {

	}

	@Override
	protected void initData() {
		folderInfo = (WorkFolderBean) getIntent().getSerializableExtra("data");
		group = (Mygroup) getIntent().getSerializableExtra("group");
		if (folderInfo != null) {

			setAlbumName(folderInfo.getTitle());
			if (!StringUtil.isEmpty(folderInfo.getMediatime_txt())) {
				setAlbumMediaTime(folderInfo.getMediatime_txt());
				// The inherited year and month fields are seeded from the stored media time; when
				// that time is empty they keep their previous values.
				year = DateUtil.getTimestamYear(folderInfo.getMediatime_txt());
				month = DateUtil.getTimestamMonth(folderInfo.getMediatime_txt());
			} else {
				setAlbumMediaTime(DateUtil.showTimeSimpleFormat(System.currentTimeMillis(), "yyyy-MM"));
			}
			if (!StringUtil.isEmpty(folderInfo.getDesc())) {
				etInput_desc.setText(folderInfo.getDesc());
			}

			// The thumbnail list starts empty here, and initThumbViewData adds the stored thumb if
			// there is one.
			datas2_thumb = new ArrayList<String>();
			if (mediaDataAdapter2_thumb == null) {
				mediaDataAdapter2_thumb = new PublishWorkDataThumbAdapter(datas2_thumb, this);
			}
			gvImages2_thumb.setAdapter(mediaDataAdapter2_thumb);
			initThumbViewData();
		}
	}

	@Override
	protected void createAlbumRequest(final String albumName, final String desc, String time) {
		// Without the folder or the group there are no ids to send, so the method returns and the
		// button stays enabled.
		if (folderInfo == null) {
			return;
		}
		if (group == null) {
			return;
		}
		// Blocks repeat submits while the request is pending; each failure branch below turns it
		// back on.
		tvSave.setEnabled(false);
		QGHttpRequest.getInstance().bcollectiondirModifyInfo(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),
				group.getGid(), folderInfo.getWorkfolder_id(), albumName, desc, time, media_url_thumb,
				new QGHttpHandler<StatusBean>(this, true) {

					@Override
					public void onGetDataSuccess(StatusBean t) {
						if (t != null) {
							if (t.status == 1) {
								// On success the button stays disabled because the screen
								// finishes.
								if (folderInfo != null) {
									folderInfo.setTitle(albumName);
									RefreshUserSubject.getInstance().refreshData();
									finish();
								}
							} else {
								tvSave.setEnabled(true);
								// 100014: show the server message as a toast
								baseHandler.obtainMessage(100014, t.message).sendToTarget();
							}
						} else {
							tvSave.setEnabled(true);
							Utils.showToast(getApplicationContext(), "保存失败，请重试");
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						tvSave.setEnabled(true);
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						tvSave.setEnabled(true);
						Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
					}
				});
	}

	private void setAlbumPriva(int p) {
		// A value of 0 checks radioButton and 2 checks radioButton3; any other value leaves both
		// buttons unchanged.
		switch (p) {
		case 0: {
			radioButton3.setChecked(false);
			radioButton.setChecked(true);
			break;

		}
		case 2: {
			radioButton3.setChecked(true);
			radioButton.setChecked(false);
			break;
		}
		}
	}

	private void initThumbViewData() {
		if (folderInfo != null ) {
			// An empty thumb leaves the list empty and media_url_thumb unchanged.
			if(!StringUtil.isEmpty(folderInfo.getThumb())) {
				media_url_thumb = folderInfo.getThumb();
				if (datas2_thumb != null && datas2_thumb.size() > 0) {
					datas2_thumb.clear();
				}
				if (datas2_thumb == null) {
					datas2_thumb = new ArrayList<String>();
				}
				// The list ends up holding exactly one entry, the stored thumb.
				datas2_thumb.add(media_url_thumb);
				mediaDataAdapter2_thumb.setDataList(datas2_thumb);
				mediaDataAdapter2_thumb.notifyDataSetChanged();
			}
		}
	}
}
