/*
 * Collects a user's name, ID number, bank, card number and reserved mobile number, checks them
 * locally, and sends them to the server for card verification. On success it stores the returned
 * customer id and opens OpenBankCodeActivity with the filled BankBean and SMS code. The bank
 * selector is filled first from the local database and then from the server list, which is saved
 * back to the database. The career, address-type and due-date selectors each have a backing list
 * with a placeholder entry first, and their listeners record the chosen codes in fields. The
 * activity registers as a bill observer and closes itself when a bind succeeds.
 */
package com.selvinia.cc.ui.pay.bjns;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.score.DatePickerAcitivity;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 北金绑卡
 */
public class BindBankCardActivity extends BaseActivity implements View.OnClickListener,BillDataObserver{
	
	private EditText name;
	private EditText idNo;
	private EditText bankNo;
	private EditText mobile;
	private TextView tvAgreement;
	private CheckBox rdAgreement;	//协议
	private Button submit;
	private MaterialSpinner spinner;
	/**
	 * Null until a real bank is picked; going back to the placeholder resets it to null, and
	 * checkBankData refuses to submit while it is null.
	 */
	private BankCardBean select_bank_card;
	/**
	 * Holds banks in spinner order without the placeholder, so spinner position p maps to index p
	 * - 1.
	 */
	private List<BankCardBean> list_bank_card = new ArrayList<BankCardBean>();
	private List<BankCardBean> list_career = new ArrayList<BankCardBean>();
	private List<BankCardBean> list_address_type = new ArrayList<BankCardBean>();
	/**
	 * Unlike the other lists, this one also holds the placeholder and is given to the spinner as
	 * is, so a spinner position indexes it directly.
	 */
	private List<String> list_due_date = new ArrayList<String>();
	/**
	 * One instance is reused for every submission; checkBankData overwrites its fields each time
	 * before sending.
	 */
	private BankBean bankBean = new BankBean();
	private EditText address;
	private EditText wkunit;
	private MaterialSpinner spinner_career;
	private MaterialSpinner spinner_dueDate;
	private String carrer;
	private String address_type;
	private MaterialSpinner spinner_address_type;
	private TextView tv_address_region;
    /**
     * The "from" extra this screen was started with; it is passed on unchanged to the next screen
     * after a successful check.
     */
    private String tag;
    /**
     * Empty while the placeholder is selected; holds either the chosen entry's text or a date
     * returned by the picker.
     */
    private String dueDate="";
	
