/*
 * Shows one honor-roll entry passed in through the intent, keeps it in step with the server and
 * the local LitePal table, and hosts a comment list with an emoji-capable input box. initData
 * draws the cached entry through initViewData, then getInfoTask fetches the server copy and
 * bcommentGetList loads the comments. Request callbacks report back in two ways: they post codes
 * to mHandler, which swaps in retry labels or fills the receiver names, or they notify
 * HonorManagerSubject, whose updateHonor callback redraws this screen. The fields info, receivers
 * and studentsname are shared by the handler, the request callbacks and both view-filling methods.
 */
package com.selvinia.cc.ui.honor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.selvinia.cc.bean.HonorInfoReceiver;
import com.selvinia.cc.bean.HonorReceiver;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.HonorInfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.EmojiBaseActivity;
import com.selvinia.cc.ui.adapter.CommentAdapter;
import com.selvinia.cc.ui.listener.CommentListener;
import com.selvinia.cc.ui.observer.HonorDataObserver;
import com.selvinia.cc.ui.observer.HonorManagerSubject;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class HonorDetail extends EmojiBaseActivity implements View.OnClickListener , EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener, CommentListener, HonorDataObserver {


    /**
     * Holds the layout inflated in getCenterView.
     */
    private View view;
    /**
     * Request code used when opening HonorAdd for editing; onActivityResult here only acts on
     * request code 999.
     */
    public static final int EDIT_HORNOR_CODE = 1001;
    /**
     * Fill-parent parameters shared by every retry label that the handler puts into layout_center.
     */
    private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
    /**
     * Current entry, replaced by the intent extra, by a successful server response and by
     * updateHonor; the view, request, share and edit methods all read it, so it must be set before
     * any of them runs.
     */
    private HonorInfo info;
    private LinearLayout llReceivers;
    private ImageView icon;
    private TextView title;
    private TextView content;
    private TextView oidName;
    private TextView realName;
    private TextView pubtime;
    private TextView receiversName;
    //接受者列表
    private List<HonorReceiver> receivers;
    //接受者列表名字拼接
    private String studentsname = "";
    /**
     * Message codes for mHandler: codes 1 to 3 come from the getInfoTask callbacks, and code 4 is
     * sent by initViewData once receiver names are built.
     */
    static final int WHAT_GETDATA_SUCCESS = 0;
    static final int WHAT_GETDATA_TIMEOUT = 1;
    static final int WHAT_GETDATA_NETFAIL = 2;
    static final int WHAT_GETDATA_FAILURE = 3;
    static final int WHAT_GET_RECEIVERS = 4;


    /**
     * Turns request outcomes into screen changes; each failure case replaces the contents of
     * layout_center with a grey label, and tapping it shows a loading text and calls getInfoTask
     * again.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_GETDATA_SUCCESS://数据获取成功
                    // The success path needs both a HonorInfo in msg.obj and a non-empty receivers
                    // list; otherwise it falls through to the failure label.
                    info = (HonorInfo) msg.obj;
                    if(info!= null && receivers !=null && receivers.size()>0){
                        // Inside the posted task the receivers are stored as JSON and hid is
                        // copied from _id before saveOrUpdateHonorInfo, because that method skips
                        // the write when hid is empty.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                info.setHonorReceivers(new Gson().toJson(receivers));
                                info.setHid(info.get_id());
                                info.setReceiveTime(System.currentTimeMillis());
                                initView();//初始化界面
                                saveOrUpdateHonorInfo(info);
                            }
                        });
                    }else {
                        // The retry label is only shown when the base class has a center view.
                        if(centerView != null)
                        {
                            final TextView tv = new TextView(HonorDetail.this);
                            tv.setGravity(Gravity.CENTER);
                            tv.setText("获取数据失败");
                            tv.setTextColor(Color.parseColor("#7a7c80"));
                            tv.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    tv.setText("获取数据中--");
                                    getInfoTask();
                                }
                            });
                            // Clearing first means repeated failures leave a single label instead
                            // of stacking several.
                            layout_center.removeAllViews();
                            layout_center.addView(tv, layoutParams);
                        }
                    }
                    break;
                case WHAT_GETDATA_TIMEOUT://数据请求超时
                    if (centerView != null) {
                        final TextView tv = new TextView(HonorDetail.this);
                        tv.setGravity(Gravity.CENTER);
                        tv.setText("获取超时,点击重试");
                        tv.setTextColor(Color.parseColor("#7a7c80"));
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv.setText("获取数据中--");
                                getInfoTask();
                            }
                        });
                        // Same retry label as the other failure cases, with timeout text.
                        layout_center.removeAllViews();
                        layout_center.addView(tv, layoutParams);
                    }
                    break;
                case WHAT_GETDATA_NETFAIL://数据请求网络失败
                    if (centerView != null) {
                        final TextView tv = new TextView(HonorDetail.this);
                        tv.setGravity(Gravity.CENTER);
                        tv.setText("获取失败,检查网路");
                        tv.setTextColor(Color.parseColor("#7a7c80"));
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv.setText("获取数据中--");
                                getInfoTask();
                            }
                        });
                        layout_center.removeAllViews();
                        layout_center.addView(tv, layoutParams);
                    }
                    break;
                case WHAT_GETDATA_FAILURE://服务器处理失败
                    if (centerView != null) {
                        final TextView tv = new TextView(HonorDetail.this);
                        tv.setGravity(Gravity.CENTER);
                        tv.setText("获取数据失败");
                        tv.setTextColor(Color.parseColor("#7a7c80"));
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv.setText("获取数据中--");
                                getInfoTask();
                            }
                        });
                        layout_center.removeAllViews();
                        layout_center.addView(tv, layoutParams);
                    }
                    break;
                // An empty studentsname means no receiver name was found, and then neither the
                // names nor the content are refreshed here.
                case WHAT_GET_RECEIVERS:
                    if(!TextUtils.isEmpty(studentsname)){
                        receiversName.setText(studentsname);
                        if(!TextUtils.isEmpty(info.getContent())){
                            content.setText(info.getContent());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the result that comes back with request code 999: type 1 closes this screen and type
     * 5 opens the edit screen. Any other type, a result that is not RESULT_OK, or missing data
     * does nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == 999 && data != null){
            int type = data.getIntExtra(ShareLoveDelete.KEY_SHARELOVEDELETE_TYPE, -1);
            switch (type){
                case 1:
                    finish();
                    break;
                case 5:
                    eidt();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setListener, so the subject stops calling updateHonor on
        // a destroyed activity.
        HonorManagerSubject.getInstance().unregisterDataSubject(HonorDetail.this);
    }

    /**
     * Insert-or-update keyed by hid: a lookup by hid decides between updateAll over the matching
     * rows and save as a new row; an empty hid returns without writing.
     */
    private void saveOrUpdateHonorInfo(HonorInfo info){
        String hid = info.getHid();
        if(TextUtils.isEmpty(hid)){
            return;
        }
        List<HonorInfo> infoList = LitePal.where("hid=?", hid).find(HonorInfo.class);
        if(infoList!= null && infoList.size()>0){
            info.updateAll("hid=?", hid);
        }else {
            info.save();
        }
    }


    /**
     * Emoji panel; tapping the comment box hides it.
     */
    LinearLayout LL_emotion;
    ImageView ivEmoj;
    ListView listview_comment;
    //编辑框
    EmojiconEditText etComment;
    //发送按钮
    Button send;
    /**
     * Built in initData with the entry's oid and this activity as its CommentListener.
     */
    CommentAdapter commentAdapter;


    @Override
    protected View getCenterView() {
        view = LayoutInflater.from(this).inflate(R.layout.honordetail_new, null);
        return view;
    }

    @Override
    protected void findViews() {
        llReceivers = (LinearLayout) findViewById(R.id.honordetail_receivers_ll);
        icon = (ImageView) findViewById(R.id.honordetail_icon);
        title = (TextView) findViewById(R.id.honordetail_title);
        realName = (TextView) findViewById(R.id.honordetail_realname);
        pubtime = (TextView) findViewById(R.id.honordetail_pubtime);
        content = (TextView) findViewById(R.id.honordetail_content);
        receiversName = (TextView) findViewById(R.id.honordetail_receivers_names);
        oidName = (TextView) findViewById(R.id.honordetail_oidname);

        send = (Button) findViewById(R.id.send);
        ivEmoj = (ImageView) findViewById(R.id.ivEmoj);
        etComment = (EmojiconEditText) findViewById(R.id.etComment);
        LL_emotion = (LinearLayout) findViewById(R.id.LL_emotion);

        listview_comment = (ListView) findViewById(R.id.listview_comment);
        // Assigns the base-class field layout_content from this screen's layout.
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
    }

    @Override
    protected void setListener() {
        send.setOnClickListener(this);
        ivEmoj.setOnClickListener(this);
        etComment.setOnClickListener(this);
        // Undone in onDestroy.
        HonorManagerSubject.getInstance().registerDataSubject(HonorDetail.this);
    }

    @Override
    protected void initData() {
        XwgUtils.setNofityMessageRead(getApplicationContext(),4);
        changeCenterContent("光荣榜详情");
        // The delete image set for teachers is replaced by detail_more a few lines below whenever
        // the intent carries an entry.
        if(XwgUtils.isTeacher(getApplicationContext())){
            changeRightImage(R.drawable.del);
        }
        // An entry in the intent is required, and without one the screen closes before any view is
        // filled. The cached copy is drawn first, then the server copy and the comments are
        // requested.
        info = (HonorInfo) getIntent().getSerializableExtra("key_honorinfo");
        if(info == null){
            finish();
            return;
        }
        changeRightImage(R.drawable.detail_more);
        right_mark.setGravity(Gravity.CENTER);
        initViewData();
        getInfoTask();
        // The "honor" type string and the entry's oid tie the adapter to this entry's comments.
        commentAdapter = new CommentAdapter(this, "honor", info.getOid(), this);
        listview_comment.setAdapter(commentAdapter);
        bcommentGetList();
    }

    //初始化界面
    private void initView(){
        // Joins each receiver's realname with "、", skipping null receivers and empty names.
        // Example: names A and B build "A、B、", and the trailing separator is cut to give "A、B".
        // The loop needs receivers to be non-null; the handler calls this method only after
        // checking that the list is non-empty.
        StringBuilder sb = new StringBuilder();
        for(int i =0; i< receivers.size(); i++){
            HonorReceiver receiver = receivers.get(i);
            if(receiver!= null){
                String name = receiver.getRealname();
                if(!TextUtils.isEmpty(name)){
                    sb.append(name + "、");
                }
            }
        }
        // If no name was appended, studentsname keeps whatever value it already had.
        if(sb.toString().length()>1){
            studentsname = sb.toString().substring(0, sb.toString().length()-1);
        }
        title.setText(info.getTitle());
        icon.setImageResource(info.getResId());
        realName.setText(info.getRealname());
        // pubtime is in seconds; multiplying by the long 1000L gives milliseconds without int
        // overflow, since any seconds value above about 2.1 million times 1000 would not fit in an
        // int.
        pubtime.setText(DateUtil.showTimeSimpleFormat(info.getPubtime() * 1000L));
        if(!TextUtils.isEmpty(info.getOrgname())){
            oidName.setText(info.getOrgname());
        }
        if(!TextUtils.isEmpty(studentsname)){
            // Here names are shown only to teachers, while the WHAT_GET_RECEIVERS case sets them
            // without this check.
            if(XwgUtils.isTeacher(getApplicationContext())){
                receiversName.setText(studentsname);
            }
        }
        content.setText(info.getContent());
    }

    //获取数据
    private void getInfoTask(){

        // Fetches the current entry by oid and hid. Timeout and network failure post retry codes.
        // Every non-1 status also ends with WHAT_GETDATA_FAILURE. Success sends no handler
        // message; the screen refreshes through the subject instead.
        QGHttpRequest.getInstance().getHonorInfo(this, XwgUtils.getUserUUID(this),
                "", info.getOid(), info.getHid(), new QGHttpHandler<HonorInfoReceiver>(this) {
                    @Override
                    public void onNetWorkTimeOut() {
                        mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        mHandler.sendEmptyMessage(WHAT_GETDATA_NETFAIL);
                    }

                    @Override
                    public void onGetDataSuccess(HonorInfoReceiver bean) {
                        // On status 1 the receivers are taken from the response and stored as
                        // JSON. The image index is mapped to a drawable id, and the hid already
                        // held is written onto the new item. The item then replaces info,
                        // overwrites the local rows with that hid, and is sent to the subject,
                        // which reaches updateHonor in this activity too.
                        if (bean.status == 1) {
                            //取出接收者信息
                            if(bean.item != null){
                                receivers = bean.item.getData();
                                bean.item.setHonorReceivers(new Gson().toJson(receivers));
                            }
                            try{
                                // The image value is turned into a string before lookup; any
                                // exception from the lookup is caught, so resId is left unset and
                                // the rest still runs.
                                int resId = XwgUtils.getDrawableRes(HonorDetail.this, bean.item.getImg() + "");
                                bean.item.setResId(resId);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            bean.item.setHid(info.getHid());
                            info = bean.item;
                            info.updateAll("hid=?",info.getHid());
                            HonorManagerSubject.getInstance().updateHonor(info);
                        }
                        else {
                            // Status -1 deletes the local row and tells the subject to drop the
                            // entry by hid. Other statuses only show the server message when there
                            // is one.
                            if(bean.status == -1){
                                info.delete();
                                HonorManagerSubject.getInstance().removeHonor(info.getHid());
                            }else {
                                if(!StringUtil.isEmpty(bean.message)){
                                    Utils.showToast(getApplicationContext(), bean.message);
                                }
                            }
                            mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);
                        }
                    }
                });
    }

    /**
     * Parses a JSON array of receivers. On a parse error it returns the empty list built above.
     * Gson returns null for null input, so callers check for null as well as size.
     */
    public List<HonorReceiver> getReceivers(String str, Class<HonorReceiver> clazz){
        List<HonorReceiver> list = new ArrayList<>();
        try{
            list = new Gson().fromJson(str, new TypeToken<List<HonorReceiver>>() {}.getType());
        }catch (Exception e){

        }
        return list;
    }


    /**
     * 标题栏横向标志点击
     */
    @Override
    protected void rightClick() {
        super.rightClick();
        // Builds the bundle for the share, collect and delete screen: the record ids and collected
        // flag, a share URL built from them, a title made of a fixed label plus the entry title,
        // and the content as the description.
        ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
        shareLoveDeleteBean.type = QXTTYPE.HONOR;
        shareLoveDeleteBean.rid = info.getHid();
        shareLoveDeleteBean.oid = info.getOid();
        shareLoveDeleteBean.collected = info.getCollected();
        ShareMessageBean shareMessageBean = new ShareMessageBean();
        shareMessageBean.url = XwgUtils.getShareUrl(shareLoveDeleteBean);
        shareMessageBean.title = "【星桥光荣榜】 "+info.getTitle();
        shareMessageBean.description = info.getContent();
        shareLoveDeleteBean.shareMessageBean = shareMessageBean;
        shareLoveDeleteBean.honorBean = info;
        ShareLoveDelete.activityStart(HonorDetail.this, shareLoveDeleteBean);
    }

    @Override
    public void onClick(View v) {
        // Send posts the typed comment and the emoji icon toggles the panel.
        if (v.getId() == R.id.send) {
            sendComment();
        } else if (v.getId() == R.id.ivEmoj) {
            emojiClick();
        }
        // Kept apart from the chain above; tapping the input box closes the emoji panel.
        if(v.getId() == R.id.etComment)
        {
            LL_emotion.setVisibility(View.GONE);
        }
    }

    private void sendComment() {
        String comment = etComment.getText().toString();
        // Empty text shows a prompt and sends nothing.
        if (!StringUtil.isEmpty(comment)) {
            bcommentCreate(comment);
        } else {
            Utils.showToast(getApplicationContext(), "请输入内容");
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Backspace and emoji input both act on the comment box.
        EmojiconsFragment.backspace(etComment);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(etComment, emojicon);
    }

    /**
     * Loads comments for this entry. A null or empty list leaves the adapter unchanged, so earlier
     * comments stay on screen. Timeout and network failure are ignored.
     */
    private void bcommentGetList() {
        if(info != null)
        {
            QGHttpRequest.getInstance().bcommentGetList(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),
                    info.getOid(), info.getHid(), new QGHttpHandler<CommentListResultBean>(getApplicationContext()) {
                        @Override
                        public void onGetDataSuccess(CommentListResultBean bean) {
                            if(bean != null && bean.list != null && bean.list.size() > 0)
                            {
                                commentAdapter.setData(bean.list);
                                commentAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {

                        }

                        @Override
                        public void onNetWorkTimeOut() {

                        }
                    });
        }
    }

    /**
     * Posts a new comment for this entry with type "honor". Each outcome shows a toast, and a null
     * response counts as a failure.
     */
    private void bcommentCreate(String comment)
    {
        if(info != null)
        {
            QGHttpRequest.getInstance().bcommentCreate(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),
                    info.getOid(), info.getHid(), comment, 0, "honor", new QGHttpHandler<StatusBean>(HonorDetail.this,true) {
                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }

                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onGetDataSuccess(StatusBean bean) {
                            if(bean != null)
                            {
                                // On success the box is cleared and the whole comment list is
                                // fetched again.
                                if(bean.status == 1)
                                {
                                    Utils.showToast(getApplicationContext(), "发送成功");
                                    etComment.setText("");
                                    bcommentGetList();
                                }
                                else
                                {
                                    Utils.showToast(getApplicationContext(), bean.message);
                                }
                            }
                            else
                            {
                                Utils.showToast(getApplicationContext(), "发送失败");
                            }
                        }
                    });
        }
    }

    /**
     * Of the observer callbacks, only updateHonor acts on this screen.
     */
    @Override
    public void addHonor(List<HonorInfo> honorInfoList) {

    }

    @Override
    public void removeHonor(String hid) {

    }

    @Override
    public void commentReply(CommentBean bean, int position) {

    }

    @Override
    public void deleteComment(String length, int position) {

    }

    /**
     * Called by the subject, including right after this activity's own successful getInfoTask, and
     * redraws from the new entry.
     */
    @Override
    public void updateHonor(HonorInfo mHonorInfo) {
        this.info = mHonorInfo;
        initViewData();
    }

    /**
     * Unlike initView, this sets each text only when its value is present, so cached values are
     * not blanked. Receivers are decoded from the stored JSON column in a posted task, and their
     * joined names are then shown through WHAT_GET_RECEIVERS.
     */
    private void initViewData(){
        if(!TextUtils.isEmpty(info.getTitle())){
            title.setText(info.getTitle());
        }
        // Negative ids are skipped.
        if(info.getResId() >= 0){
            icon.setImageResource(info.getResId());
        }
        if(!TextUtils.isEmpty(info.getRealname())){
            realName.setText(info.getRealname());
        }
        pubtime.setText(DateUtil.showTimeSimpleFormat(info.getPubtime() * 1000L));
        if(!TextUtils.isEmpty(info.getOrgname())){
            oidName.setText(info.getOrgname());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                receivers = getReceivers(info.getHonorReceivers(), null);
                if(receivers!= null && receivers.size()>0){
                    StringBuilder sb = new StringBuilder();
                    for(int i =0; i< receivers.size(); i++){
                        HonorReceiver receiver = receivers.get(i);
                        if(receiver!= null){
                            String name = receiver.getRealname();
                            if(!TextUtils.isEmpty(name)){
                                sb.append(name + "、");
                            }
                        }
                    }
                    if(sb.toString().length()>1){
                        studentsname = sb.toString().substring(0, sb.toString().length()-1);
                    }
                }
                // Sent even when no receivers were decoded; the handler then leaves the names as
                // they are.
                mHandler.sendEmptyMessage(WHAT_GET_RECEIVERS);
            }
        });
    }

    /**
     * Passes the current entry to HonorAdd under the same key that initData reads.
     */
    private void eidt(){
        Intent intent = new Intent(HonorDetail.this, HonorAdd.class);
        intent.putExtra("key_honorinfo", info);
        startActivityForResult(intent, EDIT_HORNOR_CODE);
    }


}
