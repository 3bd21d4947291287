/*
 * Shows a survey receipt form for an announcement passed in through actionStart, lets the user
 * pick poll options and write up to 200 characters of remarks, and sends them to the server.
 * initData reads the announcement and draws the options with no earlier answer. When the
 * announcement is already receipted, it then fetches the earlier answer and redraws the form with
 * it. The shared option string carries the selection from the radio or checkbox listeners to
 * createPoll or modifyPoll, and pollBean decides which of the two runs. After a successful submit
 * the announcement is marked receipted, BannounceManageSubject is told, and the screen closes.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PollBean;
import com.selvinia.cc.bean.PollIDetailBean;
import com.selvinia.cc.bean.PollItemBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class PublishAnnounceReceiptPollActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Announcement being answered, read from the "bannounce" extra. Its poll list is replaced each
     * time the options are parsed from its JSON polls string.
     */
    private BannounceBean bannounceBean;

    private TextView title;
    private TextView tvUpload2;
    private LinearLayout layout_poll;
    private EditText etContent;
    private TextView tv_select_num;
    /**
     * Holds the single-choice radio buttons. initPollView creates it anew on each call, and it
     * stays unset in multi-choice mode.
     */
    private RadioGroup mRadioGroup;
    /**
     * Selected option key(s). In single mode it holds one key, whose dots are stripped just before
     * submitting. In multi mode it holds dot-free keys each followed by a comma, e.g. "1,3,".
     */
    private String option = "";
    /**
     * Earlier answer loaded by getPollInfo. It stays null until that fetch succeeds, and while it
     * is null a submit creates a new receipt instead of modifying one.
     */
    private PollIDetailBean pollBean;

    /**
     * Passes the announcement as a Serializable extra under "bannounce", the key that initData
     * reads it back from.
     */
    public static void actionStart(Context context,BannounceBean bannounceBean){
        context.startActivity(new Intent(context,PublishAnnounceReceiptPollActivity.class).putExtra("bannounce",bannounceBean));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_publish_announce_receipt_poll,null);
    }

    @Override
    protected void findViews() {
        title = (TextView) findViewById(R.id.title);
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
        layout_poll = (LinearLayout) findViewById(R.id.layout_poll);
        tv_select_num = (TextView) findViewById(R.id.tv_select_num);
        etContent = (EditText) findViewById(R.id.etContent);
    }

    @Override
    protected void setListener() {
        tvUpload2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        changeCenterContent("调查回执");

        etContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
        bannounceBean = (BannounceBean)getIntent().getSerializableExtra("bannounce");

        // Draws the form first with no earlier answer so it is usable while the request is
        // pending. getPollInfo may then redraw it when its fetch returns.
        initViewData();
        getPollInfo();

    }

    /**
     * Fills the title, option views and remark from bannounceBean and pollBean. It can run twice,
     * and each run clears and rebuilds the option views, so the ticked state comes only from
     * option. It does nothing when no announcement was passed.
     */
    private void initViewData(){
        if(bannounceBean != null) {
            // The receipt title wins when present; otherwise the announcement title is shown.
            if (!StringUtil.isEmpty(bannounceBean.getReceipt_title())) {
                title.setText(bannounceBean.getReceipt_title());
            } else {
                title.setText(bannounceBean.getTitle());
            }

            if(pollBean != null){
                option = pollBean.getOption();
            }
            DebugUtils.error("option:"+option);

            // Poll type 2 shows checkboxes that allow several answers; any other value shows radio
            // buttons that allow one.
            if (bannounceBean.getPoll_type() != 2) {
                initPollView();
                tv_select_num.setText(getString(R.string.str_xwg_159));
            } else {
                initPollView2();
                tv_select_num.setText(getString(R.string.str_xwg_160));
            }

            if(pollBean != null && !StringUtil.isEmpty(pollBean.content)) {
                etContent.setText(pollBean.content);
            }else{
                etContent.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tvUpload2: // 提交回执

                // pollBean is non-null only after an earlier receipt was fetched. In that case the
                // screen updates that receipt; otherwise it creates a new one.
                if(pollBean == null){
                    createPoll();

                }else{
                    modifyPoll();
                }

                break;
        }
    }

    /**
     * 提交回执
     */
    private void createPoll() {
        // Nothing is sent without a selection. In multi mode, unticking every box leaves option
        // empty, so that case ends here too.
        if (StringUtil.isEmpty(option)) {
            Utils.showToast(getApplicationContext(), "请选择调查选项");
        }else{
            // Both submit controls are disabled to block a second request while this one is in
            // flight. The handler callbacks turn tvUpload2 back on.
            tvUpload2.setEnabled(false);
            right_mark.setEnabled(false);

            // Strips dots from the raw key stored by the radio listener, so "1." becomes "1".
            // Checkbox keys are already dot-free, so for them this changes nothing.
            option = option.replace(".", "");
            String content = etContent.getText().toString().trim();
            QGHttpRequest.getInstance().createPoll(PublishAnnounceReceiptPollActivity.this,
                    XwgUtils.getUserUUID(getApplicationContext()),
                    "",
                    bannounceBean.getBannounce_id(),
                    "announce",
                    option,
                    content,
                    bannounceBean.getPoll_type(),
                    new QGHttpHandler<StatusBean>(this) {

                        @Override
                        public void onGetDataSuccess(StatusBean sbBean) {
                            tvUpload2.setEnabled(true);

                            // Status 1 means the server accepted the receipt. The announcement is
                            // flagged receipted and pushed to BannounceManageSubject, an ad is
                            // requested through YLHAdvertDataManagerSubject, and the screen
                            // closes.
                            if(sbBean.status == 1){ /** 操作成功 */
                                Utils.showToast(getApplicationContext(),"提交成功");

                                bannounceBean.setReceipted(1);
                                BannounceManageSubject.getInstance().updateBannounce(bannounceBean);
                                YLHAdvertDataManagerSubject.getInstance().showAd(10, "back_gonggaoxiangqing");

                                finish();

                            }else{
                                // A rejection shows the server's message in a dialog activity, or
                                // a generic failure text when the message is empty.
                                if (!StringUtil.isEmpty(sbBean.message)) {
                                    DialogNewActivity.actionStart(getApplicationContext(),sbBean.message);
                                }else{
                                    DialogNewActivity.actionStart(getApplicationContext(),"提交失败");
                                }
                            }
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            // On timeout or failure only the button is re-enabled and a toast
                            // shown. option keeps its dot-stripped value, so a retry sends the
                            // same keys.
                            tvUpload2.setEnabled(true);
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }

                        @Override
                        public void onNetWorkFailure() {
                            tvUpload2.setEnabled(true);
                            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        }

                    });
        }
    }

    /**
     * 修改回执
     */
    private void modifyPoll() {
        // Follows the same checks and request flow as createPoll, but calls modifyPoll to replace
        // the fetched receipt and requests no ad on success.
        if (StringUtil.isEmpty(option)) {
            Utils.showToast(getApplicationContext(), "请选择调查选项");
        }else{
            tvUpload2.setEnabled(false);
            right_mark.setEnabled(false);

            option = option.replace(".", "");
            String content = etContent.getText().toString().trim();
            QGHttpRequest.getInstance().modifyPoll(PublishAnnounceReceiptPollActivity.this,
                    XwgUtils.getUserUUID(getApplicationContext()),
                    "",
                    bannounceBean.getBannounce_id(),
                    "announce",
                    option,
                    content,
                    bannounceBean.getPoll_type(),
                    new QGHttpHandler<StatusBean>(this) {

                        @Override
                        public void onGetDataSuccess(StatusBean sbBean) {
                            tvUpload2.setEnabled(true);

                            if(sbBean.status == 1){ /** 操作成功 */
                                Utils.showToast(getApplicationContext(),"提交成功");

                                bannounceBean.setReceipted(1);
                                BannounceManageSubject.getInstance().updateBannounce(bannounceBean);
                                finish();

                            }else{
                                if (!StringUtil.isEmpty(sbBean.message)) {
                                    DialogNewActivity.actionStart(getApplicationContext(),sbBean.message);
                                }else{
                                    DialogNewActivity.actionStart(getApplicationContext(),"提交失败");
                                }
                            }
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            tvUpload2.setEnabled(true);
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }

                        @Override
                        public void onNetWorkFailure() {
                            tvUpload2.setEnabled(true);
                            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        }

                    });
        }
    }

    //单选
    private void initPollView() {
        // Rebuilds the single-choice list. It parses the polls JSON with Gson into
        // bannounceBean.poll, keeping the existing list when the string is empty, then adds one
        // radio button per option to a new RadioGroup; with no options no group is added.
        layout_poll.removeAllViews();

        if(!StringUtil.isEmpty(bannounceBean.getPolls())) {
            List<PollBean> pollList = new Gson().fromJson(bannounceBean.getPolls(),
                    new TypeToken<List<PollBean>>() {
                    }.getType());
            bannounceBean.poll = pollList;
        }

        if (bannounceBean.poll != null && bannounceBean.poll.size() > 0) {
            mRadioGroup = new RadioGroup(this);
            layout_poll.addView(mRadioGroup);
            for (int i = 0; i < bannounceBean.poll.size(); i++) {
                addView(i);
            }
        }
    }

    //投票
    private void initPollView2() {
        // Uses the same parsing as initPollView, but each option becomes a checkbox row added
        // straight to layout_poll with no group, so several can be ticked.
        layout_poll.removeAllViews();

        if(!StringUtil.isEmpty(bannounceBean.getPolls())) {
            List<PollBean> pollList = new Gson().fromJson(bannounceBean.getPolls(),
                    new TypeToken<List<PollBean>>() {
                    }.getType());
            bannounceBean.poll = pollList;
        }

        if (bannounceBean.poll != null && bannounceBean.poll.size() > 0) {
            for (int i = 0; i < bannounceBean.poll.size(); i++) {
                addView2(i);
            }
        }
    }

    /**
     * Adds the radio button for option i to mRadioGroup, so initPollView must create the group
     * before this runs.
     */
    private void addView(int i) {

        final RadioButton rb = new RadioButton(this);
        rb.setButtonDrawable(null);
        // The view id is the option index; the group listener relies on this to look the option up
        // by checkedId.
        rb.setId(i);
        Drawable check_box = getResources().getDrawable(R.drawable.check_box_x);
        Drawable div_box = getResources().getDrawable(R.drawable.divider2);
        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        check_box.setBounds(0, 0, check_box.getMinimumWidth(),check_box.getMinimumHeight());
        // The bottom drawable is a 5-pixel divider as wide as the screen. The check box drawable
        // keeps its own minimum size.
        div_box.setBounds(0, 0, XwgcApplication.getInstance().screen_width, 5);
        rb.setCompoundDrawables(check_box, null, null, div_box); // 设置按钮左图片
        rb.setCompoundDrawablePadding(15);


        String key = bannounceBean.poll.get(i).getOption().replace(".", "");
        // Ticks the button whose dot-free key equals option, which restores the fetched answer.
        if(key.equals(option)){
            rb.setChecked(true);
        }

        rb.setText(XwgUtils.getPollOptions(i) + getString(R.string.str_xwg_412) + bannounceBean.poll.get(i).getTitle());
        rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.SmallTextSize));
        rb.setTag(i);
        mRadioGroup.addView(rb);

        // The listener is set again on each call with the same body, so the last one set is the
        // one in effect. It stores the raw option, dots included, and the dots are removed at
        // submit.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                option = bannounceBean.poll.get(checkedId).getOption();
            }
        });

    }

    /**
     * Adds option i directly into layout_poll as a vertical row: a checkbox above a 3-pixel
     * divider line.
     */
    private void addView2(int i) {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        final CheckBox cb = new CheckBox(this);
        cb.setButtonDrawable(null);
        // The id and the tag both hold the option index; the listener reads the index back from
        // the tag.
        cb.setId(i);

        Drawable check_box = getResources().getDrawable(R.drawable.check_box_x);
        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        check_box.setBounds(0, 0, 50, 50);
        cb.setCompoundDrawables(check_box, null, null, null); // 设置按钮左图片
        cb.setCompoundDrawablePadding(15);
        cb.setTag(i);

        // With option "1,12," the padded text ",1,12,," contains ",12," but not ",2,", so key 12
        // is ticked while key 2 stays unticked.
        String key = bannounceBean.poll.get(i).getOption().replace(".", "");
        // The box starts checked when its dot-free key is one of the comma-separated keys in option.
        if(!StringUtil.isEmpty(option) && ("," + option + ",").contains("," + key + ",")){
            cb.setChecked(true);
        }

        cb.setText(XwgUtils.getPollOptions(i) + getString(R.string.str_xwg_412) + bannounceBean.poll.get(i).getTitle());
        cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.SmallTextSize));

        View view = new View(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3);
        view.setBackgroundColor(getResources().getColor(R.color.search_divideview));
        view.setLayoutParams(lp);

        ll.addView(cb);
        ll.addView(view);
        layout_poll.addView(ll);

        // Attached after the restoring setChecked, so ticking the saved keys does not append them
        // to option a second time.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = (Integer) cb.getTag();
                if (isChecked) {
                    // Appends the dot-free key plus a comma. Ticking two options gives, e.g., "1,2,".
                    option += bannounceBean.poll.get(position).getOption().replace(".", "") + ",";
                } else {
                    // For option "1,2,3," and key 2, ",1,2,3," becomes ",1,3,", and dropping the
                    // leading comma leaves "1,3,".
                    String key = bannounceBean.poll.get(position).getOption().replace(".", "");
                    // Removes the dot-free key and its comma as a whole entry of the list.
                    option = ("," + option).replace("," + key + ",", ",").substring(1);
                }

            }
        });

    }

    /**
     * 获取回执信息
     */
    private void getPollInfo() {
        // Fetches the user's earlier receipt only when the announcement is flagged receipted. On
        // success it stores the receipt in pollBean and option and redraws the form, which also
        // makes the next submit a modify. Timeout and failure are ignored, leaving the form blank
        // and submit in create mode.
        if(bannounceBean == null || bannounceBean.getReceipted() !=1){
            return;
        }

        QGHttpRequest.getInstance().getPollInfo(PublishAnnounceReceiptPollActivity.this,
                XwgUtils.getUserUUID(getApplicationContext()),
                "",
                bannounceBean.getBannounce_id(),
                "announce",
                new QGHttpHandler<PollItemBean>(this) {

                    @Override
                    public void onGetDataSuccess(PollItemBean pollItem) {
                        if(pollItem != null && pollItem.item != null){
                            pollBean = pollItem.item;
                            option = pollBean.getOption();
                            initViewData();
                        }

                    }

                    @Override
                    public void onNetWorkTimeOut() {
                    }

                    @Override
                    public void onNetWorkFailure() {
                    }
                });

    }
}
