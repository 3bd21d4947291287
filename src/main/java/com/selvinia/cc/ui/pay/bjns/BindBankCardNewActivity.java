/*
 * Collects the account holder's name, ID number, bank, card number and phone, checks them locally,
 * and submits them for card verification. On success it stores the returned customer setting id
 * and moves on to OpenBankCodeActivity. The bank spinner is filled first from the local database
 * cache and then from the network list. list_bank_card is rebuilt alongside the spinner each time,
 * so spinner position minus one indexes the matching bean. Career, address-type and due-date
 * spinners are built from resource arrays and a fixed list, and their listeners keep the selected
 * codes in fields. The activity registers with BillManagerSubject and closes itself when a
 * bind-success event arrives.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.score.DatePickerAcitivity;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.BankUtil;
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
 * 
 * 绑定银行卡界面
 * 
 * */

public class BindBankCardNewActivity extends BaseActivity implements View.OnClickListener,BillDataObserver{
	private MaterialSpinner spinner,spinner_address_type,spinner_dueDate,spinner_career;
	
	private EditText name,idNo,bankNo,mobile,wkunit,address;
	
	private TextView tvAgreement,tv_address_region;
	
	private Button submit;

	/**
	 * Holds the bank beans in spinner order without the "请选择" placeholder, so spinner item n maps
	 * to element n-1.
	 */
	private List<BankCardBean> list_bank_card = new ArrayList<BankCardBean>();
	
	/**
	 * Follows the same offset rule as list_bank_card: career spinner item n maps to element n-1.
	 */
	private List<BankCardBean> list_career = new ArrayList<BankCardBean>();
	
	/**
	 * Address-type beans, offset by one against the spinner. The list is replaced whenever the
	 * career choice switches between the default and the alternate resource arrays.
	 */
	private List<BankCardBean> list_address_type = new ArrayList<BankCardBean>();
	
	/**
	 * Unlike the other lists, this one holds the placeholder itself and is passed straight to the
	 * spinner, so spinner index and list index are equal.
	 */
	private List<String> list_due_date = new ArrayList<>();
	
	private CheckBox rdAgreement ;
	
	/**
	 * Null while the placeholder is selected; checkBankData refuses to submit in that state.
	 */
	private BankCardBean select_bank_card;
	
	/**
	 * Request payload built up across the screen. initTagNumberViewData may set its tag number,
	 * and checkBankData fills in the rest before sending it and handing it to the next screen.
	 */
	private BankBean  bankBean = new BankBean();
	
	/**
	 * Value of the "from" extra, forwarded unchanged to OpenBankCodeActivity.
	 */
	private String tag;
	
	/**
	 * Only dueDate starts as an empty string. carrer and address_type stay null until their
	 * spinners are used or initLocalAddressTypeData1 sets address_type.
	 */
	private String carrer,address_type,dueDate ="";

