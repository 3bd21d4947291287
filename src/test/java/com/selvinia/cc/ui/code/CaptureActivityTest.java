package com.selvinia.cc.ui.code;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.selvinia.cc.R;
import com.selvinia.cc.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Test
	public void aScannedCodeShowsItsText() throws Exception {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();

		// The scanner's decoder thread hands a decoded code to the view's result handler.
		BarcodeView barcodeView = ((DecoratedBarcodeView) capture.findViewById(R.id.dbv)).getBarcodeView();
		Field field = BarcodeView.class.getDeclaredField("resultHandler");
		field.setAccessible(true);
		Handler resultHandler = (Handler) field.get(barcodeView);
		BarcodeResult decoded = new BarcodeResult(new Result("https://campus.example/join?c=42", null, null, BarcodeFormat.QR_CODE), null);
		resultHandler.sendMessage(Message.obtain(resultHandler, com.google.zxing.client.android.R.id.zxing_decode_succeeded, decoded));

		Intent next = Screens.nextStarted();
		assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
		ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, next).setup().get();
		assertEquals("https://campus.example/join?c=42", ((TextView) result.findViewById(R.id.scan_content)).getText().toString());
	}
}
