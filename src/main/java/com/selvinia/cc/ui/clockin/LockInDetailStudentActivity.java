/*
 * Shows one student's check-in submission and lets the viewer grade it with one of four radio
 * options plus a text review, revoke an existing review, step to the previous or next submission,
 * and open attached files. actionStart passes a LockInBean and a LockInUserBean as extras.
 * initData renders them through initViewData and then refetches the detail, and every successful
 * fetch or step replaces lockInBean and runs initViewData again. The radio listener and the preset
 * in initViewData both write the shared score field, which lockinCreateReview sends along with the
 * review text. Attachments go through downloadOrOpenFile2, which checks storage permission,
 * downloads when needed and re-enters itself from downloadSuccess to open the file.
 */
package com.selvinia.cc.ui.clockin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInItemResultBean;
import com.selvinia.cc.bean.LockInUserBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.compaign.OnRecyclerItemClickListener;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.observer.ClockinUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.CustomNestedScrollView;
import com.selvinia.cc.ui.widget.ExpandableTextView;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

//打卡 学生
public class LockInDetailStudentActivity extends BaseActivity implements View.OnClickListener, DownloadFileManager.DownloadFileListener {

    /**
     * Its swipe callbacks page between submissions exactly like the two step layouts: a left swipe
     * sends step -1 and a right swipe sends step 1.
     */
    private CustomNestedScrollView scroll_view;
    /**
     * The left layout requests step -1 and the right one step 1; each is disabled while its own
     * step request is pending.
     */
    private RelativeLayout layout_leftstep,layout_rightstep;
    private ExpandableTextView tv_content;
    private EditText etContent;
    private TextView btnSubmit,btnCancel;

    /**
     * Only one option is highlighted at a time: the checked button gets color_52 and the other
     * three get color_30.
     */
    private RadioButton btn_1,btn_2,btn_3,btn_4;
    private TextView tvtitle,tvclass,tvtotal,tvstatus;
    private RadioGroup radioGroup;

    private RecyclerView listview_file;
    private LockinDetailStudentFileAdapter fileAdapter;
    /**
     * Created lazily on the first download and reused for later ones.
     */
    private LoadingDialog dialog;

    /**
     * Replaced by the item of every successful detail or step fetch, whereas lockInUserBean is
     * read only once from the intent and afterwards only mutated.
     */
    private LockInBean lockInBean;
    private LockInUserBean lockInUserBean;
    /**
     * Holds the chosen option's string resource text; while it is empty, lockinCreateReview
     * refuses to send anything.
     */
    private String score = "";
    /**
     * Remembers the last file the user tried to open, so the download callback and the handler can
     * resume opening it.
     */
    private MediaData workFileInfo;
    /**
     * The same list instance is handed to fileAdapter and indexed by click position, so the two
     * stay aligned.
     */
    private ArrayList<MediaData> datas_file = new ArrayList<>();

    /**
     * These four are filled by lockinCreateReview just before its request; review is read again in
     * the success callback to update lockInUserBean.
     */
    private String id_2 = "";
    private String sid = "";
    private String ccid = "";
    private String review = "";

    private float lastX;
    private float lastY;
    private long lastCurrentTime;

