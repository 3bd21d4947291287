/*
 * Shows a swipeable full-screen preview of photos and lets the user pick or unpick each one before
 * sending. When the "from" extra is "from_photo_list", pages come from the application's
 * show_result list, and toggling adds photos to or removes them from the shared PhotoSelector at
 * once. Otherwise pages are PhotoSelector's current photos, and toggling only marks them in
 * listDelete, which is applied on leaving. The rdImage checkbox sets the compression flag on every
 * selected photo. Send and back both apply listDelete and then finish, with RESULT_OK or
 * RESULT_CANCELED.
 */
package com.selvinia.cc.ui.chat;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.DisplayImageVPAdapter;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageDisplayActivity extends BaseActivity implements View.OnClickListener  {


	DisplayImageOptions options;

	ViewPager image_display_vp;
	DisplayImageVPAdapter displayImageVPAdapter;
	/**
	 * Selected photos the user has unpicked in preview mode; they stay in PhotoSelector until
	 * sendImage or backPage removes them, so leaving by either path applies the change.
	 */
	ArrayList<MediaData> listDelete = new ArrayList<>();
	TextView tv_select,imageSize;

	/**
	 * One inflated page per photo, in the same order as the list it was built from; each
	 * ImageView's tag holds the original file path that showImageDisplay later loads.
	 */
	List<RelativeLayout> imageViews;
	private String tag;
	/**
	 * Index of the page being viewed, updated while swiping and used to index both show_result and
	 * PhotoSelector's list, so those lists must keep the order the pages were built in.
	 */
	int currentPosition = 0;
	int clip_type = 0;
	int display_type = 0;
	CheckBox rdImage;

	/**
	 * Mirrors the rdImage checkbox; true means photos are sent without compression.
	 */
	boolean isCheckedImage = false;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.chat_display_image, null);
	}

	@Override
	protected void findViews() {
		options = ImageUtil.getImageOption(R.drawable.picasso_pic_default2);
		image_display_vp = (ViewPager)findViewById(R.id.image_display_vp);
		tv_select = (TextView)findViewById(R.id.tv_select);
		imageSize = (TextView)findViewById(R.id.imageSize);
		rdImage = (CheckBox)findViewById(R.id.rdImage);
	}

	@Override
	protected void setListener() {
		image_display_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showImageDisplay(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
				// ViewPager calls this repeatedly during a swipe with the index of the leftmost
				// visible page, so the counter label and select indicator refresh on each scroll
				// step.
				currentPosition = position;
				if(!StringUtil.isEmpty(tag)&&tag.equals("from_photo_list")
						&&XwgcApplication.getInstance().show_result!=null&&XwgcApplication.getInstance().show_result.size()>0){
					if(left!=null){
						left.setText((position+1)+
								"/"+ XwgcApplication.getInstance().show_result.size());
					}
					// The indicator shows whether the photo on this page is currently in
					// PhotoSelector.
					MediaData mediaData = XwgcApplication.getInstance().show_result.get(currentPosition);
					if(mediaData!=null){
						if(PhotoSelector.getInstance().isPhotoSelected(mediaData)){
							initButtonSelectViewData(true);
						}else{
							initButtonSelectViewData(false);
						}
					}else{
						initButtonSelectViewData(false);
					}

				}else{
					if(PhotoSelector.getInstance().getPhotos().size()>0){
						MediaData data = PhotoSelector.getInstance().getPhotos().get(position);

						if(listDelete==null){
							listDelete = new ArrayList<MediaData>();
						}

						// Only photos already marked in listDelete switch the indicator to
						// unchecked here; other pages keep the indicator as it is.
						if(PhotoSelector.getInstance().getPhotos().contains(data)){
							if(listDelete.contains(data)){
								initButtonSelectViewData(false);
							}
						}

						if(left!=null){
							left.setText((position+1)+"/"+ PhotoSelector.getInstance().getPhotos().size());
						}
					}

				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		tv_select.setOnClickListener(this);

		// Each toggle is stored first because setImagesData reads isCheckedImage to set the
		// compression flag on the photos.
		rdImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isCheckedImage = isChecked;
				setImagesData();
			}
		});
	}

	@Override
	protected void initData() {

		// Intent extras choose the page source (from), the clip type, the display_type passed on
		// to MediaManagerSubject, and the starting page.
		tag = getIntent().getStringExtra("from");
		clip_type = getIntent().getIntExtra("isclip", 0);
		display_type = getIntent().getIntExtra("display_type",0);
		currentPosition = getIntent().getIntExtra("position", 0);

		// The loading dialog stays up until the first showImageDisplay call dismisses it, or until
		// no pages are found.
		dialog.loadingSoft();

		// MAX_SELECTED is a static field, so raising it to 50 changes the limit for the whole
		// class, not just this screen.
		if(clip_type ==6){
			PhotoSelector.MAX_SELECTED = 50;
		}

		if(!StringUtil.isEmpty(tag)&&tag.equals("from_photo_list")){
			changeRightMarkButton(getString(R.string.str_send));
			rdImage.setVisibility(View.VISIBLE);

			// In list mode the pages are not built here; 300 ms later message 10000 reaches
			// mhanler, which calls initTotalImageViewDatas.
			mhanler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mhanler.obtainMessage(10000).sendToTarget();
				}
			},300);

		}else{
			if(PhotoSelector.getInstance().getPhotos().size()>0){
				// The send button shows the count against the limit, such as the send label
				// followed by "(3/50)" for three selected photos with MAX_SELECTED at 50.
				changeRightMarkButton(getString(R.string.str_send)+"("+ PhotoSelector.getInstance().getPhotos().size()+"/"+ PhotoSelector.MAX_SELECTED+")");

				if(imageViews==null){
					imageViews = new ArrayList<>();
				}

				// The checkbox is set for each photo in turn, so the last photo's flag wins here,
				// and the block after this if/else then resets it from the first photo.
				for (MediaData data:PhotoSelector.getInstance().getPhotos()) {
					RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater.from(this)
							.inflate(R.layout.disimage_view, null);
					ImageView imageView = (ImageView) mRelativeLayout
							.findViewById(R.id.dis_iv);
					imageView.setOnClickListener(new DisplayViewOnClickListener());
					imageView.setTag(data.getOriginalDataPath());
					rdImage.setVisibility(View.VISIBLE);
					if(!data.isNeedCompress()){
						rdImage.setChecked(true);
					}else{
						rdImage.setChecked(false);
					}
					imageViews.add(mRelativeLayout);
				}
				displayImageVPAdapter = new DisplayImageVPAdapter(this,imageViews,left,imageSize);
				image_display_vp.setAdapter(displayImageVPAdapter);
				image_display_vp.setOffscreenPageLimit(3);
				// Opening at position 2 of five photos shows "3/5" and jumps the pager to the
				// third page; position 0 needs no jump.
				if(currentPosition>0){
					changeLeftContent((currentPosition+1)+
							"/"+ PhotoSelector.getInstance().getPhotos().size());
					image_display_vp.setCurrentItem(currentPosition);
				}else{
					changeLeftContent("1/"+ PhotoSelector.getInstance().getPhotos().size());
				}
				showImageDisplay(0);
			}else{
				dialog.dismissDialog();
				initButtonSelectViewData(false);
			}
		}

		// Checked means the first selected photo does not need compression.
		if(PhotoSelector.getInstance().getPhotos()!=null&&PhotoSelector.getInstance().getPhotos().size()>0){
			MediaData data = PhotoSelector.getInstance().getPhotos().get(0);
			if(data!=null&&!data.isNeedCompress()){
				rdImage.setChecked(true);
			}else{
				rdImage.setChecked(false);
			}
		}
	}

	/**
	 * Dismisses the loading dialog, loads the page's image from its file path and sets the select
	 * indicator from PhotoSelector; position must be a valid index into imageViews.
	 */
	private void showImageDisplay(int position){
		dialog.dismissDialog();

		if(imageViews!=null&&imageViews.size()>0){
			ImageView img = (ImageView) imageViews.get(position).findViewById(R.id.dis_iv);
			String source = (String)img.getTag();
			if(!StringUtil.isEmpty(source)){
				ImageUtil.displayImageHead(this,"file://"+source,img,options);
				if(PhotoSelector.getInstance().isPhotoSelected(source)){
					initButtonSelectViewData(true);
				}else{
					initButtonSelectViewData(false);
				}
			}
		}
	}


	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();

		sendImage();
	}

	/**
	 * Syncs compression flags first, then drops the unpicked photos; if nothing is left it shows a
	 * toast and stays on the screen.
	 */
	private void sendImage(){
		setImagesData();
		if(listDelete!=null&&listDelete.size()>0){
			for (MediaData mediaData:listDelete) {
				if(mediaData!=null){
					PhotoSelector.getInstance().delPhotoSelected(mediaData.getOriginalDataPath());
				}
			}
		}

		if( PhotoSelector.getInstance().getPhotos().size()==0){
			Utils.showToast(getApplicationContext(), "请选择图片");
			return;
		}

		// Disabling send keeps a second tap from notifying again before the activity finishes.
		right_mark.setEnabled(false);
		MediaManagerSubject.getInstance().mediaSelect( PhotoSelector.getInstance().getPhotos(), display_type);
		MediaManagerSubject.getInstance().mediaSelect( PhotoSelector.getInstance().getPhotos(), 1);
		setResult(RESULT_OK);
		finish();
	}


	@Override
	protected void back() {
		backPage();
	}

	/**
	 * Message 10000 is the one posted from initData in list mode; any other message is ignored.
	 */
	WeakRefHandler mhanler = new WeakRefHandler(this){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==10000){
				initTotalImageViewDatas();
			}
		}
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The hardware back key goes through backPage, the same as the toolbar back, so unpicked
		// photos are removed either way.
		if(keyCode==KeyEvent.KEYCODE_BACK){

			backPage();

			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Removes the photos in listDelete, notifies MediaManagerSubject only for clip types 5 and 6,
	 * and finishes with RESULT_CANCELED.
	 */
	private void backPage(){
		selectPhotos();
		setResult(RESULT_CANCELED);
		finish();
	}

	private void selectPhotos(){
		if(listDelete!=null&&listDelete.size()>0){
			for (MediaData mediaData:listDelete) {
				if(mediaData!=null){
					PhotoSelector.getInstance().delPhotoSelected(mediaData.getOriginalDataPath());
				}

			}
		}
		if(clip_type ==5||clip_type==6){
			MediaManagerSubject.getInstance().mediaSelect( PhotoSelector.getInstance().getPhotos(), display_type);
		}
	}

	/**
	 * setChecked notifies the listener only when the state actually changes, so calling it with
	 * isCheckedImage does not call this method again.
	 */
	private void setImagesData(){
		try{
			if(isCheckedImage){
				rdImage.setChecked(true);
			}else{
				rdImage.setChecked(false);
			}

			// With no selected photos there is nothing to flag; otherwise the photo on the current
			// page is taken from whichever list backs the pages.
			if(PhotoSelector.getInstance().getPhotos()!=null&&PhotoSelector.getInstance().getPhotos().size()==0){
				return;
			}
			MediaData data = null;
			if(!StringUtil.isEmpty(tag)&&tag.equals("from_photo_list")
					&&XwgcApplication.getInstance().show_result!=null
					&& XwgcApplication.getInstance().show_result.size()>0){
				data = XwgcApplication.getInstance().show_result.get(currentPosition);
			}else{
				if( PhotoSelector.getInstance().getPhotos().size()>0){
					data  = PhotoSelector.getInstance().getPhotos().get(currentPosition);
				}
			}
			if(data!=null){
				if(isCheckedImage){
					data.setNeedCompress(false);
				}else{
					data.setNeedCompress(true);
				}

				if(listDelete!=null&&listDelete.size()>0){
					int idx = listDelete.indexOf(data);
					if(idx>=0){
						listDelete.set(idx,data);
					}
				}

				// Every selected photo gets the same flag, so the checkbox applies to the whole
				// selection, not just the current page.
				ArrayList<MediaData> lists = PhotoSelector.getInstance().getPhotos();
				for (int i = 0; i < lists.size(); i++) {
					MediaData d =  lists.get(i);
					if(isCheckedImage){
						d.setNeedCompress(false);
					}else{
						d.setNeedCompress(true);
					}
					lists.set(i, d);
				}
				PhotoSelector.getInstance().setPhotos(lists);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}


	/**
	 * Created when the activity object is constructed, so it exists before initData shows it.
	 */
	LoadingDialog dialog = new LoadingDialog(this);

	/**
	 * Builds a page for each photo in show_result; the send label counts PhotoSelector's photos,
	 * not show_result, and if show_result is empty only the dialog is dismissed.
	 */
	private void initTotalImageViewDatas(){

		if(XwgcApplication.getInstance().show_result.size()>0){
			changeRightMarkButton(getString(R.string.str_send)+"("+ PhotoSelector.getInstance().getPhotos().size()+"/"+ PhotoSelector.MAX_SELECTED+")");

			if(imageViews==null){
				imageViews = new ArrayList<>();
			}
			for (MediaData data:XwgcApplication.getInstance().show_result) {
				RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater.from(this)
						.inflate(R.layout.disimage_view, null);
				ImageView imageView = (ImageView) mRelativeLayout
						.findViewById(R.id.dis_iv);
				imageView.setOnClickListener(new DisplayViewOnClickListener());
				imageView.setTag(data.getOriginalDataPath());
				imageViews.add(mRelativeLayout);
			}
			displayImageVPAdapter = new DisplayImageVPAdapter(this,imageViews,left,imageSize);
			image_display_vp.setAdapter(displayImageVPAdapter);
			image_display_vp.setOffscreenPageLimit(3);
			if(currentPosition>0){
				changeLeftContent((currentPosition+1)+
						"/"+ XwgcApplication.getInstance().show_result.size());
				image_display_vp.setCurrentItem(currentPosition);
			}else{
				changeLeftContent("1/"+ XwgcApplication.getInstance().show_result.size());
			}
			showImageDisplay(0);
		}else{
			dialog.dismissDialog();
		}
	}


	class DisplayViewOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {

		}
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_select) {
			clickSelectView();
		}
	}

	/**
	 * Shows the checked or unchecked drawable to the left of tv_select's text.
	 */
	private void initButtonSelectViewData(boolean isChecked) {
		Drawable dr = null;
		if (isChecked) {
			dr = getResources().getDrawable(R.drawable.ck_t);
		} else {
			dr = getResources().getDrawable(R.drawable.ck_f);
		}
		/** 这一步必须要做,否则不会显示. */
		dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
		tv_select.setCompoundDrawables(dr, null, null, null);
	}

	/**
	 * In list mode flag is true when the current photo is not yet selected, so a tap adds it; in
	 * preview mode flag is true when the photo is in listDelete, so a tap restores it.
	 */
	private void clickSelectView() {
		boolean fromList = !StringUtil.isEmpty(tag)&&tag.equals("from_photo_list");
		MediaData photo = fromList ? XwgcApplication.getInstance().show_result.get(currentPosition) : null;
		boolean flag;
		if(fromList){
			flag = !PhotoSelector.getInstance().isPhotoSelected(photo);
		}else{
			flag = listDelete!=null&&currentPosition<PhotoSelector.getInstance().getPhotos().size()
					&&listDelete.contains(PhotoSelector.getInstance().getPhotos().get(currentPosition));
		}
		if(flag&&fromList){
			// The limit is checked only when adding in list mode: with MAX_SELECTED at 50 and 50
			// photos selected, a toast is shown and nothing changes.
			if (PhotoSelector.getInstance().getPhotos().size()>0&& PhotoSelector.getInstance().getPhotos().size() >=  PhotoSelector.MAX_SELECTED) {
				Toast.makeText(this, "最多只能选择"+ PhotoSelector.MAX_SELECTED+"张图片", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		initButtonSelectViewData(flag);
		if(!StringUtil.isEmpty(tag)&&tag.equals("from_photo_list")
				&&XwgcApplication.getInstance().show_result!=null
				&& XwgcApplication.getInstance().show_result.size()>0
				&&photo!=null&&!StringUtil.isEmpty(photo.getOriginalDataPath())){
			if (flag) {
				PhotoSelector.getInstance().addPhotoSelected(photo);
			}else {
				PhotoSelector.getInstance().delPhotoSelected(photo);
			}
			// The count subtracts the unpicked photos; for example, 5 photos with 2 in listDelete
			// gives the send label followed by "(3/MAX_SELECTED)", and 0 shows the plain label.
			int si = PhotoSelector.getInstance().getPhotos().size()-listDelete.size();
			if(si>0){
				changeRightMarkButton(getString(R.string.str_send)+"("+si+"/"+ PhotoSelector.MAX_SELECTED+")");
			}else{
				changeRightMarkButton(getString(R.string.str_send));
			}

		}else{
			if( PhotoSelector.getInstance().getPhotos().size()>0){
				if(listDelete==null){
					listDelete = new ArrayList<>();
				}
				try{
					MediaData data  = PhotoSelector.getInstance().getPhotos().get(currentPosition);
					// Restoring removes the photo from listDelete; unpicking adds it once, so
					// duplicates never build up.
					if(flag){
						listDelete.remove(data);
					}else{
						if(!listDelete.contains(data)){
							listDelete.add(data);
						}
					}
					int si = PhotoSelector.getInstance().getPhotos().size()-listDelete.size();
					if(si>0){
						changeRightMarkButton(getString(R.string.str_send)+"("+si+"/"+ PhotoSelector.MAX_SELECTED+")");
					}else{
						changeRightMarkButton(getString(R.string.str_send));
					}
				}catch(Exception e){

				}
			}
		}
	}

}
