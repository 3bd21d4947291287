package com.selvinia.cc.util.popubwindow;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQQuthorityBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.listener.OpenDownloadListenter;
import com.selvinia.cc.ui.listener.PopAttendMealListener;
import com.selvinia.cc.ui.other.CCBrowser2Activity;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.person.BasicSet;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;

/**
 * Builds the app's popup windows. Each show method replaces popuWindow, so one instance tracks
 * only the popup shown most recently.
 */
public class PopupWindowUtil implements OnClickListener {
    ImageView close;
    Context context;
    TextView title;
    /**
     * Static, so the value is shared by every instance and outlives the object that started the
     * camera.
     */
    public static String cameraPicureName;
    public PopupWindow popuWindow = null;

    public void initPrivatesView(Context context, final View parent, final OKListenter okListener) {
        this.context = context;
        View pwView = LayoutInflater.from(context).inflate(R.layout.popubwindow_app_privates, null);
        initPopuWindow(pwView, true);
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView tv_content = (TextView) pwView.findViewById(R.id.content);
        TextView title = (TextView) pwView.findViewById(R.id.title);
        TextView title1 = (TextView) pwView.findViewById(R.id.title1);
        pwView.findViewById(R.id.line).setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        title1.setText(context.getString(R.string.str_privates_title1));
        Button btnOK = (Button) pwView.findViewById(R.id.btnOK);
        Button btnCancel = (Button) pwView.findViewById(R.id.btnCancel);
        btnOK.setText(context.getString(R.string.str_privates_agree));
        btnCancel.setText(context.getString(R.string.str_privates_disabled));
        context.getString(R.string.str_privates_content_1);
        context.getString(R.string.str_privates_content_2);
        context.getString(R.string.str_privates_content_3);
        SpannableString spannableString = new SpannableString("请你务必审慎阅读、充分理解\"服务条款\"和\"隐私政策\"各条款，包括但不限于：\n"
                + "为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息，你可以在\"设置\"中查看、变更个人信息\n"
                + "你可阅读《用户协议》和《隐私政策》了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。");
        ClickableSpan click_span1 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, CCBrowser2Activity.class);
                intent.putExtra("url", "https://app.example/Public/html/2.用户协议.html");
                context.startActivity(intent);
            }
        };
        ClickableSpan click_span2 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, CCBrowser2Activity.class);
                intent.putExtra("url", "https://app.example/Public/html/3.隐私政策.html");
                context.startActivity(intent);
            }
        };
        try {
            // 《用户协议》 and 《隐私政策》 positions in the text above
            int start1 = 103;
            int end1 = 109;
            spannableString.setSpan(click_span1, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#259fde")), start1, end1, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

            int start2 = 110;
            int end2 = 116;
            spannableString.setSpan(click_span2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#259fde")), start2, end2, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_content.setText(spannableString);
        //设置文本的点击事件响应
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        //设置点击时的背景色
        tv_content.setHighlightColor(0x00000000);

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) okListener.cancelClick();
            }
        });
        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, so the listener acts on a
                // screen that no longer shows this dialog.
                dismissPopuWindow();
                if (okListener != null) okListener.okClick();

            }
        });

    }

    /**
     * 已下载文件提示：打开或重新下载
     */
    public void initOpenDownloadCenterView(Context context, final View parent, final OpenDownloadListenter
            okListener, String content) {
        this.context = context;
        View pwView = LayoutInflater.from(context).inflate(R.layout.popubwindow_open_download_center, null);
        initPopuWindow(pwView, true);
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView tv_content = (TextView) pwView.findViewById(R.id.content);
        tv_content.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = (TextView) pwView.findViewById(R.id.title);
        pwView.findViewById(R.id.line).setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        tv_content.setText(content);
        Button btnOK = (Button) pwView.findViewById(R.id.btnOK);
        Button btnCancel = (Button) pwView.findViewById(R.id.btnCancel);
        btnOK.setText(context.getString(R.string.str_open));
        btnCancel.setText(context.getString(R.string.str_re_download));

        // Buttons are matched by id, not by meaning: btnCancel carries the re-download label and
        // calls downloadClick, while btnOK opens the file.
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) okListener.downloadClick();
            }
        });
        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) okListener.openClick();

            }
        });

        // Closing this way dismisses without calling the listener, so neither open nor download
        // happens.
        LinearLayout close = (LinearLayout) pwView.findViewById(R.id.layout_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });

    }

    private void takeCamera(Context context) {
        try {
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // 激活相机
            cameraPicureName = System.currentTimeMillis() + ".jpg";
            File cameraOutputFile = new FileCache(context).getTakePhotoFile(cameraPicureName);
            Uri uri = Uri.fromFile(cameraOutputFile);
            DebugUtils.error("path:" + cameraOutputFile.getPath());
            // 指定存储路径，这样就可以保存原图
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            if (Build.VERSION.SDK_INT < 24) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraOutputFile));
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, cameraOutputFile.getAbsolutePath());
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(context, "com.selvinia.cc.fileProvider", cameraOutputFile.getAbsoluteFile()));
            }
            ((BasicSet)context).startActivityForResult(cameraIntent, 91);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks only when the permission is not already granted. The answer arrives in the activity's
     * onRequestPermissionsResult under the same code.
     */
    public void requestPermission(Activity context, String requestPermission, int code) {
        if (!PermissionUtils.isGranted(context, requestPermission)) {
            DebugUtils.error("" + PermissionUtils.isGranted(context, requestPermission));
            ActivityCompat.requestPermissions(context, new String[]{requestPermission}, code);
        }
    }



    /***
     * @Desc 微信绑定提示
     */
    public void initWebChatBindTipsView(Context context, final View parent, final OKListenter okListener) {
        try{
            this.context = context;
            View pwView = LayoutInflater.from(context).inflate(R.layout
                .layout_webchat_bind_tips, null);
            initPopuWindow(pwView, true);
            popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            TextView tv_content = (TextView) pwView.findViewById(R.id.content);
            TextView title = (TextView) pwView.findViewById(R.id.title);
            title.setText(context.getString(R.string.str_wx_bind_title_1));
            tv_content.setText(context.getString(R.string.str_wx_bind_tips));
            Button btnOK = (Button) pwView.findViewById(R.id.btnOK);
            Button btnCancel = (Button) pwView.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                    if (okListener != null) okListener.cancelClick();
                }
            });
            btnOK.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPopuWindow();
                    if (okListener != null) okListener.okClick();
                }
            });

            CheckBox checkbox = (CheckBox)pwView.findViewById(R.id.checkbox);
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Preferences are keyed per mobile number, so each account keeps its own
                    // reminder choice. Without a logged-in user or a mobile number, toggling saves
                    // nothing.
                    Clientuser cu = XwgUtils.getShareUser();
                    if (cu == null || StringUtil.isEmpty(cu.getMobile())) {
                        return;
                    }
                    String mobile = cu.getMobile();
                    // Checked stores status 1 with the current time in milliseconds. Unchecked
                    // resets both values to 0.
                    if (checkbox.isChecked()) {
                        SharePrefrenceUtil.instance(context).saveInt(
                            "webchat_bind_remind_status_" + mobile,1);
                        SharePrefrenceUtil.instance(context).saveLong(
                            "webchat_bind_check_time_remind_" + mobile,
                            System.currentTimeMillis());
                    }else {
                        SharePrefrenceUtil.instance(context).saveInt(
                            "webchat_bind_remind_status_" + mobile,0);
                        SharePrefrenceUtil.instance(context).saveLong(
                            "webchat_bind_check_time_remind_" + mobile,0L);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /***
     * @Desc 微信绑定提示view2
     */
    public void initWebChatBindTips2View(Context context, final View parent, final OKListenter okListener) {
        this.context = context;
        View pwView = LayoutInflater.from(context).inflate(R.layout
                .layout_webchat_subcrise_tips_1, null);
        initPopuWindow(pwView, true);
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView tv_content = (TextView) pwView.findViewById(R.id.content);
        TextView title = (TextView) pwView.findViewById(R.id.title);
        title.setText(context.getString(R.string.str_wx_bind_title_2));
        tv_content.setText(context.getString(R.string.str_wx_bind_tips_2));
        Button btnOK = (Button) pwView.findViewById(R.id.btnOK);
        btnOK.setText(context.getString(R.string.str_wx_bind_know));
        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) okListener.okClick();
            }
        });
    }

    /***
     * @Desc 微信绑定提示view3
     */
    public void initWebChatBindTips3View(Activity context, final OKListenter okListener) {
        this.context = context;
        View pwView = LayoutInflater.from(context).inflate(R.layout
                .layout_webchat_subcrise_tips_1, null);
        initPopuWindow(pwView, true);
        // Anchors to the activity's decor view, so callers need no parent view. The window token
        // only exists once the activity is attached to a window.
        popuWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView tv_content = (TextView) pwView.findViewById(R.id.content);
        TextView title = (TextView) pwView.findViewById(R.id.title);
        title.setText(context.getString(R.string.str_wx_bind_title_3));
        tv_content.setText(context.getString(R.string.str_wx_bind_tips_3));
        Button btnOK = (Button) pwView.findViewById(R.id.btnOK);
        btnOK.setText(context.getString(R.string.str_wx_bind_know));
        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopuWindow();
                if (okListener != null) okListener.okClick();
            }
        });
    }


    public void showAttendMealPop(Activity context, View parent, final PopAttendMealListener listener) {
        View pwView = LayoutInflater.from(context).inflate(R.layout.pop_attend_meal_teacher, null);
        popuWindow = new PopupWindow(pwView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true);
        popuWindow.setOutsideTouchable(true);
        popuWindow.setBackgroundDrawable(new BitmapDrawable());
        popuWindow.update();
        String str  =  SharePrefrenceUtil.instance(context).getString("KEY_KaoQQuthority");
        // The menu is shown only when a non-empty authority JSON is stored. With nothing stored,
        // the window is built but never displayed.
        if(!StringUtil.isEmpty(str)){
            KaoQQuthorityBean kaoQQuthorityBean = new Gson().fromJson(str,KaoQQuthorityBean.class);
            // Authority types 2 and 3 get the extra settings entry, and the drop-down moves
            // further left to fit it. The x offset is the parent width, minus the popup's measured
            // width, minus the constant, in pixels.
            if(kaoQQuthorityBean!=null && (kaoQQuthorityBean.getAuthority_type2()==2 || kaoQQuthorityBean.getAuthority_type2()==3)){
                pwView.findViewById(R.id.tvAttendSet).setVisibility(View.VISIBLE);
                popuWindow.showAsDropDown(parent,-pwView.getMeasuredWidth()+parent.getWidth()-540,0);
            }else{
                pwView.findViewById(R.id.tvAttendSet).setVisibility(View.GONE);
                popuWindow.showAsDropDown(parent,-pwView.getMeasuredWidth()+parent.getWidth()-260,0);
            }
        }

        //考勤设置
        pwView.findViewById(R.id.tvAttendSet).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickAttendSet();
                }
                dismissPopuWindow();
            }
        });
        //考勤报表
        pwView.findViewById(R.id.tvAttendReport).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickAttendReport();
                    dismissPopuWindow();
                }
            }
        });
    }


    public void showAttendMealPop2(Activity context, View parent, final PopAttendMealListener listener) {
        View pwView = LayoutInflater.from(context).inflate(R.layout.pop_attend_meal_student, null);
        //考勤报表
        pwView.findViewById(R.id.tvAttendReport).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickAttendReport();
                    dismissPopuWindow();
                }
            }
        });
        //膳食报表
        pwView.findViewById(R.id.tvMealReport).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickMealReport();
                }
                dismissPopuWindow();
            }
        });
        // The window is created after the listeners are attached, so the first click on a report
        // entry finds popuWindow already set.
        popuWindow = new PopupWindow(pwView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true);
        popuWindow.setOutsideTouchable(true);
        popuWindow.setBackgroundDrawable(new BitmapDrawable());
        popuWindow.update();
        // Same offset rule as the teacher menu: parent width, minus popup width, minus a constant,
        // with the menu 20 pixels below the anchor.
        popuWindow.showAsDropDown(parent,-pwView.getMeasuredWidth()+parent.getWidth()-500,20);
    }


    public void showSpacePop(final Context context, View parent) {
        View pwView = LayoutInflater.from(context).inflate(R.layout.pop_space_tip, null);
        initPopuWindow(pwView, true);
        // MeasureSpec 0 is UNSPECIFIED, so the view measures to its natural content size before it
        // is shown.
        pwView.measure(0, 0);
        popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView tv_content = (TextView) pwView.findViewById(R.id.content);
        pwView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopuWindow();
            }
        });

        pwView.findViewById(R.id.dialog_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopuWindow();
            }
        });
        String content = context.getString(R.string.str_space_271);
        SpannableString spannableString = new SpannableString(content);
        ClickableSpan click_span1 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The popup is dismissed before the browser opens, so it is gone when the user
                // comes back.
                dismissPopuWindow();
                context.startActivity(new Intent(context, CCBrowserActivity.class).putExtra("url",
                        "https://mp.weixin.qq.com/s/OU4KkbNPVsniTnTVMIbCsA"));
            }

        };
        try {
            // The link covers exactly 6 characters from where the str_space_272 text first appears
            // inside str_space_271. If that text is missing, indexOf returns -1, setSpan throws,
            // and the catch leaves the content without a link. Both strings must keep this
            // relationship in every translation.
            int start = content.indexOf(context.getString(R.string.str_space_272));
            int end = start + 6;
            spannableString.setSpan(click_span1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_10)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_content.setText(spannableString);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setHighlightColor(0x00000000);
    }

    public void initBjnsMobilekView(Context context, final View parent, String defaultMobile, String title, String
            okString, final OKListenter okListener) {
        try {
            this.context = context;
            // Closes any earlier popup first, because the field below is replaced and the old
            // window could no longer be reached.
            dismissPopuWindow();
            View pwView = LayoutInflater.from(context).inflate(R.layout
                    .popubwindow_bjns_mobile, null);
            popuWindow = new PopupWindow(pwView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);
            // Focusable is needed so the EditText can take keyboard input inside the popup.
            popuWindow.setFocusable(true);
            popuWindow.setOutsideTouchable(true);
            popuWindow.update();
            popuWindow.setBackgroundDrawable(new BitmapDrawable());
            // With no parent the window is created and configured but never shown, and none of the
            // listeners below are attached.
            if (parent == null) return;
            popuWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            TextView title_tv = (TextView) pwView.findViewById(R.id.popubwindow_ok_title_tv);
            TextView tv_content = (TextView) pwView.findViewById(R.id.popubwindow_ok_content_tv);
            TextView okTv = (TextView) pwView.findViewById(R.id.btnOK);
            TextView cancelTv = (TextView) pwView.findViewById(R.id.btnCancel);

            EditText mobile_et = (EditText) pwView.findViewById(R.id.mobile_et);
            // The cursor is placed after the prefilled number so the user can correct it from the
            // end.
            if (!StringUtil.isEmpty(defaultMobile)) {
                mobile_et.setText(defaultMobile);
                mobile_et.setSelection(defaultMobile.length());
            } else {
                mobile_et.setText("");
            }
            mobile_et.setEnabled(true);
            // The title and its divider line are shown or hidden together.
            if (!StringUtil.isEmpty(title)) {
                title_tv.setText(title);
                title_tv.setVisibility(View.VISIBLE);
                pwView.findViewById(R.id.line1).setVisibility(View.VISIBLE);
            } else {
                title_tv.setVisibility(View.GONE);
                pwView.findViewById(R.id.line1).setVisibility(View.GONE);
            }
            tv_content.setText(okString);
            okTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String mobile = mobile_et.getText().toString().trim();
                    if (StringUtil.isEmpty(mobile)) {
                        Utils.showToast(context, "请输入手机号");
                        return;
                    }
                    // The only format check is a length of exactly 11 after trimming. "
                    // 12345678901 " passes, and so would 11 non-digit characters. The callback
                    // receives the trimmed value.
                    if (mobile.length() != 11) {
                        Utils.showToast(context, "请输入正确的手机号");
                        return;
                    }
                    dismissPopuWindow();
                    if (okListener != null) {
                        okListener.okClick(mobile);
                    }
                }
            });
            cancelTv.setOnClickListener(new OnClickListener() {

                public void onClick(View arg0) {
                    dismissPopuWindow();
                }
            });
            popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    dismissPopuWindow();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
