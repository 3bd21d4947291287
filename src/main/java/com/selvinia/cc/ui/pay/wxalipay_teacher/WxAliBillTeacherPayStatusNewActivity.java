/*
 * Shows one bill's payment status to a teacher: a title and total chosen by pay_status (1 or 2),
 * the bill's subject and class name, and the payer entries passed in the intent. The second
 * activityStart overload supplies those extras, and getIntentData reads them during initData
 * before showViewData renders. The copy button turns the same list into one text of names and
 * amounts for XwgUtils.copyXjfUser. getDataFromNet fetches the bill's detail list page by page and
 * reports each outcome to mHandle as a WHAT_GETDATA_* message or a posted runnable.
 */
package com.selvinia.cc.ui.pay.wxalipay_teacher;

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
import com.selvinia.cc.ui.pay.bjns_teacher_new.BillTeacherPayStatusNewAdapter;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WxAliBillTeacherPayStatusNewActivity extends BaseActivity {
    private TextView tv_total;
    private TextView tvTip;
    private TextView class_name;
    private TextView subject;
    private RoleInfo roleInfo;
    private BillTeacherBean bean;
    private LinearLayout ll;
    private MyListView listview;
    private ArrayList<BillPayStatusBean> list;
    private int payStatus;
    private LinearLayout layout_result;
    private BillTeacherPayStatusNewAdapter mAdapter;
    private BannerNew banner;
    /**
     * Message codes sent to mHandle, telling data found, no data, failure and timeout apart.
     */
    private static final int WHAT_GETDATA_HAS = 0;
    private static final int WHAT_GETDATA_NO = 1;
    private static final int WHAT_GETDATA_FAIL = 2;
    private static final int WHAT_GETDATA_TIMEOUT = 3;
    private static final int WHAT_GETDATA_DB = 4;
    /**
     * Incremented before each request, so the first request asks for page 1.
     */
    private int pageIndex = 0;
    private PullToRefreshListView mListView;
    private final static String KEY_COMPAIGN_BEAN = "key_compaignbean";

    /**
     * Sets only the "bannounce" extra, which getIntentData does not read, so bean and list stay
     * null and initData skips showViewData.
     */
    public static void activityStart(Context context, BannounceBean bannounceBean) {
        Intent intent = new Intent(context, WxAliBillTeacherPayStatusNewActivity.class);
        intent.putExtra("bannounce", bannounceBean);
        context.startActivity(intent);
    }


    /**
     * The extra keys must match those read in getIntentData. No "KEY_ROLE" extra is put here, so
     * roleInfo stays null and getDataFromNet returns at its first check.
     */
    public static void activityStart(Context context, BillTeacherBean billTeacherBean, ArrayList<BillPayStatusBean> list, int pay_status) {
        Intent intent = new Intent(context, WxAliBillTeacherPayStatusNewActivity.class);
        intent.putExtra("pay_status_list", list);
        intent.putExtra("pay_status", pay_status);
        intent.putExtra("bill", billTeacherBean);
        context.startActivity(intent);

    }

    /**
     * A failed cast is caught and printed, leaving the fields at their defaults. A missing
     * "pay_status" gives 0, which matches no case in showViewData or copyXjfData.
     */
    private void getIntentData() {
        try {
            roleInfo = (RoleInfo) getIntent().getSerializableExtra("KEY_ROLE");
            bean = (BillTeacherBean) getIntent().getSerializableExtra("bill");
            list = (ArrayList<BillPayStatusBean>) getIntent().getSerializableExtra("pay_status_list");
            payStatus = getIntent().getIntExtra("pay_status", 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_bill_teacher_pay_status_2, null);
    }

    @Override
    protected void findViews() {
        listview = (MyListView) findViewById(R.id.listview);
        layout_result = (LinearLayout) findViewById(R.id.layout_result);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tvTip = (TextView) findViewById(R.id.tip);
        class_name = (TextView) findViewById(R.id.class_name);
        subject = (TextView) findViewById(R.id.subject);

        banner = (BannerNew) findViewById(R.id.banner);

        ll = (LinearLayout) findViewById(R.id.submitstae_ll);
        mListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
        mAdapter = new BillTeacherPayStatusNewAdapter(this);
        // The adapter is attached to the MyListView, not to the pull-to-refresh list that carries
        // the refresh listener.
        listview.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyXjfData();
            }
        });
        // A pull-down and a tap on the tip text both go through refresh(); pulling up does
        // nothing.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    protected void initData() {
        changeLeftContent(getString(R.string.str_back));

        // The banner is set up before the extras are read. showViewData must follow getIntentData
        // because it reads list and payStatus.
        initBannerView();
        getIntentData();
        if (null != bean)
            showViewData(bean);
    }



    private void refresh() {
    }

    private void getDataFromNet(boolean dialog) {
        // Without a role no request is made, and pageIndex is left unchanged.
        if (null == roleInfo) {
            return;
        }
        pageIndex++;

        String school_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");


        // An empty or null class-role list sends code 100016 to the base handler and skips the
        // request, after pageIndex has already been advanced.
        final List<RoleInfo> roleInfoList = XwgUtils.getClassRole();
        if (roleInfoList == null || roleInfoList.size() <= 0) {
            baseHandler.sendEmptyMessage(100016);
            return;
        }
        // bean must be non-null here because its bill id is read for the request. roleInfo.oid is
        // sent as text, with page size Constants.PAGE_SIZE and the current pageIndex.
        QGHttpRequest.getInstance().getDetailListOid(this, school_id, bean.getBill_id(), roleInfo.oid + "", Constants.PAGE_SIZE, pageIndex,
                new QGHttpHandler<BillPayStatusResultBean>(this, dialog) {
                    @Override
                    public void onGetDataSuccess(final BillPayStatusResultBean data) {
                        // Code 0 with a non-empty list posts manageData to mHandle. Code 0 with an
                        // empty or null list sends WHAT_GETDATA_NO. Code 1 shows the server
                        // message and closes the screen. Any other code sends WHAT_GETDATA_FAIL
                        // with the server message.
                        if (data.code == 0) {
                            if (data.list != null && data.list.size() > 0) {
                                // 更新数据到列表
                                mHandle.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        manageData(data.list);
                                    }
                                });
                            } else {
                                Message.obtain(mHandle, WHAT_GETDATA_NO, "暂无数据").sendToTarget();
                            }
                        } else {
                            String errMessage = data.msg;
                            if (data.code == 1) {
                                Utils.showToast(getApplicationContext(), errMessage);
                                finish();
                            } else {
                                Message.obtain(mHandle, WHAT_GETDATA_FAIL, errMessage).sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // Network failure and timeout also report through mHandle, each with its
                        // own what-code and a fixed text.
                        Message.obtain(mHandle, WHAT_GETDATA_FAIL, "网络连接失败").sendToTarget();
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Message.obtain(mHandle, WHAT_GETDATA_TIMEOUT, "网络连接超时").sendToTarget();
                    }
                });
    }

    /**
     * Wraps the fetched list in a WHAT_GETDATA_HAS message for mHandle.
     */
    private void manageData(List<BillPayStatusBean> list) {

        Message.obtain(mHandle, WHAT_GETDATA_HAS, list).sendToTarget();

    }

    private void showViewData(BillTeacherBean billTeacherBean) {
        // The people count is the size of the intent's list, e.g. 3 entries with payStatus 1 set
        // the str_xwg_510 title and format "3" into str_xwg_516. Status 2 uses str_xwg_511 and
        // str_xwg_517 instead. Any other status leaves the title unchanged and the total blank.
        int payPopleNum = 0;
        if (list != null && list.size() > 0) {
            payPopleNum = list.size();
            layout_result.setVisibility(View.VISIBLE);
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();

        } else {
            // With no entries the whole result block is hidden and the count stays 0.
            layout_result.setVisibility(View.GONE);
        }
        String txt = "";
        switch (payStatus) {
            case 1:
                changeCenterContent(getString(R.string.str_xwg_510));
                txt = String.format(getString(R.string.str_xwg_516), payPopleNum + "");
                break;
            case 2:
                changeCenterContent(getString(R.string.str_xwg_511));
                txt = String.format(getString(R.string.str_xwg_517), payPopleNum + "");
                break;
        }
        tv_total.setText(txt);
        // Subject and class name are written only when non-empty, so the layout's own text stays
        // otherwise.
        if (null != billTeacherBean) {
            String subject_str = billTeacherBean.getSubject();
            if (!StringUtil.isEmpty(subject_str)) {
                subject.setText(subject_str);
            }
            String class_name_str = billTeacherBean.class_name;
            if (!StringUtil.isEmpty(class_name_str)) {
                class_name.setText(class_name_str);
            }
        }

    }

    /**
     * Target of the WHAT_GETDATA_* messages and the runnable posted by getDataFromNet.
     */
    private WeakRefHandler mHandle = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
        }
    };


    /**
     * Builds a one-page banner from a local drawable, with autoplay and swiping turned off. A
     * click opens AdDetailActivity with a fixed url and a "from" value of 5.
     */
    private void initBannerView() {
        try {
            banner.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<String> baabersAdapter = new ArrayList<>();
        baabersAdapter.add("drawable://" + R.drawable.default_bannner);
        banner.setOffscreenPageLimit(1);
        banner.setBackground(null);
        banner.setAutoPlay(false).setViewPagerIsScroll(false).setPages(baabersAdapter, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List data, int position) {
                startActivity(new Intent(WxAliBillTeacherPayStatusNewActivity.this, AdDetailActivity.class).putExtra("url", "http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww").putExtra("from", 5));
            }
        }).start();
    }


    /**
     * The copied text is the header string for the status, followed by one "name：amount元" part per
     * entry with a non-empty name. The amount is formatted by XwgUtils.getBillPay.
     */
    private void copyXjfData() {
        try {
            StringBuilder sb = new StringBuilder();
            switch (payStatus) {
                case 1:
                    String no_txt = getString(R.string.str_xwg_519);
                    sb.append(no_txt);
                    break;
                case 2:
                    String has_txt = getString(R.string.str_xwg_520);
                    sb.append(has_txt);
                    break;
            }
            if (list != null && list.size() > 0) {
                // named ensures a "、" goes only between names, e.g. entries A, (no name), B give
                // "A：x元、B：y元" with no leading separator and no separator for the skipped entry.
                boolean named = false;
                for (int i = 0; i < list.size(); i++) {
                    BillPayStatusBean adapterData = list.get(i);
                    if (adapterData != null && adapterData.user_info != null && !StringUtil.isEmpty(adapterData.user_info.name)) {
                        if (named) {
                            sb.append("、");
                        }
                        named = true;
                        sb.append(adapterData.user_info.name);
                        sb.append("：");
                        sb.append(XwgUtils.getBillPay(adapterData.amount));
                        sb.append("元");
                    }
                }
                String data = sb.toString();
                // The copy flag is true for status 1 and false for status 2. Other statuses, or an
                // empty or null list, copy nothing.
                if (!StringUtil.isEmpty(data)) {
                    switch (payStatus) {
                        case 1:
                            XwgUtils.copyXjfUser(this, data, true);
                            break;
                        case 2:
                            XwgUtils.copyXjfUser(this, data, false);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while building or copying is printed and swallowed, so the button
            // silently does nothing.
            e.printStackTrace();
        }
    }
}
