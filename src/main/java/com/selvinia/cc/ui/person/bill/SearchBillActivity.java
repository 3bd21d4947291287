/*
 * Asks the user for a student number and saves it trimmed under the preference key
 * "student_number", then opens MyBillActivity and closes itself. BePaidFragment reads that key
 * when it requests pending bills.
 */
package com.selvinia.cc.ui.person.bill;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 功能: 查询缴费账单界面 <br>
 */
public class SearchBillActivity extends BaseActivity {

    Button search;
    EditText student_number;

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_search_bill, null);
        return view;
    }

    @Override
    protected void findViews() {
        student_number = (EditText) findViewById(R.id.student_number);
        // Gives the input field focus as soon as the views are found.
        student_number.requestFocus();
        search = (Button) findViewById(R.id.search);
    }

    @Override
    protected void setListener() {

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strStudentNumber = student_number.getText()
                        .toString().trim();
                // Input that is empty after trimming only shows a toast and keeps the user on this
                // screen.
                if (StringUtil.isEmpty(strStudentNumber)) {
                    Utils.showToast(getApplicationContext(), "请输入学籍号");
                    return;
                } else {

                    SharePrefrenceUtil.instance(getApplicationContext())
                            .saveString("student_number", strStudentNumber);

                    startActivity(new Intent(SearchBillActivity.this, MyBillActivity.class));

                   // Finishing here removes this screen from the back stack, so going back from
                   // the bill screen skips it.
                   finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        changeLeftContent("查询账单");
    }
}
