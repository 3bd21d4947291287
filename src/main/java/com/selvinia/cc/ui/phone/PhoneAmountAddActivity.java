/*
 * Shows a call-credit top-up screen: a number label and a grid of amounts taken from the
 * mobile_amounts string array, plus a title-bar mark that opens the record screen on its top-up
 * tab. findViews creates the grid adapter and initData fills it, so findViews must run before
 * initData or initViewData meets null fields.
 */
package com.selvinia.cc.ui.phone;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;

/**
 * 功能描述(Description)：通话充值
 */
public class PhoneAmountAddActivity extends BaseActivity {

    private GridView gridivew;
    private PhoneAmountGridAdapter adapter;
    private TextView mobile;
    private String[] mobile_amounts;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, PhoneAmountAddActivity.class));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_phon_amount_add, null);
    }

    @Override
    protected void findViews() {
        mobile = (TextView) findViewById(R.id.mobile);
        gridivew = (GridView) findViewById(R.id.gridivew);
        adapter = new PhoneAmountGridAdapter(this);
        gridivew.setAdapter(adapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        changeLeftContent(getString(R.string.str_mobile_amount_add));
        changeRightMark(getString(R.string.str_mobile_amount_add_record));
        initViewData();
    }

    /**
     * Passes type 1 so PhoneCallRecordActivity opens with its top-up list shown.
     */
    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        PhoneCallRecordActivity.actionStart(PhoneAmountAddActivity.this, 1);
    }

    /**
     * Shows a fixed literal number, then hands the whole resource array to the adapter and asks
     * the grid to redraw. setDatas keeps the array reference as given.
     */
    private void initViewData() {
        mobile.setText("18811111111");
        mobile_amounts = getResources().getStringArray(R.array.mobile_amounts);
        adapter.setDatas(mobile_amounts);
        adapter.notifyDataSetChanged();

    }
}
