/*
 * Lets the user edit the title and description of an existing SquareInfo and publish it again. The
 * actionStart variants put the info and group in the Intent, together with either activity_type
 * and position or type. initData reads these back, sets the screen title and, when info is
 * present, pre-fills the two inputs under length limits using the views found in findViews. A
 * radio group picks the target and five checkboxes maintain listCategory. Tapping tvUpload2 runs
 * squareResend, which checks the input and sends the request. A success finishes the screen and
 * tells SquareClassUserSubject which list entry to refresh.
 */
package com.selvinia.cc.ui.square_class;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.TextViewTextChangeListener;
import com.selvinia.cc.ui.observer.SquareClassUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SquareReSendPackagesActivity extends BaseActivity implements View.OnClickListener, DownloadFileManager.DownloadFileListener {

    private EditText etInput, etInput01;
    private TextView tvUpload2,tvInput01Num,tvInputNum;
    private LinearLayout layout_view_1, layout_receivers;

    private TextView textview_3,textview_1,tv_receivers_1,tvReciverType,tvTotal,textview_5,textview_6,textview_7;

    private RadioGroup radioGroup;

    private Mygroup group;
    private SquareInfo info;
    private LoadingDialog dialog;

    /**
     * activity_type and position come only from the Activity variant of actionStart, and type only
     * from the Context variant. A missing extra leaves the value at 0.
     */
    private int activity_type,type,position;
    private ArrayList<String> datas;

    private View root;
    /**
     * Values 1 to 4 follow radioButtonFriend, radioButtonCommunity, radioButtonSquare and
     * radioButtonWebchat in the radio group listener. It starts at 1 before any choice.
     */
    private int select_type = 1;
    private boolean to_cc_square,to_public_link;

    private LinearLayout layout_super_user, layout_common_user;
    private CheckBox radioButton1, radioButton2, radioButton3, radioButton4, radioButton5;
    private boolean isSuperUser;
    /**
     * Filled by the five checkboxes: a tag is added on check and removed on uncheck. Its order is
     * the order in which boxes were checked.
     */
    List<String> listCategory= new ArrayList<String>() ;
    private String title,description;

    /**
     * Use this variant when the caller's list must refresh. The activity_type and position passed
     * here are handed to refreshSquare after a successful resend.
     */
    public static void actionStart(Activity activity, SquareInfo info,int activity_type,int position,Mygroup group) {
        Intent in = new Intent(activity, SquareReSendPackagesActivity.class);
        in.putExtra("square_info", info);
        in.putExtra("activity_type", activity_type);
        in.putExtra("position",position);
        in.putExtra("group", group);
        activity.startActivity(in);
    }

    /**
     * Passes type instead of activity_type and position. A successful resend started this way
     * calls refreshSquare with 0 and 0.
     */
    public static void actionStart(Context context, SquareInfo info,int type,Mygroup group) {
        Intent in = new Intent(context, SquareReSendPackagesActivity.class);
        in.putExtra("square_info", info);
        in.putExtra("type", type);
        in.putExtra("group", group);
        context.startActivity(in);
    }

    /**
     * The input mode is set before super.onCreate, so the window carries it before the base class
     * builds the content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置该界面软键盘不自动弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_square_resend_packages, null);
        return view;
    }

    @Override
    protected void findViews() {

        etInput = (EditText) findViewById(R.id.etInput);
        etInput01=(EditText) findViewById(R.id.etInput01);
        tvUpload2= (TextView) findViewById(R.id.tvUpload2);

        layout_view_1 = (LinearLayout) findViewById(R.id.layout_view_1);
        layout_receivers = (LinearLayout) findViewById(R.id.layout_receivers);

        tvInput01Num= (TextView) findViewById(R.id.tvInput01Num);
        tvInputNum= (TextView) findViewById(R.id.tvInputNum);
        textview_3= (TextView) findViewById(R.id.textview_3);
        textview_1= (TextView) findViewById(R.id.textview_1);
        tv_receivers_1= (TextView) findViewById(R.id.tv_receivers_1);
        tvReciverType= (TextView) findViewById(R.id.tvReciverType);
        tvTotal= (TextView) findViewById(R.id.tvTotal);
        textview_5= (TextView) findViewById(R.id.textview_5);
        textview_6= (TextView) findViewById(R.id.textview_6);
        textview_7= (TextView) findViewById(R.id.textview_7);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        root = findViewById(R.id.root);
        // Paints the whole window's root view white, not only this layout.
        root.getRootView().setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
        layout_super_user = (LinearLayout) findViewById(R.id.layout_super_user);
        layout_common_user = (LinearLayout) findViewById(R.id.layout_common_user);

        radioButton1 = (CheckBox) findViewById(R.id.radioButton1);
        radioButton2 = (CheckBox) findViewById(R.id.radioButton2);
        radioButton3 = (CheckBox) findViewById(R.id.radioButton3);
        radioButton4 = (CheckBox) findViewById(R.id.radioButton4);
        radioButton5 = (CheckBox) findViewById(R.id.radioButton5);


    }

    @Override
    protected void setListener() {

        tvUpload2.setOnClickListener(this);
        layout_receivers.setOnClickListener(this);

        // Every choice first clears tvTotal. Friend and community show the receiver row and label
        // the button str_space_185. Square and web link hide it and label the button str_ok. For
        // example, picking radioButtonSquare gives select_type 3, to_cc_square true and
        // to_public_link false.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
                tvTotal.setText("");
                if (radioButtonId == R.id.radioButtonFriend) {
                    select_type = 1;
                    tv_receivers_1.setText(getString(R.string.str_space_284));
                    tv_receivers_1.setTextColor(getResources().getColor(R.color.color_3));
                    layout_receivers.setVisibility(View.VISIBLE);
                    to_cc_square = false;
                    to_public_link = false;
                    tvUpload2.setText(getString(R.string.str_space_185));
                } else if (radioButtonId == R.id.radioButtonCommunity) {
                    select_type = 2;
                    tv_receivers_1.setText(getString(R.string.str_space_285));
                    tv_receivers_1.setTextColor(getResources().getColor(R.color.color_3));
                    layout_receivers.setVisibility(View.VISIBLE);
                    to_cc_square = false;
                    to_public_link = false;
                    tvUpload2.setText(getString(R.string.str_space_185));
                } else if (radioButtonId == R.id.radioButtonSquare) {//广场
                    select_type = 3;
                    layout_receivers.setVisibility(View.GONE);
                    to_cc_square = true;
                    to_public_link = false;
                    tvUpload2.setText(getString(R.string.str_ok));
                } else if (radioButtonId == R.id.radioButtonWebchat) {//外链
                    select_type = 4;
                    layout_receivers.setVisibility(View.GONE);
                    to_cc_square = false;
                    to_public_link = true;
                    tvUpload2.setText(getString(R.string.str_ok));
                }
            }
        });

        // CheckBox fires only on an actual change, so adds and removes alternate and each tag
        // appears at most once. For example, checking boxes 1 then 3 gives ["self","ToB"], and
        // unchecking 1 then leaves ["ToB"].
        radioButton1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    listCategory.add("self");
                }else{
                    listCategory.remove("self");
                }
            }
        });
        radioButton2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    listCategory.add("all");
                }else{
                    listCategory.remove("all");
                }
            }
        });
        radioButton3.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    listCategory.add("ToB");
                }else{
                    listCategory.remove("ToB");
                }
            }
        });
        radioButton4.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    listCategory.add("ToC");
                }else{
                    listCategory.remove("ToC");
                }
            }
        });
        radioButton5.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    listCategory.add("CP");
                }else{
                    listCategory.remove("CP");
                }
            }
        });
    }

    @Override
    protected void initData() {

        // info may be null. In that case initViewData is skipped and the inputs keep their layout
        // defaults.
        group = (Mygroup) getIntent().getSerializableExtra("group");
        activity_type = getIntent().getIntExtra("activity_type",0);
        info = (SquareInfo) getIntent().getSerializableExtra("square_info");
        type = getIntent().getIntExtra("type", 0);
        position=getIntent().getIntExtra("position",0);

        changeCenterContent(this.getString(R.string.str_space_392));

        if (null != info) {
            initViewData();
        }

    }

    @Override
    public void onClick(View view) {

        // Only tvUpload2 starts an action; a tap on layout_receivers does nothing.
        switch (view.getId()) {

            case R.id.tvUpload2:
                squareResend();
                break;

            case R.id.layout_receivers:

                break;
        }
    }

    /**
     * downloadFailed posts what 10002 with a String obj, and this handler shows that string as a
     * toast on the handler's thread rather than in the download callback.
     */
    WeakRefHandler handler = new WeakRefHandler(this){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==10002){
                String result=(String)msg.obj;
                Utils.showToast(SquareReSendPackagesActivity.this,result);
            }
        }
    };

    private void initViewData() {

        // The watchers and LengthFilters are installed before setText, so a pre-filled title is
        // cut to 30 characters, the description to 200, and both counters update.
        setTitleNum(30);
        setDescriptionNum(200);
        // The size line is written only when filesize is greater than 0; otherwise textview_7
        // keeps its layout text.
        if (null != info && info.getFilesize() > 0) {
            String s = String.format(getString(R.string.str_space_201), XwgUtils.getExpireStr(info.getFilesize()));
            textview_7.setText(s);
        }

        if (null != info) {
            // An empty title leaves etInput01 unchanged, while an empty description explicitly
            // clears etInput.
            if (!StringUtil.isEmpty(info.getTitle())) {
                etInput01.setText(info.getTitle());
            }

            if (!StringUtil.isEmpty(info.getDesc())) {
                etInput.setText(info.getDesc());
            } else {
                etInput.setText("");
            }

            initPackageVies();
        }

    }

    private void setDescriptionNum(int allNum) {

        // The watcher updates tvInputNum as text changes, and the counter starts as "(0/200)".
        // setFilters replaces any filters etInput already had.
        etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), allNum));
        ((TextView) findViewById(R.id.tvInputNum)).setText("(0/" + allNum + ")");
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(allNum)});
    }

    private void setTitleNum(int allNum) {
        etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), allNum));
        ((TextView) findViewById(R.id.tvInput01Num)).setText("(0/" + allNum + ")");
        etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(allNum)});
    }

    private void initPackageVies() {

    }

    /**
     * Both download callbacks dismiss the loading dialog if one exists. A failure also queues the
     * toast message.
     */
    @Override
    public void downloadSuccess(String urlString, boolean isPagerType) {
        if (null != dialog) {
            dialog.dismissDialog();
        }
    }

    @Override
    public void downloadFailed(String url, int faildCount, boolean isPagerType) {
        if (null != dialog) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(10002,"下载失败").sendToTarget();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void squareResend(){
        // Values are trimmed, so a title made only of spaces counts as empty.
        String title = etInput01.getText().toString().trim();
        String description =  etInput.getText().toString().trim();
        // An empty title opens a dialog and returns before info is touched or any request is sent.
        if(StringUtil.isEmpty(title)){
            DialogNewActivity.actionStart(getApplicationContext(),"请输入条目名称");
            return;
        }

        if(null==info){
            return;
        }
        // The bean is changed in place, and the request reads title and desc back from it.
        info.setTitle(title);
        info.setDesc(description);

        String fuuid = XwgUtils.getUserUUID(getApplicationContext());
        // root_gid is sent as "" when no group was passed.
        String root_gid="";
        if(null!=group){
            root_gid=group.getGid();
        }
        // medias is serialised with Gson only when the list has entries; otherwise "" is sent.
        String medias="";
        if(null!=info.getMedias()&&info.getMedias().size()>0){
            medias=new Gson().toJson(info.getMedias());
        }

        // The button is disabled to block a second submit while the request runs. Each overridden
        // callback enables it again.
        tvUpload2.setEnabled(false);
        QGHttpRequest.getInstance().squareResend(SquareReSendPackagesActivity.this,fuuid, root_gid, info.get_id(),info.getTitle(),info.getDesc(),medias, new QGHttpHandler<StatusBean>(this, true) {

            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                tvUpload2.setEnabled(true);
                // Status 1 means success: a toast is shown, the screen finishes and refreshSquare
                // gets activity_type and position. Any other status shows the server's message in
                // DialogNewActivity.
                if (statusBean.getStatus() == 1) {
                    Utils.showToast(getApplicationContext(),"重新发布成功");
                    finish();
                    SquareClassUserSubject.getInstance().refreshSquare(activity_type,position);
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(),statusBean.getMessage());
                }

            }

            @Override
            public void onNetWorkFailure() {
                tvUpload2.setEnabled(true);
                Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                tvUpload2.setEnabled(true);
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
            }
        });

    }

}
