/*
 * Hosts the embedded scanner view that ScanMainActivity launches as its capture screen. A
 * CaptureManager built around the DecoratedBarcodeView receives the launch intent, each lifecycle
 * callback and each state save. It is told to decode once the activity is created.
 */
package com.selvinia.cc.ui.code;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;

public class ScannerActivity extends BaseActivity{

     DecoratedBarcodeView mDBV;
    private CaptureManager captureManager;
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_scanner,null);
    }

    @Override
    protected void findViews() {
        mDBV = (DecoratedBarcodeView) findViewById(R.id.dbv);
        // captureManager is created here, and every lifecycle override below dereferences it.
        // Those overrides therefore require findViews to have run before them, including the
        // initialisation done in onCreate.
        captureManager = new CaptureManager(this,mDBV);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        changeLeftContent("扫一扫");
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the key first, and the activity's default handling runs only when
        // the view returns false.
        return mDBV.onKeyDown(keyCode, event)||super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the scan options that IntentIntegrator placed in the launching intent, plus any
        // saved state, before decode starts scanning.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
    }
}
