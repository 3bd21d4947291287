/*
 * Shows one exam score record: its header fields, a list of per-student scores, and a comment
 * thread with an emoji-capable input box. The record arrives as the "score" Serializable extra and
 * is first drawn from that cached copy. After that, comments and fresh score data are fetched from
 * the server. A successful score fetch replaces the record, saves it under its sId, redraws the
 * screen and pushes the new record to ScoreManagerSubject. The per-student list is parsed in a
 * Runnable posted to mHandler and drawn when the WHAT_REFRESHVIEW message comes back. The activity
 * registers as a score observer in setListener and unregisters in onDestroy.
 */
package com.selvinia.cc.ui.notice.score;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CommentListResultBean;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ScoreResultBean;
import com.selvinia.cc.bean.ScoreStudentBean;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.ScoreBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.CommentAdapter;
import com.selvinia.cc.ui.adapter.ScoreStudentAdapter;
import com.selvinia.cc.ui.listener.CommentListener;
import com.selvinia.cc.ui.observer.ScoreDataObserver;
import com.selvinia.cc.ui.observer.ScoreManagerSubject;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 成绩详情页 <p/>
 */
public class ScoreDetailActivity extends BaseActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, View.OnClickListener, CommentListener, ScoreDataObserver {


    /**
     * Message code used by initViewData to hand the parsed student list to mHandler, which draws
     * it.
     */
    private static final int WHAT_REFRESHVIEW = 0;

    ScrollView scrollview;
    TextView tv_title, tv_subject, tv_orgname, tv_score, tv_date, nodata;
    ListView listview_score;
    TextView tvTip;
    Button send;
    ImageView ivEmoj;
    EmojiconEditText etComment;

    ListView listview_comment;

    /**
     * Starts as the intent extra; getScoreInfo replaces it with the server's item, and so does
     * updateScore when the subject pushes a newer copy.
     */
    ScoreBean bean;
    int collectType;

    ScoreStudentAdapter adapter;
    CommentAdapter commentAdapter;

    LinearLayout LL_emotion;

    /**
     * Set in onDestroy. Once it is true, the callback below reports each message as handled. For
     * an android.os.Handler, a callback that returns true keeps the overriding handleMessage from
     * running, so the views are not touched after destruction.
     */
    private boolean isFinish = false;
    /**
     * Decides whether initViewData shows every student row or only the current user's own row.
     */
    private boolean isTeacher = false;

