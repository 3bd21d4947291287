/*
 * Shows, for one teacher bill, the pay-status entries passed in its intent: a header with class
 * name and subject, a count line, a list of payers and a fixed one-page banner. initData builds
 * the banner, reads the extras in getIntentData and, when a bill came in, fills the views through
 * showViewData, so the extras must be read before the views are filled. payStatus selects the
 * title, the count template and the copy prefix; values 1 and 2 are handled, and any other leaves
 * the title unchanged and the count text empty. The copy button turns the list into one text of
 * names and amounts for XwgUtils.copyXjfUser, and getDataFromNet pages the same kind of entries
 * from the server into mHandle messages.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ms.banner.BannerNew;
import com.ms.banner.listener.OnBannerClickListener;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillPayStatusBean;
import com.selvinia.cc.bean.BillPayStatusResultBean;
import com.selvinia.cc.bean.BillTeacherBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BannerCustomViewHolder;
import com.selvinia.cc.ui.other.AdDetailActivity;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BillTeacherPayStatusNewActivity extends BaseActivity{

    private BannerNew banner;
    private static final String KEY_COMPAIGN_BEAN = "key_compaignbean";
    /** 缓存数据 */
    private static final int WHAT_GETDATA_DB = 4;
    /** 请求网络成功 */
    private static final int WHAT_GETDATA_HAS = 0;
    /** 无数据 */
    private static final int WHAT_GETDATA_NO = 1;
    /** 请求网络失败 */
    private static final int WHAT_GETDATA_FAIL = 2;
    /** 请求网络超时 */
    private static final int WHAT_GETDATA_TIMEOUT = 3;
    private LinearLayout ll;
    private MyListView listview;
    private TextView class_name;
    private TextView subject;
    private TextView tv_total;
    private TextView tvTip;

    /**
     * Read from the pay_status extra with a default of 0; only 1 and 2 select a title, count text
     * or copy prefix.
     */
    private int payStatus;

    private BillTeacherBean bean;

    private RoleInfo roleInfo;

    /**
     * Entries from the pay_status_list extra; showViewData and copyXjfData both read this field,
     * not the adapter.
     */
    private ArrayList<BillPayStatusBean> list;


    private LinearLayout layout_result;

    /**
     * getDataFromNet increments it before each request, so the first request asks for page 1.
     */
    private int page = 0;
    private PullToRefreshListView mListView;
    private BillTeacherPayStatusNewAdapter mAdapter;

    /**
     * This launcher puts only a bannounce extra, which getIntentData does not read, so bean stays
     * null and initData skips showViewData.
     */
    public static void activityStart(Context context, BannounceBean bannounceBean) {
        Intent intent = new Intent(context, BillTeacherPayStatusNewActivity.class);
        intent.putExtra("bannounce", bannounceBean);
        context.startActivity(intent);
    }

    /**
     * The ArrayList travels as a Serializable extra; no KEY_ROLE extra is added here, so roleInfo
     * stays null for activities started this way.
     */
    public static void activityStart(Context context, BillTeacherBean bill, ArrayList<BillPayStatusBean> list, int payStatus) {
        Intent intent = new Intent(context, BillTeacherPayStatusNewActivity.class);
        intent.putExtra("pay_status_list", list);
        intent.putExtra("pay_status",payStatus);
        intent.putExtra("bill", bill);
        context.startActivity(intent);
    }

    private void getIntentData() {
        // Reads role, bill, list and status in that order; if a cast throws, the exception is
        // printed and the fields after it keep their defaults.
        try {

            roleInfo = (RoleInfo) getIntent().getSerializableExtra("KEY_ROLE");

            bean = (BillTeacherBean) getIntent().getSerializableExtra("bill");

            list = (ArrayList<BillPayStatusBean>) getIntent().getSerializableExtra("pay_status_list");

            payStatus = getIntent().getIntExtra("pay_status",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(
                R.layout.activity_bill_teacher_pay_status_2, null);
    }

    @Override
    protected void findViews() {
        listview = (MyListView) findViewById(R.id.listview);
        layout_result= (LinearLayout) findViewById(R.id.layout_result);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tvTip= (TextView) findViewById(R.id.tip);
        class_name = (TextView) findViewById(R.id.class_name);
        subject = (TextView) findViewById(R.id.subject);
        banner = (BannerNew) findViewById(R.id.banner);
        ll = (LinearLayout) findViewById(R.id.submitstae_ll);
        mListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
        mAdapter = new BillTeacherPayStatusNewAdapter(BillTeacherPayStatusNewActivity.this);
        // The adapter is attached to the plain MyListView; the pull-to-refresh view only gets
        // listeners.
        listview.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyXjfData();
            }
        });
        // Pulling down and tapping the tip text both go to refresh().
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listPullToRefreshBase) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listPullToRefreshBase) {

            }
        });
        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    private void refresh() {
    }

    @Override
    protected void initData() {
        changeLeftContent(getString(R.string.str_back));


        // The banner is set up first; getIntentData has to run before showViewData because that
        // method reads list and payStatus.
        initBannerView();
        getIntentData();

        if (bean != null) {
            showViewData(bean);
        }
    }

    private void getDataFromNet(final boolean showRefreshView) {
        // Without a role no request is made, and page is advanced only once this check passes.
        if (roleInfo == null) {
            return;
        }
        page++;
        String school_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");

        List<RoleInfo> roles = XwgUtils.getClassRole();
        // An empty class-role list sends message 100016 to baseHandler instead of requesting; bean
        // must be non-null by the request below, since its bill id is read there.
        if (roles == null || roles.size() <= 0) {
            baseHandler.sendEmptyMessage(100016);
            return;
        }
        // Requests Constants.PAGE_SIZE entries of the current page for this bill and the role's
        // oid, with the school id taken from shared preferences.
        QGHttpRequest.getInstance().getDetailListOid(this, school_id,bean.getBill_id(), roleInfo.oid + "", Constants.PAGE_SIZE, page, new QGHttpHandler<BillPayStatusResultBean>(this, showRefreshView) {
            @Override
            public void onGetDataSuccess(final BillPayStatusResultBean data) {
                // Code 0 with entries posts manageData to mHandle, code 0 with none sends
                // WHAT_GETDATA_NO, code 1 toasts the server message and finishes, and any other
                // code sends WHAT_GETDATA_FAIL with that message.
                if(data.code==0){
                    if(data.list!=null&&data.list.size()>0){
                        mHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                manageData(data.list);
                            }
                        });
                    }else{
                        Message.obtain(mHandle, WHAT_GETDATA_NO, "暂无数据").sendToTarget();
                    }
                }else{
                    String errormsg=data.msg;
                    if(data.code==1){
                        Utils.showToast(getApplicationContext(), errormsg);
                        finish();
                    }else{
                        Message.obtain(mHandle, WHAT_GETDATA_FAIL, errormsg).sendToTarget();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Failures and timeouts also reach mHandle as messages carrying the text to show.
                Message.obtain(mHandle, WHAT_GETDATA_FAIL, "网络连接失败").sendToTarget();
            }

            @Override
            public void onNetWorkTimeOut() {
                Message.obtain(mHandle, WHAT_GETDATA_TIMEOUT, "网络连接超时").sendToTarget();
            }
        });
    }

    /**
     * Receives the WHAT_GETDATA_* messages built in getDataFromNet and manageData.
     */
    private WeakRefHandler mHandle = new WeakRefHandler(this) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what){
            }
        }
    };

    private void manageData(final List<BillPayStatusBean> list) {
        // Wraps the page in a WHAT_GETDATA_HAS message so that it reaches mHandle's handleMessage.
        Message.obtain(mHandle, WHAT_GETDATA_HAS,list).sendToTarget();
    }

    private void showViewData(BillTeacherBean bean) {
        // hasSent stays 0 when no list came in, and then the result block is hidden.
        int hasSent = 0;
        if(list!=null&&list.size()>0){
            hasSent = list.size();
            layout_result.setVisibility(View.VISIBLE);
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
        }else{
            layout_result.setVisibility(View.GONE);
        }

        String total = "";
        // E.g. 5 entries with payStatus 1 set the title to str_xwg_510 and format str_xwg_516 with
        // "5"; payStatus 2 uses str_xwg_511 and str_xwg_517 instead.
        switch (payStatus){
            case 1:
                changeCenterContent(getString(R.string.str_xwg_510));
                total = String.format(getString(R.string.str_xwg_516), hasSent + "");
                break;
            case 2:
                changeCenterContent(getString(R.string.str_xwg_511));
                total = String.format(getString(R.string.str_xwg_517), hasSent + "");

                break;
        }

        // For any other status total is still empty, so this clears the count text.
        tv_total.setText(total);

        if (bean != null) {
            // An empty subject or class name leaves the layout's text in place.
            if (!StringUtil.isEmpty(bean.getSubject()))
                subject.setText(bean.getSubject());
            if (!StringUtil.isEmpty(bean.class_name))
                class_name.setText(bean.class_name);
        }

    }

    private void initBannerView() {
        try {
            banner.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One local drawable page; auto-play and swiping are off, and a tap opens AdDetailActivity
        // with a fixed url and from set to 5.
        List<Object> list = new ArrayList<Object>();
        list.add("drawable://" + R.drawable.default_bannner);
        banner.setOffscreenPageLimit(1);
        banner.setBackground(null);
        banner.setAutoPlay(false).setViewPagerIsScroll(false)
                .setPages(list, new BannerCustomViewHolder())
                .setOnBannerClickListener(new OnBannerClickListener() {

                    @Override
                    public void onBannerClick(List list, int position) {

                        startActivity(new Intent(BillTeacherPayStatusNewActivity.this,
                                AdDetailActivity.class).putExtra("url", "http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww").putExtra("from", 5));
                    }

                }).start();
    }

    private void copyXjfData() {
        try {
            StringBuilder sb = new StringBuilder();
            // The prefix comes from payStatus; with any status other than 1 or 2 the builder
            // starts empty.
            switch (payStatus){
                case 1:
                    sb.append(getString(R.string.str_xwg_519));
                    break;
                case 2:
                    sb.append(getString(R.string.str_xwg_520));
                    break;
            }
            // With no entries nothing is copied, not even the prefix.
            if(list!=null&&list.size()>0){
                // For example, entries A, unnamed, B give prefix + A：x元、B：y元, where x and y come
                // from XwgUtils.getBillPay.
                boolean named = false;
                for(int i=0;i<list.size();i++){

                    BillPayStatusBean billPayStatusBean = list.get(i);

                    // Entries without a name are skipped. The separator goes only between written
                    // entries.
                    if(billPayStatusBean!=null&&billPayStatusBean.user_info!=null&&!StringUtil.isEmpty(billPayStatusBean.user_info.name)){
                        if(named){
                            sb.append("、");
                        }
                        named = true;
                        sb.append(billPayStatusBean.user_info.name);
                        sb.append("：");
                        sb.append(XwgUtils.getBillPay(billPayStatusBean.amount));
                        sb.append("元");
                    }


                }

                String content = sb.toString();
                if(!StringUtil.isEmpty(content)){
                    // The flag passed is true for status 1 and false for status 2; other statuses
                    // copy nothing.
                    switch (payStatus){
                        case 1:
                            XwgUtils.copyXjfUser(this, content, true);
                            break;
                        case 2:
                            XwgUtils.copyXjfUser(this, content, false);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during building or copying is printed and the copy is skipped.
            e.printStackTrace();
        }
    }
}
