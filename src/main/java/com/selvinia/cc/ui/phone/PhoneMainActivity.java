/*
 * Shows the user's phone-card screen: a profile header, a billing panel for the card, and two
 * lists of call rows, with links to the record, number-add and amount-add screens. findViews must
 * run before setListener and initData, because both use the views and the two adapters it creates.
 * initData fills the header from the stored user info. It then builds cardBean and uses the card's
 * type and pay status to pick which billing panel and pay link to show, and loads five rows into
 * each list. cardBean is state shared across calls: clickPayStatus later changes its pay status
 * and replaces the pay link with the period rows in place.
 */
package com.selvinia.cc.ui.phone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.widget.CircleImageView;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PhoneMainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Starts this screen from the given activity; no extras are put on the intent.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, PhoneMainActivity.class);
        activity.startActivity(intent);
    }

    private ScrollView scroll_view;
    private CircleImageView user_icon;
    private TextView name;
    private TextView ccid;
    private TextView class_name;

    /**
     * Shows the in-use label only when the card status is 1, and empty text otherwise.
     */
    private TextView status;

    private TextView type;
    private TextView mobile;
    private TextView mobile_balance;
    private TextView mobile_fee;
    private TextView no_call_nums;
    /**
     * Underlined link text set up for type 1 cards; tapping it opens PhoneAmountAddActivity
     * through onClick.
     */
    private TextView amount_add;

    private LinearLayout layout_call_records;
    private MyListView list_view_call_recorcds;
    private MyListView list_view_call_nums;


    /**
     * layout_mobile_type_1 holds the balance and fee rows used for type 1, while
     * layout_mobile_type_2 holds the bill panel used for types 2, 3 and 4.
     */
    private LinearLayout layout_mobile_type_1;
    private LinearLayout layout_mobile_type_2;
    /**
     * The pay link row shows while pay status is 1. Once pay status is 2, the month and call time
     * rows replace it.
     */
    private LinearLayout layout_pay_status;
    private RelativeLayout layout_pay_month_time;
    private RelativeLayout layout_pay_call_time;

    private TextView mobile_title;

    private TextView pay_status;
    private TextView month_time;
    private TextView call_time;


    @Override
    protected View getCenterView() {
        // Inflated without a parent, so the layout params on the layout's root are not applied
        // here; the caller decides where the view goes.
        View centerView = LayoutInflater.from(this).inflate(R.layout.activity_phone_main, null);
        return centerView;
    }

    @Override
    protected void findViews() {
        user_icon = findViewById(R.id.user_icon);
        name = findViewById(R.id.name);
        ccid = findViewById(R.id.ccid);
        class_name = findViewById(R.id.class_name);
        status = findViewById(R.id.status);
        type = findViewById(R.id.type);
        mobile = findViewById(R.id.mobile);
        mobile_balance = findViewById(R.id.mobile_balance);
        mobile_fee = findViewById(R.id.mobile_fee);


        no_call_nums = findViewById(R.id.no_call_nums);
        amount_add = findViewById(R.id.amount_add);


        scroll_view = findViewById(R.id.scroll_view);
        layout_call_records = findViewById(R.id.layout_call_records);
        list_view_call_recorcds = findViewById(R.id.list_view_call_recorcds);
        // Both adapters are created here and filled later in initData, so the two list loaders
        // depend on this method having run first.
        callAdapter = new PhoneListCallRecordAdapter(this);
        list_view_call_recorcds.setAdapter(callAdapter);

        list_view_call_nums = findViewById(R.id.list_view_call_nums);
        numbersAdapter = new PhoneListCallNumbersAdapter(this);
        list_view_call_nums.setAdapter(numbersAdapter);


        layout_mobile_type_1 = findViewById(R.id.layout_mobile_type_1);
        layout_mobile_type_2 = findViewById(R.id.layout_mobile_type_2);
        layout_pay_status = findViewById(R.id.layout_pay_status);
        layout_pay_month_time = findViewById(R.id.layout_pay_month_time);
        layout_pay_call_time = findViewById(R.id.layout_pay_call_time);
        mobile_title = findViewById(R.id.mobile_title);
        pay_status = findViewById(R.id.pay_status);
        month_time = findViewById(R.id.month_time);
        call_time = findViewById(R.id.call_time);

    }

    @Override
    protected void setListener() {
        // All four views share onClick, which tells them apart by view id.
        findViewById(R.id.more).setOnClickListener(this);
        findViewById(R.id.layout_call_nums).setOnClickListener(this);
        findViewById(R.id.amount_add).setOnClickListener(this);
        findViewById(R.id.pay_status).setOnClickListener(this);

        list_view_call_recorcds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the record screen with the same argument 2; the tapped position
                // is not passed on.
                PhoneCallRecordActivity.actionStart(PhoneMainActivity.this, 2);
            }
        });

        list_view_call_nums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the number-add screen, whatever the position.
                PhoneNumeberAddActivity.actionStart(PhoneMainActivity.this);
            }
        });
    }

    @Override
    protected void initData() {
        // The header is filled first, then the billing panel, then both lists. Each list loader
        // posts its own scroll reset, so the page is back at the top after both fill.
        changeLeftContent(getString(R.string.str_title_mobile));
        showUserView();
        initViewMobileData();
        initCallRecordsViewData();
        initCallNumsViewData();
    }

    private void showUserView() {
        String xwgId = XwgUtils.getUserCCID(getApplicationContext());
        // The avatar URL is built from the user's CCID at size 128. When the helper returns an
        // empty string, the icon keeps what the layout gives it.
        String xwgUrl = ImageUtil.getQiniuHeadUrl(xwgId, 128);
        if (!StringUtil.isEmpty(xwgUrl)) {
            ImageLoader.getInstance().displayImage(xwgUrl, user_icon);
        }

        // Looks up the stored contact for the same CCID. When none is found, the name, the ccid
        // and the gender icon stay as laid out.
        Contactinfo contactinfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (null != contactinfo) {
            name.setText(contactinfo.getName());
            ccid.setText("CCID：" + contactinfo.getCcid());
            // Gender 1 and 2 each put a different drawable to the right of the name, with 10 px
            // padding. Gender 0, and any other value, leave the name without an icon.
            switch (contactinfo.getGender()) {
                case 0:
                    break;
                case 1:
                    Drawable drawableFirst = getResources().getDrawable(R.drawable.men_01);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first; with empty bounds the icon would not show.
                    drawableFirst.setBounds(0, 0, drawableFirst.getMinimumWidth(), drawableFirst.getMinimumHeight());
                    name.setCompoundDrawables(null, null, drawableFirst, null);
                    name.setCompoundDrawablePadding(10);
                    break;
                case 2:
                    Drawable drawableSecond = getResources().getDrawable(R.drawable.men_02);
                    drawableSecond.setBounds(0, 0, drawableSecond.getMinimumWidth(), drawableSecond.getMinimumHeight());
                    name.setCompoundDrawables(null, null, drawableSecond, null);
                    name.setCompoundDrawablePadding(10);
                    break;
            }
        }

        // Only students get a class line; for everyone else it is hidden.
        if (XwgUtils.isStudent()) {
            // 获取学校
            String school_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
            // 查找班级
            List<Mygroup> mygroups = XwgUtils.getStudentListGroup(getApplicationContext(), school_id);
            // Prefers the first group that isClassGroup accepts and falls back to the first entry.
            // For example, with groups [A, B] where only B is a class group, B's name is shown.
            // With a null or empty list, class_name's visibility is left unchanged.
            if (mygroups != null && mygroups.size() > 0) {
                Mygroup mygroup = mygroups.get(0);
                for (Mygroup group : mygroups) {
                    if (XwgUtils.isClassGroup(group)) {
                        mygroup = group;
                        break;
                    }
                }
                this.class_name.setText(mygroup.getName());
                this.class_name.setVisibility(View.VISIBLE);
            }

        } else {
            class_name.setVisibility(View.GONE);
        }
    }


    /**
     * Card state shared by initViewMobileData, which creates it, and clickPayStatus, which sets
     * its pay status to 2.
     */
    private PhoneCardBean cardBean;

    private void initViewMobileData() {
        // Card values are set in code here. With type 4 and pay status 1, the switch below shows
        // the bill panel with the pay link.
        cardBean = new PhoneCardBean();
        cardBean.setType(4);
        cardBean.setMobile("18811111111");
        cardBean.setBalance(888);
        cardBean.setFee(5);
        cardBean.setStatus(1);
        cardBean.setPay_status(1);
        cardBean.setCall_time(888);

        mobile.setText(cardBean.getMobile());
        // The type picks the panel. Type 1 shows the balance and fee rows with the underlined add
        // link, and types 2 to 4 show the bill panel. Any other type leaves both panels as laid
        // out, with only the mobile number filled in.
        switch (cardBean.getType()) {
            case 1:
                layout_mobile_type_1.setVisibility(View.VISIBLE);
                type.setText("实时计费");
                mobile_balance.setText(cardBean.getBalance() + "元");
                mobile_fee.setText(cardBean.getFee() + "元");
                initAmountAddView(amount_add, getString(R.string.str_mobile_add));
                break;
            case 2:
                layout_mobile_type_2.setVisibility(View.VISIBLE);
                type.setText("包月限时+超时禁用");
                mobile_title.setText("2021年度账单");
                // Pay status 1 shows the underlined pay link. Pay status 2 hides it and shows the
                // month and call time rows. Other values change nothing.
                switch (cardBean.getPay_status()) {
                    case 1:
                        pay_status.setText("前往支付");
                        // initAmountAddView replaces the text set just above with the underlined
                        // str_mobile_pay string, so the visible text comes from that resource.
                        initAmountAddView(pay_status, getString(R.string.str_mobile_pay));
                        layout_pay_status.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        layout_pay_status.setVisibility(View.GONE);
                        layout_pay_month_time.setVisibility(View.VISIBLE);
                        layout_pay_call_time.setVisibility(View.VISIBLE);
                        month_time.setText("2021-05-14至2021-06-14");
                        break;
                }
                break;
            case 3:
                layout_mobile_type_2.setVisibility(View.VISIBLE);
                type.setText("包月限时+超时计费");
                mobile_title.setText("2021年度账单");
                switch (cardBean.getPay_status()) {
                    case 1:
                        pay_status.setText("前往支付");
                        initAmountAddView(pay_status, getString(R.string.str_mobile_pay));
                        layout_pay_status.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        layout_pay_status.setVisibility(View.GONE);
                        layout_pay_month_time.setVisibility(View.VISIBLE);
                        layout_pay_call_time.setVisibility(View.VISIBLE);
                        month_time.setText("2021-05-14至2021-06-14");
                        break;
                }
                break;
            case 4:
                layout_mobile_type_2.setVisibility(View.VISIBLE);
                type.setText("包月畅达+限制呼出");
                mobile_title.setText("2021年度账单");
                // Type 4 differs from types 2 and 3 only in that the paid branch does not show the
                // call time row.
                switch (cardBean.getPay_status()) {
                    case 1:
                        pay_status.setText("前往支付");
                        initAmountAddView(pay_status, getString(R.string.str_mobile_pay));
                        layout_pay_status.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        layout_pay_status.setVisibility(View.GONE);
                        layout_pay_month_time.setVisibility(View.VISIBLE);
                        break;
                }
                break;
        }

        // Only status 1 produces a label; every other value clears it.
        switch (cardBean.getStatus()) {
            case 1:
                status.setText("[使用中]");
                break;
            default:
                status.setText("");
                break;
        }
    }

    /**
     * Created in findViews and filled by initCallRecordsViewData.
     */
    private PhoneListCallRecordAdapter callAdapter;

    @Override
    public void onClick(View v) {
        // Ids are checked in an if chain; a click from any other view does nothing.
        if (v.getId() == R.id.more) {
            PhoneCallRecordActivity.actionStart(this, 2);
        } else if (v.getId() == R.id.layout_call_nums) {
            PhoneNumeberAddActivity.actionStart(this);
        } else if (v.getId() == R.id.amount_add) {
            PhoneAmountAddActivity.actionStart(this);
        } else if (v.getId() == R.id.pay_status) {
            // The pay link is handled in place by clickPayStatus, which updates cardBean and the
            // panel without leaving the screen.
            clickPayStatus();
        }
    }

    private void initCallRecordsViewData() {
        // Builds five rows where row i gets a mobile ending in digit i and a call time and amount
        // of i+1 with units. For example, i = 2 gives 3秒 and 3元.
        List<PhoneRecordBean> dataList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            PhoneRecordBean bean = new PhoneRecordBean();
            bean.setMobile("1881111111" + i);
            bean.setCall_time((i + 1) + "秒");
            bean.setSend_date("05-27 13:00");
            bean.setCall_amount((i + 1) + "元");
            dataList.add(bean);
        }
        // The adapter gets the list first; notifyDataSetChanged then makes the list view redraw
        // with it.
        callAdapter.setDataList(dataList);
        callAdapter.notifyDataSetChanged();
        // The scroll reset is posted 100 ms later so that it runs after the lists relayout with
        // their new rows, leaving the page at its top.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll_view.scrollTo(0, 0);
            }
        }, 100);
    }

    private PhoneListCallNumbersAdapter numbersAdapter;

    /**
     * Same row building as initCallRecordsViewData, but into numbersAdapter. Both loaders post a
     * scroll reset, and the later one is the last to move the page.
     */
    private void initCallNumsViewData() {
        List<PhoneRecordBean> dataList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            PhoneRecordBean bean = new PhoneRecordBean();
            bean.setMobile("1881111111" + i);
            bean.setCall_time((i + 1) + "秒");
            bean.setSend_date("05-27 13:00");
            bean.setCall_amount((i + 1) + "元");
            dataList.add(bean);
        }
        numbersAdapter.setDataList(dataList);
        numbersAdapter.notifyDataSetChanged();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll_view.scrollTo(0, 0);
            }
        }, 100);
    }


    /**
     * Underlines the whole content and shows it at text size 12, in scaled pixels as
     * setTextSize(float) uses. Any exception is printed and swallowed. Because setSpan runs first,
     * a failure there leaves the view's size and text unchanged.
     */
    private void initAmountAddView(TextView textView, String content) {
        try {
            SpannableString content_ss = new SpannableString(content);
            content_ss.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//下划线
            textView.setTextSize(12);
            textView.setText(content_ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the card as paid by setting pay status 2, then repeats the paid branch of
     * initViewMobileData for its type. Type 1 only updates the flag. Nothing happens while
     * cardBean is still null, that is, before initData.
     */
    private void clickPayStatus() {
        if (cardBean != null) {
            cardBean.setPay_status(2);
            switch (cardBean.getType()) {
                case 1:
                    break;
                case 2:
                    layout_pay_status.setVisibility(View.GONE);
                    layout_pay_month_time.setVisibility(View.VISIBLE);
                    layout_pay_call_time.setVisibility(View.VISIBLE);
                    month_time.setText("2021-05-14至2021-06-14");
                    // Unlike the first render, this writes the call time, for example 888 followed
                    // by the minute unit, so that row's value appears only after a tap.
                    call_time.setText(cardBean.getCall_time()+"分钟");
                    break;
                case 3:
                    layout_pay_status.setVisibility(View.GONE);
                    layout_pay_month_time.setVisibility(View.VISIBLE);
                    layout_pay_call_time.setVisibility(View.VISIBLE);
                    month_time.setText("2021-05-14至2021-06-14");
                    call_time.setText(cardBean.getCall_time()+"分钟");
                    break;
                // Type 4 hides the pay link but leaves the call time row as it was, just as
                // initViewMobileData does.
                case 4:
                    layout_pay_status.setVisibility(View.GONE);
                    layout_pay_month_time.setVisibility(View.VISIBLE);
                    month_time.setText("2021-05-14至2021-06-14");

                    break;
            }
        }
    }

    /**
     * Created with this during construction and used only to post the delayed scroll resets.
     * handleMessage adds nothing to the base class, and no messages are sent in this class.
     */
    WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
}
