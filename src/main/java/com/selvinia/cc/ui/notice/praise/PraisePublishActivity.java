/*
 * Lets the user compose and publish a praise by picking a praise item template, an optional
 * comment template that fills the text field, and a set of students. Each choice comes back
 * through onActivityResult: request 0 from SmsChooseGroup, 10009 from PraiseTemplateActivity, and
 * 10010 with a comment template. These are kept in itemBean, commentBean, ccids and gid until
 * publishPraise reads them. publishPraise checks the item and then the students, and disables the
 * title-bar right button while bpraiseAddAct runs. On status 1 it notifies PraiseManagerSubject
 * and closes; student names for the label are looked up in the local LitePal Contactinfo table.
 */
package com.selvinia.cc.ui.notice.praise;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.HonorReceiver;
import com.selvinia.cc.bean.PraiseTemplateClassifyItemBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.HonorInfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.sms.SmsChooseGroup;
import com.selvinia.cc.ui.observer.PraiseManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class PraisePublishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the log tag when getStudents logs the JSON it builds.
     */
    private static final String TAG = PraisePublishActivity.class.getSimpleName();
    private TextView tvHasChoosedStudents;
    private RelativeLayout rlChooseStudents;
    private EditText etCommon;

    private String editccid = "";
    /**
     * Set to gid after each student-chooser result, and to honorInfo's oid when receivers are
     * restored in initViewData.
     */
    private String editoid = "";

    private String img;
    /**
     * Request code given to SmsChooseGroup; its result is handled in case 0 of onActivityResult.
     */
    static final int REQUESTCODE_CHOOSE_STUDENTS = 0;
    static final String KEY_STUDENTS_ARR = "key_honor_studentslist";
    static final int REQUESTCODE_CHOOSE_IMG = 1;
    /**
     * flagStudents is true while the chooser last returned at least one student; flagCommon is
     * true while the text field holds non-blank text.
     */
    private boolean flagStudents, flagCommon;
    /**
     * Message code sent by the receiver-restoring runnable so mHandler puts the joined names into
     * the students label.
     */
    static final int WHAT_GET_RECEIVERS = 4;
    /**
     * Ids of the chosen students, in chooser order; null when none are chosen. getStudents
     * serializes this list for the request.
     */
    private List<String> ccids;
    /**
     * Extra key under which the student chooser's result carries the group id stored in gid.
     */
    public final static String KEY_HONOR_GID="key_gid";

    /**
     * Started with startActivity, not for a result, so nothing is returned to the caller.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PraisePublishActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_praise_publish, null);
    }

    @Override
    protected void findViews() {
        etCommon = (EditText) findViewById(R.id.honoradd_common_et);
        rlChooseStudents = (RelativeLayout) findViewById(R.id.honoradd_choose_students_rl);
        tvHasChoosedStudents = (TextView) findViewById(R.id.honoradd_haschoosed_students);
        // This hint shows while no students are chosen, and is set again when the chooser returns
        // an empty list.
        tvHasChoosedStudents.setHint(getString(R.string.str_honor_nochoose));

        haschoosed_template = (TextView) findViewById(R.id.haschoosed_template);
        haschoosed_template.setHint(getString(R.string.str_honor_nochoose));


        ivX = (ImageView) findViewById(R.id.smsedit_x_icon);
        iv_template = (ImageView) findViewById(R.id.iv_template);
        iv_webchat = (ImageView) findViewById(R.id.iv_webchat);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.layout_select_template).setOnClickListener(this);
        findViewById(R.id.honoradd_choose_comments_rl).setOnClickListener(this);
        iv_webchat.setOnClickListener(this);
        rlChooseStudents.setOnClickListener(this);
        // Keeps flagCommon and the clear icon in step with every edit, including text set from
        // code.
        etCommon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text decides flagCommon, but initX checks the untrimmed text: for "
                // " flagCommon is false while the clear icon still shows.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    flagCommon = false;
                } else {
                    flagCommon = true;
                }
                initX();
            }
        });
        ivX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which clears flagCommon and hides
                // this icon.
                etCommon.setText("");
            }
        });
    }


    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_publish_praise));
        changeRightImage(R.drawable.icon_publish);
        // The layout_webchat row is hidden, so sendWebchat keeps its initial 0 unless iv_webchat
        // is clicked.
        initSendNoticeView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.honoradd_choose_students_rl) {
            Intent intent = new Intent(this, SmsChooseGroup.class);
            // With a current selection, the ids go to the chooser as "select_contact" together
            // with key_boolean. Without one, only the honoradd flag and from=3 are passed.
            if (ccids != null && ccids.size() > 0) {
                DebugUtils.error("onClick _students -ccid.size " + ccids.size());
                intent.putExtra("key_boolean", true).putExtra("select_contact", (Serializable) ccids)
                        .putExtra("key_from_honoradd", true).putExtra("from", 3);
                startActivityForResult(intent, REQUESTCODE_CHOOSE_STUDENTS);
            } else {
                intent.putExtra("key_from_honoradd", true).putExtra("from", 3);
                startActivityForResult(intent, REQUESTCODE_CHOOSE_STUDENTS);
            }
        } else if (v.getId() == R.id.layout_select_template) {
            PraiseTemplateActivity.actionStart(this);
        } else if (v.getId() == R.id.honoradd_choose_comments_rl) {
            // A comment template can only be picked once a praise item with a non-empty id is set;
            // the current commentBean is passed along.
            if (itemBean == null || (null != itemBean && StringUtil.isEmpty(itemBean.getItem_id()))) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择表扬项");
                return;
            } else {
                PraiseCommentsTemplateActivity.actionStart(this, itemBean, commentBean);
            }
        } else if (v.getId() == R.id.iv_webchat) {
            // Any nonzero value counts as on, so a click always lands on 0 or 1; this value is
            // sent as a request parameter.
            if (sendWebchat != 0) {
                sendWebchat = 0;
                iv_webchat.setImageResource(R.drawable.off);
            } else {
                sendWebchat = 1;
                iv_webchat.setImageResource(R.drawable.on);
            }
        }
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        publishPraise();
    }

    /**
     * Comment template chosen for the current item; reset to null when a new item arrives, so
     * comment id 0 is sent.
     */
    private PraiseCommentBean commentBean;

    private void publishPraise() {
        // The item is checked before the students, so with neither chosen only the item prompt
        // appears.
        if (null == itemBean || (null != itemBean && StringUtil.isEmpty(itemBean.getItem_id()))) {
            DialogNewActivity.actionStart(getApplicationContext(), "请选择表扬项");
            return;
        }
        if (StringUtil.isEmpty(getStudents(ccids))) {
            DialogNewActivity.actionStart(getApplicationContext(), "请选择学生");
            return;
        }
        DebugUtils.error("gid:" + gid);

        // Blocks repeat submissions while the request is in flight; the success, timeout and
        // failure callbacks each re-enable the button.
        right.setEnabled(false);
        // Stays 0 when no comment template was chosen.
        int comment_id = 0;
        if (null != commentBean) {
            comment_id = commentBean.getComment_id();
        }
        // Sends the user UUID, item id, trimmed text, an empty string, the students JSON, gid, the
        // comment id and the webchat flag.
        QGHttpRequest.getInstance().bpraiseAddAct(this, XwgUtils.getUserUUID(this), itemBean.getItem_id(),
                etCommon.getText().toString().trim(), "", getStudents(ccids), gid, comment_id, sendWebchat, new QGHttpHandler<StatusBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(StatusBean status) {
                        right.setEnabled(true);
                        if (null != status) {
                            // Only status 1 counts as success; any other status shows the server's
                            // message and keeps the screen open for another try.
                            if (status.status == 1) {
                                Utils.showToast(PraisePublishActivity.this, getString(R.string.str_honor_publish_success));
                                // Observers are told about the new praise before the screen
                                // finishes.
                                PraiseManagerSubject.getInstance().addPraiseSuccess();
                                finish();
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), status.message);
                            }
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "发布失败，请重试");
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        right.setEnabled(true);
                        Utils.showToast(PraisePublishActivity.this, "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        right.setEnabled(true);
                        Utils.showToast(PraisePublishActivity.this, "网络连接失败，请检查您的网络设置");
                    }
                });
    }

    // 将所选学生的ccid列表转为JSON
    private String getStudents(List<String> ccids) {
        // Serializes the id list as a JSON array, for example ["a","b"] for two ids.
        Gson gson = new Gson();
        String students = gson.toJson(ccids);
        DebugUtils.error(TAG, students);
        return students;
    }

    /**
     * Group id returned by the student chooser; null after an empty selection.
     */
    private String gid;

    private String getOid() {
        return gid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results change nothing, so earlier choices stay as they were.
        if (resultCode == RESULT_OK) {
            DebugUtils.error("PraisePublishActivity -onActivityResult");
            switch (requestCode) {
                case REQUESTCODE_CHOOSE_STUDENTS:
                    // A missing or empty list clears the students, the label text and gid.
                    List<String> ccids = (List<String>) data.getSerializableExtra("key_sms_sendccids");
                    if (ccids != null && ccids.size() > 0) {
                        flagStudents = true;
                        this.ccids = ccids;
                        gid = data.getStringExtra(KEY_HONOR_GID);
                        tvHasChoosedStudents.setText(getNames(ccids));
                    } else {
                        flagStudents = false;
                        this.ccids = null;
                        tvHasChoosedStudents.setText("");
                        tvHasChoosedStudents.setHint(getString(R.string.str_honor_nochoose));
                        gid = null;
                    }
                    editoid = gid;
                    break;
                // Request code PraiseTemplateActivity.actionStart uses for the praise item
                // template.
                case 10009:
                    try {
                        PraiseTemplateClassifyItemBean bean = (PraiseTemplateClassifyItemBean) data.getSerializableExtra("praise_template");
                        // Assigned before the null check, so a null extra also clears the previous
                        // item.
                        itemBean = bean;
                        if (null != bean) {
                            // Dropping the comment template keeps a comment chosen under the
                            // previous item from being sent with this one.
                            commentBean = null;
                            haschoosed_template.setText(bean.getItem_name());
                            // Asks getQiNiuAppointSizeUrl for a 100 dp by 100 dp version of the
                            // item image, converted to pixels for this screen.
                            int width = Utils.dip2px(this, 100);
                            int height = Utils.dip2px(this, 100);
                            String qiNiuAppointSizeUrl = Utils.getQiNiuAppointSizeUrl(itemBean.getItem_img(), 1, width, height, true);
                            DebugUtils.error("qiniuImageUrl:" + qiNiuAppointSizeUrl);
                            ImageLoader.getInstance().displayImage(qiNiuAppointSizeUrl, iv_template, ImageUtil.getImageOption());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Result carrying a comment template under "praise_comments_template".
                case 10010:
                    try {
                        PraiseCommentBean bean = (PraiseCommentBean) data.getSerializableExtra("praise_comments_template");
                        commentBean = bean;
                        // commentBean is stored even when its content is empty; only non-empty
                        // content replaces the text field.
                        if (null != bean && !StringUtil.isEmpty(bean.getComment_content())) {
                            etCommon.setText(commentBean.getComment_content());
                            // Puts the cursor after the inserted comment text.
                            etCommon.setSelection(commentBean.getComment_content().length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Builds the label from up to three names found in Contactinfo. With five ids and names A, B,
     * C found it returns "A、B、C等5人"; with no names found it returns "共选择了5人". The count is always
     * the full list size.
     */
    private String getNames(List<String> ccids) {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (int i = 0; i < ccids.size(); i++) {
            List<Contactinfo> safeList = LitePal.where("ccid= ?", ccids.get(i)).find(Contactinfo.class);
            if (safeList != null && safeList.size() > 0) {
                // The loop stops on the fourth contact row found, before appending it; rows with a
                // blank name do not count toward the three.
                if (count == 3) break;
                Contactinfo contact = safeList.get(0);
                if (contact != null && !TextUtils.isEmpty(contact.getName())) {
                    count++;
                    builder.append(contact.getName() + "、");
                }
            }
        }
        // The substring drops the separator after the last name.
        if (count > 0)
            return builder.toString().substring(0, builder.toString().length() - 1) + "等"
                    + ccids.size() + "人";
        else return "共选择了" + ccids.size() + "人";
    }


    @Override
    protected void onDestroy() {
        // Clears the whole "sms_choose_status" preference file when this screen is destroyed.
        getSharedPreferences("sms_choose_status", MODE_PRIVATE).edit().clear().commit();
        super.onDestroy();
    }

    /**
     * Source record that initViewData uses to prefill the text and the receivers.
     */
    public HonorInfo honorInfo;

    /**
     * Hides layout_sms and prefills from honorInfo. Receivers are parsed in a task posted to
     * mHandler, which appends their ids to ccids and caches them in contacts.
     */
    private void initViewData() {
        findViewById(R.id.layout_sms).setVisibility(View.GONE);
        if (null != honorInfo) {
            etCommon.setText(honorInfo.getContent());
            if (!StringUtil.isEmpty(honorInfo.getImg())) {
                // The resolved resource id is only logged here.
                int resId = XwgUtils.getDrawableRes(this, honorInfo.getImg() + "");
                DebugUtils.error("honor:" + honorInfo.getResId() + ",resId:" + resId);
            }
            if (!StringUtil.isEmpty(honorInfo.getHonorReceivers())) {
                // After the list is parsed, WHAT_GET_RECEIVERS is sent so handleMessage sets the
                // students label from studentsname.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<HonorReceiver> receivers = getReceivers(honorInfo.getHonorReceivers(), null);
                        if (receivers != null && receivers.size() > 0) {
                            StringBuilder builder = new StringBuilder();
                            HonorReceiver receiver;
                            for (int i = 0; i < receivers.size(); i++) {
                                receiver = receivers.get(i);
                                if (receiver != null && !TextUtils.isEmpty(receiver.getRealname())) {
                                    builder.append(receiver.getRealname() + "、");
                                }
                                // Ids are appended to any existing ccids, so a receiver already
                                // chosen would appear twice.
                                if (ccids == null) ccids = new ArrayList<>();
                                ccids.add(receiver.getCcid());
                                contacts.put(receiver.getCcid(), receiver);
                                editoid = honorInfo.getOid();
                            }
                            // The length check skips an empty builder before the trailing
                            // separator is cut off.
                            if (builder.toString().length() > 1) {
                                studentsname = builder.toString().substring(0, builder.toString().length() - 1);
                            }
                        }
                        mHandler.sendEmptyMessage(WHAT_GET_RECEIVERS);
                    }
                });
            }
        }
    }

    /**
     * A parse error leaves the empty list. Gson returns null for empty input, and the caller
     * checks for null.
     */
    public List<HonorReceiver> getReceivers(String line, Class<HonorReceiver> t) {
        List<HonorReceiver> contacts = new ArrayList<>();
        try {
            java.lang.reflect.Type listType = new TypeToken<List<HonorReceiver>>() {
            }.getType();
            contacts = new Gson().fromJson(line, listType);
        } catch (Exception e) {
        }
        return contacts;
    }

    /**
     * Maps ccid to the receiver restored from honorInfo; setRecivers prefers these names over the
     * database.
     */
    private Map<String, HonorReceiver> contacts = new HashMap<>();

    /**
     * Builds a JSON list of ccid and realname pairs for ccids, taking names from contacts or else
     * from Contactinfo. Ids found in neither source, and blank ids, are skipped; with no pairs it
     * returns "".
     */
    public String setRecivers() {
        List<HonorReceiver> _receivers = new ArrayList<>();
        if (ccids != null && ccids.size() > 0) {
            for (String ccid : ccids) {
                if (!StringUtil.isEmpty(ccid)) {
                    if (contacts.get(ccid) != null) {
                        HonorReceiver _receiver = new HonorReceiver();
                        _receiver.setCcid(ccid);
                        _receiver.setRealname(contacts.get(ccid).getRealname());
                        _receivers.add(_receiver);
                    } else {
                        List<Contactinfo> safeList = LitePal.where("ccid= ?", ccid).find(Contactinfo.class);
                        if (safeList != null && safeList.size() > 0) {
                            HonorReceiver _receiver = new HonorReceiver();
                            _receiver.setCcid(ccid);
                            _receiver.setRealname(safeList.get(0).getName());
                            _receivers.add(_receiver);
                        }
                    }
                }
            }
        }
        if (_receivers.size() > 0) {
            Gson gson = new Gson();
            return gson.toJson(_receivers);
        }
        return "";
    }

    /**
     * Handles only WHAT_GET_RECEIVERS; other message codes are ignored.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_GET_RECEIVERS) {
                // An empty name list leaves the current label and hint in place.
                if (!TextUtils.isEmpty(studentsname))
                    tvHasChoosedStudents.setText(studentsname);
            }
        }
    };
    private String studentccid;
    private String studentsname;
    private TextView haschoosed_template;
    private PraiseTemplateClassifyItemBean itemBean;
    private ImageView ivX, iv_template, iv_webchat;
    /**
     * 0 means off and 1 means on; it starts off.
     */
    private int sendWebchat = 0;


    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift while
     * typing.
     */
    private void initX() {
        if (!TextUtils.isEmpty(etCommon.getText().toString())) {
            ivX.setVisibility(View.VISIBLE);
        } else {
            ivX.setVisibility(View.INVISIBLE);
        }
    }

    private String getToken() {
        return "";
    }

    /**
     * Turns the webchat flag on and shows the "on" image.
     */
    private void initSendWebchatView() {
        sendWebchat = 1;
        iv_webchat.setImageResource(R.drawable.on);
    }

    private void initSendNoticeView() {
        findViewById(R.id.layout_webchat).setVisibility(View.GONE);
    }
}
