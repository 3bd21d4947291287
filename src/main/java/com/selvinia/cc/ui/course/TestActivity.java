package com.selvinia.cc.ui.course;

import android.os.Bundle;
import android.view.View;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;

/**
 * getCenterView supplies no view, so the content comes from setContentView in onCreate.
 */
public class TestActivity extends BaseActivity{

    /**
     * Create center child content.
     *
     * @return Center child content.
     */
    @Override
    protected View getCenterView() {
        return null;
    }

    /**
     * Initiate view of activity, should use findViewById to get all views.
     */
    @Override
    protected void findViews() {

    }

    /**
     * Bind the event listeners of views.
     */
    @Override
    protected void setListener() {

    }

    /**
     * Load the data to be shown on views from local data source or network.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so this layout is the one shown.
        setContentView(R.layout.activity_test);
    }
}
