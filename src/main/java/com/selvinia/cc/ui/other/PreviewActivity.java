/*
 * Shows a four-page introduction in a ViewPager. The last page's button records that the first
 * start is done and opens the login screen. initData builds the pages and adapter, attaches them
 * to the pager, and calls FileUtils.deleteSDDataBase. onClick reacts only to the now_experience
 * button on the final page.
 */
package com.selvinia.cc.ui.other;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.PreviewAdapter;
import com.selvinia.cc.ui.user.LoginNewActivity;
import com.selvinia.cc.util.FileUtils;

import java.util.ArrayList;

public class PreviewActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPage;
    PreviewAdapter mPagerAdapter;

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.preview, null);
        return view;
    }


    @Override
    protected void findViews() {
        viewPage = findViewById(R.id.viewPager);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        hideTitle();
        initViewData();
        viewPage.setAdapter(mPagerAdapter);
        // Keeps two pages on each side of the current one alive instead of re-creating them.
        viewPage.setOffscreenPageLimit(2);
        FileUtils.deleteSDDataBase();
    }

    /**
     * Three copies of index_1 come first and index_2 is always last; the adapter is created only
     * when none exists yet.
     */
    private void initViewData() {
        LayoutInflater inflater = LayoutInflater.from(this);
        ArrayList<View> views = new ArrayList<View>();
        for (int i = 0; i < 3; i++) {
            views.add(inflater.inflate(R.layout.index_1, null));
        }
        View views2 = inflater.inflate(R.layout.index_2, null);
        views2.findViewById(R.id.now_experience).setOnClickListener(this);
        views.add(views2);

        if (mPagerAdapter == null) {
            mPagerAdapter = new PreviewAdapter(getApplicationContext(), views);
        }
    }


    /**
     * 跳转至登录页面
     */
    private void goToLogin() {
        Intent intent = new Intent(PreviewActivity.this, LoginNewActivity.class);
        startActivity(intent);
        // Detaches the adapter from the pager before the activity finishes.
        viewPage.setAdapter(null);
        if (mPagerAdapter != null) {
            mPagerAdapter = null;
        }
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.now_experience: // 立即体验
                // Stores isFirstStart as false through the inherited shareUtil before leaving for
                // login.
                shareUtil.saveBoolean("isFirstStart", false);
                goToLogin();
                break;
            default:
                break;
        }
    }


}
