/*
 * Starts a payment for a host screen and later maps the returned intent to the host's HandleBack
 * callback. sendReq prefers the external app whose package is hard-coded: if that app is
 * installed, its entry activity is launched with the order id. Otherwise, a valid orderType and
 * URL open WebActivity, which POSTs the order id to the URL. The origin extra set here names the
 * class WebActivity returns to, and the jx_type and jx_code extras it sends back are what
 * handleIntent reads.
 */
package com.altalin.jxpaylib.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.altalin.jxpaylib.WebActivity;
import com.altalin.jxpaylib.util.OneClickUtil;

public class JXApiImpl implements IJXAPI {

    private Context context;

    private HandleBack callBack;

    protected JXApiImpl(Context context, HandleBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void sendReq(int orderType, String orderId, String url) {
        // Returns without doing anything when OneClickUtil's check reports true.
        if (OneClickUtil.getInstance().check()) {
            return;
        }
        if (isAppInstalled()) {
            Intent intent;
            try {
                intent = new Intent();
                // FLAG_ACTIVITY_MULTIPLE_TASK together with FLAG_ACTIVITY_NEW_TASK opens a new
                // task even if one already holds that activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.setClassName("com.urthinker.altalin.jxsh", "com.urthinker.altalin.jxsh.activity.main.SplashActivity");
                Bundle mBundle = new Bundle();
                // Only origin, packageName and orderId are passed; url and orderType are not used
                // on this path.
                mBundle.putString("origin", context.getClass().getName());
                mBundle.putString("packageName", context.getPackageName());
                mBundle.putString("orderId", orderId == null ? "" : orderId);
                intent.putExtras(mBundle);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only orderType 0 or 1 is accepted; for example, 2 shows the parameter-error toast.
            if (orderType == 0 || orderType == 1) {
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                } else if (URLUtil.isValidUrl(url) || Patterns.WEB_URL.matcher(url).matches()) {
                    Intent intent = new Intent(context, WebActivity.class);
                    Bundle mBundle = new Bundle();
                    // WebActivity later relaunches this class by name, so the return works only
                    // when context is an Activity.
                    mBundle.putString("origin", context.getClass().getName());
                    mBundle.putString("orderId", orderId == null ? "" : orderId);
                    mBundle.putString("url", url);
                    mBundle.putInt("orderType", orderType);
                    intent.putExtras(mBundle);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "地址错误", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String type = extras.getString("jx_type");
            if ("jxpay".equalsIgnoreCase(type)) {
                // A missing jx_code reads as 0 and so counts as a cancel; values other than -1 and
                // 0 call nothing.
                int jx_code = extras.getInt("jx_code");
                if (jx_code == -1) {
                    callBack.onPaySuccess();
                } else if (jx_code == 0) {
                    callBack.onPayCancel();
                }
            }
        }
    }

    /**
     * getPackageInfo throws for an absent package. The catch leaves packageInfo null, which
     * reports false.
     */
    private boolean isAppInstalled() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.urthinker.altalin.jxsh", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            Log.e("jxpaylib.JXApiImpl", "jxsh is not installed!");
            return false;
        } else {
            Log.i("jxpaylib.JXApiImpl", "jxsh is installed.");
            return true;
        }
    }

    /**
     * handleIntent calls one of these for each intent that carries jx_type "jxpay" and a jx_code
     * of -1 or 0.
     */
    public interface HandleBack {
        void onPaySuccess();

        void onPayCancel();
    }
}
