/*
 * Starts a barcode scan as soon as the screen's data is initialised and shows the decoded text.
 * initData configures ZXing's IntentIntegrator to launch ScannerActivity. The scanner's result
 * comes back through onActivityResult, which toggles layout_content and fills scan_content.
 * Tapping the shown text logs it and opens a copy popup anchored to the tapped view.
 */
package com.selvinia.cc.ui.code;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

public class ScanMainActivity extends BaseActivity{

    TextView scan_content;
    LinearLayout layout_content;
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_scan_main,null);
    }

    @Override
    protected void findViews() {
        scan_content = (TextView) findViewById(R.id.scan_content);
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
    }

    @Override
    protected void setListener() {
        scan_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = scan_content.getText().toString();
                DebugUtils.debug1(content);
                PopupWindowUtil.getInstance().initPopupCopy(ScanMainActivity.this,content,v);
            }
        });
    }

    @Override
    protected void initData() {


        changeLeftContent("扫一扫");
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setOrientationLocked(false);
        // ScannerActivity is used instead of the library's default capture screen, and orientation
        // is left unlocked so the scanner can follow the device's rotation.
        integrator.setCaptureActivity(ScannerActivity.class);
        integrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null when requestCode is not the integrator's scan request,
        // so unrelated results fall through to super in the else branch.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result != null) {
            // Null contents, as when the scan is cancelled, hide the result area rather than leave
            // earlier text showing.
            if (result.getContents() == null) {
                Toast.makeText(ScanMainActivity.this, "内容为空", Toast.LENGTH_LONG).show();
                layout_content.setVisibility(View.GONE);
            } else {
                Toast.makeText(ScanMainActivity.this, "扫描成功", Toast.LENGTH_LONG).show();
                layout_content.setVisibility(View.VISIBLE);
                String contnt = result.getContents();
                scan_content.setText(contnt);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
