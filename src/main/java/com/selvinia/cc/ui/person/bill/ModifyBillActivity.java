/*
 * Lets the user replace the stored student number. initData shows the current value, kept in
 * shared preferences under "student_number". The modify button saves a new non-empty value and
 * returns RESULT_OK to the caller.
 */
package com.selvinia.cc.ui.person.bill;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import org.litepal.crud.DataSupport;

public class ModifyBillActivity extends BaseActivity {
    EditText student_number_new;
    TextView student_number;
    Button modify;
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_modify_student_number, null);
    }

    @Override
    protected void findViews() {
        student_number_new = (EditText)findViewById(R.id.student_number_new);
        // Focus goes to the new-number field as soon as the views are found.
        student_number_new.requestFocus();
        student_number = (TextView)findViewById(R.id.student_number);
        modify = (Button)findViewById(R.id.modify);
    }

    @Override
    protected void setListener() {
        modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strStudentNumber = student_number_new.getText().toString().trim();
                if(StringUtil.isEmpty(strStudentNumber)){
                    Utils.showToast(getApplicationContext(), "请输入新学籍号");
                    return;
                }
                hideSoftInput();
                // Every stored BillBean row is deleted before the new number is saved, so no bill
                // rows kept under the previous number stay in the local database. RESULT_OK then
                // tells the caller that the number changed.
                DataSupport.deleteAll(BillBean.class);
                SharePrefrenceUtil.instance(getApplicationContext()).saveString("student_number", strStudentNumber);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        changeLeftContent("修改学籍号");
        String strStudentNumber = SharePrefrenceUtil.instance(getApplicationContext()).getString("student_number", "");
        // An empty or missing saved number leaves the label's layout text in place.
        if(!StringUtil.isEmpty(strStudentNumber)){
            student_number.setText("当前学籍号：" + strStudentNumber);
        }
    }
}
