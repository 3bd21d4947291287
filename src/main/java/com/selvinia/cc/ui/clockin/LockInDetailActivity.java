/*
 * Shows one clock-in task for one class: a header with the title, day, class name and submitted
 * and unsubmitted counts, above a list of student entries. The activity starts from the LockInBean
 * and LockInOrgBean passed as intent extras and paints them at once. It then asks the server for
 * the full record and replaces lockInBean with the reply; step requests fetch a neighbouring
 * record the same way. Each successful reply copies the counts into lockInOrgBean and re-runs
 * initViewData. While alive, the activity is registered with ClockinUserSubject for single-user
 * updates, and it handles share and review-all actions.
 */
package com.selvinia.cc.ui.clockin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInItemResultBean;
import com.selvinia.cc.bean.LockInOrgBean;
import com.selvinia.cc.bean.LockInUserBean;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.ClockinDataObserver;
import com.selvinia.cc.ui.observer.ClockinUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.widget.CustomNestedScrollView;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍：打卡详情
 */
public class LockInDetailActivity extends BaseActivity implements View.OnClickListener, ClockinDataObserver, ILockinViewNew {

    /**
     * Header views; tv_more is hidden by each successful load, and tv_no_data switches on when a
     * reply carries no users.
     */
    private TextView tvtitle, tv_more, tv_no_data;
    private TextView tvclass;
    private TextView tvlockInDate;
    private TextView tvtotalsubmit;
    private TextView tvtotalunsubmit;
    private TextView tvsubmit;
    /**
     * Hidden as soon as it is found, but its click and check listeners are still wired in
     * setListener; checking it sends the review-all request.
     */
    private CheckBox tvallread;
    private RecyclerView listview_student;

    private CustomNestedScrollView scroll_view;
    private RelativeLayout layout_leftstep, layout_rightstep;

    /**
     * Current clock-in record, first taken from the intent extra and then replaced by each
     * successful server reply; its id and day are the keys sent with every later request.
     */
    private LockInBean lockInBean;
    /**
     * Class the record is shown for; its oid is sent as the class id, and its submit and unsubmit
     * counts are overwritten from each reply so the header can read them.
     */
    private LockInOrgBean lockInOrgBean;

    /**
     * Rows shown in the student list; stays null until a reply carries users, is edited in place
     * by modifyLockUser, and supplies the log ids used for sharing.
     */
    private ArrayList<LockInUserBean> lockInUsers;

