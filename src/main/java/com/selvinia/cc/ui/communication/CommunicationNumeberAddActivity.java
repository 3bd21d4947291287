/*
 * Edits the list of call numbers held on a CommunicationCardBean and submits it to the server.
 * actionStart passes the bean in the intent and asks for a result, and initData reads it back and
 * fills the list. The add button, the adapter's delete callback and a final submit then change
 * list_numbers. edit_status is a shared edit counter: text changes, adding and deleting raise it,
 * an emptied field lowers it, and on back a positive count makes the user confirm before leaving.
 * A successful submit caches the updated bean as JSON in shared preferences and returns it as the
 * activity result.
 */
package com.selvinia.cc.ui.communication;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommunicationCardResultBean;
import com.selvinia.cc.bean.sql.CommunicationCardBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.CommunicationCallNumbersListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲友圈添加亲情号码
 */
public class CommunicationNumeberAddActivity extends BaseActivity implements View.OnClickListener,CommunicationCallNumbersListener{
	private EditText mobile;
	private ScrollView scroll_view;
	private MyListView list_view_call_nums;
	private RelativeLayout layout_nums;
	private CommunicationListCallNumbersAdapter numbersAdapter;
	/**
	 * Working list of numbers, newest first; the adapter is given this same list, and submit joins
	 * it into the request.
	 */
	private List<String> list_numbers = new ArrayList<String>();
	/**
	 * Read from the preference key "schoo_id" in initData and sent with the submit request.
	 */
	private String sch_id;
	/**
	 * A rough count of unsaved edits, not an exact one: typing "13" adds 2, tapping add adds 1,
	 * and the field reset then subtracts 1, leaving 2, so going back would prompt.
	 */
	private int edit_status = 0;
	private CommunicationCardBean cardBean;