    private WeakRefHandler mHandler = new WeakRefHandler(this, new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (isFinish) {
                return true;
            }
            return false;
        }
    }) {

        @Override
        public void handleMessage(Message msg) {
            // A non-empty list replaces the adapter data. A null or empty list hides the list and
            // shows the tip instead. INVISIBLE keeps the list's space in the layout.
            if (msg.what == WHAT_REFRESHVIEW) {
                List<ScoreStudentBean> listStudentScores = (List<ScoreStudentBean>) msg.obj;
                if (listStudentScores != null && listStudentScores.size() > 0) {
                    tvTip.setVisibility(View.GONE);
                    listview_score.setVisibility(View.VISIBLE);
                    adapter.setDataList(bean.getExam_type(), listStudentScores);
                    adapter.notifyDataSetChanged();
                } else {
                    listview_score.setVisibility(View.INVISIBLE);
                    tvTip.setVisibility(View.VISIBLE);
                    tvTip.setText("没有获取到相关数据");
                }
            }
        }

        ;
    };

    /**
     * Returns without starting anything if either id is empty. The bean it sends carries only the
     * two ids, so title, subject and date stay blank until getScoreInfo answers.
     */
    public static void actionStart(Context context, String sId, String oid) {
        if (StringUtil.isEmpty(sId) || StringUtil.isEmpty(oid)) {
            return;
        }
        ScoreBean bean = new ScoreBean();
        bean.setsId(sId);
        bean.setOid(oid);
        context.startActivity(new Intent(context, ScoreDetailActivity.class).putExtra("score", bean));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_score_detail, null);
    }

    @Override
    protected void findViews() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        tv_orgname = (TextView) findViewById(R.id.tv_orgname);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_date = (TextView) findViewById(R.id.tv_date);
        nodata = (TextView) findViewById(R.id.nodata);

        listview_score = (ListView) findViewById(R.id.listview_score);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvTip.setText("正在加载中---");

        send = (Button) findViewById(R.id.send);
        ivEmoj = (ImageView) findViewById(R.id.ivEmoj);
        etComment = (EmojiconEditText) findViewById(R.id.etComment);
        LL_emotion = (LinearLayout) findViewById(R.id.LL_emotion);

        listview_comment = (ListView) findViewById(R.id.listview_comment);
    }

    @Override
    protected void setListener() {
        send.setOnClickListener(this);
        ivEmoj.setOnClickListener(this);
        etComment.setOnClickListener(this);
        ScoreManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData() {

        XwgUtils.setNofityMessageRead(getApplicationContext(), 3);

        changeCenterContent("详情");

        // When the extra is missing, none of the set-up below runs: no adapters are created and no
        // requests are sent.
        bean = (ScoreBean) getIntent().getSerializableExtra("score");

        if (bean != null) {
            changeRightImage(R.drawable.detail_more);
            right.setPadding(20, 20, 20, 20);
            collectType = bean.getCollected();

            adapter = new ScoreStudentAdapter(this, bean.getExam_type());
            listview_score.setAdapter(adapter);

            // The comment adapter and the comment request exist only when an oid is present;
            // otherwise commentAdapter stays null.
            if (!StringUtil.isEmpty(bean.getOid())) {
                commentAdapter = new CommentAdapter(this, "exam", bean.getOid(), this);
                listview_comment.setAdapter(commentAdapter);
                bcommentGetList();
            }

            // Cached values are drawn first so the screen has content before the network answers.
            // isTeacher must be set before initViewData, because the posted Runnable reads it.
            initContentData();

            isTeacher = XwgUtils.isTeacher(this);
            initViewData();

            getScoreInfo();
        }
    }

    /**
     * Called once with the cached bean and again with the server's bean. The subject line is
     * written only when non-empty, so a blank subject leaves the earlier text in place.
     */
    private void initContentData() {
        tv_title.setText(bean.getTitle());
        if (!StringUtil.isEmpty(bean.getSubject()))
            tv_subject.setText("科目：" + bean.getSubject());

        // Exam time is held in seconds and multiplied by 1000 to get milliseconds for DateUtil;
        // for example, 1500000000 becomes 1500000000000. A value of 0 or less leaves the date
        // empty.
        if (bean.getExamtime() > 0) {
            long lng = bean.getExamtime() * 1000;
            tv_date.setText(DateUtil.showTimeSimpleFormatYmd(lng));
        }

        bean.getStrData();

        scrollview.setFocusable(false);
        listview_score.setFocusable(false);
    }

    /**
     * Work runs 100 ms later on mHandler's thread and reads bean at that moment, so a bean
     * replaced in the meantime is the one parsed.
     */
    private void initViewData() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<ScoreStudentBean> list = getListFromJson(bean.getStrData());
                // Teachers get every row. Other users keep only rows whose ccid equals their own
                // CCID, and rows with an empty ccid are dropped. For example, rows with ccid A, B
                // and "" for user A leave one row. If no rows match, the empty list shows the tip.
                if (!isTeacher && list != null && list.size() > 0) {
                    List<ScoreStudentBean> listNew = new ArrayList<ScoreStudentBean>();
                    for (int i = 0; i < list.size(); i++) {
                        // This local bean is a student row and hides the ScoreBean field inside
                        // the loop.
                        ScoreStudentBean bean = list.get(i);
                        if (!TextUtils.isEmpty(bean.ccid) && bean.ccid.equals(XwgUtils.getUserCCID(ScoreDetailActivity.this)))
                            listNew.add(bean);
                    }
                    list = listNew;
                }
                // The list may be null here, when the data is missing or unparseable; the handler
                // treats null like an empty list.
                Message message = Message.obtain(mHandler, WHAT_REFRESHVIEW, (Serializable) list);
                message.sendToTarget();
            }
        }, 100);
    }

    /**
     * json 转成 List<ScoreStudentBean>
     *
     * @param json
     * @return
     */
    public List<ScoreStudentBean> getListFromJson(String json) {
        // Returns null for empty input, and also when Gson throws, because the exception is
        // swallowed. The TypeToken subclass keeps the List<ScoreStudentBean> element type, which
        // Gson needs to build typed elements.
        List<ScoreStudentBean> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<ScoreStudentBean>>() {
                }.getType();
                list = gson.fromJson(json, type);
            } catch (Exception e) {

            }
        }
        return list;
    }

    @Override
    protected void rightClick() {
        super.rightClick();

        // The share/collect page gets the record's two ids, its current collected flag and a share
        // payload. The payload's URL is built from that same bean, and its title is the score
        // title with a fixed prefix.
        ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
        shareLoveDeleteBean.type = QXTTYPE.EXAM;
        shareLoveDeleteBean.rid = bean.getsId();
        shareLoveDeleteBean.oid = bean.getOid();
        shareLoveDeleteBean.collected = bean.getCollected();

        ShareMessageBean shareMessageBean = new ShareMessageBean();
        shareMessageBean.url = XwgUtils.getShareUrl(shareLoveDeleteBean);
        shareMessageBean.title = "【知行园成绩】 " + bean.getTitle();
        shareLoveDeleteBean.shareMessageBean = shareMessageBean;
        ShareLoveDelete.activityStart(this, shareLoveDeleteBean);
    }

    @Override
    protected void onDestroy() {
        // The flag is raised before unregistering and before super.onDestroy, so any handler
        // message still queued is ignored.
        isFinish = true;
        ScoreManagerSubject.getInstance().unregisterDataSubject(this);
        super.onDestroy();
    }

    /**
     * A non-empty result hides the "no data" view and replaces all comments in the adapter. An
     * empty result, a timeout or a failure leaves the current view as it is, with no message
     * shown.
     */
    private void bcommentGetList() {
        if (bean == null) {
            return;
        }
        QGHttpRequest.getInstance().bcommentGetList(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),
                bean.getOid(), bean.getsId(), new QGHttpHandler<CommentListResultBean>(getApplicationContext()) {

                    @Override
                    public void onGetDataSuccess(CommentListResultBean data) {
                        if (data != null && data.list != null && data.list.size() > 0) {
                            nodata.setVisibility(View.GONE);
                            commentAdapter.setData(data.list);
                            commentAdapter.notifyDataSetChanged();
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

    //评论
    private void bcommentCreate(String content) {

        if (bean == null) {
            return;
        }
        // On status 1 the input is cleared and the whole list is fetched again rather than adding
        // the new comment locally. Any other status shows the server's message, and a null
        // response shows a generic failure toast.
        QGHttpRequest.getInstance().bcommentCreate(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),
                bean.getOid(), bean.getsId(), content, 0, "exam", new QGHttpHandler<StatusBean>(this, true) {

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onGetDataSuccess(StatusBean data) {
                        if (data != null) {
                            if (data.status == 1) {
                                Utils.showToast(getApplicationContext(), "发送成功");
                                etComment.setText("");
                                bcommentGetList();
                            } else
                                Utils.showToast(getApplicationContext(), data.message);
                        } else
                            Utils.showToast(getApplicationContext(), "发送失败");
                    }
                });
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(etComment);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(etComment, emojicon);
    }

    /**
     * The emoji button hides the soft keyboard before toggling the panel. Tapping the input closes
     * the panel. Together these keep the keyboard and the emoji panel from being shown at once.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send) {
            sendComment();
        } else if (v.getId() == R.id.ivEmoj) {
            hideSoftInput();
            if (LL_emotion.getVisibility() == View.VISIBLE) {
                LL_emotion.setVisibility(View.GONE);
            } else
                LL_emotion.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.etComment) {
            LL_emotion.setVisibility(View.GONE);
        }
    }

    private void sendComment() {
        String content = etComment.getText().toString();
        // Empty input shows a prompt instead of sending a request.
        if (!StringUtil.isEmpty(content)) {
            bcommentCreate(content);
        } else {
            Utils.showToast(getApplicationContext(), "请输入内容");
        }
    }

    private void getScoreInfo() {
        if (bean == null) {
            return;
        }

        // Results are applied only when data is non-null; timeouts and failures are ignored
        // silently, leaving the cached record on screen.
        QGHttpRequest.getInstance().getScoreInfo(getApplicationContext(),
                XwgUtils.getUserUUID(getApplicationContext()),
                bean.getOid(), bean.getsId(), new QGHttpHandler<ScoreResultBean>(getApplicationContext()) {

                    @Override
                    public void onGetDataSuccess(ScoreResultBean data) {
                        if (data != null) {
                            if (data.status == 1 && data.item != null) {
                                // The response item gets the old sId before it replaces bean,
                                // because saving and the subject update below both use that sId.
                                data.item.setsId(bean.getsId());
                                bean = data.item;

                                // Per-student data is serialized to JSON into strData only when
                                // the response has rows; this is the string initViewData parses.
                                if (data.item.data != null && data.item.data.size() > 0) {
                                    String json = new Gson().toJson(data.item.data);
                                    bean.setStrData(json);
                                }

                                // Saves the new values over the stored row with the same sId, then
                                // redraws both the header and the student list from the new bean.
                                bean.updateAll("sId=?", bean.getsId());
                                initContentData();
                                initViewData();

                                ScoreManagerSubject.getInstance().updateScore(bean);

                            } else if (data.status == -1) {
                                bean.delete();
                                ScoreManagerSubject.getInstance().removeScore(bean.getsId());
                            } else {
                                if (!StringUtil.isEmpty(data.message))
                                    Utils.showToast(getApplicationContext(), data.message);
                            }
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

    @Override
    public void commentReply(CommentBean comment, int position) {

    }

    @Override
    public void deleteComment(String commentId, int position) {

    }

    @Override
    public void updateScore(ScoreBean bean) {
        this.bean = bean;
    }

    @Override
    public void addScore(ScoreBean bean) {

    }

    @Override
    public void removeScore(ScoreBean bean) {

    }

    @Override
    public void addScoreList(List<ScoreBean> list) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 999 with RESULT_OK. A missing type extra reads as -1 and is
        // ignored.
        if (Activity.RESULT_OK == resultCode && requestCode == 999) {
            if (data != null) {
                // result type 1: the score was deleted from the share/collect page
                if (data.getIntExtra(ShareLoveDelete.KEY_SHARELOVEDELETE_TYPE, -1) == 1)
                    ScoreDetailActivity.this.finish();
            }
        }
    }
}