    private LockinDetailStudentAdapter studentAdapter;


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_lock_in_detail, null);
    }

    @Override
    protected void findViews() {

        tv_no_data = findViewById(R.id.tv_no_data);
        tv_more = findViewById(R.id.tv_more);

        layout_leftstep = findViewById(R.id.layout_leftstep);
        layout_rightstep = findViewById(R.id.layout_rightstep);

        scroll_view = findViewById(R.id.scroll_view);
        tvtitle = findViewById(R.id.tvtitle);
        tvclass = findViewById(R.id.tvclass);
        tvlockInDate = findViewById(R.id.tvlockInDate);
        tvtotalsubmit = findViewById(R.id.tvtotalsubmit);
        tvtotalunsubmit = findViewById(R.id.tvtotalunsubmit);
        tvsubmit = findViewById(R.id.tvsubmit);
        tvallread = findViewById(R.id.tvallread);
        tvallread.setVisibility(View.GONE);

        listview_student = findViewById(R.id.listview_student);
        // The context-only constructor lays the list out vertically.
        LinearLayoutManager manager = new LinearLayoutManager(LockInDetailActivity.this);
        listview_student.setLayoutManager(manager);

        // Created empty; rows arrive later through setDataList.
        studentAdapter = new LockinDetailStudentAdapter(LockInDetailActivity.this);
        listview_student.setAdapter(studentAdapter);


    }

    @Override
    protected void setListener() {

        // right is the header button inherited from BaseActivity; it opens the options popup.
        right.setOnClickListener(this);
        tvtotalsubmit.setOnClickListener(this);
        tvtotalunsubmit.setOnClickListener(this);
        layout_leftstep.setOnClickListener(this);
        layout_rightstep.setOnClickListener(this);

        // Registers for single-user updates delivered to modifyLockUser; must stay paired with the
        // unregister in onDestroy, or the singleton subject keeps a reference to this activity
        // after it is destroyed.
        ClockinUserSubject.getInstance().registerDataSubject(this);

        tvsubmit.setOnClickListener(this);
        tvallread.setOnClickListener(this);

        tvallread.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only a change to checked acts; unchecking does nothing, and a null lockInBean is
                // skipped because its id is needed for the request.
                if(isChecked){
                    if(lockInBean != null) {
                        lockinCreateReviewAll(lockInBean);
                    }
                }
            }
        });

        // A left swipe steps by -1 and a right swipe by 1, the same as tapping the left and right
        // step areas.
        scroll_view.setOnSwipeListener(new CustomNestedScrollView.OnSwipeListener() {
            @Override
            public void onSwipeLeft() {
                lockinGetInfoClassStep(-1);
            }

            @Override
            public void onSwipeRight() {
                lockinGetInfoClassStep(1);
            }
        });
    }

    @Override
    protected void initData() {

        isHidesoftware = false;
        changeCenterContent(getString(R.string.str_xwg_228));

        // The keys must match those written in actionStart; either extra can be null, which is why
        // every later use checks for null.
        lockInBean = (LockInBean) getIntent().getSerializableExtra("lockin_info");
        lockInOrgBean = (LockInOrgBean) getIntent().getSerializableExtra("lockin_org");

        right.setImageResource(R.drawable.icon_detail_more_11);
        right.setPadding(60, 30, 0, 30);
        right.setVisibility(View.VISIBLE);

        // Paints the extras right away so the header has content before lockinGetInfoClass replies
        // and repaints it.
        initViewData();

        lockinGetInfoClass();

    }

    private void initViewData(){

        // Each text is set only when its value is non-empty, so a blank value leaves the previous
        // text on screen.
        if(lockInBean != null){
            if(!StringUtil.isEmpty(lockInBean.getTitle())) {
                tvtitle.setText(lockInBean.getTitle());
            }

            if(!StringUtil.isEmpty(lockInBean.getDay())){
                String s = String.format(getString(R.string.str_xwg_257), lockInBean.getDay());
                tvlockInDate.setText(s);
            }
        }

        if(lockInOrgBean != null){

            if(!StringUtil.isEmpty(lockInOrgBean.getName())) {
                tvclass.setText(lockInOrgBean.getName());
            }

            // The counts are turned into strings so their length can size the spans below.
            String submit = "" + lockInOrgBean.getSubmit();
            String unmit = "" + lockInOrgBean.getUnsubmit();

            String s = String.format(getString(R.string.str_xwg_237_2), submit);
            SpannableString string = new SpannableString(s);
            SpannableString string2 = new SpannableString(String.format(getString(R.string.str_xwg_237_3), unmit));


            // Each span runs from offset 4 to 4 plus the number of digits, so the formatted text
            // must put the count right after four characters. For example, with submit 12 the
            // digits are "12", so characters 4 to 6 get the 18dp size and the colour. The text
            // must be at least that long, or setSpan throws.
            string.setSpan(new AbsoluteSizeSpan(18, true), 4, submit.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string2.setSpan(new AbsoluteSizeSpan(18, true), 4, unmit.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(Color.parseColor("#259fde")), 4, submit.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string2.setSpan(new ForegroundColorSpan(Color.parseColor("#259fde")), 4, unmit.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvtotalsubmit.setText(string);
            tvtotalunsubmit.setText(string2);


        }
    }

    @Override
    public void onClick(View v) {

        // Opens the options popup for the current record and passes this activity, which
        // implements the clicktv callbacks, as the last argument.
        if (v.getId() == R.id.right) {
            PopupWindowUtil2.getInstance().showLockinPop2(this, right, lockInBean, this);
        } else if (v.getId() == R.id.layout_leftstep) {
            lockinGetInfoClassStep(-1);
        }else if (v.getId() == R.id.layout_rightstep) {
            lockinGetInfoClassStep(1);
        }else if(v.getId() == R.id.tvtotalsubmit){
            clickShowContactView(v, true);
        }else if(v.getId() == R.id.tvtotalunsubmit){
            clickShowContactView(v, false);
        }
    }

    @Override
    public void deleteLock(LockInBean lockInBean) {

    }

    @Override
    public void modifyLock(LockInBean lockInBean) {

    }

    /**
     * Observer callback for one edited user. Every list entry with the same ccid is replaced, not
     * just the first. A user who is not in the list changes nothing, and the adapter is refreshed
     * only when the list is non-empty.
     */
    @Override
    public void modifyLockUser(LockInUserBean lockInUserBean) {

        if(lockInUserBean != null){
            if(lockInUsers != null){
                if(lockInUsers.size() > 0){
                    for(int i = 0; i < lockInUsers.size(); i++){
                        LockInUserBean lockInUserBean1 = lockInUsers.get(i);
                        if(lockInUserBean1 != null && lockInUserBean1.getCcid() == lockInUserBean.getCcid()){
                            lockInUsers.set(i, lockInUserBean);
                        }
                    }
                    // The adapter gets the current record together with the rows.
                    studentAdapter.setDataList(lockInBean, lockInUsers);
                    studentAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * 获取详情
     */
    private void lockinGetInfoClass(){

        RequestParams params = new RequestParams();

        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        // Missing beans turn into empty strings, so the request is still sent, with blank ids.
        String lockid = "";
        if(lockInBean != null){
            lockid = lockInBean.get_id();
        }
        String classid = "";
        if(lockInOrgBean != null){
            classid = lockInOrgBean.getOid() + "";
        }

        QGHttpRequest.getInstance().lockinGetInfoClass(LockInDetailActivity.this, uuid, lockid, classid, new QGHttpHandler<LockInItemResultBean>(LockInDetailActivity.this, true) {

            @Override
            public void onGetDataSuccess(LockInItemResultBean result) {

                // A reply counts as a success only with status 1 and a non-null item; anything
                // else falls through to the message dialog below.
                if(result != null && result.getStatus() == 1){
                    if (result.item != null) {
                        lockInBean = result.item;

                        // initViewData reads its counts from lockInOrgBean, so they are copied
                        // here first or the header would show the old numbers.
                        if(lockInOrgBean != null) {
                            lockInOrgBean.setSubmit(lockInBean.getSubmit());
                            lockInOrgBean.setUnsubmit(lockInBean.getUnsubmit());
                        }
                        initViewData();

                        // With no users, only the empty-state text is shown, and the adapter keeps
                        // whatever rows it already had.
                        if(result.item.getUser() != null && result.item.getUser().size() > 0) {
                            tv_more.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.GONE);
                            lockInUsers = result.item.getUser();

                            studentAdapter.setDataList(lockInBean, lockInUsers);
                            studentAdapter.notifyDataSetChanged();

                            // Scrolls the page back to the top 300 ms later, after the new rows
                            // have been handed to the adapter.
                            scroll_view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scroll_view.fullScroll(View.FOCUS_UP);
                                }
                            }, 300l);
                        }else{
                            tv_more.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        // Returning here keeps the error dialog below from also showing after a
                        // successful load.
                        return;
                    }
                }

                if (result != null && !StringUtil.isEmpty(result.getMessage())){

                    // A message containing one resource string is shown as another resource text;
                    // any other non-blank message is shown as sent. A null result or a blank
                    // message gets a fixed fallback text.
                    if(result.getMessage().contains(getString(R.string.str_xwg_312))){
                        DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_xwg_313));
                    }else{
                        DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                    }
                }else{
                    DialogNewActivity.actionStart(getApplicationContext(), "获取失败，请稍候再试");
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registration in setListener, so the subject no longer calls this destroyed
        // activity.
        ClockinUserSubject.getInstance().unregisterDataSubject(this);

    }

    /**
     * 按 step 切换详情
     * step = -1 左移，= 1 右移
     */
    private void lockinGetInfoClassStep(int step){

        RequestParams params = new RequestParams();

        String uuid = XwgUtils.getUserUUID(getApplicationContext());

        // Disables the tapped direction until the reply, so repeated taps do not send overlapping
        // requests; swipes call this method directly and are not held back by it.
        if(step == -1){
            layout_leftstep.setEnabled(false);
        }else if(step == 1){
            layout_rightstep.setEnabled(false);
        }

        // The current record's id and day, together with the step, tell the server which
        // neighbouring record to return.
        String lockid = "";
        String day = "";
        if(lockInBean != null) {
            lockid = lockInBean.get_id();
            day = lockInBean.getDay();
        }
        String classid = "";
        if(lockInOrgBean != null){
            classid = lockInOrgBean.getOid() + "";
        }

        // The step travels as the string "-1" or "1".
        QGHttpRequest.getInstance().lockinGetInfoClass(LockInDetailActivity.this, uuid, lockid, classid, day,  ""+step, new QGHttpHandler<LockInItemResultBean>(LockInDetailActivity.this, true) {

            @Override
            public void onGetDataSuccess(LockInItemResultBean result) {

                // The direction is re-enabled in each of the three callbacks here (success,
                // failure and timeout), so the button cannot stay disabled after a reply.
                if(step == -1){
                    layout_leftstep.setEnabled(true);
                }else if(step == 1){
                    layout_rightstep.setEnabled(true);
                }

                if(result != null && result.getStatus() == 1){
                    if (result.item != null) {
                        lockInBean = result.item;

                        if(lockInOrgBean != null) {
                            lockInOrgBean.setSubmit(lockInBean.getSubmit());
                            lockInOrgBean.setUnsubmit(lockInBean.getUnsubmit());
                        }
                        initViewData();

                        initViewData();

                        if(result.item.getUser() != null && result.item.getUser().size() > 0) {
                            tv_no_data.setVisibility(View.GONE);
                            lockInUsers = result.item.getUser();

                            studentAdapter.setDataList(lockInBean, lockInUsers);
                            studentAdapter.notifyDataSetChanged();

                            scroll_view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scroll_view.fullScroll(View.FOCUS_UP);
                                }
                            }, 300l);
                        }else{
                            // Unlike the first load, an empty reply hands the adapter an empty
                            // list, so the rows of the record stepped away from are cleared.
                            lockInUsers = new ArrayList<>();
                            studentAdapter.setDataList(lockInBean, lockInUsers);
                            studentAdapter.notifyDataSetChanged();
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                }

                // Unlike lockinGetInfoClass, the server message is shown with no substitution.
                if (result != null && !StringUtil.isEmpty(result.getMessage())){
                    DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                }else{
                    DialogNewActivity.actionStart(getApplicationContext(), "获取失败，请稍候再试");
                }
            }

            @Override
            public void onNetWorkFailure() {
                if(step == -1){
                    layout_leftstep.setEnabled(true);
                }else if(step == 1){
                    layout_rightstep.setEnabled(true);
                }
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                if(step == -1){
                    layout_leftstep.setEnabled(true);
                }else if(step == 1){
                    layout_rightstep.setEnabled(true);
                }
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    /**
     * Collects the names in the chosen user list of lockInBean, skipping null users and blank
     * names; no popup appears when none remain.
     */
    private void clickShowContactView(View view, boolean isSubmit){

        List<String> stringList = new ArrayList<>();
        if(isSubmit){
            if(lockInBean != null && lockInBean.getSubmit_user() != null && lockInBean.getSubmit_user().size() > 0){
                for(int i = 0; i < lockInBean.getSubmit_user().size(); i++){
                    LockInUserBean lockInUserBean = lockInBean.getSubmit_user().get(i);
                    if(lockInUserBean != null && !StringUtil.isEmpty(lockInUserBean.getName())){
                        stringList.add(lockInUserBean.getName());
                    }
                }
            }
        }else{
            if(lockInBean != null && lockInBean.getUnsubmit_user() != null && lockInBean.getUnsubmit_user().size() > 0){
                for(int i = 0; i < lockInBean.getUnsubmit_user().size(); i++){
                    LockInUserBean lockInUserBean = lockInBean.getUnsubmit_user().get(i);
                    if(lockInUserBean != null && !StringUtil.isEmpty(lockInUserBean.getName())){
                        stringList.add(lockInUserBean.getName());
                    }
                }
            }
        }

        if(stringList.size() > 0) {
            PopupWindowUtil2.getInstance().showLockinContactListPop(getApplicationContext(), view, isSubmit, stringList);
        }
    }

    private long lastCurrentTime;
    private float lastX;
    private float lastY;

    /**
     * 全部已阅
     *一键已阅
     *
     */
    private void lockinCreateReviewAll(LockInBean lockInBean){

        // Sends review-all for the given record; on status 1 it shows a toast and reloads the
        // detail through lockinGetInfoClass, so the counts and rows reflect the review.
        String uuid = XwgUtils.getUserUUID(getApplicationContext());

        QGHttpRequest.getInstance().lockinCreateReviewAll(getApplicationContext(), uuid, lockInBean.get_id(),"", new QGHttpHandler<StatusBean>(getApplicationContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean result) {
                if (result.getStatus() == 1) {
                    Utils.showToast(getApplicationContext(), "全部已阅成功");
                    lockinGetInfoClass();
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });

    }

    /**
     * 点击分享
     */
    @Override
    public void clicktv7(int position, LockInBean bean) {

        // Any exception while building the share is printed and shows nothing to the user.
        try {

            ShareLoveDeleteBean shareBean = new ShareLoveDeleteBean();
            shareBean.type = QXTTYPE.COI;
            shareBean.wx_type = "coi";
            // With no rows, a dialog explains that there is nothing to share and no share screen
            // opens.
            if(lockInUsers != null && lockInUsers.size() > 0){
                StringBuilder stringBuilder = new StringBuilder();
                // Joins the non-empty log ids with commas and no trailing comma; for example,
                // users with log ids a, empty and b give "a,b".
                for(int j = 0; j < lockInUsers.size(); j++){
                    LockInUserBean lockInUserBean = lockInUsers.get(j);
                    if(lockInUserBean != null && !StringUtil.isEmpty(lockInUserBean.getLog_id())){
                        if(stringBuilder.length() > 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(lockInUserBean.getLog_id());
                    }
                }

                // If no row has a log id, rid is an empty string and the share screen still opens.
                shareBean.rid = stringBuilder.toString();
                ShareMessageBean shareMessageBean = new ShareMessageBean();
                // The share URL is built from shareBean, so type, wx_type and rid must already be
                // set at this point.
                shareMessageBean.url = XwgUtils.getShareUrl(shareBean);
                // Concatenating with "" gives the text "null" when the title is null.
                shareMessageBean.title = "" + bean.getTitle();
                shareBean.shareMessageBean = shareMessageBean;
                ShareLoveDelete.activityStart(this, shareBean);
            }else{
                DialogNewActivity.actionStart(getApplicationContext(), "暂无提交记录，无法分享");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void addLock(LockInBean lockInBean) {
    }

    @Override
    public void clickItem(int position, int postion1, LockInBean bean) {

    }

    @Override
    public void refreshData(int position) {
    }

    @Override
    public void refreshLock(int position, int position1) {
    }

    @Override
    public void clicktv1(int position, LockInBean bean) {
    }

    @Override
    public void clicktv2(int position, LockInBean bean) {
    }

    @Override
    public void clicktv3(int position, LockInBean bean) {

        // Acts only for a record with an id; this path uses the two-argument variant, which does
        // not reload the detail.
        if(bean != null && !StringUtil.isEmpty(bean.get_id())) {
            lockinCreateReviewAll(position, bean);
        }
    }

    @Override
    public void clicktv4(int position, LockInBean bean) {

    }

    @Override
    public void clicktv5(int position, LockInBean bean) {
    }

    @Override
    public void clicktv6(int position, LockInBean bean) {

    }

    @Override
    public void clicktv8(int position, LockInBean bean) {

    }

    /**
     * 全部已阅
     *一键已阅
     *
     */
    private void lockinCreateReviewAll(int pos, LockInBean lockInBean){

        // Sends the same request as the one-argument lockinCreateReviewAll, but on success it only
        // shows the toast and does not reload the detail.
        String uuid = XwgUtils.getUserUUID(getApplicationContext());

        QGHttpRequest.getInstance().lockinCreateReviewAll(getApplicationContext(), uuid, lockInBean.get_id(),"", new QGHttpHandler<StatusBean>(getApplicationContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean result) {
                if (result.getStatus() == 1) {
                    Utils.showToast(getApplicationContext(), "全部已阅成功");
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });

    }

    /**
     * Starts the detail screen with both beans as Serializable extras under the keys that initData
     * reads back.
     */
    public static void actionStart(Context context, LockInBean lockInBean, LockInOrgBean lockInOrgBean) {
        context.startActivity(new Intent(context, LockInDetailActivity.class)
                .putExtra("lockin_info", lockInBean)
                .putExtra("lockin_org", lockInOrgBean));
    }

}
