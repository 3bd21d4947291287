/*
 * Handles both creating a new album and editing an existing one: an "album_info" extra selects
 * edit mode, and its absence selects create mode. Title and description reach the name and desc
 * fields through the TextWatcher. Privacy is a 1/2 flag toggled by tapping the switch image. Class
 * and year come back from picker activities through onActivityResult. The save button calls
 * balbumCreate or balbumUpdate. These validate the input, disable the button during the request,
 * hand the new or changed album to ClassPhotoManagerSubject on success and finish; every failed
 * request re-enables the button.
 */
package com.selvinia.cc.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.CalendateBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.SelectGroupNoticeActivity;
import com.selvinia.cc.ui.notice.score.DatePickerAcitivity;
import com.selvinia.cc.ui.observer.ClassPhotoManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.Calendar;

/**
 * 创建相册，编辑相册
 * edit
 */
public class CreateOrEditAlbumActivity extends BaseActivity implements TextWatcher {
	
	/**
	 * 	相册名称， 输入框
	 */
	EditText   edit_name;
	
	/**
	 * 相册描述输入框
	 */
	EditText   edit_desc;
	
	/**
	 * 是否隐私
	 */
	ImageView  iv_privates;
	
	/**
	 * 班级
	 */
	TextView  tv_class;
	
	
	/**
	 * 年份
	 */
	TextView  tv_year;
	
	private ImageView arrow;
	
	
	/**
	 * 班级分组
	 */
	Mygroup groupInfo;
	
	
	/**
	 * 提交时使用
	 */
	String name;
	String desc;
	/**
	 * Privacy flag: showPrivates shows the on icon for 2 and the off icon for 1 and flips between
	 * the two; a new album starts at 1.
	 */
	int    privates = 1;
	/**
	 * Sent with both create and update; initData sets it from the album or the current calendar
	 * year, and the year picker result replaces it.
	 */
	int year;
	
	
	/**
	 * 编辑时用到了
	 */
	AblumBean data;
	
