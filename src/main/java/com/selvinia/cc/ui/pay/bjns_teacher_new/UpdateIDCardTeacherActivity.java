/*
 * Collects ID-card details and, once they pass validation, forwards them to
 * UpdateIDPhotoTeacherActivity. The details are start date, due date, nationality, an extra
 * nationality text for one special entry, and the issuing authority. Dates come back from
 * DatePickerAcitivity under request codes 101 and 66, and the issuing region comes from
 * SelectRegionAddressActivity under 103; onActivityResult reads all three. The spinners fill
 * strDueDate and strNation, which checkBankUserData reads later. The activity registers with
 * BjnsBankManagerSubject in setListener, unregisters in onDestroy, and finishes when
 * updateUserSuccess is called.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.score.DatePickerAcitivity;
import com.selvinia.cc.ui.observer.BjnsBankDataObserver;
import com.selvinia.cc.ui.observer.BjnsBankManagerSubject;
import com.selvinia.cc.ui.pay.bjns.SelectRegionAddressActivity;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateIDCardTeacherActivity extends BaseActivity implements View.OnClickListener,BjnsBankDataObserver {

    private LinearLayout layout_name;
    private LinearLayout layout_idNo;
    private EditText etNationly;
    private String str_start_date;
    private RelativeLayout layout_nation;
    /**
     * Null when the one-argument actionStart was used; it is only logged and passed on to the
     * photo step.
     */
    private String msgCode;

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, UpdateIDCardTeacherActivity.class));
    }

    public static void actionStart(Activity activity, String msgCode) {
        activity.startActivity(new Intent(activity, UpdateIDCardTeacherActivity.class).putExtra("msg_code", msgCode));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_update_idcard, null);
    }

    private MaterialSpinner spinner_dueDate;
    private MaterialSpinner spinner_nation;
    private Button submit;
    /**
     * Spinner labels for the due date. Index 0 is the placeholder, 1 opens the date picker and 2
     * is a fixed choice. A picked date, if any, is appended at index 3.
     */
    private List<String> list_due_date = new ArrayList<>();

    /**
     * Holds only real nations, with no placeholder, so spinner position p maps to index p-1 here.
     */
    private List<BankCardBean> list_nation = new ArrayList<>();

    @Override
    protected void findViews() {
        layout_name = (LinearLayout) this.findViewById(R.id.layout_name);
        layout_idNo = (LinearLayout) this.findViewById(R.id.layout_idNo);
        etNationly = (EditText) this.findViewById(R.id.etNationly);
        layout_nation = (RelativeLayout) this.findViewById(R.id.layout_nation);
        spinner_dueDate = (MaterialSpinner) this.findViewById(R.id.spinner_dueDate);
        submit = (Button) this.findViewById(R.id.submit);
        tv_start_date = (TextView) this.findViewById(R.id.tv_start_date);
        spinner_nation =  (MaterialSpinner) this.findViewById(R.id.spinner_nation);
        tv_identOrg = (TextView) this.findViewById(R.id.tv_identOrg);
    }

    @Override
    protected void setListener() {
        BjnsBankManagerSubject.getInstance().registerDataSubject(this);
        findViewById(R.id.layout_start_date).setOnClickListener(this);
        findViewById(R.id.layout_identOrg).setOnClickListener(this);
        submit.setOnClickListener(this);
        spinner_dueDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                // Returning false hides the keyboard without consuming the touch, so the spinner
                // still opens.
                return false;
            }
        });
        spinner_dueDate.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
               // Position 0 clears the due date. Index 1 is matched by its label and launches the
               // picker instead of storing anything. Any other index stores its label; for
               // example, index 3 stores the date picked earlier.
               if(position != 0){
                   if(!StringUtil.isEmpty(list_due_date.get(position)) && list_due_date.get(position).equals("身份证到期日")){
                       Intent intent = new Intent(UpdateIDCardTeacherActivity.this, DatePickerAcitivity.class);
                       startActivityForResult(intent, 66);
                   }else{
                	    strDueDate = list_due_date.get(position);
                   }
               }else{
                   strDueDate = "";
               }
            }
        });
        spinner_nation.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                selectNation(position);
            }
        });
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_bns_xjf_update_id_card));
        msgCode = getIntent().getStringExtra("msg_code");
        DebugUtils.error("msg_code"+msgCode);
        initLocalDueDateData("");
        initLocalNationData();
        initTagNumberViewData();
    }
    
    private void initLocalDueDateData(String date){
    	// Rebuilt from scratch on every call, so at most one picked date is ever listed, always at
    	// index 3.
    	list_due_date.clear();
    	list_due_date.add("请选择");
    	list_due_date.add("身份证到期日");
    	list_due_date.add("长期");
		if(!StringUtil.isEmpty(date)){
			list_due_date.add(date);
		}
		spinner_dueDate.setItems(list_due_date);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            checkBankUserData();
        } else if (v.getId() == R.id.layout_start_date) {
            Intent intent = new Intent(this, DatePickerAcitivity.class);
            startActivityForResult(intent, 101);
        }else if (v.getId() == R.id.layout_identOrg) {
            SelectRegionAddressActivity.actionStart(this,103);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, leaving earlier values in place. The date picker returns
        // its value under the key birthday for both date requests.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case 101:
                    str_start_date = data.getStringExtra("birthday");
                    if(!StringUtil.isEmpty(str_start_date)){
                        tv_start_date.setText(str_start_date);
                    }
                    break;
                case 66:
                    String due_date = data.getStringExtra("birthday");
                    if(!StringUtil.isEmpty(due_date)){
                        initLocalDueDateData(due_date);
                        // After the rebuild the picked date is the last entry, index 3, so
                        // selecting it and copying its label keeps the spinner and strDueDate in
                        // step.
                        int position = list_due_date.size()-1;
                        spinner_dueDate.setSelectedIndex(position);
                        strDueDate = list_due_date.get(position);
                    }
                    break;
                case 103:
                    String strRegion = data.getStringExtra("region");
                    if(!StringUtil.isEmpty(strRegion)){
                        // The stored text is the region plus a suffix string resource;
                        // checkBankUserData later reads this view's text as the issuing authority.
                        tv_identOrg.setText(strRegion+getString(R.string.str_bns_identOrg_po));
                    }
            }
        }
    }

    private String strDueDate="";
    private String strNation;
    private String strNationName;
    private String strNation2;
    private String stridentOrg;
    private TextView tv_start_date,tv_identOrg;
    /**
     * Checks run in a fixed order and stop at the first failure with a dialog: start date, due
     * date and nationality first. Next come the extra nationality text when the special nation is
     * chosen, then the due-date format, and that neither date equals the str_bns_19000101
     * resource. Last come the start date against the due date and a non-empty issuing authority.
     */
    private void checkBankUserData() {
        if(StringUtil.isEmpty(str_start_date)){
            XwgUtils.showDialog(this,layout_center,"请选择身份证开始日");
            return;
        }
        if(StringUtil.isEmpty(strDueDate)){
            XwgUtils.showDialog(this,layout_center,"请选择身份证到期日");
            return;
        }
        if(StringUtil.isEmpty(strNation)){
            XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_pay_nation_tip));
            return;
        }
        strNation2 = etNationly.getText().toString().trim();
        // strNationName is only compared once strNation is known to be set, so a name left from an
        // earlier selection cannot matter here.
        if(!StringUtil.isEmpty(strNationName) && strNationName.equals(getString(R.string.str_xwg_405)) && StringUtil.isEmpty(strNation2)){
            XwgUtils.showDialog(this, layout_center, getString(R.string.str_bns_pay_nation_tip_2));
            return;
        }
        // Any exception from the date checks is shown as the same due-date error dialog instead of
        // propagating out of the click handler.
        try {
            if(!XwgUtils.checkUserDueDate(strDueDate)){
                XwgUtils.showDialog(this,layout_center,"证件有效期录入有误，请重新录入");
                return;
            }
            String str_bns_19000101 = getString(R.string.str_bns_19000101);
            if(str_start_date.equals(str_bns_19000101)){
                XwgUtils.showDialog(this,layout_center,getString(R.string.str_bns_duedate_message));
                return;
            }

            if(strDueDate .equals(str_bns_19000101)){
                XwgUtils.showDialog(this,layout_center,getString(R.string.str_bns_duedate_message));
                return;
            }

            if(!XwgUtils.checkUserStartDate(str_start_date, strDueDate)){
                XwgUtils.showDialog(this,layout_center,getString(R.string.str_bns_duedate_message));
                return;
            }
            stridentOrg = tv_identOrg.getText().toString().trim();
            if(StringUtil.isEmpty(stridentOrg)){
                XwgUtils.showDialog(this,layout_center,"请输入证件签发机关");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            XwgUtils.showDialog(this,layout_center,"证件有效期录入有误，请重新录入");
            return;
        }
        // The two leading arguments are passed as empty strings, and msgCode may be null.
        UpdateIDPhotoTeacherActivity.actionStart(this,"","",strDueDate,msgCode,str_start_date,strNation,strNation2,stridentOrg);
    }

    @Override
    public void updateUserSuccess() {
    	finish();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in setListener, so the subject drops its
        // reference to this activity when it is destroyed.
        BjnsBankManagerSubject.getInstance().unregisterDataSubject(this);
    }

    private void selectNation(int position) {
        try {
            // Each selection clears the extra nationality text, so switching nation never carries
            // old input over.
            strNation2 = "";
            etNationly.setText("");
            if(position != 0) {
                // Example: spinner position 1 reads list_nation index 0, which holds the first
                // name and code from the resource arrays.
                strNation = list_nation.get(position-1).Nationality;
                strNationName = list_nation.get(position-1).NationName;
                if(!StringUtil.isEmpty(strNationName) && strNationName.equals(getString(R.string.str_xwg_405))){
                    layout_nation.setVisibility(View.VISIBLE);
                }else{
                    layout_nation.setVisibility(View.GONE);
                }
            }else{
            	// Choosing the placeholder clears only the code; checkBankUserData then stops at
            	// the nationality check.
            	strNation = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void initLocalNationData(){
    	String[] strList = this.getResources().getStringArray(R.array.nation_name);
    	String[] strNationalityList =  this.getResources().getStringArray(R.array.nation_code);
    	// nation_name and nation_code are read as parallel arrays, and entry i of each forms one
    	// bean. The code array therefore needs at least as many entries as the names.
    	if(strList.length > 0){
    		list_nation.clear();
    		List list = new ArrayList();
    		// The placeholder goes only into the spinner's list, which is why selections are
    		// shifted by one.
    		list.add("请选择");
    		for(int i = 0;i<strList.length;i++){
    			BankCardBean bean = new BankCardBean();
    			list.add(strList[i]);
    			bean.NationName = strList[i];
    			bean.Nationality = strNationalityList[i];
    			list_nation.add(bean);
    		}
    		spinner_nation.setItems(list);
    	}
    }
    
	/**
	 * 显示账户实名认证信息
	 */
	private void initTagNumberViewData() {
		// The name and ID-number rows stay visible when nothing is stored, when getBankBean
		// returns null, or when its tag number is empty.
		BankCardResultBean netWorkResultBean = DataBaseUtil.getBankBindData();
		if (netWorkResultBean != null) {
			BankBean bean = BankUtil.getBankBean(netWorkResultBean);
			if (bean != null && !StringUtil.isEmpty(bean.getTagNumber())) {
				layout_name.setVisibility(View.GONE);
				layout_idNo.setVisibility(View.GONE);
			} else {
				layout_name.setVisibility(View.VISIBLE);
				layout_idNo.setVisibility(View.VISIBLE);
			}
		} else {
			layout_name.setVisibility(View.VISIBLE);
			layout_idNo.setVisibility(View.VISIBLE);
		}
	}
}
