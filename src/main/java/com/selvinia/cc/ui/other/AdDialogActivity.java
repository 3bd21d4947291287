package com.selvinia.cc.ui.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.WebIndexAppbannerBean;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

/**
 * Pop-up advert: shows the ad's picture; a tap on it opens the ad's page, close dismisses it.
 */
public class AdDialogActivity extends Activity implements View.OnClickListener {

    private ImageView adImage;
    private WebIndexAppbannerBean ad;

    public static void actionStart(Context context, WebIndexAppbannerBean ad) {
        Intent it = new Intent(context, AdDialogActivity.class);
        it.putExtra("ad", ad);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityOrientationHook.hook(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_dialog);
        setFinishOnTouchOutside(false);

        adImage = (ImageView) findViewById(R.id.ad_image);
        adImage.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

        ad = (WebIndexAppbannerBean) getIntent().getSerializableExtra("ad");
        if (ad != null) {
            ImageLoader.getInstance().displayImage(ad.img, adImage);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad_image) {
            if (ad != null && !StringUtil.isEmpty(ad.url)) {
                XwgUtils.gotoAdpage(this, ad);
                finish();
            }
        } else if (v.getId() == R.id.close) {
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