	/**
	 * Request code for the year picker; it must differ from the literal 1 used for the class
	 * picker, since onActivityResult tells the two results apart only by this code.
	 */
	private final int REQUESTCODE_DATE= 66;
	
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_create_album, null);
	}

	@Override
	protected void findViews() {
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_desc = (EditText) findViewById(R.id.edit_desc);
		iv_privates = (ImageView) findViewById(R.id.iv_privates);
		tv_class = (TextView) findViewById(R.id.tv_class);
		tv_year = (TextView) findViewById(R.id.tv_year);
		arrow = (ImageView) findViewById(R.id.arrow);
		
	}

	@Override
	protected void setListener() {
		edit_name.addTextChangedListener(this);
		edit_desc.addTextChangedListener(this);
		
		iv_privates.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 切换
				showPrivates(true);
			}
		});
		
		findViewById(R.id.layout_class).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The class picker opens only when creating; in edit mode a tap here does nothing
				// and the update keeps the album's own oid, which matches initData hiding the
				// arrow.
				if (data == null) {
					//选择班级
					startActivityForResult(new Intent(CreateOrEditAlbumActivity.this, SelectGroupNoticeActivity.class).putExtra("group", groupInfo).putExtra("isSingel", true), 1);
				}
			}
		});
		
		tv_year.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//选择年
				Intent intent =new Intent(CreateOrEditAlbumActivity.this,DatePickerAcitivity.class);
				intent.putExtra("year",year).putExtra("from", "select_year");
				startActivityForResult(intent,REQUESTCODE_DATE);
			}
		});
		
		
	}

	@Override
	protected void initData() {
		changeRightMarkButton("保存");
		data = (AblumBean) getIntent().getSerializableExtra("album_info");
		// Edit mode: fields are prefilled from the album, and showPrivates() only displays the
		// stored privacy flag without flipping it.
		if (data != null) {
			changeLeftContent("编辑相册");
			if (!StringUtil.isEmpty(data.getTitle())) {
				edit_name.setText(data.getTitle());
			}
			if (!StringUtil.isEmpty(data.getDesc())) {
				edit_desc.setText(data.getDesc());
			}
			if(!StringUtil.isEmpty(data.getOrgname())){
				tv_class.setText(data.getOrgname()); //班级名称
			}
			privates = data.getPrivates();
			showPrivates();
			
			arrow.setVisibility(View.GONE);  //隐藏编辑的箭头
			if(!StringUtil.isEmpty(data.getMediatime_txt())){
				 // The year comes from parsing the album's time text; when that text is empty or
				 // parsing returns null, the current calendar year is used instead.
				 CalendateBean bean = DateUtil.getCalendateBeanBytime2(data.getMediatime_txt());
				 if(bean!=null)
				 {year = bean.getYear();}
				 else 
					 year =Calendar.getInstance().get(Calendar.YEAR);
			
			}else{
				
				 year =Calendar.getInstance().get(Calendar.YEAR);
				}
			
			tv_year.setText(""+year);
		} else {
			changeLeftContent("新建相册");
			//默认当前年份
			 year =Calendar.getInstance().get(Calendar.YEAR);
			 tv_year.setText(""+year);
		}
	}

	
	
	/**
	 * Checks name, then desc, then the class, and stops at the first one missing with a toast.
	 * name and desc are set only by afterTextChanged, so they stay null until either field reports
	 * a change.
	 */
	private void balbumCreate() {
		
		if(StringUtil.isEmpty(name)){
			Utils.showToast(getApplicationContext(),"请输入相册名称");
		}else if(StringUtil.isEmpty(desc)){
			Utils.showToast(getApplicationContext(),"请输入相册描述");
		}else{
		
			if (groupInfo != null) {
				// Disabling the save button blocks a second create while this one is in flight;
				// each callback other than success turns it back on.
				right_mark.setEnabled(false);
				QGHttpRequest.getInstance().balbumCreate(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), groupInfo.getGid(), 
						name, privates, desc, year,new QGHttpHandler<StatusBean>(this, true) {
					@Override
					public void onNetWorkTimeOut() {
						right_mark.setEnabled(true);
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}
					
					@Override
					public void onNetWorkFailure() {
						right_mark.setEnabled(true);
						Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
					}
					
					@Override
					public void onGetDataSuccess(StatusBean bean) {
						if (bean != null) {
							if (bean.status == 1) {
								// Nothing is reloaded here. A local AblumBean is built from the
								// submitted values, the server-assigned bean.id and the chosen
								// group, then passed to ClassPhotoManagerSubject.createAblum.
								AblumBean tempdata = new AblumBean();
								tempdata.setTitle(name);
								tempdata.setDesc(desc);
								tempdata.setAlbum_id(bean.id);
								tempdata.setPrivates(privates);
								tempdata.setOid(groupInfo.getGid());
								tempdata.setOrgname(groupInfo.getName());
								tempdata.setAccess(2);
								//自己
								Contactinfo info = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
								// The creator's name is set only when the current user's contact
								// info is found; otherwise realname stays unset.
								if(info!=null)
								{
								   tempdata.setRealname(info.getName());
								}
								tempdata.setTopname(groupInfo.getPname());
								ClassPhotoManagerSubject.getInstance().createAblum(tempdata);
								finish();
							} else {
								right_mark.setEnabled(true);
								DialogNewActivity.actionStart(getApplicationContext(), bean.message);
							}
						} else {
							right_mark.setEnabled(true);
							DialogNewActivity.actionStart(getApplicationContext(), "创建相册失败，请重试");
						}
					}
				});
			} else {
				//未选择小班
				Utils.showToast(getApplicationContext(), "请选择班级");
			}
		
		}
	}
	
	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both inputs are reread on a change to either one, so after any edit name and desc match
		// the two fields together.
		name = edit_name.getText().toString();
		desc = edit_desc.getText().toString();
	}

	
	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		if (data != null) {
			//保存
			balbumUpdate();
		} else {
			//新建
			balbumCreate();
		}
	}

	private void balbumUpdate() {
		if(StringUtil.isEmpty(name)){
			Utils.showToast(getApplicationContext(),"请输入相册名称");
		}else if(StringUtil.isEmpty(desc)){
			Utils.showToast(getApplicationContext(),"请输入相册描述");
		}else{
			
		
			if (data != null) {
				right_mark.setEnabled(false);
				
				QGHttpRequest.getInstance().balbumModifyInfo(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), 
						data.getOid(), data.getAlbum_id(), 
						name, privates, desc,"",year,new QGHttpHandler<StatusBean>(this, true) {
					@Override
					public void onNetWorkTimeOut() {
						right_mark.setEnabled(true);
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}
					
					@Override
					public void onNetWorkFailure() {
						right_mark.setEnabled(true);
						Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
					}
					
					@Override
					public void onGetDataSuccess(StatusBean bean) {
						if (bean != null) {
							if (bean.status == 1) {
								//保存成功，设置
								if (data != null) {
									data.setTitle(name);
									data.setDesc(desc);
									data.setPrivates(privates);
									data.setMediatime_txt(""+year);
									ClassPhotoManagerSubject.getInstance().updateAblum(data);
									finish();
								}
							} else {
								right_mark.setEnabled(true);
								Utils.showToast(getApplicationContext(), bean.message);
							}
						} else {
							right_mark.setEnabled(true);
							Utils.showToast(getApplicationContext(), "保存失败，请重试");
						}
					}
				});
			}
		}
	}
	
	
	
	private void showPrivates() {
		showPrivates(false);
	}
	
	/**
	 * iv_privates 是否私密
	 * @param flag 
	 */
	private void showPrivates(boolean flag) {
		// flag true toggles the value and shows the new state, while flag false only shows the
		// current one. For example, privates 1 with flag true becomes 2 with the on icon. Values
		// other than 1 and 2 change nothing.
		switch (privates) {
		case 1:
			if (flag) {
				privates = 2;
				iv_privates.setImageResource(R.drawable.on);
			} else {
				iv_privates.setImageResource(R.drawable.off);
			}

			break;
		case 2:
			if (flag) {
				privates = 1;
				iv_privates.setImageResource(R.drawable.off);
			} else {
				iv_privates.setImageResource(R.drawable.on);
			}
			break;
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) 
	{
			super.onActivityResult(requestCode, resultCode, data);
			// Inside this method data is the returned Intent, which hides the album field of the
			// same name; results other than RESULT_OK are ignored.
			if(resultCode==Activity.RESULT_OK)
			{
				switch(requestCode){
				case REQUESTCODE_DATE:
					// If the picker returns no "year", year becomes 0.
					year =data.getIntExtra("year", 0); 
					tv_year.setText(""+year);
					break;
				case 1:
					//选择班级
					if(data!=null){
						// A result without a group sets groupInfo to null but keeps the old label,
						// so balbumCreate will again ask for a class.
						groupInfo = (Mygroup) data.getSerializableExtra("group");
						if(groupInfo!=null){
							tv_class.setText(groupInfo.getName());
						}
					}
				break;
			 }
		}
	}
}
