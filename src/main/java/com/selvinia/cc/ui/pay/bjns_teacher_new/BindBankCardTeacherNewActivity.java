/*
 * Runs the bank-card binding screen. It collects the holder's name, ID number, bank, card number
 * and reserved mobile number, then sends them for verification with `checkBankDataTeacher`. On
 * success it opens `OpenBankCodeTeacherActivity` with the filled `bankBean`. The bank spinner is
 * first filled from the local database and then refreshed from the server, which also writes the
 * new list back to the database. The career, unit-type and due-date spinners come from resources
 * or fixed entries, and each puts a "请选择" placeholder at position 0. The activity registers with
 * `BillManagerSubject` in `setListener`, closes itself when `bindBankSuccess` is reported, and
 * unregisters in `onDestroy`.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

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
import com.selvinia.cc.ui.pay.bjns_teacher.BankAgreementWebTeacherActivity;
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
 * 标题：绑定银行卡
 */
public class BindBankCardTeacherNewActivity extends BaseActivity implements View.OnClickListener,BillDataObserver{

	/**
	 * `name` and `idNo` are only checked in `checkBankData` when `bankBean` has no tag number;
	 * otherwise their rows are hidden.
	 */
	private EditText name,idNo,bankNo,mobile,wkunit,address;
	/**
	 * Set by the bank spinner to the entry at position-1, or null when the placeholder is picked.
	 * `checkBankData` refuses to submit while it is null.
	 */
	private BankCardBean select_bank_card;
	private Button submit;
	private MaterialSpinner spinner;
	private CheckBox rdAgreement;
	private LinearLayout layout_name,layout_idNo;
	/**
	 * Kept one index behind the bank spinner's items, because spinner position 0 is the
	 * placeholder. Both `getLocalData` and `getBankCardList` rebuild the two together.
	 */
	private List<BankCardBean> list_bank_card = new ArrayList<>();
	private List<BankCardBean> list_career = new ArrayList<>();
	private List<BankCardBean> list_address_type = new ArrayList<>();
	/**
	 * Unlike the other lists, this is the due-date spinner's own item list, placeholder included,
	 * so spinner positions index it directly.
	 */
	private List<String> list_due_date=new ArrayList<>();
	/**
	 * Collects the request fields in `checkBankData`. `initTagNumberViewData` copies the tag
	 * number into it, and it is passed on to the next screen as "bank_info".
	 */
	private BankBean bankBean =new BankBean();
	private TextView tvAgreement,tv_address_region;
	private MaterialSpinner spinner_career,spinner_dueDate,spinner_address_type;
	/**
	 * Career and unit-type codes from the selected entries; they become an empty string when the
	 * placeholder is chosen.
	 */
	private String carrer,address_type;
	/**
	 * `tag` holds the "from" extra, which is passed on unchanged to the next screen. `dueDate`
	 * starts empty and holds the chosen due-date text.
	 */
	private String tag,dueDate="";

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_bind_card_2, null);
	}

	@Override
	protected void findViews() {
		//姓名和证件号码：已有 tagNumber 时隐藏
		layout_name=(LinearLayout)findViewById(R.id.layout_name);
		layout_idNo=(LinearLayout)findViewById(R.id.layout_idNo);
		spinner = (MaterialSpinner)findViewById(R.id.spinner);
		name = (EditText)findViewById(R.id.name);
		idNo = (EditText)findViewById(R.id.idNo);
		bankNo = (EditText)findViewById(R.id.bankNo);
		mobile = (EditText)findViewById(R.id.mobile);
		rdAgreement = (CheckBox)findViewById(R.id.rdAgreement);
		tvAgreement = (TextView)findViewById(R.id.tvAgreement);
		submit = (Button)findViewById(R.id.submit);
		spinner_career = (MaterialSpinner)findViewById(R.id.spinner_career);
		spinner_dueDate = (MaterialSpinner)findViewById(R.id.spinner_dueDate);
		spinner_address_type = (MaterialSpinner)findViewById(R.id.spinner_address_type);
		address = (EditText)findViewById(R.id.address);
		wkunit = (EditText)findViewById(R.id.wkunit);
		tv_address_region = (TextView)findViewById(R.id.tv_address_region);
	}

	@Override
	protected void setListener() {
		submit.setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.layout_address_region).setOnClickListener(this);

		//设置Spinner item
		spinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				return false;
			}
		});
		spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
			@Override public void onItemSelected(MaterialSpinner view, int position, long id, String item)
			{
				// Position 0 is the placeholder, so the bank entry is at position-1; for example,
				// position 3 maps to `list_bank_card.get(2)`.
				if(position!=0){
					select_bank_card = list_bank_card.get(position-1);
					// For the bank id "BOCOM", a notice about unsupported card kinds is shown, but
					// the selection is still kept.
					if(!StringUtil.isEmpty(select_bank_card.getBankId()) && select_bank_card.getBankId().equals("BOCOM")){
						XwgUtils.showDialog(BindBankCardTeacherNewActivity.this, layout_center, "交通银行以下四种卡片不支持在线充值：批量卡（有特殊金融应用的卡）、儿童卡、联名卡、2000年4月1日之前开立的卡，请您绑卡之前联系交行客服进行卡种确认。");
					}
				}else{
					select_bank_card = null;
				}
			}
		});
		/**
		 * 选择职业
		 */
		spinner_career.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				return false;
			}
		});
		spinner_career.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
			@Override public void onItemSelected(MaterialSpinner view, int position, long id, String item)
			{
				if(position!=0){
					carrer = list_career.get(position-1).Career;
					String careerCode = getString(R.string.str_bns_career_code);
					// When the chosen career equals `str_bns_career_code`, the reduced unit-type
					// list is loaded with its first entry preselected, and the work unit is fixed
					// to "无" and disabled. Any other career reloads the full list and clears and
					// re-enables the field.
					if(!StringUtil.isEmpty(carrer) && carrer.equals(careerCode)){
						initLocalAddressTypeData1();
						wkunit.setText("无");
						wkunit.setEnabled(false);
					}else{
						initLocalAddressTypeData();
						wkunit.setText("");
						wkunit.setEnabled(true);
					}

				}else{
					carrer = "";
				}
			}
		});
		/**
		 * 选择单位性质
		 */
		spinner_address_type.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				return false;
			}
		});
		spinner_address_type.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
			@Override public void onItemSelected(MaterialSpinner view, int position, long id, String item)
			{
				if(position!=0){
					address_type = list_address_type.get(position-1).AddressType;
				}else{
					address_type = "";
				}
			}
		});
		/**
		 * 选择证件到期日
		 */
		spinner_dueDate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				return false;
			}
		});
		spinner_dueDate.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
			@Override public void onItemSelected(MaterialSpinner view, int position, long id, String item)
			{
				if(position!=0){
					// This uses `get(position)`, not position-1, because `list_due_date` holds the
					// placeholder too. Picking "身份证到期日" opens the date picker with request 66 and
					// leaves `dueDate` unchanged until `onActivityResult` fills it.
					if(!StringUtil.isEmpty(list_due_date.get(position)) && list_due_date.get(position).equals("身份证到期日")){
						Intent intent1=new Intent(BindBankCardTeacherNewActivity.this, DatePickerAcitivity.class);
						startActivityForResult(intent1,66);
					}else{
						dueDate = list_due_date.get(position);
					}
				}else{
					dueDate = "";
				}
				DebugUtils.error("dueDate:"+dueDate+";position:"+position);
			}
		});
		// Registration here is paired with `unregisterDataSubject` in `onDestroy`, so the subject
		// stops calling this activity once it is gone.
		BillManagerSubject.getInstance().registerDataSubject(this);
		tvAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BindBankCardTeacherNewActivity.this, BankAgreementWebTeacherActivity.class));
			}
		});
	}

	@Override
	protected void initData() {
		tag=getIntent().getStringExtra("from");
		// Hides the due-date and career block, so those spinners are filled but not shown.
		findViewById(R.id.layout_duedate_career).setVisibility(View.GONE);
		String centerTitle = "绑定银行卡";
		changeCenterContent(centerTitle);
		// The cached bank list is shown first so the spinner has items at once. `getBankCardList`
		// then replaces them when the server answers.
		getLocalData();
		getBankCardList();
		initLocalCareerData();
		initLocalAddressTypeData();
		// An empty end date gives only the three fixed entries.
		initLocalDueDateData("");
		findViewById(R.id.layout_agreement).setVisibility(View.GONE);
		// Uses `layout_name` and `layout_idNo`, so it needs the views found in `findViews` to
		// already be set.
		initTagNumberViewData();
	}

	@Override 
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			checkBankData();
		}
		else if (v.getId() == R.id.btn_cancel) {
			finish();
		}
	}

	/** 验证银行卡信息*/
	public void checkBankData(){
		try {
			String name0 = name.getText().toString().trim();
			String idNo0 = idNo.getText().toString().trim();
			String bankNo0 = bankNo.getText().toString().trim();
			String mobile0 = mobile.getText().toString().trim();
			address.getText().toString().trim();
			wkunit.getText().toString().trim();
			tv_address_region.getText().toString().trim();
			// Name and ID checks apply only when no tag number was loaded. With a tag number these
			// rows are hidden, so `idNo0` may be empty and is still passed to `setCertNo`.
			if((bankBean !=null && StringUtil.isEmpty(bankBean.getTagNumber()))) {
				if (StringUtil.isEmpty(name0)) {
					XwgUtils.showDialog(this, layout_center, "请输入姓名");
					return;
				}

				if (!XwgUtils.checkBnsName(this, name0)) {
					XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_name_tips));
					return;
				}

				if (StringUtil.isEmpty(idNo0)) {
					XwgUtils.showDialog(this, layout_center, "请输入身份证号");
					return;
				}
				// The ID number must be exactly 18 characters long, as counted by
				// `Utils.getStrlength`.
				if(Utils.getStrlength(idNo0)!=18){
					XwgUtils.showDialog(this, layout_center, "证件号码录入有误，请重新录入");
					return;
				}
			}

			if(select_bank_card==null){
				XwgUtils.showDialog(this, layout_center, "请选择银行");
				return;
			}
			if (StringUtil.isEmpty(bankNo0)) {
				XwgUtils.showDialog(this, layout_center, "请输入银行卡号");
				return;
			}
			if (StringUtil.isEmpty(mobile0)) {
				XwgUtils.showDialog(this, layout_center, "请输入预留手机号");
				return;
			}

			if (!XwgUtils.checkBnsMobile(mobile0)) {
				XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_mobile_tips));
				return;
			}

			XwgUtils.getUserAge(idNo0);

			// The length is checked before spaces are removed, so spaces typed in the card number
			// count toward the 30-character limit.
			if(Utils.getStrlength(bankNo0)>30) {
	    		XwgUtils.showDialog(this, layout_center, "银行卡号不能大于30个字符");
	        	return;
	        }

			bankBean.setAccountName(name0.toUpperCase());
			bankBean.setMobilePhone(mobile0);
			bankBean.setBankNo(select_bank_card.getBankId());
			bankBean.setBank_name(select_bank_card.getBankName());

			// A lowercase check character is made uppercase, for example "…123x" becomes "…123X".
			if(idNo0.contains("x")){
				idNo0=idNo0.replace("x", "X");
			}

			bankBean.setCertNo(idNo0);
			// Spaces are stripped only now, so the stored card number is shorter than the one that
			// was length-checked.
			bankNo0 = bankNo0.replace(" ", "");
			bankBean.setBankCardNo(bankNo0);
			bankBean.setBankInOut("11");
			bankBean.setTranAbbr("CARDVALIDATENEW");

			String account = XwgUtils.getUserUUID(getApplicationContext());
			String cus_id= XwgcApplication.getInstance().cus_id;
			// Disabled to block a second submit while the request runs. Each of the four callbacks
			// below enables it again.
			submit.setEnabled(false);
			QGHttpRequest.getInstance().checkBankDataTeacher(this, account, bankBean,
					new QGHttpHandler<PlainResultBean>(this, true) {
						@Override
						public void onGetDataSuccess(PlainResultBean result) {
							submit.setEnabled(true);
							// A nonzero code with a message shows that message and stops. A
							// nonzero code with no message falls through to the checks below.
							if (result.code!=0 && !StringUtil.isEmpty(result.msg)){
								baseHandler.obtainMessage(100014, result.msg).sendToTarget();
								return;
							}

							// Success is either code 0 with `RespCode` "00", or a `Plain` whose
							// `RespCode` is "00".
							if ((result.code==0 && !StringUtil.isEmpty(result.getRespCode()) && result.getRespCode().equals("00")) || (result.getPlain() != null && result.getPlain().RespCode.equals("00"))){
								// The new settings id is stored both on the application instance
								// and in shared preferences under "cus_id" before moving to the
								// SMS code screen.
								XwgcApplication.getInstance().cus_id= result.getCusSettingNewId();
								SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", result.getCusSettingNewId());
								startActivity(new Intent(BindBankCardTeacherNewActivity.this, OpenBankCodeTeacherActivity.class).
										putExtra("bank_info",bankBean).
										putExtra("code",result.getSmsCode()).
										putExtra("from",tag)
								);
							} else {
								// A failure with no `Plain` message shows a generic five-element
								// verification failure.
								if (result.Plain == null || StringUtil.isEmpty(result.Plain.Message)){
									baseHandler.obtainMessage(100014, "验证五要素失败").sendToTarget();
									return;
								}
								// The bank message is first mapped through `getBjnsBankMessage`;
								// when that gives an empty string, the raw message is shown
								// instead.
								String message = XwgUtils.getBjnsBankMessage(result.Plain.Message);
								if (!StringUtil.isEmpty(message)){
									baseHandler.obtainMessage(100014, message).sendToTarget();
								}else {
									baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
								}
							}
						}

						@Override
						public void onNetWorkFailure() {
							submit.setEnabled(true);
							Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
						}

						@Override
						public void onFailed(String msg) {
							submit.setEnabled(true);
							// Only a server error containing this text is turned into a dialog;
							// any other failure message is not shown here.
							if(!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")){
								msg = "银行服务暂时不可用";
								baseHandler.obtainMessage(100014,msg).sendToTarget();
							}
						}

						@Override
						public void onNetWorkTimeOut() {
							submit.setEnabled(true);
							Utils.showToast(BindBankCardTeacherNewActivity.this, "网络连接超时，请重试");
						}
					}
			);
		} catch (Exception e) {
			// Any exception thrown while reading the fields or validating is only printed, and the
			// screen stays as it is.
			e.printStackTrace();
		}
	}

	/**
	 * 获取可选的银行列表
	 */
	private void getBankCardList(){
		String account = XwgUtils.getUserUUID(getApplicationContext());
		// Asks the server for the banks that can be bound, using the user UUID as the account.
		QGHttpRequest.getInstance().getBankCardListTeacher(this, account, new QGHttpHandler<PlainResultBean>(this, true) {
			@Override
			public void onGetDataSuccess(PlainResultBean result) {
				if (result.code != 0 && !StringUtil.isEmpty(result.msg)) {
					baseHandler.obtainMessage(100014, result.msg).sendToTarget();
					return;
				}

				// `Plain.List` is a JSON array parsed into `BankCardBean`s. The names go into the
				// spinner after the placeholder, the beans replace `list_bank_card`, and the list
				// is saved for the next `getLocalData`.
				if (result.Plain.RespCode.equals("00") && !StringUtil.isEmpty(result.Plain.List)){
					List<BankCardBean> list_BankCardBean = new Gson().fromJson(result.Plain.List,new TypeToken<List<BankCardBean>>() {}.getType());
					List<String> bank_name = new ArrayList<>();
					bank_name.add("请选择");
					list_bank_card.clear();
					for (BankCardBean bean:list_BankCardBean) {
						bank_name.add(bean.getBankName());
						list_bank_card.add(bean);
					}

					spinner.setItems(bank_name);
					DataBaseUtil.saveBankCardList(list_bank_card);
				}else{
					// When the server sends no message, a fixed text saying the bank list could
					// not be loaded is shown.
					if (StringUtil.isEmpty(result.Plain.Message)){
						baseHandler.obtainMessage(100014, "获取银行卡列表失败").sendToTarget();
						return;
					}

					baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
				}
			}

			@Override
			public void onFailed(String msg) {
				// As in `checkBankData`, only the server-error text is shown as a dialog.
				if(!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")){
					msg = "银行服务暂时不可用";
					baseHandler.obtainMessage(100014,msg).sendToTarget();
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
		});
	}


	private void getLocalData(){
		// A null or empty cached list leaves the spinner as it is, so the server list is the only
		// source then.
		List<BankCardBean> list_BankCardBean = DataBaseUtil.getBankCardList();
		if (list_BankCardBean != null && list_BankCardBean.size()>0){
			list_bank_card.clear();
			List<String> bank_name = new ArrayList<>();
			bank_name.add("请选择");
			for (BankCardBean bean:list_BankCardBean) {
				bank_name.add(bean.getBankName());
				list_bank_card.add(bean);
			}
			spinner.setItems(bank_name);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BillManagerSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void bindBankSuccess() {
		finish();
	}

	/**
	 * The other observer events need no action on this screen.
	 */
	@Override
	public void unBankSuccess() {

	}

	@Override
    public void rechargeSuccess() {
	    
    }

	@Override
	public void bankBillDeletaSuccess(BillBankBean billBankBean) {
	    
    }

	@Override
    public void withDrawalsSuccess() {
	    
    }

	@Override
    public void orderPay(String transHis, int type) {
	    
    }

	@Override
    public void xiaoHuSuccess() {
	    
    }

	/**
	 * 获取职业从本地
	 */
	private void initLocalCareerData(){
		// `career_name` and `career_code` are parallel arrays paired by index i. `career_code`
		// must be at least as long as `career_name`, or the loop throws.
		String[] career_name = getResources().getStringArray(R.array.career_name);
		String[] career_code = getResources().getStringArray(R.array.career_code);
		if (career_name.length > 0){
			list_career.clear();
			List<String> bank_name = new ArrayList<>();
			bank_name.add("请选择");
			for (int i=0;i<career_name.length;i++) {
				BankCardBean bean = new BankCardBean();
				bank_name.add(career_name[i]);
				bean.CarrerName = career_name[i];
				bean.Career = career_code[i];
				list_career.add(bean);
			}
			spinner_career.setItems(bank_name);
		}
	}
	/**
	 * 获取所在单位性质从本地
	 */
	private void initLocalAddressTypeData(){
		// Builds the full unit-type list from the parallel name and code arrays. It does not reset
		// `address_type`.
		String[] address_type_name = getResources().getStringArray(R.array.address_type_name);
		String[] address_type_code = getResources().getStringArray(R.array.address_type_code);
		if (address_type_name.length > 0){
			list_address_type.clear();
			List<String> bank_name = new ArrayList<>();
			bank_name.add("请选择");
			for (int i=0;i<address_type_name.length;i++) {
				BankCardBean bean = new BankCardBean();
				bank_name.add(address_type_name[i]);
				bean.AddressTypeName = address_type_name[i];
				bean.AddressType = address_type_code[i];
				list_address_type.add(bean);
			}
			spinner_address_type.setItems(bank_name);
		}
	}
	/**
	 * 获取所在单位性质从本地 : 职业为 str_bns_career_code 时使用，默认选中第一项，“工作单位/地址”为“无”。
	 */
	private void initLocalAddressTypeData1(){
		// Uses the reduced `_1` arrays, which are paired by index in the same way.
		String[] address_type_name = getResources().getStringArray(R.array.address_type_name_1);
		String[] address_type_code = getResources().getStringArray(R.array.address_type_code_1);
		if (address_type_name.length > 0){
			list_address_type.clear();
			List<String> bank_name = new ArrayList<>();
			bank_name.add("请选择");
			for (int i=0;i<address_type_name.length;i++) {
				BankCardBean bean = new BankCardBean();
				bank_name.add(address_type_name[i]);
				bean.AddressTypeName = address_type_name[i];
				bean.AddressType = address_type_code[i];
				list_address_type.add(bean);
			}
			spinner_address_type.setItems(bank_name);
			// Spinner position 1 is the first real entry. `address_type` is set directly from list
			// index 0, which is the entry at that position.
			spinner_address_type.setSelectedIndex(1);
			if(list_address_type!=null && list_address_type.size()>0){
				address_type =list_address_type.get(0).AddressType;
			}
		}

	}

	/**
	 * Rebuilds the list as placeholder, picker trigger and "长期", plus the picked end date as a
	 * fourth entry when one is given. Each call starts from scratch, so only the latest picked
	 * date is kept.
	 */
	private void initLocalDueDateData(String enddate){
		list_due_date.clear();
		list_due_date.add("请选择");
		list_due_date.add("身份证到期日");
		list_due_date.add("长期");
		if(!StringUtil.isEmpty(enddate)){
			list_due_date.add(enddate);
		}

		spinner_dueDate.setItems(list_due_date);
	}

	/**
	 * 接收返回的数据，更新UI
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only `RESULT_OK` results are handled; request 66 is the due-date picker and 99 is the
		// region.
		if (resultCode == RESULT_OK) {
			// The date picker returns its date under the "birthday" extra, and it is used here as
			// the ID end date.
			String END_DATE=data.getStringExtra("birthday");
			switch (requestCode) {
				case 66:
					if(!StringUtil.isEmpty(END_DATE)){
						initLocalDueDateData(END_DATE);
						// With a picked date the list has four entries, so the last position, 3,
						// selects that date and stores it in `dueDate`.
						int position = list_due_date.size()-1;
						spinner_dueDate.setSelectedIndex(position);
						dueDate = list_due_date.get(position);
					}
					break;
				case 99:
					String region=data.getStringExtra("region");
					if(!StringUtil.isEmpty(region)){
						// An empty region leaves the region text as it was.
						tv_address_region.setText(region);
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

	private void initTagNumberViewData(){
		// Reads the saved binding from the database. If it carries a tag number, the number is
		// copied into the field `bankBean` (the local variable shadows it, hence `this.`), and the
		// name and ID rows are hidden.
		BankCardResultBean cardBean= DataBaseUtil.getBankBindData();
		if(cardBean!=null) {
			BankBean bankBean = BankUtil.getBankBean(cardBean);
			if(bankBean!=null && !StringUtil.isEmpty(bankBean.getTagNumber())){
				this.bankBean.setTagNumber(bankBean.getTagNumber());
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
