/*
 * Lets the user edit and republish an existing square entry. It is started through one of two
 * actionStart overloads that pack the SquareInfo, the group and either a type or an
 * activity_type/position pair into the intent. The BaseActivity hooks supply the layout, find the
 * views, attach listeners and read the extras, then prefill the title and description with length
 * limits. A radio group sets select_type and the two sync flags, and five checkboxes keep
 * listCategory in step with their state. Tapping the publish button checks the title, writes the
 * edits into the same SquareInfo and sends it with squareResend2. On success the activity finishes
 * and SquareSchoolUserSubject is told to refresh the entry at activity_type and position.
 */
package com.selvinia.cc.ui.square_school;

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
import com.selvinia.cc.ui.observer.SquareSchoolUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SquareReSendPackagesActivity extends BaseActivity implements View.OnClickListener, DownloadFileManager.DownloadFileListener {

    /**
     * Read from the "square_info" extra; squareResend writes the edited title and description
     * straight into this object before sending it.
     */
    private SquareInfo info;

    private EditText etInput, etInput01;
    private TextView tvUpload2;
    private LinearLayout layout_view_1, layout_receivers;
    private TextView tvInput01Num, tvInputNum, textview_3, textview_1, tv_receivers_1, tvReciverType, tvTotal, textview_5, textview_6, textview_7;

    private RadioGroup radioGroup;
    private CheckBox radioButton1, radioButton2, radioButton3, radioButton4,radioButton5;

    private String title;
    private String description;
    /**
     * activity_type and position are set only by the Activity overload of actionStart and type
     * only by the Context overload; a missing extra reads as 0.
     */
    private int type, activity_type, position;

    private Mygroup group;
    /**
     * Set by the radio listener: friend 1, community 2, square 3, webchat 4; it starts at 1,
     * matching the friend branch.
     */
    private int select_type = 1;
    private boolean isSuperUser;//是超管

    private LinearLayout layout_super_user, layout_common_user;

    /**
     * Both false for friend and community; square sets to_cc_square and webchat sets
     * to_public_link, never both at once.
     */
    private boolean to_cc_square, to_public_link;//同步到
    private LoadingDialog dialog;
    private View root;

    /**
     * The only launch path that passes activity_type and position, which the success callback
     * hands to SquareSchoolUserSubject.refreshSquare.
     */
    public static void actionStart(Activity activity, SquareInfo info, int activity_type, int position, Mygroup group) {
        Intent intent = new Intent(activity, SquareReSendPackagesActivity.class);
        intent.putExtra("square_info", info);
        intent.putExtra("activity_type", activity_type);
        intent.putExtra("position", position);
        intent.putExtra("group", group);
        activity.startActivity(intent);
    }

    /**
     * Passes type but not activity_type or position, so after a successful resend the refresh is
     * called with 0 and 0.
     */
    public static void actionStart(Context context, SquareInfo info, int type, Mygroup group) {
        Intent intent = new Intent(context, SquareReSendPackagesActivity.class);
        intent.putExtra("square_info", info);
        intent.putExtra("type", type);
        intent.putExtra("group", group);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard closed on entry even though the inputs are prefilled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_square_resend_packages, null);
    }

    @Override
    protected void findViews() {
        etInput = findViewById(R.id.etInput);
        etInput01 = findViewById(R.id.etInput01);
        tvUpload2 = findViewById(R.id.tvUpload2);
        layout_view_1 = findViewById(R.id.layout_view_1);
        layout_receivers = findViewById(R.id.layout_receivers);
        tvInput01Num = findViewById(R.id.tvInput01Num);
        tvInputNum = findViewById(R.id.tvInputNum);
        textview_3 = findViewById(R.id.textview_3);
        textview_1 = findViewById(R.id.textview_1);
        tv_receivers_1 = findViewById(R.id.tv_receivers_1);
        tvReciverType = findViewById(R.id.tvReciverType);
        tvTotal = findViewById(R.id.tvTotal);
        textview_5 = findViewById(R.id.textview_5);
        textview_6 = findViewById(R.id.textview_6);
        textview_7 = findViewById(R.id.textview_7);

        radioGroup = findViewById(R.id.radioGroup);

        root = findViewById(R.id.root);
        // Paints the window's root view white behind the inflated content.
        root.getRootView().setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));

        layout_super_user = findViewById(R.id.layout_super_user);
        layout_common_user = findViewById(R.id.layout_common_user);

        radioButton1 = findViewById(R.id.radioButton1);
        radioButton2 = findViewById(R.id.radioButton2);
        radioButton3 = findViewById(R.id.radioButton3);
        radioButton4 = findViewById(R.id.radioButton4);
        radioButton5=findViewById(R.id.radioButton5);

    }

    @Override
    protected void setListener() {
        tvUpload2.setOnClickListener(this);
        layout_receivers.setOnClickListener(this);

        // Each branch clears tvTotal and sets select_type and the sync flags. Friend and community
        // show the receiver row with their own label and the publish button text; square and
        // webchat hide the row and relabel the button. An id matching no branch changes only
        // tvTotal.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                tvTotal.setText("");
                int rb_my = R.id.radioButtonFriend;
                int rb_square = R.id.radioButtonSquare;
                int rb_publicLink = R.id.radioButtonWebchat;
                int rb_third_party = R.id.radioButtonCommunity;
                if (checkedId == rb_my) {
                    select_type = 1;
                    tv_receivers_1.setText(getString(R.string.str_space_284));
                    tv_receivers_1.setTextColor(getResources().getColor(R.color.color_3));
                    layout_receivers.setVisibility(View.VISIBLE);
                    to_cc_square = false;
                    to_public_link = false;
                    tvUpload2.setText(getString(R.string.str_space_185));
                } else if (checkedId == rb_third_party) {
                    select_type = 2;
                    tv_receivers_1.setText(getString(R.string.str_space_285));
                    tv_receivers_1.setTextColor(getResources().getColor(R.color.color_3));
                    layout_receivers.setVisibility(View.VISIBLE);
                    to_cc_square = false;
                    to_public_link = false;
                    tvUpload2.setText(getString(R.string.str_space_185));
                } else if (checkedId == rb_square) {
                    select_type = 3;
                    layout_receivers.setVisibility(View.GONE);
                    to_cc_square = true;
                    to_public_link = false;
                    tvUpload2.setText(getString(R.string.str_ok));
                } else if (checkedId == rb_publicLink) {
                    select_type = 4;
                    layout_receivers.setVisibility(View.GONE);
                    to_cc_square = false;
                    to_public_link = true;
                    tvUpload2.setText(getString(R.string.str_ok));
                }
            }
        });
        // Each of the five checkboxes adds its fixed tag when checked and removes it when
        // unchecked, so listCategory lists the checked tags in the order they were checked.
        radioButton1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    listCategory.add("self");
                } else {
                    listCategory.remove("self");
                }
            }
        });
        radioButton2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    listCategory.add("all");
                } else {
                    listCategory.remove("all");
                }
            }
        });
        radioButton3.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    listCategory.add("ToB");
                } else {
                    listCategory.remove("ToB");
                }
            }
        });
        radioButton4.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    listCategory.add("ToC");
                } else {
                    listCategory.remove("ToC");
                }
            }
        });
        radioButton5.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    listCategory.add("CP");
                } else {
                    listCategory.remove("CP");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // All five extras are read here; a null info skips prefilling, and a later tap on publish
        // then sends nothing.
        group = (Mygroup) getIntent().getSerializableExtra("group");
        activity_type = getIntent().getIntExtra("activity_type", 0);
        info = (SquareInfo) getIntent().getSerializableExtra("square_info");
        type = getIntent().getIntExtra("type", 0);
        position = getIntent().getIntExtra("position", 0);
        changeCenterContent(getString(R.string.str_space_392));
        if (info != null) {
            initViewData();
        }
    }

    /**
     * A field initializer, so the list exists before any checkbox listener can fire.
     */
    List<String> listCategory = new ArrayList<>();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvUpload2) {//发布
            // All the publishing work starts here; the receiver row's click has no handling in
            // this method.
            squareResend();
        } else if (v.getId() == R.id.layout_receivers) {
        }
    }

    private void initViewData() {
        // The filters are installed before the text is prefilled, and TextView.setText applies
        // them, so a 45-character stored title shows only its first 30 characters.
        setTitleNum(30);
        setDescriptionNum(200);
        if (info != null && info.getFilesize() > 0) {
            // Shown only when the file size is positive; XwgUtils.getExpireStr turns the size into
            // text that is formatted into the string resource.
            String expireStr = String.format(getString(R.string.str_space_201), XwgUtils.getExpireStr(info.getFilesize()));
            textview_7.setText(expireStr);
        }

        if (info != null) {
            if (!StringUtil.isEmpty(info.getTitle())) {
                etInput01.setText(info.getTitle());
            }
            if (!StringUtil.isEmpty(info.getDesc())) {
                etInput.setText(info.getDesc());
            } else {
                // An empty description explicitly clears the input.
                etInput.setText("");
            }
            initPackageVies();
        }
    }

    private void initPackageVies() {
    }


    private void setDescriptionNum(final int mNum) {
        // TextViewTextChangeListener is given the counter view and the limit; the counter starts
        // as "(0/200)" for the description.
        etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), mNum));
        ((TextView) findViewById(R.id.tvInputNum)).setText("(0/" + mNum + ")");
        // setFilters replaces any existing filters with this single length limit.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mNum)});
    }

    private void setTitleNum(final int mNum) {
        etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), mNum));
        ((TextView) findViewById(R.id.tvInput01Num)).setText("(0/" + mNum + ")");
        etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mNum)});
    }

    @Override
    public void downloadSuccess(String fileId, boolean isCache) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
    }

    /**
     * Bound to this activity through WeakRefHandler; only what 10002 is handled, showing msg.obj
     * as a toast, and every other code is ignored.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 10002://文件加载失败
                    String msgStr = (String) msg.obj;
                    Utils.showToast(SquareReSendPackagesActivity.this, msgStr);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void downloadFailed(String fileId, int errCode, boolean isCache) {
        if (dialog != null) {
            dialog.dismissDialog();
        }

        // The download failure text goes out as msg.obj under what 10002, which the handler above
        // turns into a toast.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void squareResend() {
        // Both inputs are trimmed, so a title of only spaces counts as empty and stops the request
        // with a dialog.
        String title = etInput01.getText().toString().trim();
        String description = etInput.getText().toString().trim();
        if (StringUtil.isEmpty(title)) {
            DialogNewActivity.actionStart(getApplicationContext(),
                    "请输入条目名称");
            return;
        }
        if (info != null) {
            info.setTitle(title);
            info.setDesc(description);
            String account_id = XwgUtils.getUserUUID(getApplicationContext());
            // The group's pid is sent as rid, or an empty string when no group was passed.
            String rid = group != null ? group.getPid() : "";
            String medias = "";

            //有附件
            if (info.getMedias() != null && info.getMedias().size() > 0) {
                medias = new Gson().toJson(info.getMedias());
            }
            // Disabled while the request is in flight to block double submits; each of the three
            // callbacks below turns it back on.
            tvUpload2.setEnabled(false);
            QGHttpRequest.getInstance().squareResend2(SquareReSendPackagesActivity.this, account_id, rid, info.get_id(), info.getTitle(), info.getDesc(), medias, "", new QGHttpHandler<StatusBean>(this, true) {
                @Override
                public void onGetDataSuccess(StatusBean data) {
                    tvUpload2.setEnabled(true);
                    // Only status 1 counts as success; any other status shows the server's message
                    // in a dialog and leaves the activity open for another try.
                    if (data.getStatus() == 1) {
                        Utils.showToast(getApplicationContext(), "重新发布成功");
                        finish();
                        // finish() does not end this method, so the refresh still runs after it
                        // with the activity_type and position from the intent.
                        SquareSchoolUserSubject.getInstance().refreshSquare(activity_type, position);
                    } else {
                        DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    tvUpload2.setEnabled(true);
                    // On network failure or timeout only a toast is shown and the edits stay in
                    // the inputs, so the user can retry with the re-enabled button.
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    tvUpload2.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
            });
        }
    }

}