	private LinearLayout layout_name,layout_idNo;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_bind_card_2, null);
	}

	@Override
	protected void findViews() {
		layout_name = (LinearLayout) findViewById(R.id.layout_name);
		layout_idNo =(LinearLayout) findViewById(R.id.layout_idNo);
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
		tv_address_region = (TextView) findViewById(R.id.tv_address_region);
		
		
	}

	@Override
	protected void setListener() {
		submit.setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.layout_address_region).setOnClickListener(this);
		
		// Returning false hides the keyboard without consuming the touch, so the spinner still
		// opens. The other three spinners use the same pattern.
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
		        // Position 0 is the placeholder, so clearing the selection here is what makes
		        // checkBankData report that no bank was chosen.
		        if(position==0){
		        	select_bank_card =null;
		        }else{
		        	select_bank_card = list_bank_card.get(position-1);
		        	// Only a bank id equal to "BOCOM" shows the notice about card types that
		        	// cannot be recharged online. Any other id, or an empty one, keeps the
		        	// selection without a dialog.
		        	if(StringUtil.isEmpty(select_bank_card.getBankId())|| !(select_bank_card.getBankId().equals("BOCOM"))){
		        		return;
		        	}
		        	
		        	XwgUtils.showDialog(BindBankCardNewActivity.this,
							layout_center, "交通银行以下四种卡片不支持在线充值：批量卡（有特殊金融应用的卡）、儿童卡、联名卡、2000年4月1日之前开立的卡，请您绑卡之前联系交行客服进行卡种确认。");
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
		        if(position==0){
		        	carrer = "";
		        }else{
		        	// Example: choosing spinner item 3 reads list_career element 2, because item 0
		        	// is the placeholder.
		        	carrer = list_career.get(position-1).Career;
		        	String career_pan_code = getString(R.string.str_bns_career_code);
		        	
		        	 // A career code equal to str_bns_career_code switches the address types to
		        	 // the alternate arrays with the first real entry preselected, then fills the
		        	 // work-unit field with "无" and locks it. Any other career restores the
		        	 // default address types and leaves the work-unit field empty and editable.
		        	 if(!StringUtil.isEmpty(carrer) && carrer.equals(career_pan_code)){
		        		initLocalAddressTypeData1();
		        		 wkunit.setText("无");
		        		 wkunit.setEnabled(false);
		        	 }else {
						initLocalAddressTypeData();
						wkunit.setText("");
						wkunit.setEnabled(true);
					}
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
		        if(position==0){
		        	address_type = "";
		        }else{
		        	address_type = list_address_type.get(position-1).AddressType;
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
		    	
		        if(position==0){
		        	dueDate = "";
		        }else{
		        	// The index is not shifted here because list_due_date contains the
		        	// placeholder; for example, position 2 reads "长期" directly. Picking "身份证到期日"
		        	// opens the date picker with request code 66 and leaves dueDate unchanged
		        	// until onActivityResult stores the chosen date.
		        	if(!StringUtil.isEmpty(list_due_date.get(position)) && list_due_date.get(position).equals("身份证到期日")){
		        		Intent intent = new Intent(BindBankCardNewActivity.this, DatePickerAcitivity.class);
    					startActivityForResult(intent, 66);
		        	}else{
		        		dueDate = list_due_date.get(position);
		        	}
		        }
		        
		        DebugUtils.error("dueDate:"+dueDate+";position:"+position);
		    }
		});
		
		
		// This registration pairs with the unregister in onDestroy. While registered, a
		// bindBankSuccess event closes this screen.
		BillManagerSubject.getInstance().registerDataSubject(this);
		
		//查看银行卡绑定协议
		tvAgreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BindBankCardNewActivity.this,BankAgreementWebActivity.class));
			}
		});
	}

	@Override
	protected void initData() {
		tag = getIntent().getStringExtra("from");
		
		// The due-date/career block and the agreement row are hidden, so those spinners are still
		// built and wired but not shown.
		findViewById(R.id.layout_duedate_career).setVisibility(View.GONE);
		changeCenterContent("绑定银行卡");
		
		// Cached banks are shown first, so the spinner is usable before the network reply arrives.
		// getBankCardList then replaces both the spinner items and list_bank_card.
		getLocalData();
		
		getBankCardList();
		
		initLocalCareerData();
		
		initLocalAddressTypeData();
		
		initLocalDueDateData("");
		
		findViewById(R.id.layout_agreement).setVisibility(View.GONE);
		//初始化客户编号
		initTagNumberViewData();
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if( vId == R.id.submit ){
			checkBankData();
		}else if(vId == R.id.btn_cancel){
			finish();
		}
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure with a dialog. The name
	 * and ID rules apply only when bankBean has no tag number, which matches the rows that
	 * initTagNumberViewData hides. After the checks pass, it fills bankBean and sends it. Any
	 * exception thrown inside the try block is printed and not rethrown.
	 */
	public void checkBankData() {
		try {
			String user_name = name.getText().toString().trim();
			String user_idnentityNo = idNo.getText().toString().trim();
			String user_bankNo = bankNo.getText().toString().trim();
			String user_mobile = mobile.getText().toString().trim();
			
			String user_address = address.getText().toString().trim();
			String user_wkunit = wkunit.getText().toString().trim();
			
			String user_address_region = tv_address_region.getText().toString().trim();
			
			if(bankBean !=null && StringUtil.isEmpty(bankBean.getTagNumber())){
				if (StringUtil.isEmpty(user_name)) {
					XwgUtils.showDialog(BindBankCardNewActivity.this,
							layout_center, "请输入姓名");
					return;
				} else {
					if(!XwgUtils.checkBnsName(this, user_name)){
						XwgUtils.showDialog(BindBankCardNewActivity.this,
								layout_center, getString(R.string.str_bns_name_tips));
						return;
					}
				}

				if (StringUtil.isEmpty(user_idnentityNo)) {
					XwgUtils.showDialog(BindBankCardNewActivity.this,
							layout_center, "请输入身份证号");
					return;
				} else {
					// The trimmed ID number must measure exactly 18 by Utils.getStrlength; any
					// other length shows the input-error dialog.
					int userNameLen =Utils.getStrlength(user_idnentityNo);
					if (userNameLen != 18) {
						XwgUtils.showDialog(BindBankCardNewActivity.this,
								layout_center, "证件号码录入有误，请重新录入");
						return;
					}
				}
			}

			if (select_bank_card ==null) {
				XwgUtils.showDialog(BindBankCardNewActivity.this,
						layout_center, "请选择银行");
				return;
			}

			if (StringUtil.isEmpty(user_bankNo)) {
				XwgUtils.showDialog(BindBankCardNewActivity.this,
						layout_center, "请输入银行卡号");
				return;
			}
			
			
			
			if (StringUtil.isEmpty(user_mobile)) {
				XwgUtils.showDialog(BindBankCardNewActivity.this,
						layout_center, "请输入预留手机号");
				return;
			} else {
				if(!XwgUtils.checkBnsMobile(user_mobile)){
					XwgUtils.showDialog(BindBankCardNewActivity.this,
							layout_center, getString(R.string.str_bns_mobile_tips));
					return;
				}
			}
			
			XwgUtils.getUserAge(user_idnentityNo);
			
			// The 30-character limit is measured on the trimmed input before spaces are removed
			// further down, so inner spaces count toward it.
			if(Utils.getStrlength(user_bankNo) > 30){
				XwgUtils.showDialog(BindBankCardNewActivity.this,layout_center, "银行卡号不能大于30个字符");
				return;
			}
			
			bankBean.setAccountName(user_name.toUpperCase());
			bankBean.setMobilePhone(user_mobile);
			bankBean.setBankNo(select_bank_card.getBankId());
			bankBean.setBank_name(select_bank_card.getBankName());
			// A lowercase x is sent as uppercase, so an ID ending in "x" is stored ending in "X";
			// replace converts every occurrence.
			if(user_idnentityNo.contains("x")){
				user_idnentityNo=user_idnentityNo.replace("x", "X");
			}
			bankBean.setCertNo(user_idnentityNo);
			// All spaces are stripped, so "6222 0000 1111" is sent as "622200001111".
			user_bankNo =user_bankNo.replace(" ", "");
			bankBean.setBankCardNo(user_bankNo);

			bankBean.setBankInOut("11");
			bankBean.setTranAbbr("CARDVALIDATENEW");
			
			String user_uuid = XwgUtils.getUserUUID(getApplicationContext());
			String cus_id = XwgcApplication.getInstance().cus_id;
			
			// Disabling the button blocks repeat submissions while the request is in flight. Each
			// of the handler's four callbacks turns it back on.
			submit.setEnabled(false);
			
			QGHttpRequest.getInstance().checkBankData(this, user_uuid,
					bankBean, new QGHttpHandler<PlainResultBean>(this, true) {
						@Override
						public void onGetDataSuccess(PlainResultBean result) {
							submit.setEnabled(true);
							// A nonzero code with a message shows that message. A nonzero code
							// with an empty message falls through to the later branches.
							if(result.code!=0 && !StringUtil.isEmpty(result.msg)){
								BindBankCardNewActivity.this.baseHandler.obtainMessage(100014,result.msg).sendToTarget();
							}else if((result.code==0 && !StringUtil.isEmpty(result.getRespCode()) && result.getRespCode().equals("00")) || (result.getPlain()!=null && "00".equals(result.getPlain().RespCode))){
								//保存客户设置编号到本地
								XwgcApplication.getInstance().cus_id = result.getCusSettingNewId();
								// A response counts as success when code is 0 with respCode "00",
								// or when the Plain section's RespCode is "00". The new customer
								// setting id is kept on the application object and also written to
								// SharedPreferences under "cus_id".
								SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", result.getCusSettingNewId());
								
								// The next screen receives the filled bankBean, the returned SMS
								// code and the original "from" tag.
								Intent intent = new Intent(BindBankCardNewActivity.this,OpenBankCodeActivity.class);
								intent.putExtra("bank_info", bankBean);
								intent.putExtra("code", result.getSmsCode());
								intent.putExtra("from", tag);
								startActivity(intent);
							}else if(result.Plain!=null && !StringUtil.isEmpty(result.Plain.Message)){
								// Plain.Message is first mapped through
								// XwgUtils.getBjnsBankMessage. If the mapping is empty, the raw
								// message is shown instead.
								String message = XwgUtils.getBjnsBankMessage(result.Plain.Message);
								if(!StringUtil.isEmpty(message)){
									BindBankCardNewActivity.this.baseHandler.obtainMessage(100014,message).sendToTarget();
								}else{
									BindBankCardNewActivity.this.baseHandler.obtainMessage(100014,result.Plain.Message).sendToTarget();
								}
							}else{
								// Reached when there is no code message, no "00" response and no
								// Plain message.
								BindBankCardNewActivity.this.baseHandler.obtainMessage(100014,"验证五要素失败").sendToTarget();
							}
						}

						@Override
						public void onNetWorkFailure() {
							submit.setEnabled(true);
							Utils.showToast(BindBankCardNewActivity.this.getApplicationContext(),getResources().getString(R.string.str_network_failed));
						}

						@Override
						public void onFailed(String message) {
							submit.setEnabled(true);
							// Only failure messages containing the server-error text produce a
							// dialog. Any other failure just re-enables the button.
							if(!StringUtil.isEmpty(message) && message.contains("服务器遇到了一个错误")){
								BindBankCardNewActivity.this.baseHandler.obtainMessage(100014,"银行服务暂时不可用").sendToTarget();
							}
						}

						@Override
						public void onNetWorkTimeOut() {
							submit.setEnabled(true);
							Utils.showToast(BindBankCardNewActivity.this,
									"网络连接超时，请重试");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	//网络获取银行卡列表
	private void getBankCardList(){
		
		String user_uuid = XwgUtils.getUserUUID(getApplicationContext());
		QGHttpRequest.getInstance().getBankCardList(this,user_uuid,
				new QGHttpHandler<PlainResultBean>(this, true) {

					@Override
					public void onGetDataSuccess(PlainResultBean result) {
						if(result.code!=0 && !StringUtil.isEmpty(result.msg)){
							BindBankCardNewActivity.this.baseHandler.obtainMessage(100014,result.msg).sendToTarget();
						}else if(result.Plain!=null && "00".equals(result.Plain.RespCode) && !StringUtil.isEmpty(result.Plain.List)){
							String list_json = result.Plain.List;
							Gson gson = new Gson();
							List<BankCardBean> list = gson.fromJson(list_json,
									new TypeToken<List<BankCardBean>>() {
									}.getType());
							List<Object> list_spinner = new ArrayList<Object>();
							list_spinner.add("请选择");

							// Clearing before refilling keeps list_bank_card aligned with the new
							// spinner items (element n-1 for item n), instead of appending to the
							// entries loaded by getLocalData.
							list_bank_card.clear();

							for (BankCardBean item : list) {
								list_spinner.add(item.getBankName());
								list_bank_card.add(item);
							}

							spinner.setItems(list_spinner);
							// The fetched list is written to the local database, which
							// getLocalData reads the next time this screen starts.
							DataBaseUtil.saveBankCardList(list_bank_card);
							
						}else if(result.Plain!=null && !StringUtil.isEmpty(result.Plain.Message)){
							BindBankCardNewActivity.this.baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
						}else{
							BindBankCardNewActivity.this.baseHandler.obtainMessage(100014, "获取银行卡列表失败").sendToTarget();
						}
					}
					@Override
					public void onFailed(String message) {
						// This uses the same failure handling as checkBankData: a dialog appears
						// only for the server-error text.
						if(!StringUtil.isEmpty(message) && message.contains("服务器遇到了一个错误")){
							BindBankCardNewActivity.this.baseHandler.obtainMessage(100014,"银行服务暂时不可用").sendToTarget();
						}
					}
					
					@Override
					public void onNetWorkFailure() {
						Utils.showToast(
								BindBankCardNewActivity.this.getApplicationContext(),
								getResources().getString(R.string.str_network_failed));
					}
					
					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(
								BindBankCardNewActivity.this.getApplicationContext(),
								"网络连接超时，请重试");
					}
				});
	}
	
	/**
	 * 
	 * 从本地获取银行卡数据
	 * 
	 */

	private void getLocalData() {

		// A null or empty cache leaves the spinner and list_bank_card untouched until the network
		// list arrives.
		List<BankCardBean> list_data = DataBaseUtil.getBankCardList();
		if(list_data!=null && list_data.size()>0){
			list_bank_card.clear();
			List<Object> list_spinner = new ArrayList<Object>();
			list_spinner.add("请选择");
			for(BankCardBean item:list_data){
				list_spinner.add(item.getBankName());
				list_bank_card.add(item);
			}
			spinner.setItems(list_spinner);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}
	
	@Override
	public void bindBankSuccess() {
		// Fired through BillManagerSubject after a successful bind, this closes the screen. The
		// other observer callbacks below are deliberately left empty.
		finish();
	}

	@Override
	public void xiaoHuSuccess() {
		
	}

	@Override
	public void unBankSuccess() {
		
	}

	@Override
	public void rechargeSuccess() {
		
	}

	@Override
	public void withDrawalsSuccess() {
		
	}

	@Override
	public void bankBillDeletaSuccess(BillBankBean result) {
		
	}

	@Override
	public void orderPay(String orderNo,int position) {
		
	}
	
	/**
	 * 初始化职业
	 * */
	private void initLocalCareerData(){
		// The codes array is read in step with the names, so it needs at least as many entries as
		// career_name. An empty names array leaves the career spinner without items.
		String career_names[] = getResources().getStringArray(R.array.career_name);
		String career_codes[] = getResources().getStringArray(R.array.career_code);
		if(career_names.length>0){
			list_career.clear();
			List<Object> list_spinner = new ArrayList<Object>();
			list_spinner.add("请选择");

			for (int i = 0; i < career_names.length; i++) {
				BankCardBean bean = new BankCardBean();
				list_spinner.add(career_names[i]);
				bean.CarrerName = career_names[i];
				bean.Career = career_codes[i];
				list_career.add(bean);
			}

			spinner_career.setItems(list_spinner);
		}
	}
	
	/**
	 * 
	 * 初始化地址类型
	 * */
	private void initLocalAddressTypeData(){
		String address_type_names[] = getResources().getStringArray(R.array.address_type_name);
		String address_type_codes[] = getResources().getStringArray(R.array.address_type_code);
		if(address_type_names.length>0){
			list_address_type.clear();
			List<Object> list_spinner = new ArrayList<Object>();
			list_spinner.add("请选择");

			for (int i = 0; i < address_type_names.length; i++) {
				BankCardBean bean = new BankCardBean();
				list_spinner.add(address_type_names[i]);
				bean.AddressTypeName = address_type_names[i];
				bean.AddressType = address_type_codes[i];
				list_address_type.add(bean);
			}

			spinner_address_type.setItems(list_spinner);
		}

	}
	
	/**
	 * 
	 * 指定职业的地址类型处理，默认选中第一项
	 * */
	private void initLocalAddressTypeData1(){
		// Builds the list the same way as initLocalAddressTypeData, but from the alternate arrays.
		String address_type_names[] = getResources().getStringArray(R.array.address_type_name_1);
		String address_type_codes[] = getResources().getStringArray(R.array.address_type_code_1);
		int defaultSelectPosition =1;
		if(address_type_names.length>0){
			list_address_type.clear();
			List<Object> list_spinner = new ArrayList<Object>();
			list_spinner.add("请选择");

			for (int i = 0; i < address_type_names.length; i++) {
				BankCardBean bean = new BankCardBean();
				list_spinner.add(address_type_names[i]);
				bean.AddressTypeName = address_type_names[i];
				bean.AddressType = address_type_codes[i];
				list_address_type.add(bean);
			}

			spinner_address_type.setItems(list_spinner);
			// Index 1 is the first real entry after the placeholder, so address_type is set from
			// list element 0 to match it.
			spinner_address_type.setSelectedIndex(defaultSelectPosition);
			if(list_address_type!=null && list_address_type.size()>0){
				address_type =list_address_type.get(0).AddressType;
			}
		}
		
		
	}
	
	/**
	 * 初始化到期日期
	 * 
	 * */
	private void initLocalDueDateData(String defaultDate){
		// The list is rebuilt from scratch each time, so at most one picked date is kept, as a
		// fourth entry. An empty defaultDate gives just the three fixed items.
		list_due_date.clear();
		list_due_date.add("请选择");
		list_due_date.add("身份证到期日");
		list_due_date.add("长期");
		if(!StringUtil.isEmpty(defaultDate)){
			list_due_date.add(defaultDate);
		}
		
		spinner_dueDate.setItems(list_due_date);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored, leaving dueDate and the region text unchanged.
		if (resultCode == RESULT_OK) {
			String content = data.getStringExtra("birthday");
			switch (requestCode) {
			case 66:
				if(!StringUtil.isEmpty(content)){
					initLocalDueDateData( content);
					// Example: after a date is picked the list is [请选择, 身份证到期日, 长期, date] with
					// size 4, so index 3 is selected and stored as dueDate.
					int position = list_due_date.size()-1;
					spinner_dueDate.setSelectedIndex(position);
					dueDate = list_due_date.get(position);
				}
				break;
			case 99:
				// The result for request code 99 carries the chosen region in the "region" extra.
				// An empty value keeps the current text.
				String address_region = data.getStringExtra("region");
				if(!StringUtil.isEmpty(address_region)){
					tv_address_region.setText(address_region);
				}
				break;
				
			default:
				break;
			}
		}
		
	}
	@Override 
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * If stored binding data yields a tag number, that tag is copied into bankBean and the name
	 * and ID rows are hidden, which also makes checkBankData skip their checks. With no stored
	 * record, or a record without a tag number, both rows stay visible.
	 */
	private void initTagNumberViewData(){
		//判断用户是否绑定过银行卡
				BankCardResultBean result = DataBaseUtil.getBankBindData();
				if(result!=null){
					BankBean bean  = BankUtil.getBankBean(result);
					if(bean!=null && !StringUtil.isEmpty(bean.getTagNumber())){
						bankBean.setTagNumber(bean.getTagNumber());
						
						layout_name.setVisibility(View.GONE);
			    		layout_idNo.setVisibility(View.GONE);
					}else{
						layout_name.setVisibility(View.VISIBLE);
			    		layout_idNo.setVisibility(View.VISIBLE);
					}
				}else{
					layout_name.setVisibility(View.VISIBLE);
		    		layout_idNo.setVisibility(View.VISIBLE);
				}
	}
	
	
	
}