    /**
     * Both beans travel as Serializable extras, and the keys "lockin_info" and "lockin_org_user"
     * must match the ones initData reads back.
     */
    public static void actionStart(Context context, LockInBean lockInBean, LockInUserBean lockInUserBean){
        Intent intent = new Intent(context,LockInDetailStudentActivity.class);
        intent.putExtra("lockin_info",lockInBean);
        intent.putExtra("lockin_org_user",lockInUserBean);
        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_lock_in_detail_student,null);
    }

    @Override
    protected void findViews() {
        scroll_view = findViewById(R.id.scroll_view);
        layout_leftstep = findViewById(R.id.layout_leftstep);
        layout_rightstep = findViewById(R.id.layout_rightstep);
        tv_content = findViewById(R.id.tv_content);
        etContent = findViewById(R.id.etContent);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnCancel = findViewById(R.id.btnCancel);
        tvtitle = findViewById(R.id.tvtitle);
        tvclass = findViewById(R.id.tvclass);
        tvtotal = findViewById(R.id.tvtotal);
        tvstatus = findViewById(R.id.tvstatus);
        radioGroup = findViewById(R.id.radioGroup);
        btn_1 = findViewById(R.id.btn_1);
        btn_2 = findViewById(R.id.btn_2);
        btn_3 = findViewById(R.id.btn_3);
        btn_4 = findViewById(R.id.btn_4);
        listview_file = findViewById(R.id.listview_file);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        listview_file.setLayoutManager(manager);
        fileAdapter = new LockinDetailStudentFileAdapter(this);
        listview_file.setAdapter(fileAdapter);
        // Caps the typed review at 240 characters, so a review sent to the server never exceeds
        // that length.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(240)});
    }

    @Override
    protected void setListener() {
        layout_rightstep.setOnClickListener(this);
        layout_leftstep.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch sets score to that option's resource string and recolors all four
                // buttons. This listener also runs when initViewData calls setChecked, so the
                // preset and a manual choice share one code path for score.
                if(checkedId == R.id.btn_1){
                    score = getString(R.string.str_xwg_251);
                    btn_1.setTextColor(getResources().getColor(R.color.color_52));
                    btn_2.setTextColor(getResources().getColor(R.color.color_30));
                    btn_3.setTextColor(getResources().getColor(R.color.color_30));
                    btn_4.setTextColor(getResources().getColor(R.color.color_30));
                }else if(checkedId == R.id.btn_2){
                    score = getString(R.string.str_xwg_252);
                    btn_1.setTextColor(getResources().getColor(R.color.color_30));
                    btn_2.setTextColor(getResources().getColor(R.color.color_52));
                    btn_3.setTextColor(getResources().getColor(R.color.color_30));
                    btn_4.setTextColor(getResources().getColor(R.color.color_30));
                }else if(checkedId == R.id.btn_3){
                    score = getString(R.string.str_xwg_253);
                    btn_1.setTextColor(getResources().getColor(R.color.color_30));
                    btn_2.setTextColor(getResources().getColor(R.color.color_30));
                    btn_3.setTextColor(getResources().getColor(R.color.color_52));
                    btn_4.setTextColor(getResources().getColor(R.color.color_30));
                }else if(checkedId == R.id.btn_4){
                    score = getString(R.string.str_xwg_254);
                    btn_1.setTextColor(getResources().getColor(R.color.color_30));
                    btn_2.setTextColor(getResources().getColor(R.color.color_30));
                    btn_3.setTextColor(getResources().getColor(R.color.color_30));
                    btn_4.setTextColor(getResources().getColor(R.color.color_52));
                }
            }
        });
        listview_file.addOnItemTouchListener(new OnRecyclerItemClickListener(listview_file) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // The layout position indexes datas_file directly; the size check skips clicks
                // while the list is empty.
                int position = viewHolder.getLayoutPosition();
                if (datas_file != null && datas_file.size() > 0) {
                    MediaData fileninfo = datas_file.get(position);
                    downloadOrOpenFile2(fileninfo);
                }
            }
        });

        // Swipes reuse lockinTeacherGetDetailStep, so paging by gesture and by the arrows behaves
        // the same.
        scroll_view.setOnSwipeListener(new CustomNestedScrollView.OnSwipeListener() {
            @Override
            public void onSwipeLeft() {
                lockinTeacherGetDetailStep(-1);
            }

            @Override
            public void onSwipeRight() {
                lockinTeacherGetDetailStep(1);
            }
        });
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_xwg_228));
        // If the activity was started without these extras, both beans are null; initViewData then
        // skips rendering and the requests send empty strings for the ids.
        lockInBean = (LockInBean) getIntent().getSerializableExtra("lockin_info");
        lockInUserBean = (LockInUserBean) getIntent().getSerializableExtra("lockin_org_user");
        initViewData();

        // The passed-in beans are rendered first so the screen fills immediately, and this fetch
        // then replaces lockInBean with the server's copy.
        lockinTeacherGetDetail();
    }

    /**
     * Runs on start and again after every fetch or step. It rebuilds text, buttons and the file
     * list from lockInBean, then presets the grade from lockInUserBean.
     */
    private void initViewData(){
        if(lockInBean!=null){
            if(!StringUtil.isEmpty(lockInBean.getTitle())){
                tvtitle.setText(lockInBean.getTitle() + "");
            }

            if(!StringUtil.isEmpty(lockInBean.getContent())){
                tv_content.setText(lockInBean.getContent());
                // getWidth returns 0 until the view has been laid out, so the 50 ms post lets
                // layout run before the expandable text measures itself.
                tv_content.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_content.updateForRecyclerView(lockInBean.getContent(), tv_content.getWidth(),tv_content.getExpandState());
                    }
                },50);
            }

            // Clearing and notifying first keeps a previous submission's files from lingering
            // after stepping to one that has no media.
            if(datas_file != null){
                datas_file.clear();
                fileAdapter.setDatas(datas_file);
                fileAdapter.notifyDataSetChanged();
            }

            // A non-empty modify_hour takes precedence and is shown in red; otherwise hour is used
            // with color_28. For example, day "3" with modify_hour "10" formats str_xwg_298_1 with
            // "" and "10". With an empty day, neither branch runs and tvtotal keeps its previous
            // text.
            if(!StringUtil.isEmpty(lockInBean.getDay()) && !StringUtil.isEmpty(lockInBean.getModify_hour())){
                String ddText = String.format(getString(R.string.str_xwg_298_1),"",lockInBean.getModify_hour());
                tvtotal.setText(ddText + "");
                tvtotal.setTextColor(getResources().getColor(R.color.red));
            }else if(!StringUtil.isEmpty(lockInBean.getDay()) && !StringUtil.isEmpty(lockInBean.getHour())){
                String ddText = String.format(getString(R.string.str_xwg_298),"",lockInBean.getHour());
                tvtotal.setText(ddText + "");
                tvtotal.setTextColor(getResources().getColor(R.color.color_28));
            }

            // Cleared first so that stepping to an unreviewed submission does not keep the last
            // one's text in the box.
            etContent.setText("");
            // Status 1 switches to update mode: the submit label changes, the cancel button
            // appears and the stored review is prefilled for editing.
            if(lockInBean.getStatus() == 1){
                btnSubmit.setText(getString(R.string.str_xwg_299));
                btnCancel.setVisibility(View.VISIBLE);
                if(!StringUtil.isEmpty(lockInBean.getReview())){
                    etContent.setText(lockInBean.getReview() + "");
                }
            }else {
                btnCancel.setVisibility(View.GONE);
                btnSubmit.setText(getString(R.string.str_xwg_250_1));
            }

            if(lockInBean.getMedias()!=null && lockInBean.getMedias().size() > 0){
                // Each MediaData2Bean becomes a MediaData; media serves as both the media URL and
                // the original path, and title serves as both the title and the upload name.
                for(MediaData2Bean ibean : lockInBean.getMedias()){
                    MediaData data = new MediaData();
                    data.setMedia(ibean.getMedia());
                    data.setOriginalDataPath(ibean.getMedia());
                    data.setTitle(ibean.getTitle());
                    data.setUploadName(ibean.getTitle());
                    data.setExt(ibean.getExt());
                    datas_file.add(data);
                }
                fileAdapter.setDatas(datas_file);
                fileAdapter.notifyDataSetChanged();
            }
        }

        if(lockInUserBean!=null){
            if(!StringUtil.isEmpty(lockInUserBean.getName())){
                tvclass.setText(lockInUserBean.getName() + "");
            }
            // The first option whose string is contained in score wins, checked in the order 251,
            // 252, 253, 254; review is consulted only when score is empty. For example, a score
            // containing str_xwg_252 but not str_xwg_251 checks btn_2.
            if(!StringUtil.isEmpty(lockInUserBean.getScore())){
                if(lockInUserBean.getScore().contains(getString(R.string.str_xwg_251))){
                    btn_1.setChecked(true);
                    btn_1.setTextColor(getResources().getColor(R.color.color_52));
                    score = getString(R.string.str_xwg_251);
                }else if(lockInUserBean.getScore().contains(getString(R.string.str_xwg_252))){
                    btn_2.setChecked(true);
                    btn_2.setTextColor(getResources().getColor(R.color.color_52));
                    score = getString(R.string.str_xwg_252);
                }else if(lockInUserBean.getScore().contains(getString(R.string.str_xwg_253))){
                    btn_3.setChecked(true);
                    btn_3.setTextColor(getResources().getColor(R.color.color_52));
                    score = getString(R.string.str_xwg_253);
                }else if(lockInUserBean.getScore().contains(getString(R.string.str_xwg_254))){
                    btn_4.setChecked(true);
                    btn_4.setTextColor(getResources().getColor(R.color.color_52));
                    score = getString(R.string.str_xwg_254);
                }
            }else {
                if(!StringUtil.isEmpty(lockInUserBean.getReview())){
                    if(lockInUserBean.getReview().contains(getString(R.string.str_xwg_251))){
                        btn_1.setChecked(true);
                        btn_1.setTextColor(getResources().getColor(R.color.color_52));
                        score = getString(R.string.str_xwg_251);
                    }else if(lockInUserBean.getReview().contains(getString(R.string.str_xwg_252))){
                        btn_2.setChecked(true);
                        btn_2.setTextColor(getResources().getColor(R.color.color_52));
                        score = getString(R.string.str_xwg_252);
                    }else if(lockInUserBean.getReview().contains(getString(R.string.str_xwg_253))){
                        btn_3.setChecked(true);
                        btn_3.setTextColor(getResources().getColor(R.color.color_52));
                        score = getString(R.string.str_xwg_253);
                    }else if(lockInUserBean.getReview().contains(getString(R.string.str_xwg_254))){
                        btn_4.setChecked(true);
                        btn_4.setTextColor(getResources().getColor(R.color.color_52));
                        score = getString(R.string.str_xwg_254);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnSubmit){//提交成绩
            lockinCreateReview();
        }else if(v.getId() == R.id.btnCancel){//撤销评价
            // Revoking needs confirmation, and setOutTouchDismiss(false) means the dialog is not
            // closed by touching outside it.
            new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lockinCancelReview();
                }
            }).setContent("您确定撤销评价吗？").setOutTouchDismiss(false).create().show();
        }else if(v.getId() == R.id.layout_leftstep){//上一条
            lockinTeacherGetDetailStep(-1);
        }else if(v.getId() == R.id.layout_rightstep){//下一条
            lockinTeacherGetDetailStep(1);
        }
    }

    /**
     * The revoke request identifies the submission only by lockInBean's id and log_id; the user
     * UUID comes from XwgUtils.
     */
    private void lockinCancelReview(){
        String userUUID = XwgUtils.getUserUUID(getApplicationContext());
        String id = "";
        String log_id = "";
        String ccid = "";
        if(lockInBean!=null){
            id = lockInBean.getId();
            log_id = lockInBean.getLog_id();
        }

        if(lockInUserBean != null){
            ccid = ""+lockInUserBean.getCcid();
        }

        String review = etContent.getText().toString().trim();
        hideSoftInput();
        // Disabled until a callback arrives, so repeated taps cannot send overlapping revoke
        // requests; every callback re-enables it.
        btnCancel.setEnabled(false);
        QGHttpRequest.getInstance().lockinCancelReview(getApplicationContext(), userUUID, id, log_id, new QGHttpHandler<StatusBean>(getApplicationContext(),false) {
            @Override
            public void onGetDataSuccess(StatusBean dataBean) {
                btnCancel.setEnabled(true);
                // On status 1 the user bean is reset to an unreviewed state (empty review and
                // score, status 0) before it is passed to ClockinUserSubject and the screen
                // closes.
                if (dataBean.getStatus() == 1) {
                    Utils.showToast(getApplicationContext(),"撤销评价成功");
                    lockInUserBean.setReview("");
                    lockInUserBean.setScore("");
                    lockInUserBean.setStatus(0);
                    ClockinUserSubject.getInstance().modifyLockUser(lockInUserBean);
                    finish();
                }else{
                    // Any other status shows the server's message in a dialog and keeps the screen
                    // open.
                    DialogNewActivity.actionStart(getApplicationContext(), dataBean.getMessage());
                }
            }

            @Override
            public void onNetWorkFailure() {
                btnCancel.setEnabled(true);
                Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                btnCancel.setEnabled(true);
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
            }
        });
    }

    private void lockinCreateReview(){
        String userUUID = XwgUtils.getUserUUID(getApplicationContext());

        // Without a chosen option, a prompt dialog is shown and no request is made.
        if(StringUtil.isEmpty(score)){
            DialogNewActivity.actionStart(this,"请选择评价");
            return;
        }

        // The create request sends id as id_2 and log_id as sid, together with the user's ccid,
        // the score and the trimmed review.
        if(lockInBean!=null){
            id_2 = lockInBean.getId();
            sid = lockInBean.getLog_id();
        }

        if(lockInUserBean != null){
            ccid = "" + lockInUserBean.getCcid();
        }

        review = etContent.getText().toString().trim();
        hideSoftInput();
        // Disabled until a callback arrives, which blocks duplicate submissions; every callback
        // enables it again.
        btnSubmit.setEnabled(false);
        QGHttpRequest.getInstance().lockinCreateReview(getApplicationContext(), userUUID,id_2,sid,ccid,score,review, new QGHttpHandler<StatusBean>(getApplicationContext(),false) {
            @Override
            public void onGetDataSuccess(StatusBean dataBean) {
                btnSubmit.setEnabled(true);
                if (dataBean.getStatus() == 1) {
                    // The toast depends on whether lockInBean was already reviewed (status 1): an
                    // update message versus a first-review message.
                    if(lockInBean.getStatus() == 1){
                        Utils.showToast(getApplicationContext(),"更新成功");
                    }else {
                        Utils.showToast(getApplicationContext(),"评价成功");
                    }
                    // The local bean receives the values that were just sent, so the listener on
                    // ClockinUserSubject sees the new grade without refetching.
                    if(lockInUserBean != null){
                        lockInUserBean.setReview(review);
                        lockInUserBean.setScore(score);
                    }
                    ClockinUserSubject.getInstance().modifyLockUser(lockInUserBean);
                    finish();
                }else{
                    DialogNewActivity.actionStart(getApplicationContext(), dataBean.getMessage());
                }
            }

            @Override
            public void onNetWorkFailure() {
                btnSubmit.setEnabled(true);
                Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                btnSubmit.setEnabled(true);
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
            }
        });
    }

    //老师 获取打卡作业详情
    private void lockinTeacherGetDetail(){
        RequestParams params = new RequestParams();
        // The detail request uses get_id and day from lockInBean, unlike the review requests,
        // which use getId and getLog_id.
        String userUUID = XwgUtils.getUserUUID(getApplicationContext());
        String id = "";
        String day = "";
        if(lockInBean!=null){
            id = lockInBean.get_id();
            day = lockInBean.getDay();
        }
        String ccid = "";
        if(lockInUserBean != null){
            ccid = "" + lockInUserBean.getCcid();
        }

        QGHttpRequest.getInstance().lockinTeacherGetDetail(this,userUUID,id,ccid,day,new QGHttpHandler<LockInItemResultBean>(this,true) {
            @Override
            public void onGetDataSuccess(LockInItemResultBean dataBean) {
                // A fetch counts as successful only with status 1 and a non-null item. Otherwise
                // the server message is shown if there is one, or else a generic retry message.
                if (dataBean != null && dataBean.getStatus() == 1 && dataBean.item != null) {
                    lockInBean = dataBean.item;
                    initViewData();
                }else if(dataBean != null && !StringUtil.isEmpty(dataBean.getMessage())){
                    DialogNewActivity.actionStart(getApplicationContext(), dataBean.getMessage());
                }else{
                    DialogNewActivity.actionStart(getApplicationContext(),"获取失败，请稍候再试");
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
            }
        });
    }

    //老师 根据step获取上一条/下一条打卡作业详情
    private void lockinTeacherGetDetailStep(int step){
        RequestParams params = new RequestParams();
        // Same identifiers as lockinTeacherGetDetail, plus a step that asks the server for the
        // neighbouring submission relative to the current lockInBean.
        String userUUID = XwgUtils.getUserUUID(getApplicationContext());
        String id = "";
        String day = "";
        if(lockInBean!=null){
            id = lockInBean.get_id();
            day = lockInBean.getDay();
        }
        String ccid = "";
        if(lockInUserBean != null){
            ccid = "" + lockInUserBean.getCcid();
        }
        // Only the arrow matching the direction is disabled; a step value other than -1 or 1
        // disables neither arrow.
        switch (step){
            case -1:
                layout_leftstep.setEnabled(false);
                break;
            case 1:
                layout_rightstep.setEnabled(false);
                break;
        }
        // The step is sent as a string, for example "-1" for previous.
        QGHttpRequest.getInstance().lockinTeacherGetDetail(this,userUUID,id,ccid,day,"" + step, new QGHttpHandler<LockInItemResultBean>(this,true) {
            @Override
            public void onGetDataSuccess(LockInItemResultBean dataBean) {
                // Each callback re-enables the same arrow it disabled, so a failed request does
                // not leave navigation locked.
                switch (step){
                    case -1:
                        layout_leftstep.setEnabled(true);
                        break;
                    case 1:
                        layout_rightstep.setEnabled(true);
                        break;
                }
                // On success the neighbour becomes lockInBean, so the next step is taken relative
                // to it, while lockInUserBean stays unchanged.
                if (dataBean != null && dataBean.getStatus() == 1 && dataBean.item != null) {
                    lockInBean = dataBean.item;
                    initViewData();
                }else if(dataBean != null && !StringUtil.isEmpty(dataBean.getMessage())){
                    DialogNewActivity.actionStart(getApplicationContext(), dataBean.getMessage());
                }else{
                    DialogNewActivity.actionStart(getApplicationContext(),"获取失败，请稍候再试");
                }
            }

            // A network failure changes nothing except re-enabling the arrow and showing a toast.
            @Override
            public void onNetWorkFailure() {
                switch (step){
                    case -1:
                        layout_leftstep.setEnabled(true);
                        break;
                    case 1:
                        layout_rightstep.setEnabled(true);
                        break;
                }
                Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                switch (step){
                    case -1:
                        layout_leftstep.setEnabled(true);
                        break;
                    case 1:
                        layout_rightstep.setEnabled(true);
                        break;
                }
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
            }
        });
    }

    //老师 自动评分
    private void lockinAutoReview(){
        RequestParams params = new RequestParams();
        // Sends only the log_id of the current lockInBean; all three callbacks are empty, so the
        // outcome is not reported to the user.
        String userUUID = XwgUtils.getUserUUID(getApplicationContext());
        String log_id = "";
        if(lockInBean!=null){
            log_id = lockInBean.getLog_id();
        }

        QGHttpRequest.getInstance().lockinAutoReview(getApplicationContext(),userUUID,log_id,new QGHttpHandler<StatusBean>(getApplicationContext()) {
            @Override
            public void onGetDataSuccess(StatusBean dataBean) {
            }

            @Override
            public void onNetWorkFailure() {
            }

            @Override
            public void onNetWorkTimeOut() {
            }
        });
    }


    /**
     * Message codes: 10001 retries opening workFileInfo, and 10002 shows msg.obj, which must be a
     * String, as a toast.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Any exception thrown while reopening is printed rather than propagated out of
                // handleMessage.
                case 10001:{//文件下载成功
                    try {
                        downloadOrOpenFile2(workFileInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                // downloadFailed posts this code with a fixed failure text as obj.
                case 10002:{//文件下载失败
                    String errorInfo = (String) msg.obj;
                    Utils.showToast(LockInDetailStudentActivity.this,errorInfo);
                }
                break;
            }
        }
    };

    /**
     * Trace: a tap on a file that is not on disk starts the download, downloadSuccess calls back
     * here, the existence check now passes, and the file opens.
     */
    private void downloadOrOpenFile2(MediaData fileInfo){
        // Stored before the permission check so the same file can be retried later; a denied
        // permission does not retry it automatically.
        workFileInfo = fileInfo;
        if(!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            // Request code 3 is the one onRequestPermissionsResult checks; this call returns
            // without downloading.
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,3);
            return;
        }

        // A null file or an empty media URL is ignored without any feedback.
        if(fileInfo != null && !StringUtil.isEmpty(fileInfo.getMedia())){
            // The existence check and the opener both receive the same media, ext, title and the
            // value 3, so they look for the same local file.
            boolean isFileExist = XwgUtils.isFileExistExt(this,fileInfo.getMedia(),fileInfo.getExt(),fileInfo.getTitle(),3);
            if(isFileExist){
                XwgUtils.openFileExtName3(this,fileInfo.getMedia(),fileInfo.getExt(),fileInfo.getTitle(),3);
            }else{
                if(dialog == null){
                    dialog = new LoadingDialog(this);
                }
                // The loading dialog stays up until downloadSuccess or downloadFailed dismisses
                // it.
                dialog.loadingSoft();
                // This activity is passed as the DownloadFileListener, so the download's result
                // comes back through downloadSuccess or downloadFailed.
                DownloadFileManager.getInstance().downLoadResFile(this,fileInfo.getMedia(),fileInfo.getTitle(),fileInfo.getExt(),fileInfo.getTitle(),true,this);
            }
        }
    }

    @Override
    public void downloadSuccess(String url, boolean isOpen) {
        if(dialog != null){
            dialog.dismissDialog();
        }
        if(workFileInfo!=null){
            downloadOrOpenFile2(workFileInfo);
        }
    }

    @Override
    public void downloadFailed(String url, int errorCode, boolean isOpen) {
        if(dialog != null){
            dialog.dismissDialog();
        }
        // The failure toast goes through handler as code 10002 rather than being shown here
        // directly.
        handler.obtainMessage(10002,"下载失败").sendToTarget();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3, used by downloadOrOpenFile2, is handled. A denial shows a toast
        // explaining the storage setting, and a grant does nothing further, so the user taps the
        // file again.
        if(requestCode == 3){
            try {
                boolean readPermission = PermissionUtils.isPermissionGranted(grantResults);
                if (!readPermission) {
                    Utils.showToast(getApplicationContext(),getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
