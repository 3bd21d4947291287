/*
 * Lets the user pick a medal image from a grid and returns the chosen id to the caller. The
 * starting id comes in under key_honor_imgid, marks the current choice in the adapter, and goes
 * back under the same key. Tapping an image and pressing back both call over, so the result is
 * always RESULT_OK, carrying the incoming id, or -1, when nothing was tapped.
 */
package com.selvinia.cc.ui.honor;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.HonorImgChooseAdapter;
import com.selvinia.cc.ui.widget.ChatInfoGridView;

public class HonorImgChoose extends BaseActivity implements HonorImgChooseAdapter.HonorImgChooseListener {
    
    private ChatInfoGridView gv;
    private HonorImgChooseAdapter mAdapter;
    /**
     * -1 means no image was given.
     */
    private int resId = -1;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.honorimgchoose, null);
    }

    @Override
    protected void findViews() {
        gv = (ChatInfoGridView) findViewById(R.id.honorimgchoose_gv);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        changeCenterContent("选择勋章");
        getIntentData();
        mAdapter = new HonorImgChooseAdapter(this);
        mAdapter.setHonorImgChooseListener(this);
        mAdapter.setCurResID(resId);
        gv.setAdapter(mAdapter);
    }

    private void getIntentData(){
        resId = getIntent().getIntExtra("key_honor_imgid", -1);
    }

    @Override
    public void honorImgChooseClick(int resId) {
        this.resId = resId;
        over();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the chosen id is still returned instead of the screen
        // closing with no result.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            over();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void over(){
        Intent intent = new Intent();
        intent.putExtra("key_honor_imgid", resId);
        setResult(RESULT_OK, intent);
        finish();
    }
}
