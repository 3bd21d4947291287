/*
 * Lists upload records stored in the database and lets the user start, cancel or delete them. Row
 * clicks arrive through the adapter's PanUploadItemListener callbacks, and long presses ask for
 * delete confirmation. Progress and status events come from PanManagerSubject, which the fragment
 * joins in setListener and leaves in onDestroy. Status changes and deletions reload the whole list
 * with refreshData. Progress events patch only the visible row views, without notifying the
 * adapter.
 */
package com.selvinia.cc.ui.pan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.bean.sql.PanUploadBean;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.PanUploadListAdapter;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.listener.PanUploadItemListener;
import com.selvinia.cc.ui.observer.PanDataObserver;
import com.selvinia.cc.ui.observer.PanManagerSubject;
import com.selvinia.cc.ui.widget.RoundProgressBar;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class PanUploadListFragment extends BaseFragment implements PanUploadItemListener,PanDataObserver {
	private ListView listview_class_photo;
	private TextView nodata;
	PanUploadListAdapter adapter;
	/**
	 * Replaced by each refreshData. Click positions index this list, so they are valid only while
	 * it matches the data last given to the adapter.
	 */
	List<PanUploadBean> listFile = new ArrayList<PanUploadBean>();
	@Override
	public void initData(Bundle bundle) {
		// refreshData uses the list view and adapter built in findViews, so findViews must already
		// have run.
		refreshData();
	}
	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_pan_upload_list, null);
	}
	@Override
	public void findViews() {
		listview_class_photo = (ListView) view.findViewById(R.id.listview_class_photo);
		nodata = (TextView) view.findViewById(R.id.nodata);
		adapter = new PanUploadListAdapter(getContext(),this);
		listview_class_photo.setAdapter(adapter);
	}
	@Override
	public void setListener() {
		PanManagerSubject.getInstance().registerDataSubject(this);
		listview_class_photo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Returning false reports the long press as not consumed.
				if(listFile != null && listFile.size() > 0 ){
					PanUploadBean item = listFile.get(position);
					deletePanUpload(item);
				}
				return false;
			}
		});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		PanManagerSubject.getInstance().unregisterDataSubject(this);
	}
	/**
	 * Updates one row in place. Only rows on screen have child views. The child index is relative
	 * to the first visible row: with first visible 5 and position 7, child 2 is used. Rows off
	 * screen are skipped.
	 */
	private void updateSingle(int position, String type, int progress) {
		int firstVisPos = listview_class_photo.getFirstVisiblePosition();
		int lastVisPos = listview_class_photo.getLastVisiblePosition();
		if (position >= firstVisPos && position <= lastVisPos) {
			View view = listview_class_photo.getChildAt(position - firstVisPos);
			TextView textView = (TextView) view.findViewById(R.id.tvCount);
            textView.setText(type);
			
			RoundProgressBar singleProgressBar = ((RoundProgressBar) (view
					.findViewById(R.id.writtenvoicenotif_roundprogressbar)));
			
			singleProgressBar.setProgress(progress);
			singleProgressBar.setBackgroundResource(R.drawable.pan_upload_2);
		}
	}
	
	@Override
	public void startUpload(int position) {
		PanUploadBean upload = listFile.get(position);
		XwgService.getInstance().uploadPanFile(getContext(), upload);
	}
	
	
	@Override
	public void cancelUpload(int position) {
		PanUploadBean upload = listFile.get(position);
		// Status 0 marks the record as not uploading. It is saved to the database before the
		// service is told to cancel, so a later reload shows it as stopped.
		upload.setUpload_status(0);
		listFile.set(position, upload);
		DataBaseUtil.updatePanUploadStatus(upload);
		XwgService.getInstance().setPanUploadCancel(upload,true);
	}
	@Override
	public void notifyPan() {
		refreshData();
	}
	@Override
	public void uploadPanFileProgress(PanUploadBean pan) {
		try {
			// Events without a positive upload id are ignored, because getPosition can only match
			// positive ids.
			if(pan != null && pan.getUpload_id() > 0){
				int position = getPosition(pan);
				pan.setUpload_status(1);
				listFile.set(position, pan);
				if(position >= 0){
					// upload_progress is treated as a fraction of the file. For example, 0.25 of
					// 4,000,000 bytes gives 1,000,000 bytes sent and a bar value of 25, with the
					// label showing the sent size over the total.
					long size = (long) (pan.getUpload_progress() *  pan.getLength());
					double percent = pan.getUpload_progress() * 100;
					int progress = (int) percent;
					String size_str = XwgUtils.getfileSize(size);
					size_str = size_str + "/"+ XwgUtils.getfileSize(pan.getLength());
					updateSingle(position, size_str, progress);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns -1 when nothing matches. When several records share an id, the last match wins.
	 */
	private int getPosition(PanUploadBean pan){
		int position = -1;
		if(listFile != null && listFile.size() > 0){
			for (int i = 0; i < listFile.size() ; i++) {
				PanUploadBean item = listFile.get(i);
				if(item.getUpload_id() > 0){
					if(item.getUpload_id() == pan.getUpload_id()){
						position = i;
					}
				}
			}
		}		
		return position;
	}
	
	private void deletePanUpload(final PanUploadBean item){
		// The confirmation popup is anchored on the fragment's root view. Only okClick deletes the
		// record and reloads; cancel does nothing.
		PopupWindowUtil.getInstance().initCancelOkView(getContext(),view , new OKListenter() {
			
			@Override
			public void okClick(String str) {
				
			}
			
			@Override
			public void okClick() {
				DataBaseUtil.detlePanUpload(item);
				refreshData();
			}
			
			@Override
			public void cancelClick() {
				
			}
		}, "", "确定删除吗?");
	}
	
	private void refreshData(){
		listFile = DataBaseUtil.getPanUploadListAll();
		// A null or empty result hides the list and shows the no-data text. In that case the
		// adapter keeps its previous data.
		if(listFile != null && listFile.size() > 0){
			listview_class_photo.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			adapter.setDataList(listFile);
			adapter.notifyDataSetChanged();
		}else{
			listview_class_photo.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void uploadPanFileStatus(boolean status,PanUploadBean upload) {
		// Any status change, success or failure, reloads every record from the database.
		refreshData();
	}
	@Override
	public void itemClick(int position) {
		PanUploadBean upload = listFile.get(position);
		// Status 1 means uploading, so a click toggles: it cancels an active upload and starts any
		// other.
		if(upload.getUpload_status() == 1){
			cancelUpload(position);
		}else{
			startUpload(position);
		}
	}
	@Override
	public void uploadPan(PanBeanNew pan) {
		
	}
	@Override
	public void deletePan(PanBeanNew pan) {
		
		
	}
	@Override
	public void deleteDownloadPan(PanBeanNew pan) {
		
	}
	@Override
	public void updatePan(PanBeanNew pan) {
		
	}
	@Override
	public void downloadPan(PanBeanNew pan) {
		
	}
	
}