	@Override
	protected View getCenterView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		return inflater.inflate(R.layout.activity_bind_card, null);
	}

	@Override
	protected void findViews() {
		spinner = (MaterialSpinner) findViewById(R.id.spinner);
		name = (EditText) findViewById(R.id.name);
		idNo = (EditText) findViewById(R.id.idNo);
		bankNo = (EditText) findViewById(R.id.bankNo);
		mobile = (EditText) findViewById(R.id.mobile);
		rdAgreement = (CheckBox) findViewById(R.id.rdAgreement);
		tvAgreement = (TextView) findViewById(R.id.tvAgreement);
		submit = (Button) findViewById(R.id.submit);
		spinner_career = (MaterialSpinner) findViewById(R.id.spinner_career);
		spinner_dueDate = (MaterialSpinner) findViewById(R.id.spinner_dueDate);
		spinner_address_type = (MaterialSpinner) findViewById(R.id.spinner_address_type);
		address = (EditText) findViewById(R.id.address);
		wkunit = (EditText) findViewById(R.id.wkunit);
		tv_address_region= (TextView) findViewById(R.id.tv_address_region);
	}

	@Override
	protected void setListener() {
		submit.setOnClickListener(this);
		findViewById(R.id.layout_address_region).setOnClickListener(this);
		// Touching the spinner hides the keyboard; returning false lets the spinner still handle
		// the touch and open its list.
		spinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				return false;
			}
		});
		spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<Object>() {
			@Override
			public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
				// Position 0 is the placeholder, so a real bank is at position - 1; for example,
				// position 3 selects list_bank_card.get(2).
				if (position != 0) {
					select_bank_card = list_bank_card.get(position - 1);
					// For the bank id "BOCOM" a warning dialog lists card kinds that cannot be
					// used, but the selection is still kept.
					if (!StringUtil.isEmpty(select_bank_card.getBankId()) && select_bank_card.getBankId().equals("BOCOM")) {
						XwgUtils.showDialog(BindBankCardActivity.this, layout_center,
								"交通银行以下四种卡片不支持在线充值：批量卡（有特殊金融应用的卡）、儿童卡、联名卡、2000年4月1日之前开立的卡，请您绑卡之前联系交行客服进行卡种确认。");
					}
				} else {
					select_bank_card = null;
				}

			}
		});
		spinner_career.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				return false;
			}
		});

		spinner_career.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<Object>() {
			@Override
			public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
				if (position != 0) {
					// Same one-off mapping as the bank spinner: position - 1 indexes list_career.
					carrer = list_career.get(position - 1).Career;
					String career_code= getString(R.string.str_bns_career_code);
                    if(!StringUtil.isEmpty(carrer) && carrer.equals(career_code)){ //无业
                    	// For the matching career code, the address-type list is swapped for the
                    	// alternate set, and the work-unit field is filled and locked; any other
                    	// career restores the normal set and clears and unlocks the field.
                    	initLocalAddressTypeData1();
                    	wkunit.setText("无");
                    	wkunit.setEnabled(false);
                    }else{
                    	initLocalAddressTypeData();
                    	wkunit.setText("");
                    	wkunit.setEnabled(true);
                    }
				} else {
					carrer = "";
				}
			}
		});

		spinner_address_type.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				return false;
			}
		});

		spinner_address_type.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<Object>() {
			@Override
			public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
				if (position != 0) {
					address_type = list_address_type.get(position - 1).AddressType;
				} else {
					address_type = "";
				}
			}
		});
		
		spinner_dueDate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				return false;
			}
		});

		spinner_dueDate.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<Object>() {
			@Override
			public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
				if (position != 0) {
				   // Picking the date-of-expiry entry opens the date picker with request code 66
				   // instead of storing the text; dueDate is then set in onActivityResult once a
				   // date comes back.
				   if (!StringUtil.isEmpty(list_due_date.get(position)) && list_due_date.get(position).equals("身份证到期日")) {
					   Intent intent = new Intent(BindBankCardActivity.this, DatePickerAcitivity.class);
					   startActivityForResult(intent, 66);
					}else{
						dueDate=list_due_date.get(position);
					}
				} else {
					dueDate = "";
				}
				DebugUtils.error("dueDate:"+dueDate+";position:"+position);
			}
		});
		// Registration here is paired with unregistering in onDestroy, so the subject does not
		// keep a finished activity.
		BillManagerSubject.getInstance().registerDataSubject(this);
		
		tvAgreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BindBankCardActivity.this, BankAgreementWebActivity.class));
			}
		});
	}

	@Override
	protected void initData() {
		tag=getIntent().getStringExtra("from");
		findViewById(R.id.layout_duedate_career).setVisibility(View.GONE); //隐藏
		changeCenterContent("绑卡");
		// The cached bank list is shown first, so the selector has content before the server list
		// replaces it.
		getLocalData();
		getBankCardList();
		initLocalCareerData();
		initLocalAddressTypeData();
		// An empty argument builds only the three fixed due-date entries.
		initLocalDueDateData("");
		findViewById(R.id.layout_agreement).setVisibility(View.GONE); //隐藏了
	}

	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.submit){
			checkBankData();
		}else if(v.getId() == R.id.layout_address_region){
			
		}
	}

	/***
	 * 验证北金绑卡信息
	 */
	public void checkBankData() {

		// Fields are checked in a fixed order and the first failing one shows a dialog and stops;
		// any exception thrown in this method is caught and printed.
		try {
			String name_info = name.getText().toString().trim();
			String idNo_info = idNo.getText().toString().trim();
			String bankNo_info = bankNo.getText().toString().trim();
			String mobile_info = mobile.getText().toString().trim();
			String address_info=address.getText().toString().trim();
			String wkunit_info=wkunit.getText().toString().trim();
			String tv_address_region_info=tv_address_region.getText().toString().trim();

			if (StringUtil.isEmpty(name_info)) {
				XwgUtils.showDialog(BindBankCardActivity.this, layout_center, "请输入姓名");
				return;
			}
			if(!XwgUtils.checkBnsName(BindBankCardActivity.this, name_info)){
				XwgUtils.showDialog(BindBankCardActivity.this, layout_center, getString(R.string.str_bns_name_tips));
				return;
			}
			if (StringUtil.isEmpty(idNo_info)) {
				XwgUtils.showDialog(BindBankCardActivity.this, layout_center, "请输入身份证号");
				return;
			} else if (Utils.getStrlength(idNo_info) != 18) {
				XwgUtils.showDialog(BindBankCardActivity.this, layout_center, "证件号码录入有误，请重新录入");
				return;
			}
			if (select_bank_card == null) {
				XwgUtils.showDialog(BindBankCardActivity.this, layout_center, "请选择银行");
				return;
			}
			if (StringUtil.isEmpty(bankNo_info)) {
				XwgUtils.showDialog(BindBankCardActivity.this, layout_center, "请输入银行卡号");
				return;
			}
			if (StringUtil.isEmpty(mobile_info)) {
				XwgUtils.showDialog(BindBankCardActivity.this, layout_center, "请输入预留手机号");
				return;
			}
			if(!XwgUtils.checkBnsMobile(mobile_info)){
				XwgUtils.showDialog(BindBankCardActivity.this, layout_center, getString(R.string.str_bns_mobile_tips));
			      return;	
			}
			//检测年龄
			XwgUtils.getUserAge(idNo_info);
			// Card numbers longer than 30 are rejected; there is no lower bound beyond being
			// non-empty.
			if(Utils.getStrlength(bankNo_info)>30){
				XwgUtils.showDialog(BindBankCardActivity.this, layout_center, "银行卡号不能大于30个字符");
				  return;	
			}
			
			// The name is sent in upper case, e.g. "li" becomes "LI".
			bankBean.setAccountName(name_info.toUpperCase());
			bankBean.setMobilePhone(mobile_info);
			bankBean.setBankNo(select_bank_card.getBankId());
			bankBean.setBank_name(select_bank_card.getBankName());
			// A lowercase x in the ID is sent as uppercase, e.g. "...123x" becomes "...123X";
			// other characters are unchanged.
			String cardNo = (idNo_info).contains("x") ? idNo_info.replace("x", "X"): idNo_info;
			bankBean.setCertNo(cardNo);
			bankBean.setBankCardNo(bankNo_info);
			bankBean.setBankInOut("11");
			bankBean.setTranAbbr("CARDVALIDATENEW");
			String q_code=XwgUtils.getUserUUID(getApplicationContext());
			String cus_id=XwgcApplication.getInstance().cus_id;
			// Disabling the button blocks repeated submissions until the success, failure,
			// network-failure or timeout callback turns it back on.
			submit.setEnabled(false);
			QGHttpRequest.getInstance().checkBankData(this, q_code, bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
				@Override
				public void onGetDataSuccess(PlainResultBean bean) {
					submit.setEnabled(true);
					// A non-zero code with a message shows that message through baseHandler using
					// message code 100014, the same code used for every error dialog here.
					if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
						baseHandler.obtainMessage(100014, bean.msg).sendToTarget();

					} else if(bean.code==0 && !StringUtil.isEmpty(bean.getRespCode()) && bean.getRespCode().equals("00") || 
							(bean.getPlain()!=null && "00".equals(bean.getPlain().RespCode))){
						// The new customer id is kept both in memory and in shared preferences
						// under "cus_id".
						XwgcApplication.getInstance().cus_id=bean.getCusSettingNewId();//保存新的cus_id
						SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id",bean.getCusSettingNewId());
						startActivity(new Intent(BindBankCardActivity.this, OpenBankCodeActivity.class)
								.putExtra("bank_info", bankBean)
								.putExtra("code", bean.getSmsCode())
								.putExtra("from", tag));
					} else if (bean.Plain != null && !StringUtil.isEmpty(bean.Plain.Message)) {
						// The bank message is first mapped through getBjnsBankMessage; if that
						// gives an empty string, the raw message is shown instead.
						String message=XwgUtils.getBjnsBankMessage(bean.Plain.Message);
						if (!StringUtil.isEmpty(message)) {
							baseHandler.obtainMessage(100014, message).sendToTarget();
						}else{
							baseHandler.obtainMessage(100014, bean.Plain.Message).sendToTarget();
						}
					} else {
						baseHandler.obtainMessage(100014, "验证五要素失败").sendToTarget();
					}
				}

				@Override
				public void onNetWorkFailure() {
					submit.setEnabled(true);
					Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
				}
				
				@Override
				public void onFailed(String error) {
					submit.setEnabled(true);
					// Only errors containing the server-error text produce a dialog; any other
					// failure text shows nothing.
					if(!StringUtil.isEmpty(error) && error.contains("服务器遇到了一个错误")){
						baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
					}
				}
				
				@Override
				public void onGetDataSuccess(String data) {
					super.onGetDataSuccess(data);
				}

				@Override
				public void onNetWorkTimeOut() {
					submit.setEnabled(true);
					Utils.showToast(BindBankCardActivity.this, "网络连接超时，请重试");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/***
	 * 获取北金支持的银行卡列表
	 */
	private void getBankCardList() {
		String q_code=XwgUtils.getUserUUID(getApplicationContext());
		QGHttpRequest.getInstance().getBankCardList(this, q_code, new QGHttpHandler<PlainResultBean>(this, true) {
			@Override
			public void onGetDataSuccess(PlainResultBean bean) {
				if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
					baseHandler.obtainMessage(100014, bean.msg).sendToTarget();

				} else if (bean.Plain.RespCode.equals("00") && !StringUtil.isEmpty(bean.Plain.List)) {
					// Plain.List is a JSON string that Gson parses into a list of BankCardBean.
					List<BankCardBean> bank_list = new Gson().fromJson(bean.Plain.List,
							new TypeToken<List<BankCardBean>>() {
							}.getType());
					List<String> list = new ArrayList<String>();
					list.add("请选择");
					// Clearing first drops the entries loaded by getLocalData, so banks are not
					// listed twice.
					list_bank_card.clear();
					for (BankCardBean temp : bank_list) {
						list.add(temp.getBankName());
						list_bank_card.add(temp);
					}

					spinner.setItems(list);
					//保存银行卡列表
					DataBaseUtil.saveBankCardList(list_bank_card);
				} else if(!StringUtil.isEmpty(bean.Plain.Message)){
					// When RespCode is not "00" or the list is empty, the server's message is
					// shown if present, else a generic failure text.
					baseHandler.obtainMessage(100014, bean.Plain.Message).sendToTarget();
				}else {
					baseHandler.obtainMessage(100014, "获取银行卡列表失败").sendToTarget();
				}
			}

			@Override
			public void onFailed(String error) {
				if(!StringUtil.isEmpty(error) && error.contains("服务器遇到了一个错误")){
					baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
				}
				
			}
			
			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
			
			@Override
			public void onGetDataSuccess(String data) {
				super.onGetDataSuccess(data);
			}
		});
	}
	
	/**
	 * Fills the bank spinner from the database; a null or empty cache leaves the spinner and
	 * list_bank_card untouched.
	 */
	private void getLocalData(){
		List<BankCardBean> bank_list=DataBaseUtil.getBankCardList();
		if(bank_list!=null && bank_list.size()>0){
			list_bank_card.clear();
			List<String> list = new ArrayList<String>();
			list.add("请选择");
			for(BankCardBean baBean:bank_list){
				list.add(baBean.getBankName());
				list_bank_card.add(baBean);
			}
			spinner.setItems(list);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}

	// ==========================职业========================
	//初始化数据
	private void initLocalCareerData(){
		// The name and code arrays are read in parallel, so entry i of career_name gets code i of
		// career_code; the code array must be at least as long as the name array.
		String[] list=getResources().getStringArray(R.array.career_name);
		String[] list_code=getResources().getStringArray(R.array.career_code);
		if (list != null && list.length > 0) {
			list_career.clear();
			List<String> list_cs = new ArrayList<String>();
			list_cs.add("请选择");
			for (int i = 0; i < list.length; i++) {
				BankCardBean bean=new BankCardBean();
				list_cs.add(list[i]);
				bean.CarrerName=list[i];
				bean.Career=list_code[i];
				list_career.add(bean);
			}
			
			spinner_career.setItems(list_cs);
		}
		
	}
	
	//初始化数据 
	private void initLocalAddressTypeData() {
		// Rebuilds the address-type list from the normal arrays, dropping whatever set was loaded
		// before.
		String[] list = getResources().getStringArray(R.array.address_type_name);
		String[] list_code = getResources().getStringArray(R.array.address_type_code);
		if (list != null && list.length > 0) {
			list_address_type.clear();
			List<String> list_cs = new ArrayList<String>();
			list_cs.add("请选择");
			for (int i = 0; i < list.length; i++) {
				BankCardBean bean = new BankCardBean();
				list_cs.add(list[i]);
				bean.AddressTypeName = list[i];
				bean.AddressType = list_code[i];
				list_address_type.add(bean);
			}

			spinner_address_type.setItems(list_cs);
		}

	}
	
	//初始化数据
	private void initLocalAddressTypeData1() {
		// Alternate address-type set used for the matching career code; it is built the same way
		// as the normal set.
		String[] list = getResources().getStringArray(R.array.address_type_name_1);
		String[] list_code = getResources().getStringArray(R.array.address_type_code_1);
		if (list != null && list.length > 0) {
			list_address_type.clear();
			List<String> list_cs = new ArrayList<String>();
			list_cs.add("请选择");
			for (int i = 0; i < list.length; i++) {
				BankCardBean bean = new BankCardBean();
				list_cs.add(list[i]);
				bean.AddressTypeName = list[i];
				bean.AddressType = list_code[i];
				list_address_type.add(bean);
			}

			spinner_address_type.setItems(list_cs);
			// Preselects the first real entry (spinner index 1 is list index 0) and sets
			// address_type directly, so the field matches what is shown.
			spinner_address_type.setSelectedIndex(1);
			if(list_address_type!=null && list_address_type.size()>0){
				address_type=list_address_type.get(0).AddressType;
			}
		}

	}
	
	//初始化数据 
	private void initLocalDueDateData(String datestr) {
		// Rebuilds from scratch each time, so at most one picked date is ever listed, as the
		// fourth entry.
		list_due_date.clear();
		list_due_date.add("请选择");
		list_due_date.add("身份证到期日");
		list_due_date.add("长期");
		if(!StringUtil.isEmpty(datestr)){
			list_due_date.add(datestr);
		}
		
		spinner_dueDate.setItems(list_due_date);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is read only when the result is RESULT_OK.
		if (resultCode == RESULT_OK) {
			String birthDay=data.getStringExtra("birthday");
			switch (requestCode) {
			case 66:
				if (!StringUtil.isEmpty(birthDay)) {
					initLocalDueDateData(birthDay);
					// The picked date was just appended last, so with the three fixed entries plus
					// the date, size 4 gives index 3, which is selected and stored.
					int index=list_due_date.size()-1;
					spinner_dueDate.setSelectedIndex(index);
					dueDate=list_due_date.get(index);
				}
				break;
				default:
					// For request code 99, a non-empty "region" extra is shown in the region text
					// view.
					if(requestCode == 99){
						String region=data.getStringExtra("region");
						if(!StringUtil.isEmpty(region)){
							tv_address_region.setText(region);
						}
					}
				break;
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Of the observer callbacks, only bindBankSuccess does anything here; the others are empty.
	 */
	@Override
	public void orderPay(String orderId, int payType) {
		
	}

	@Override
	public void bindBankSuccess() {
		// A successful bind reported through BillManagerSubject closes this screen.
		finish();
	}

	@Override
	public void unBankSuccess() {
		
	}

	@Override
	public void xiaoHuSuccess() {
		
	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean delateBankBean) {
		
	}

	@Override
	public void rechargeSuccess() {
		
	}

	@Override
	public void withDrawalsSuccess() {
		
	}
	
}
