/*
 * Collects a cardholder's identity, card, job, nationality and address details, checks them one by
 * one, then sends them in two chained requests before moving on to the SMS code screen. The
 * inherited setup hooks fill the spinners from string-array resources and from the bank list,
 * which comes first from the local database and then from the network, and prefill the form from
 * the BankBean passed in the Intent. Spinner callbacks and picker results store the user's choices
 * in shared fields. Submit runs checkBankData, which fills bankBean and calls
 * checkBankHttpRequest; on success that calls ocrScan, which adds the two ID-card images kept in
 * shared preferences. The activity listens on BillManagerSubject from setListener until onDestroy
 * and closes when a card is bound.
 */
package com.selvinia.cc.ui.pay.bjns;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.notice.score.DatePickerAcitivity;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OpenBankNewActivity extends BaseActivity implements View.OnClickListener, BillDataObserver {

	private EditText name, idNo, bankNo, mobile;
	private CheckBox rdAgreement;
	private TextView tvAgreement;// 协议
	private Button submit;
	/**
	 * Bank entries in the same order as the bank spinner's items, minus the leading "请选择"
	 * placeholder, so spinner position p maps to index p - 1.
	 */
	private List<BankCardBean> list_bank_card = new ArrayList<>();

	private List<BankCardBean> list_career = new ArrayList<>();
	/**
	 * Career-detail names including the "请选择" placeholder at index 0, so selectCareerInfo reads it
	 * by spinner position with no offset.
	 */
	private List<String> list_career_info = new ArrayList<>();
	private List<BankCardBean> list_nation = new ArrayList<>();
	private List<BankCardBean> list_marriage = new ArrayList<>();
	private List<BankCardBean> list_address_type = new ArrayList<>();
	/**
	 * Due-date choices: index 0 is the placeholder, 1 opens the date picker, 2 is the long-term
	 * option, and an optional picked date is appended at index 3.
	 */
	private List<String> list_due_date = new ArrayList<>();

	/**
	 * Selected codes and texts. Dates are kept with dashes for display and have the dashes
	 * stripped only when bankBean is filled.
	 */
	private String carrer, strNation, strNation2, strNationName, strMarriage, address_type, dueDate = "", str_start_date;
	/**
	 * Region codes returned by the region picker: set 1 comes from request 99 and set 2 from
	 * request 102.
	 */
	private String provinceCode1, cityCode1, countyCode1, provinceCode2, cityCode2, countyCode2;

	/**
	 * Replaced in initData by the "bank_info" extra. It prefills the form and is the object both
	 * requests send.
	 */
	private BankBean bankBean = new BankBean();

	private EditText address, address_per, wkunit, etNationly;
	private TextView tv_address_region, tv_address_region_per, tv_start_date,tv_identOrg;
	private BankCardBean select_bank_card;
	private MaterialSpinner spinner,spinner_career,spinner_career_info,spinner_nation,spinner_marriage,spinner_address_type,spinner_dueDate;
    private RelativeLayout layout_nation;
	/**
	 * Value of the "from" extra, passed on unchanged to the SMS code screen.
	 */
	private String tag;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_open_bank_2, null);
	}
	
	@Override
	protected void findViews() {
		etNationly = findViewById(R.id.etNationly);
		layout_nation = findViewById(R.id.layout_nation);
		spinner  = findViewById(R.id.spinner);
		name = findViewById(R.id.name);
		idNo = findViewById(R.id.idNo);
		bankNo = findViewById(R.id.bankNo);
		mobile = findViewById(R.id.mobile);
		rdAgreement = findViewById(R.id.rdAgreement);
		tvAgreement = findViewById(R.id.tvAgreement);
		submit = findViewById(R.id.submit);
		spinner_career = findViewById(R.id.spinner_career);
		spinner_dueDate = findViewById(R.id.spinner_dueDate);
		spinner_address_type = findViewById(R.id.spinner_address_type);
		spinner_nation = findViewById(R.id.spinner_nation);
		spinner_marriage = findViewById(R.id.spinner_marriage);
		address = findViewById(R.id.address);
		wkunit = findViewById(R.id.wkunit);
		tv_address_region = findViewById(R.id.tv_address_region);
		tv_address_region_per = findViewById(R.id.tv_address_region_per);
		tv_start_date = findViewById(R.id.tv_start_date);
		address_per = findViewById(R.id.address_per);
		spinner_career_info = findViewById(R.id.spinner_career_info);
		tv_identOrg = findViewById(R.id.tv_identOrg);
	}

	@Override
	protected void setListener() {

		submit.setOnClickListener(this);
		findViewById(R.id.layout_address_region).setOnClickListener(this);
		findViewById(R.id.layout_address_region_per).setOnClickListener(this);
		findViewById(R.id.layout_start_date).setOnClickListener(this);
		findViewById(R.id.layout_identOrg).setOnClickListener(this);

		// Returning false hides the keyboard and still lets the spinner handle the touch and open
		// its list.
		spinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				return false;
			}
		});

		spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
			@Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
				selectBankCard(position);
			}
		});

		spinner_career.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				return false;
			}
		});

		spinner_career.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
			@Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
				selectCareer(position);
			}
		});

		spinner_career_info.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
			@Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
				selectCareerInfo(position);
			}
		});

		spinner_address_type.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				return false;
			}
		});

		spinner_address_type.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
			@Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
				selectAddressType(position);
			}
		});

		spinner_nation.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
			@Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
				selectNation(position);
			}
		});

		spinner_marriage.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
			@Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
				selectMarriage(position);
			}
		});

		spinner_dueDate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				return false;
			}
		});
		spinner_dueDate.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
			@Override public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
				selectDueDate(position);
			}
		});

		// Registers for bill events so bindBankSuccess can close this screen. The matching
		// unregister is in onDestroy.
		BillManagerSubject.getInstance().registerDataSubject(this);

		tvAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	@Override
	protected void initData() {
		// The order matters: the nation list must exist before initViewData looks up the saved
		// nationality, and the empty due-date list must be built before initViewData may rebuild
		// it with a saved date.
		initBnsAgreementView();
		tag = getIntent().getStringExtra("from");
		bankBean = (BankBean) getIntent().getSerializableExtra("bank_info");
		findViewById(R.id.layout_duedate_career).setVisibility(View.VISIBLE);
		changeCenterContent("填写持卡人信息");
		// Shows the cached bank list at once. getBankCardList then replaces it with the server
		// list when that arrives.
		getLocalData();
		getBankCardList();
		initLocalCareerData();
		initLocalAddressTypeData();
		initLocalDueDateData("");
		initLocalNationData();
		initLocalMarriageData();
		initViewData();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.submit) {
			checkBankData();
		} else if (view.getId() == R.id.layout_address_region) {
			// The helper's answer, based on the current career and address type, decides whether
			// the region picker gets the extra argument 1. The result comes back as request 99.
			if (XwgUtils.isCheckRegionAddressBTH(this, carrer, address_type)) {
				SelectRegionAddressActivity.actionStart(this, 99, 1);
			} else {
				SelectRegionAddressActivity.actionStart(this, 99);
			}
		} else if (view.getId() == R.id.layout_address_region_per) {
			SelectRegionAddressActivity.actionStart(this, 102);
		} else if (view.getId() == R.id.layout_start_date) {
			startActivityForResult(new Intent(this, DatePickerAcitivity.class), 101);
		} else if (view.getId() == R.id.layout_identOrg) {
			SelectRegionAddressActivity.actionStart(this, 103);
		}
	}


    /**
     * Checks the fields in a fixed order and stops at the first failure with a dialog, so the
     * order decides which message the user sees first. Only when every check passes does it copy
     * the values into bankBean and start the card-check request. Any exception is caught and
     * printed, and nothing is sent.
     */
    public void checkBankData() {
        try {
            String accountName = name.getText().toString().trim();
            String idNumber = idNo.getText().toString().trim();
            String bankCardNo = bankNo.getText().toString().trim();
            String mobileNo = mobile.getText().toString().trim();
            String addressText = address.getText().toString().trim();
            String wkunitText = wkunit.getText().toString().trim();
            String regionText = tv_address_region.getText().toString().trim();
            String identOrgText = tv_identOrg.getText().toString().trim();
            tv_address_region_per.getText().toString().trim();
            address_per.getText().toString().trim();

            if (StringUtil.isEmpty(accountName)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_name_tips_2));
                return;
            }
            if (!XwgUtils.checkBnsName(this, accountName)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_name_tips));
                return;
            }

            if (select_bank_card == null) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_bank_type_tips));
                return;
            }
            if (StringUtil.isEmpty(bankCardNo)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_bank_cardno_tips));
                return;
            }
			// Card numbers must be 10 to 30 long, as measured by Utils.getStrlength. Both ends are
			// allowed.
			if (Utils.getStrlength(bankCardNo) < 10) {
				XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_bank_cardno_message_2));
				return;
			}
			if (Utils.getStrlength(bankCardNo) > 30) {
				XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_bank_cardno_message));
				return;
			}
            if (StringUtil.isEmpty(mobileNo)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_mobile_tips_2));
                return;
            }
			if (!XwgUtils.checkBnsMobile(mobileNo)) {
				XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_mobile_tips));
				return;
			}
            if (StringUtil.isEmpty(idNumber)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_idno_tips));
                return;
            }
			// The ID number must measure exactly 18. Age and sex are then derived from it by
			// XwgUtils.
			if (Utils.getStrlength(idNumber) != 18) {
				XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_idno_message));
				return;
			}

			int userAge = XwgUtils.getUserAge(idNumber);
			if (userAge < 16) {
				XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_account_message));
				return;
			}

			if (StringUtil.isEmpty(str_start_date)) {
				XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_startdate_tips));
				return;
			}
			// The due date is read from the list by the selected index, which overrides whatever
			// selectDueDate stored. Index 0 (placeholder) and index 1 (open-picker entry) are not
			// real dates and are rejected.
			int index_dueDate = spinner_dueDate.getSelectedIndex();
			dueDate = list_due_date.get(index_dueDate);
			if (index_dueDate == 0 || index_dueDate == 1) {
				XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_duedate_tips));
				return;
			}
			DebugUtils.error("cc33 dueDate:"+dueDate+"str_start_date:"+str_start_date);
			if (!XwgUtils.checkUserDueDate(dueDate)) {
				XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_duedate_message));
				return;
			}
			// A configured sentinel date string is refused for both the start date and the due
			// date, with the same message as the other date checks.
			String str_19000101=getString(R.string.str_bns_19000101);
			if (str_start_date.equals(str_19000101)) {
				XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_duedate_message));
				return;
			}
			if (dueDate.equals(str_19000101)) {
				XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_duedate_message));
				return;
			}
			if (!XwgUtils.checkUserStartDate(str_start_date, dueDate)) {
				XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_duedate_message));
				return;
			}

			// Applicants younger than 46 get one more due-date check from XwgUtils. Older
			// applicants skip it.
			if (userAge < 46) {
				if (!XwgUtils.checkUser46AgeDueDate(dueDate)) {
					XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_duedate_message));
					return;
				}
			}

            if (StringUtil.isEmpty(identOrgText)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_pay_address_identOrg_hint));
                return;
            }
            if (StringUtil.isEmpty(strNation)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_pay_nation_tip));
                return;
            }
			strNation2=etNationly.getText().toString().trim();
            // Free-text nationality is required only when the chosen nation's display name equals
            // the str_xwg_405 resource. selectNation shows that input for the same case.
            if (!StringUtil.isEmpty(strNationName) && strNationName.equals(getString(R.string.str_xwg_405))
                    && StringUtil.isEmpty(strNation2)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_pay_nation_tip_2));
                return;
            }

            if (StringUtil.isEmpty(carrer)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_career_tips));
                return;
            }
            // A career detail is required only for careers where XwgUtils says the detail row is
            // shown.
            if (XwgUtils.isShowCareerInfoView(this, carrer) && StringUtil.isEmpty(strCareerInfo)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_career_info_tips));
                return;
            }

            if (StringUtil.isEmpty(wkunitText)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_wkunit_tips_2));
                return;
            }

            String str_bns_career_code = getString(R.string.str_bns_career_code);
            // The work-unit format check is skipped for the career equal to str_bns_career_code,
            // where selectCareer fixes the field to "无" and disables it.
            if (!StringUtil.isEmpty(carrer) && !carrer.equals(str_bns_career_code) && !XwgUtils.checkBnsWkUnit(wkunitText)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_wkunit_tips));
                return;
            }
            // Newlines are removed only after validation, so the checks see the raw text.
            wkunitText=wkunitText.replace("\n", "");

            if (StringUtil.isEmpty(address_type)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_address_type_tips));
                return;
            }

            if (StringUtil.isEmpty(regionText)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_address_region_tips));
                return;
            }
            if (StringUtil.isEmpty(addressText)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_address_1_tips));
                return;
            }
            // The message depends on the address type: "114" and "115" each have their own text.
            // Any other type returns without a dialog.
            if (!XwgUtils.checkBnsAddress(this, addressText)) {
                switch (address_type) {
                    case "114":
                        XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_address_114_tips));
                        break;
                    case "115":
                        XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_address_115_tips));
                        break;
                }
                return;
            }

            if (!XwgUtils.checkBnsHomeRegionAddress(this, carrer, regionText, address_type)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_address_114_tips));
                return;
            }
            addressText=addressText.replace("\n", "");

            int userSex=XwgUtils.getUserSex(idNumber);
            if (!XwgUtils.checkUserCarrer(getApplicationContext(), userSex, userAge, carrer)) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_career_message));
                return;
            }

            if (!rdAgreement.isChecked()) {
                XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_agreement_tips));
                return;
            }

            // Filling bankBean starts only here, so a failed check never leaves it half-updated.
            // The account name is sent in upper case.
            bankBean.setAccountName(accountName.toUpperCase());
            bankBean.setMobilePhone(mobileNo);
            bankBean.setBankNo(select_bank_card.getBankId());
            bankBean.setBank_name(select_bank_card.getBankName());
            bankBean.setJianqudo(select_bank_card.Jianqudo);
            bankBean.setJianqfas(select_bank_card.Jianqfas);

			idNumber = XwgUtils.getBnsStrIdNo(idNumber);
            bankBean.setCertNo(idNumber);
            // Spaces inside the card number are removed before sending. Example: "6222 0000 1111"
            // becomes "622200001111".
            bankCardNo = bankCardNo.replace(" ", "");
            bankBean.setBankCardNo(bankCardNo);

            bankBean.setCareer(carrer);

            // Dates are sent without dashes. Example: "2030-05-01" becomes "20300501".
            // initViewData inserts the dashes again when the bean is shown.
            String dueDateText = dueDate.replace("-", "");
            bankBean.setDueDate(dueDateText);
            bankBean.setAddress(addressText);
            bankBean.setAddressType(address_type);
            bankBean.setWkUnit(wkunitText);
            String startDateText = str_start_date.replace("-", "");
			bankBean.setStartDate(startDateText);

			bankBean.setPerAddr(null);
            bankBean.setCareerInfo(strCareerInfo);
            // Both requests send BankInOut "11". The transaction name is "CARDVALIDATENEW" here
            // and is changed to "OCRVALIDATE" in ocrScan.
            bankBean.setBankInOut("11");
            bankBean.setTranAbbr("CARDVALIDATENEW");
            bankBean.setIdentOrg(identOrgText);
            bankBean.setNationality(strNation);
            bankBean.setNationalST(strNation2);
            bankBean.setMarriage(null);

            bankBean.setProvinceCode1(provinceCode1);
            bankBean.setCityCode1(cityCode1);
            bankBean.setCountyCode1(countyCode1);
            bankBean.setProvinceCode2(provinceCode2);
            bankBean.setCityCode2(cityCode2);
            bankBean.setCountyCode2(countyCode2);

			checkBankHttpRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询银行卡列表
    private void getBankCardList() {
        // Loads the user's bank list. On success it rebuilds the spinner and saves the list for
        // getLocalData to use next time. Errors go to baseHandler as code 100014 with the best
        // message available.
        String UserUUID = XwgUtils.getUserUUID(getApplicationContext());
        QGHttpRequest.getInstance().getBankCardList(this, UserUUID,
                new QGHttpHandler<PlainResultBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(PlainResultBean plainResultBean) {
                        // A nonzero top-level code with a message takes priority over the payload
                        // result.
                        if (plainResultBean.code != 0 && !StringUtil.isEmpty(plainResultBean.msg)) {
                            OpenBankNewActivity.this.baseHandler.obtainMessage(100014, plainResultBean.msg).sendToTarget();
                        } else if (plainResultBean.Plain.RespCode.equals("00") && !StringUtil.isEmpty(plainResultBean.Plain.List)) {
                            Gson gson = new Gson();
                            List<BankCardBean> list = gson.fromJson(plainResultBean.Plain.List, new TypeToken<List<BankCardBean>>() {
                            }.getType());
                            List<String> data = new ArrayList<>();
                            data.add("请选择");
                            list_bank_card.clear();
                            // The spinner names and list_bank_card are built by two separate
                            // helpers from the same raw list. They must keep the same order, or a
                            // spinner position picks the wrong bank.
                            list_bank_card.addAll(XwgUtils.resetBankList(list));
                            data.addAll(XwgUtils.resetBankListName(list));
                            spinner.setItems(data);
                            DataBaseUtil.saveBankCardList(list_bank_card);
                        } else if (!StringUtil.isEmpty(plainResultBean.Plain.Message)) {
                            OpenBankNewActivity.this.baseHandler.obtainMessage(100014, plainResultBean.Plain.Message).sendToTarget();
                        } else {
                            OpenBankNewActivity.this.baseHandler.obtainMessage(100014, "获取银行卡列表失败").sendToTarget();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
            			// Only failure messages containing the server-error phrase produce a
            			// notice. Other failure messages are dropped silently.
            			if (!StringUtil.isEmpty(message) && message.contains("服务器遇到了一个错误")) {
            				OpenBankNewActivity.this.baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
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
                    public void onGetDataSuccess(String response) {
                        super.onGetDataSuccess(response);
                    }
                }
        );
    }


	/**
	 * Fills the bank spinner from the database cache. If the cache is empty or null, the spinner
	 * keeps its items until the network list arrives.
	 */
	private void getLocalData() {
		List<BankCardBean> list = DataBaseUtil.getBankCardList();
		if (list != null && list.size() > 0) {
			list_bank_card.clear();
			List<String> data = new ArrayList<>();
			data.add("请选择");
			for (BankCardBean bean : list) {
				data.add(bean.getBankName());
				list_bank_card.add(bean);
			}
			spinner.setItems(data);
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

	@Override
	public void bankBillDeletaSuccess(BillBankBean bean) {

	}

	@Override
	public void xiaoHuSuccess() {

	}

	@Override
	public void rechargeSuccess() {
		
	}

	@Override
	public void withDrawalsSuccess() {
		
	}

	@Override
	public void orderPay(String OrderNo, int productType) {

	}

	@Override
	public void unBankSuccess() {

	}

	/**
	 * Pairs the career names and codes arrays by index, so the codes array must be at least as
	 * long as the names array. The spinner gets a placeholder first, which gives the position - 1
	 * mapping used in selectCareer.
	 */
	private void initLocalCareerData() {
		String[] names = getResources().getStringArray(R.array.career_name);
		String[] codes = getResources().getStringArray(R.array.career_code);
		if (names.length > 0) {
			list_career.clear();
			List<String> data = new ArrayList<>();
			data.add("请选择");
			for (int i = 0; i < names.length; i++) {
				BankCardBean bean = new BankCardBean();
				data.add(names[i]);
				bean.CarrerName = names[i];
				bean.Career = codes[i];
				list_career.add(bean);
			}
			spinner_career.setItems(data);
		}
	}

	private void initLocalNationData() {
		String[] names = getResources().getStringArray(R.array.nation_name);
		String[] codes = getResources().getStringArray(R.array.nation_code);
		if (names.length > 0) {
			list_nation.clear();
			List<String> data = new ArrayList<>();
			data.add("请选择");
			for (int i = 0; i < names.length; i++) {
				BankCardBean bean = new BankCardBean();
				data.add(names[i]);
				bean.NationName = names[i];
				bean.Nationality = codes[i];
				list_nation.add(bean);
			}
			spinner_nation.setItems(data);
		}
	}

	private void initLocalMarriageData() {
		String[] names = getResources().getStringArray(R.array.marriage_name);
		String[] codes = getResources().getStringArray(R.array.marriage_code);
		if (names.length > 0) {
			list_marriage.clear();
			List<String> data = new ArrayList<>();
			data.add("请选择");
			for (int i = 0; i < names.length; i++) {
				BankCardBean bean = new BankCardBean();
				data.add(names[i]);
				bean.MarriageName = names[i];
				bean.Marriage = codes[i];
				list_marriage.add(bean);
			}
			spinner_marriage.setItems(data);
		}
	}

	/**
	 * Picks one of two detail arrays by career code. Any other code gives an empty array, so the
	 * list holds only the placeholder.
	 */
	private void initLocalCareerInfoData(String career) {
		if (!StringUtil.isEmpty(career)) {
			String[] names = new String[0];

			String str_bns_career_code=getString(R.string.str_bns_career_code);

			if (career.equals(getString(R.string.str_bns_career_code_700))) {
				names = getResources().getStringArray(R.array.career_info_1);
			} else if (career.equals(str_bns_career_code)) {
				names = getResources().getStringArray(R.array.career_info_2);
			}
			if (names != null && career.length() > 0) {
				list_career_info.clear();
				list_career_info.add("请选择");
				for (int i = 0; i < names.length; i++) {
					list_career_info.add(names[i]);
				}
				spinner_career_info.setItems(list_career_info);
			}
		}
	}

	private void initLocalAddressTypeData() {
		String[] names = getResources().getStringArray(R.array.address_type_name);
		String[] codes = getResources().getStringArray(R.array.address_type_code);
		if (names.length > 0) {
			list_address_type.clear();
			List<String> data = new ArrayList<>();
			data.add("请选择");
			for (int i = 0; i < names.length; i++) {
				BankCardBean bean = new BankCardBean();
				data.add(names[i]);
				bean.AddressTypeName = names[i];
				bean.AddressType = codes[i];
				list_address_type.add(bean);
			}
			spinner_address_type.setItems(data);
		}
	}

	/**
	 * The alternate address-type list used for the career equal to str_bns_career_code. It
	 * preselects spinner index 1 and sets address_type to list entry 0, which is the same item
	 * because of the placeholder offset.
	 */
	private void initLocalAddressTypeData1() {
		String[] names = getResources().getStringArray(R.array.address_type_name_1);
		String[] codes = getResources().getStringArray(R.array.address_type_code_1);
		if (names.length > 0) {
			list_address_type.clear();
			List<String> data = new ArrayList<>();
			data.add("请选择");
			for (int i = 0; i < names.length; i++) {
				BankCardBean bean = new BankCardBean();
				data.add(names[i]);
				bean.AddressTypeName = names[i];
				bean.AddressType = codes[i];
				list_address_type.add(bean);
			}
			spinner_address_type.setItems(data);
			spinner_address_type.setSelectedIndex(1);
			if (list_address_type!=null&&list_address_type.size()>0) {
                address_type = list_address_type.get(0).AddressType;
            }
		}
	}

	/**
	 * Rebuilds the due-date list from scratch, so a newly picked date replaces any earlier one
	 * rather than adding another. An empty argument leaves three entries.
	 */
	private void initLocalDueDateData(String due_Date) {
		list_due_date.clear();
		list_due_date.add("请选择");
		list_due_date.add("身份证到期日");
		list_due_date.add("长期");
		if (!StringUtil.isEmpty(due_Date)) {
			list_due_date.add(due_Date);
		}
		spinner_dueDate.setItems(list_due_date);
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are used only with RESULT_OK. The request codes are 99 and 102 for the two
        // regions, 101 for the start date, 103 for the issuing authority and 66 for the due date.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 99:
                    String addressRegion = data.getStringExtra("region");
					// The region codes are overwritten even when the returned region text is
					// empty. In that case the label keeps its old text.
					provinceCode1 = data.getStringExtra("province_code");
					cityCode1 = data.getStringExtra("city_code");
					countyCode1 = data.getStringExtra("district_code");
                    if (!StringUtil.isEmpty(addressRegion)) {
                        tv_address_region.setText(addressRegion);
                    }
                    break;
                case 101:
					str_start_date = data.getStringExtra("birthday");
					DebugUtils.error("str_start_date:" + str_start_date);
					if (!StringUtil.isEmpty(str_start_date)) {
						tv_start_date.setText(str_start_date);
					}
                    break;
				case 102:
					String addressRegionPer = data.getStringExtra("region");
					provinceCode2 = data.getStringExtra("province_code");
					cityCode2 = data.getStringExtra("city_code");
					countyCode2 = data.getStringExtra("district_code");
					if (!StringUtil.isEmpty(addressRegionPer)) {
						tv_address_region_per.setText(addressRegionPer);
					}
					break;
                case 103:
                    String identOrgText = data.getStringExtra("region");
                    if (!StringUtil.isEmpty(identOrgText)) {
                        // The picked region gets a fixed suffix from str_bns_identOrg_po, and the
                        // whole text is sent as the issuing authority.
                        tv_identOrg.setText(identOrgText+getString(R.string.str_bns_identOrg_po));
                    }
                    break;
				case 66:
					String due_Date = data.getStringExtra("birthday");
					DebugUtils.error("due_Date:" + due_Date);
					if (!StringUtil.isEmpty(due_Date)) {
						// The picked date becomes the last entry (index 3) and is selected, so
						// checkBankData reads it back by index.
						initLocalDueDateData(due_Date);
						int indexDueDate = list_due_date.size() - 1;
						spinner_dueDate.setSelectedIndex(indexDueDate);
						dueDate = list_due_date.get(indexDueDate);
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
	 * Position 0 clears the career. Any other position loads the code from list_career[position -
	 * 1]; for example, position 3 gives list_career[2]. The address-type list and work-unit field
	 * then switch to match the career, and the career detail is reset.
	 */
	private void selectCareer(int position) {
		try {
			if (position != 0) {
				carrer = list_career.get(position - 1).Career;

				String str_bns_career_code=getString(R.string.str_bns_career_code);
				if (!StringUtil.isEmpty(carrer) && carrer.equals(str_bns_career_code)) {
					initLocalAddressTypeData1();
					// This career has a fixed work unit of "无", and the field is locked so the
					// user cannot change it.
					wkunit.setText("无");
					wkunit.setEnabled(false);
				} else {
					initLocalAddressTypeData();
					// Switching back to the normal list clears the address type, so the user has
					// to choose again.
					address_type = "";
					wkunit.setText("");
					wkunit.setEnabled(true);
				}
				strCareerInfo = "";
				if (XwgUtils.isShowCareerInfoView(this, carrer)) {
					findViewById(R.id.layout_career_info).setVisibility(View.VISIBLE);
					initLocalCareerInfoData(carrer);
				} else {
					findViewById(R.id.layout_career_info).setVisibility(View.GONE);
				}
			} else {
				carrer = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    private String strCareerInfo;
    private void selectCareerInfo(int position) {
        try {
            if (position != 0) {
                strCareerInfo = list_career_info.get(position);
            } else {
                strCareerInfo = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Position 0 clears the selection, which checkBankData then rejects. Choosing the bank with id
	 * "BOCOM" shows a notice about card types that cannot be topped up online.
	 */
	private void selectBankCard(int position) {
		try {
			if (position != 0) {
				select_bank_card = list_bank_card.get(position - 1);
				if (!StringUtil.isEmpty(select_bank_card.getBankId())) {
					if (select_bank_card.getBankId().equals("BOCOM")) {
						String bocom_tips = "交通银行以下四种卡片不支持在线充值：批量卡（有特殊金融应用的卡）、儿童卡、联名卡、2000年4月1日之前开立的卡，请您绑卡之前联系交行客服进行卡种确认。";
						XwgUtils.showDialog(this, layout_center, bocom_tips);
					}
				}
			} else {
				select_bank_card = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void selectDueDate(int position) {
		try {
			if (position != 0) {
				// Choosing the open-picker entry does not change dueDate. It opens the date
				// picker, whose result comes back as request 66.
				if (!StringUtil.isEmpty(list_due_date.get(position)) && list_due_date.get(position).equals("身份证到期日")) {
					startActivityForResult(new Intent(OpenBankNewActivity.this, DatePickerAcitivity.class), 66);
				} else {
					dueDate = list_due_date.get(position);
				}
			} else {
				dueDate = "";
			}
			DebugUtils.error("dueDate:" + dueDate + ";position:" + position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void selectAddressType(int position) {
		try {
			if (position != 0) {
				address_type = list_address_type.get(position - 1).AddressType;
			} else {
				address_type = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    private void selectNation(int position) {
        try {
			// Every change of nation clears the free-text nationality, so text typed for one
			// choice is not carried over to another.
			strNation2="";
			etNationly.setText("");
			if (position != 0) {
				int indexNation=position-1;
				strNation = list_nation.get(indexNation).Nationality;
				strNationName = list_nation.get(indexNation).NationName;
				if (!StringUtil.isEmpty(strNationName) && strNationName.equals(getString(R.string.str_xwg_405))) {
					layout_nation.setVisibility(View.VISIBLE);
				} else {
					layout_nation.setVisibility(View.GONE);
				}
			} else {
				strNation = "";
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private void selectMarriage(int position) {
		try {
			if (position != 0) {
				strMarriage = list_marriage.get(position - 1).Marriage;
			} else {
				strMarriage = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加银行卡
	 */
	private void checkBankHttpRequest() {
		// Sends the card details for checking. Submit stays disabled until one of the callbacks
		// re-enables it, which blocks repeat submissions while the request is in flight.
		try {
			if (bankBean != null) {
				bankBean.setBankInOut("11");
				String UserUUID = XwgUtils.getUserUUID(getApplicationContext());
				String cus_id = XwgcApplication.getInstance().cus_id;
				submit.setEnabled(false);
				DebugUtils.error("bankbean:" + new Gson().toJson(bankBean));
				QGHttpRequest.getInstance().checkBankData(this, UserUUID, bankBean,
						new QGHttpHandler<PlainResultBean>(this, true) {
							@Override
							public void onGetDataSuccess(PlainResultBean resultBean) {
								submit.setEnabled(true);
								if (resultBean.code != 0 && !StringUtil.isEmpty(resultBean.msg)) {
									showBankMessage(resultBean.msg);
								} else if ((resultBean.code == 0 && !StringUtil.isEmpty(resultBean.getRespCode()) && resultBean.getRespCode().equals("00"))
										|| (resultBean.getPlain() != null && "00".equals(resultBean.getPlain().RespCode))) {
									// The returned customer id is kept both in the application
									// object and in shared preferences before the second request
									// starts.
									XwgcApplication.getInstance().cus_id = resultBean.getCusSettingNewId();
									SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", resultBean.getCusSettingNewId());
									ocrScan(resultBean.getSmsCode());

								} else if (resultBean.getPlain() != null && !StringUtil.isEmpty(resultBean.Plain.Message)) {
									// The bank's message is first mapped by XwgUtils. If no
									// mapping exists, the raw message is shown.
									String bankMessage=XwgUtils.getBjnsBankMessage(resultBean.Plain.Message);
									if (!StringUtil.isEmpty(bankMessage)) {
										showBankMessage(bankMessage);
									} else {
										showBankMessage(resultBean.Plain.Message);
									}
								} else {
									OpenBankNewActivity.this.baseHandler.obtainMessage(100014, "验证五要素失败").sendToTarget();
								}
							}

							@Override
							public void onFailed(String message) {
								submit.setEnabled(true);
								if (!StringUtil.isEmpty(message) && message.contains("服务器遇到了一个错误")) {
									OpenBankNewActivity.this.baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
								}
							}

							@Override
							public void onNetWorkFailure() {
								submit.setEnabled(true);
								Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
							}

							@Override
							public void onNetWorkTimeOut() {
								submit.setEnabled(true);
								Utils.showToast(OpenBankNewActivity.this , "网络连接超时，请重试");
							}

							@Override
							public void onGetDataSuccess(String response) {
								super.onGetDataSuccess(response);
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the bank's message in a dialog. Its OK button opens an in-app browser page with
	 * request code 1001, and Cancel does nothing.
	 */
	private void showBankMessage(String message) {
		PopupWindowUtil2.getInstance().initBankMessageOKCancelView(this, layout_center, new OKListenter() {
			@Override
			public void okClick() {
				startActivityForResult(new Intent(OpenBankNewActivity.this, CCBrowserActivity.class).putExtra("url",
						"https://app.example/Public/html2"), 1001);
			}

			@Override
			public void cancelClick() {

			}

			@Override
			public void okClick(String id) {

			}
		}, getString(R.string.str_xwg_480),message, getString(R.string.str_xwg_483),getString(R.string.str_xwg_482));
	}


	private void initBnsAgreementView() {
		try {
			String str_agreement=getString(R.string.str_open_bank_agreement);
			SpannableString sp = new SpannableString(str_agreement);
			ClickableSpan span = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					startActivity(new Intent(OpenBankNewActivity.this, BankAgreementWebActivity.class));
				}
			};
			try {
				// The link covers 18 characters from the first "《". If that character is missing,
				// indexOf gives -1, setSpan throws, and this inner catch skips only the link.
				int si = str_agreement.indexOf("《");
				sp.setSpan(span, si, si + 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				e.printStackTrace();
			}

			tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
			tvAgreement.setHighlightColor(Color.TRANSPARENT);
			// Fixed color ranges: black for characters 0 to 12, blue for 12 to 30, black for 30 to
			// 31, and red from 31 to the end. A text shorter than 31 characters makes these calls
			// throw, the outer catch runs, and the text is never set.
			sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 12,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的颜色
			sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 12, 30,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 30, 31,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 31, str_agreement.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvAgreement.setText(sp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void initViewData() {
		try {
			if (bankBean != null) {
				if (!StringUtil.isEmpty(bankBean.getAccountName())) {
					name.setText(bankBean.getAccountName());
				}
				if (!StringUtil.isEmpty(bankBean.getCertNo())) {
					idNo.setText(bankBean.getCertNo());
				}
				if (!StringUtil.isEmpty(bankBean.getStartDate())) {
					StringBuilder str_StringBuilder = new StringBuilder(bankBean.getStartDate());
					// Inserts dashes into compact dates. Example: "20300501" becomes "2030-0501"
					// after the first insert and "2030-05-01" after the second. Strings of 5
					// characters or fewer are shown as they are.
					if (bankBean.getStartDate().length() > 5) {
						str_StringBuilder.insert(4, "-");
						str_StringBuilder.insert(7, "-");
					}
					tv_start_date.setText(str_StringBuilder.toString());
					str_start_date = str_StringBuilder.toString();
				}

				if (!StringUtil.isEmpty(bankBean.getDueDate())) {
					StringBuilder str_StringBuilder = new StringBuilder(bankBean.getDueDate());
					if (bankBean.getDueDate().length() > 5) {
						str_StringBuilder.insert(4, "-");
						str_StringBuilder.insert(7, "-");
					}
					initLocalDueDateData(str_StringBuilder.toString());
					int indexDueDate = list_due_date.size() - 1;
					dueDate = list_due_date.get(indexDueDate);
					spinner_dueDate.setSelectedIndex(indexDueDate);
				}
				if (!StringUtil.isEmpty(bankBean.getIdentOrg())) {
					tv_identOrg.setText(bankBean.getIdentOrg());
				}
				if (!StringUtil.isEmpty(bankBean.getNationality())) {
					if (list_nation!=null && list_nation.size()>0) {
						for (int i = 0; i < list_nation.size();i++) {
							BankCardBean bankCardBean = list_nation.get(i);
							if (bankCardBean!=null && !StringUtil.isEmpty(bankCardBean.Nationality)
									&& bankCardBean.Nationality.equals(bankBean.getNationality())) {
								// Spinner indexes are one higher than list_nation indexes because
								// of the placeholder. strNation is set here because
								// setSelectedIndex does not go through selectNation.
								spinner_nation.setSelectedIndex(1+i);
								strNation = bankCardBean.Nationality;
								break;
							}
						}
					}
				}
				if (!StringUtil.isEmpty(bankBean.getPerAddr())) {
					address_per.setText(bankBean.getPerAddr());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Second step, run after the card check succeeds. It sends the same bean with both stored
	 * ID-card images and the customer id. If an image is missing, it shows a toast and stops
	 * without sending.
	 */
	private void ocrScan(final String strSmsCode) {
        String base64front = SharePrefrenceUtil.instance(OpenBankNewActivity.this).getString("base64front");
        String base64Back = SharePrefrenceUtil.instance(OpenBankNewActivity.this).getString("base64Back");

        if (StringUtil.isEmpty(base64front)) {
			Utils.showToast(
					getApplicationContext(),
					"请上传您的身份证肖像面照片");
			return;
		}

		if (StringUtil.isEmpty(base64Back)) {
			Utils.showToast(
					getApplicationContext(),
					"请上传您的身份证国徽面照片");
			return;
		}

		bankBean.setNationalST(strNation2);
		bankBean.setCardFrontImage(base64front);
		bankBean.setCardBackImage(base64Back);
		bankBean.setTranAbbr("OCRVALIDATE");
		bankBean.setBankInOut("11");
		String cus_id = XwgcApplication.getInstance().cus_id;

		submit.setEnabled(false);
		QGHttpRequest.getInstance().ocrScan(this, XwgUtils.getUserUUID(getApplicationContext()), bankBean, cus_id,
				new QGHttpHandler<PlainResultBean>(this, true) {
			@Override
			public void onGetDataSuccess(PlainResultBean resultBean) {
				submit.setEnabled(true);
				if (resultBean.code != 0 && !StringUtil.isEmpty(resultBean.msg)) {
					OpenBankNewActivity.this.baseHandler.obtainMessage(100014, resultBean.msg).sendToTarget();
				} else if (resultBean.Plain.RespCode.equals("00")) {
					// The images are cleared before the bean is passed on, so the large base64
					// strings are not carried in the Intent extras to the SMS code screen.
					bankBean.setCardBackImage("");
					bankBean.setCardFrontImage("");
					startActivity(new Intent(OpenBankNewActivity.this, OpenBankCodeActivity.class)
							.putExtra("bank_info", bankBean).putExtra("code", strSmsCode).putExtra("from", tag));
				} else if (!StringUtil.isEmpty(resultBean.Plain.Message)) {
					String bankMessage=XwgUtils.getBjnsBankMessage(resultBean.Plain.Message);
					if (!StringUtil.isEmpty(bankMessage)) {
						OpenBankNewActivity.this.baseHandler.obtainMessage(100014, bankMessage).sendToTarget();
					} else if (!StringUtil.isEmpty(resultBean.Plain.MsgCode) && resultBean.Plain.MsgCode.equals("R999")){
						OpenBankNewActivity.this.baseHandler.obtainMessage(100014, "网络连接超时").sendToTarget();
					} else {
						OpenBankNewActivity.this.baseHandler.obtainMessage(100014, resultBean.Plain.Message).sendToTarget();
					}
				} else {
					OpenBankNewActivity.this.baseHandler.obtainMessage(100014, "身份证审核失败").sendToTarget();
				}
			}

			@Override
			public void onNetWorkFailure() {
				submit.setEnabled(true);
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
			}

			@Override
			public void onNetWorkTimeOut() {
				submit.setEnabled(true);
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}

			@Override
			public void onFailed(String message) {
				submit.setEnabled(true);
				if (!StringUtil.isEmpty(message) && message.contains("服务器遇到了一个错误")) {
					DialogNewActivity.actionStart(getApplicationContext(), "银行服务暂时不可用");
				}
			}

			@Override
			public void onGetDataSuccess(String response) {
				super.onGetDataSuccess(response);
			}
		});
    }

}