	public static void actionStart(Activity context,CommunicationCardBean cardBean) {
		Intent intent = new Intent(context, CommunicationNumeberAddActivity.class);
		intent.putExtra("communication_card_bean",cardBean);
		// The caller receives the updated bean under request code 10001 once submit calls
		// setResult.
		context.startActivityForResult(intent,10001);
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_phone_add, null);
	}

	@Override
	protected void findViews() {
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		list_view_call_nums = (MyListView) findViewById(R.id.list_view_call_nums);
		layout_nums = (RelativeLayout) findViewById(R.id.layout_nums);
		numbersAdapter = new CommunicationListCallNumbersAdapter(this);
		// Delete mode is on, with this activity as the listener, so removing a row calls
		// delCallNumber below.
		numbersAdapter.setIsDelete(true, this);
		list_view_call_nums.setAdapter(numbersAdapter);
		mobile = (EditText) findViewById(R.id.mobile);
	}


	@Override
	protected void setListener() {
		findViewById(R.id.add).setOnClickListener(this);
		mobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text lowers the count and clears the finish mark only when it reaches 0.
				// Any other change raises it and shows the mark. The setText("") in setNumbsers
				// also lands here.
				if(StringUtil.isEmpty(s.toString())){
					edit_status --;
					if(edit_status == 0){
						changeRightMark("");
					}
				}else{
					edit_status ++;
					changeRightMark(getString(R.string.str_mobile_finish));
				}
			}
		});
	}

	@Override
	protected void initData() {
		sch_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
		changeCenterContent(getString(R.string.str_mobile_title_call_nums));
		cardBean = (CommunicationCardBean) getIntent().getSerializableExtra("communication_card_bean");
		initCallNumsViewData();
	}

	private void initCallNumsViewData(){
		// Only a bean with at least one number shows the list section; otherwise layout_nums is
		// hidden.
		if(cardBean != null && cardBean.call_nums != null && cardBean.getCall_nums().size() > 0){
			list_numbers.addAll(cardBean.call_nums);
			numbersAdapter.setDataList(list_numbers);
			numbersAdapter.notifyDataSetChanged();
			// Filling the list can leave the ScrollView scrolled down. The 100 ms delay lets the
			// list lay out before the view jumps back to the top.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scroll_view.scrollTo(0, 0);
				}
			}, 100);
			layout_nums.setVisibility(View.VISIBLE);
		}else{
			layout_nums.setVisibility(View.GONE);
		}

	}

	/**
	 * 提交亲情号码
	 */
	private void communicationsSetNumber() {
		String p_mobile =  mobile.getText().toString().trim();
		// Text still in the field is added first, so a typed number isn't lost. If it is a
		// duplicate, setNumbsers only shows a toast and the submit goes ahead with the existing
		// list.
		if(!StringUtil.isEmpty(p_mobile)){
			setNumbsers();
		}

		String  nums = "";
		StringBuilder sb = new StringBuilder();
		if(list_numbers != null && list_numbers.size() > 0){
			// Joins with commas and no comma after the last entry, e.g. ["139","138"] gives
			// "139,138". An empty list sends an empty string.
			for(int i = 0;i < list_numbers.size();i++){
				String number = list_numbers.get(i);
				if(i >= 0 && i < list_numbers.size() - 1){
					sb.append(number+",");
				}else{
					sb.append(number);
				}
			}
		}
		
		nums = sb.toString();
		// Stays disabled until one of the callbacks below re-enables it, so repeated taps don't
		// send overlapping requests.
		right_mark.setEnabled(false);
		QGHttpRequest.getInstance().communicationsSetNumber(this, XwgUtils.getUserUUID(getApplicationContext()), sch_id,nums,new QGHttpHandler<CommunicationCardResultBean>(this,true) {
			@Override
			public void onGetDataSuccess(CommunicationCardResultBean rb) {
				right_mark.setEnabled(true);
				// Code 0 is success: the counter is reset, the bean takes the new list, and the
				// bean is cached and returned to the caller. Other codes that carry a message pass
				// it to baseHandler as message 100014; without a message nothing is shown.
				if(rb != null && rb.code == 0){
					edit_status = 0;
					Utils.showToast(getApplicationContext(), "提交成功");
					cardBean.setCall_nums(list_numbers);
					SharePrefrenceUtil.instance(getApplicationContext()).saveString("communication_card_bean", new Gson().toJson(cardBean));
					setResult(RESULT_OK,new Intent().putExtra("communication_card_bean",cardBean));
					CommunicationNumeberAddActivity.this.finish();
				}else if(rb != null && !StringUtil.isEmpty(rb.msg)){
					baseHandler.obtainMessage(100014,rb.msg).sendToTarget();
				}
			}
			@Override
			public void onNetWorkFailure() {
				right_mark.setEnabled(true);
				Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onNetWorkTimeOut() {
				right_mark.setEnabled(true);
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
		});
	}


	/**
	 * Used here only to post the delayed scroll; handleMessage adds nothing to the base behaviour.
	 */
	WeakRefHandler mHandler = new WeakRefHandler(this){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.add){
			setNumbsers();
		}
	}

	private void setNumbsers(){
		String p_mobile =  mobile.getText().toString().trim();
		if (StringUtil.isEmpty(p_mobile)) {
			Utils.showToast(getApplicationContext(),"请输入手机号码");
			return;
		}
		// Compares exactly against the trimmed text, so the same string is never listed twice.
		if(list_numbers != null && list_numbers.size() > 0 && list_numbers.contains(p_mobile)){
			Utils.showToast(getApplicationContext(),"此亲情号码已存在");
			return;
		}
		edit_status ++;
		// Inserted at index 0 so the newest number shows at the top.
		list_numbers.add(0, p_mobile);
		list_view_call_nums.setVisibility(View.VISIBLE);
		numbersAdapter.setDataList(list_numbers);
		numbersAdapter.notifyDataSetChanged();
		// Clearing the field fires the text watcher, which takes one off edit_status.
		mobile.setText("");
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		// The right mark is the finish action, so tapping it submits the list.
		communicationsSetNumber();
	}

	@Override
	protected void back() {
		backPage();
	}

	@Override
	public void onBackPressed() {
		backPage();
	}
	/**
	 * Toolbar back and system back both go through showOkDialog, so neither leaves with counted
	 * edits without asking.
	 */
	private void backPage(){
		showOkDialog();
	}


	@Override
	public void delCallNumber(String number) {
		// Called from the adapter's delete action; empty values are ignored.
		if(!StringUtil.isEmpty(number)){
			deleteCallNumber(number);
		}
	}

	/**
	 * 刷新亲情电话列表并显示列表
	 */
	private void initListViewData(){
		// An empty list hides the ListView instead of showing a blank area.
		if(list_numbers != null && list_numbers.size()>0){
			list_view_call_nums.setVisibility(View.VISIBLE);
			numbersAdapter.setDataList(list_numbers);
			numbersAdapter.notifyDataSetChanged();
		}else{
			list_view_call_nums.setVisibility(View.GONE);
		}
	}

	/**
	 * 删除电话
	 */
	private void deleteCallNumber(String phone){
		// Counted as an edit, and the finish mark is shown before the list is even checked.
		edit_status ++;
		changeRightMark(getString(R.string.str_mobile_finish));
		if(list_numbers != null && list_numbers.size()>0){
			// Removes the first equal entry. Breaking right after remove stops the for-each
			// iterator, which would otherwise throw ConcurrentModificationException on its next
			// step.
			for(String mobile:list_numbers){
				if(mobile.equals(phone)){
					list_numbers.remove(mobile);
					break;
				}
			}
			initListViewData();
		}
	}

	/**
	 * 退出确定
	 */
	private void showOkDialog(){
		hideSoftInput();
		// Asks before leaving when edits are counted. OK finishes without setting a result, and
		// cancel keeps the screen open.
		if (edit_status >0) {
			PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
				@Override
				public void okClick(String phone) {
				}
				@Override
				public void okClick() {
					CommunicationNumeberAddActivity.this.finish();
				}
				@Override
				public void cancelClick() {
				}
			}, "", "您的操作尚未完成，是否确定取消","确定");
		} else {
			finish();
		}
	}

}
