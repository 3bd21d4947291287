/*
 * Shows an announcement's poll options as radio buttons and submits the chosen option with an
 * optional remark. initData reads the announcement and an optional earlier answer from the intent,
 * and initPollView parses the announcement's JSON poll list into bean.poll and builds one button
 * per entry. If an earlier answer is passed, it is preselected, the buttons are disabled and the
 * submit mark is hidden. The field option is shared: the group listener writes it and createPoll
 * reads it. On success the current user's id is added to the announcement's receipts, observers
 * are notified, and RESULT_OK goes back to the caller.
 */
package com.selvinia.cc.ui.notice.bannounce;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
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
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 班通通知之调查问卷提交
 *
 */
public class AnnouncePollSubmitActivity extends BaseActivity {
    private PollIDetailBean pollBean;
    private LinearLayout layout_poll;
    private BannounceBean bean;
    private RadioGroup mRadioGroup;
    private EditText content;
    private TextView tips;
    private String option;

    /**
     * Starts this screen for a result with request code 10006. Pass a null pollBean to let the
     * user answer; a non-null one shows that answer read-only.
     */
    public static void activityStart(Activity activity, BannounceBean bean,
                                     PollIDetailBean pollBean) {
        Intent intent = new Intent(activity, AnnouncePollSubmitActivity.class);
        intent.putExtra("bannounce", bean);
        intent.putExtra("poll", pollBean);
        activity.startActivityForResult(intent, 10006);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_announce_poll_submit, null);
    }

    @Override
    protected void findViews() {
        layout_poll = (LinearLayout) findViewById(R.id.layout_poll);
        content = (EditText) findViewById(R.id.content);
        tips = (TextView) findViewById(R.id.tips);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        changeLeftContent("选择调查选项");
        changeRightMark("提交");
        // bean must not be null, because initPollView dereferences it without a check.
        bean = (BannounceBean) getIntent().getSerializableExtra("bannounce");
        pollBean = (PollIDetailBean) getIntent().getSerializableExtra("poll");
        initPollView();
    }

    private void initPollView() {
        // An existing submission is shown read-only
        if (pollBean != null) {
            option = pollBean.getOption();
            if (!StringUtil.isEmpty(pollBean.content)) {
                content.setText(pollBean.content);
                content.setHint("");
                content.setEnabled(false);
                content.setFocusable(false);
                content.setVisibility(View.VISIBLE);
            } else {
                content.setVisibility(View.GONE);
            }
            hideRight();
            tips.setText("此次调查选项：");
        } else {
            content.setHint("请输入调查备注");
        }
        // Clears old children so a rebuild does not stack a second group of buttons.
        layout_poll.removeAllViews();

        // A non-empty polls JSON string replaces bean.poll; when it is empty, any list already on
        // the bean is used as it is.
        if (!StringUtil.isEmpty(bean.getPolls())) {
            List<PollBean> poll = new Gson().fromJson(bean.getPolls(), new TypeToken<List<PollBean>>() {
            }.getType());
            bean.poll = poll;
        }
        // The group exists only when there is at least one option, and addView relies on
        // mRadioGroup being set.
        if (bean.poll != null && bean.poll.size() > 0) {
            mRadioGroup = new RadioGroup(this);
            layout_poll.addView(mRadioGroup);
            for (int i = 0; i < bean.poll.size(); i++) {
                addView(i);
            }
        }
    }

    private void addView(int position) {
        RadioButton radioButton = new RadioButton(this);
        radioButton.setButtonDrawable(null);
        // Using the position as the id lets the group listener index bean.poll directly; for
        // example, the third button has id 2 and maps to bean.poll.get(2).
        radioButton.setId(position);
        Drawable drawable = getResources().getDrawable(R.drawable.check_box_x);
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to 50 by 50
        // pixels.
        drawable.setBounds(0, 0, 50, 50);
        radioButton.setCompoundDrawables(drawable, null, null, null);
        radioButton.setCompoundDrawablePadding(15);
        // addView runs only from initPollView, where option can only come from an earlier answer,
        // so buttons are disabled only in read-only mode.
        if (!StringUtil.isEmpty(option))
            radioButton.setEnabled(false);
        if (bean.poll.get(position).getOption().equals(option))
            radioButton.setChecked(true);
        // The label is the prefix returned by XwgUtils.getPollOptions for this position, followed
        // by the option title.
        radioButton.setText(XwgUtils.getPollOptions(position) + bean.poll.get(position).getTitle());
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.SmallTextSize));
        mRadioGroup.addView(radioButton);

        // Button ids are the option positions
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                option = bean.poll.get(checkedId).getOption();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideSoftInput();
    }

    private void createPoll() {
        // Nothing is sent until an option is chosen. In read-only mode the submit mark is hidden,
        // so this path is not reached from there.
        if (StringUtil.isEmpty(option)) {
            Utils.showToast(getApplicationContext(), "请选择调查选项");
            return;
        }
        // Disabling the submit mark blocks a second request while one is pending; each callback
        // below enables it again.
        right_mark.setEnabled(false);
        String contentStr = content.getText().toString().trim();
        QGHttpRequest.getInstance().createPoll(this, XwgUtils.getUserUUID(getApplicationContext()), ""
                , bean.getBannounce_id(), "announce",
                option, contentStr, bean.getPoll_type(), new QGHttpHandler<StatusBean>(this) {
                    @Override
                    public void onGetDataSuccess(StatusBean statusBean) {
                        right_mark.setEnabled(true);
                        // A status of 1 means success. Any other status shows the server's message
                        // in a dialog, or a fixed failure text when the message is empty.
                        if (statusBean.status == 1) {
                            Utils.showToast(getApplicationContext(), "提交成功");
                            Gson gson = new Gson();
                            // Receipts are stored as a JSON list of strings. When parsing yields
                            // null, an empty list is used so the add below can still work.
                            List<String> receiptStrList = gson.fromJson(bean.getReceipts(), new TypeToken<List<String>>() {
                            }.getType());
                            if (receiptStrList == null) {
                                receiptStrList = new ArrayList<>();
                            }
                            // The current user's id is appended locally, so the cached
                            // announcement shows it as receipted without a refetch. Duplicates are
                            // not checked.
                            receiptStrList.add(XwgUtils.getUserCCID(getApplicationContext()));
                            bean.setReceipts(gson.toJson(receiptStrList));
                            bean.setReceipted(1);
                            // Pushes the updated announcement to the observers registered with
                            // BannounceManageSubject.
                            BannounceManageSubject.getInstance().updateBannounce(bean);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            if (!StringUtil.isEmpty(statusBean.message)) {
                                DialogNewActivity.actionStart(getApplicationContext(), statusBean.message);
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "提交失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        right_mark.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        right_mark.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");

                    }
                });
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // Hides the keyboard before submitting so it does not stay open when the screen finishes.
        Utils.hideKeyboard(content);
        createPoll();
    }
}
