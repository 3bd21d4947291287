package com.selvinia.cc.ui.code;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.google.zxing.ResultPoint;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;

import java.util.List;

/**
 * Scan screen of the menu: decodes one code with the camera and shows its text in
 * ScanResultActivity.
 */
public class CaptureActivity extends BaseActivity {

	DecoratedBarcodeView mDBV;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_scanner, null);
	}

	@Override
	protected void findViews() {
		mDBV = (DecoratedBarcodeView) findViewById(R.id.dbv);
	}

	@Override
	protected void setListener() {
		mDBV.decodeSingle(new BarcodeCallback() {
			@Override
			public void barcodeResult(BarcodeResult result) {
				startActivity(new Intent(CaptureActivity.this, ScanResultActivity.class)
						.putExtra("content", result.getText()));
				finish();
			}

			@Override
			public void possibleResultPoints(List<ResultPoint> resultPoints) {
			}
		});
	}

	@Override
	protected void initData() {
		changeLeftContent("扫一扫");
	}

	@Override
	protected void onResume() {
		super.onResume();
		mDBV.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mDBV.pause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mDBV.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
}
