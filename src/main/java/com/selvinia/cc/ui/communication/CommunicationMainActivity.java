/*
 * Shows the signed-in user's phone card screen: a profile header, the card's number, type, status
 * and billing, the bound call numbers, and a paged list of recharge or consumption records. Each
 * onResume fetches the card for the school id read in initData, caches its JSON, stores it in
 * cardBean and redraws the card views from it; most view helpers read cardBean and do nothing
 * while it is null. Records are fetched page by page, 100 at a time, into list, then split by
 * record type into list_recharge and list_record, and the segment control picks which of the two
 * is shown. page, total and isGetting tie together the segment listener, the scroll-to-bottom
 * callback and the request callbacks, so a new page is only asked for when fewer records are held
 * than the server total and no request is running.
 */
package com.selvinia.cc.ui.communication;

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
import android.widget.TextView;

import cn.carbs.android.segmentcontrolview.library.SegmentControlView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommunicationCardListResultBean;
import com.selvinia.cc.bean.CommunicationCardRecordBean;
import com.selvinia.cc.bean.CommunicationCardResultBean;
import com.selvinia.cc.bean.sql.CommunicationCardBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.widget.CircleImageView;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.ui.widget.PageListScrollView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机卡
 */
public class CommunicationMainActivity extends BaseActivity implements View.OnClickListener, PageListScrollView.OnScrollToBottomListener {
    /**
     * Card last returned by the card request or handed back in a result Intent; null until the
     * first successful response. The number and top-up screens are opened with it even while it is
     * still null, while the pay screen is not.
     */
    private CommunicationCardBean cardBean;
    private CommunicationListAmountAddRecordAdapter addRecordAdapter;
    private CommunicationListCallRecordAdapter callAdapter;
    private TextView mobile, mobile_balance, mobile_fee, no_call_nums, call_nums, call_time, amount_add, pay_status, type, status;
    private CircleImageView user_icon;
    private TextView name, ccid, mobile_title, month_time, more, nodata, id_mobile_balance, pay_status_tips, class_name;
    private RelativeLayout layout_pay_month_time, layout_pay_call_time;
    private LinearLayout layout_mobile_type_1, layout_mobile_type_2, layout_pay_status, layout_call_numss, layout_call_records, layout_card_view, layout_call_time_fee;
    private PageListScrollView scroll_view;
    private SegmentControlView segmentcontrolview;
    private MyListView list_view_call_recorcds, list_view_add_recorcds;
    /**
     * Every record fetched so far across pages; its size is compared with total to decide whether
     * another page exists. On page 1 it is replaced by the response's own list object, and later
     * pages are appended to that object.
     */
    private List<CommunicationCardRecordBean> list = new ArrayList<>();
    /**
     * Records of type 1 (recharge) collected from every page since the last page-1 reset; shown
     * when record_type is 1.
     */
    private List<CommunicationCardRecordBean> list_recharge = new ArrayList<>();
    /**
     * Records of type 2 (consumption), collected the same way; shown when record_type is 2.
     */
    private List<CommunicationCardRecordBean> list_record = new ArrayList<>();
    /**
     * True while a detail request is outstanding, so reaching the bottom again does not start a
     * second page request.
     */
    private boolean isGetting;
    /**
     * Which record list is shown: 1 for recharge, 2 for consumption. The segment listener maps
     * index 0 to 1 and index 1 to 2.
     */
    private int record_type;
    private String sch_id;
    /**
     * Record count the server reported with the first page; while list holds fewer, scrolling to
     * the bottom fetches the next page.
     */
    private int total;
    /**
     * Page size sent with every detail request.
     */
    private int count = 100;
    /**
     * Number of the last page requested. It is raised before each request and lowered again if
     * that request fails, and resetting it to 0 makes the next request fetch page 1 and rebuild
     * the lists.
     */
    private int page;

    /**
     * Opens this screen with no extras; everything it shows is loaded from preferences, local user
     * data and the server.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, CommunicationMainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Supplies the layout placed in the base activity's content area; the ids looked up in
     * findViews come from this layout.
     */
    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_phone_main, null);
        return view;
    }

    /**
     * Looks up every view and attaches the two record adapters to their lists; the other methods
     * here use these fields without checking them for null.
     */
    @Override
    protected void findViews() {
        user_icon = (CircleImageView) findViewById(R.id.user_icon);
        name = (TextView) findViewById(R.id.name);
        ccid = (TextView) findViewById(R.id.ccid);
        class_name = (TextView) findViewById(R.id.class_name);
        status = (TextView) findViewById(R.id.status);
        type = (TextView) findViewById(R.id.type);
        mobile = (TextView) findViewById(R.id.mobile);
        mobile_balance = (TextView) findViewById(R.id.mobile_balance);
        mobile_fee = (TextView) findViewById(R.id.mobile_fee);
        no_call_nums = (TextView) findViewById(R.id.no_call_nums);
        amount_add = (TextView) findViewById(R.id.amount_add);
        scroll_view = (PageListScrollView) findViewById(R.id.scroll_view);
        layout_call_records = (LinearLayout) findViewById(R.id.layout_call_records);
        list_view_call_recorcds = (MyListView) findViewById(R.id.list_view_call_recorcds);
        list_view_add_recorcds = (MyListView) findViewById(R.id.list_view_add_recorcds);
        // Each list view gets its own adapter: consumption records go to callAdapter, recharge
        // records to addRecordAdapter.
        callAdapter = new CommunicationListCallRecordAdapter(this);
        list_view_call_recorcds.setAdapter(callAdapter);
        addRecordAdapter = new CommunicationListAmountAddRecordAdapter(this);
        list_view_add_recorcds.setAdapter(addRecordAdapter);
        layout_mobile_type_1 = (LinearLayout) findViewById(R.id.layout_mobile_type_1);
        layout_mobile_type_2 = (LinearLayout) findViewById(R.id.layout_mobile_type_2);
        layout_pay_status = (LinearLayout) findViewById(R.id.layout_pay_status);
        layout_pay_month_time = (RelativeLayout) findViewById(R.id.layout_pay_month_time);
        layout_pay_call_time = (RelativeLayout) findViewById(R.id.layout_pay_call_time);
        layout_call_numss = (LinearLayout) findViewById(R.id.layout_call_numss);
        layout_card_view = (LinearLayout) findViewById(R.id.layout_card_view);
        layout_call_time_fee = (LinearLayout) findViewById(R.id.layout_call_time_fee);
        mobile_title = (TextView) findViewById(R.id.mobile_title);
        pay_status = (TextView) findViewById(R.id.pay_status);
        month_time = (TextView) findViewById(R.id.month_time);
        call_time = (TextView) findViewById(R.id.call_time);
        more = (TextView) findViewById(R.id.more);
        nodata = (TextView) findViewById(R.id.nodata);
        id_mobile_balance = (TextView) findViewById(R.id.id_mobile_balance);
        pay_status_tips = (TextView) findViewById(R.id.pay_status_tips);
        call_nums = (TextView) findViewById(R.id.call_nums);
        segmentcontrolview = (SegmentControlView) findViewById(R.id.segmentcontrolview);
    }

    /**
     * Wires clicks, the scroll-to-bottom callback and the segment control. The more link and
     * tapping any consumption row both open the call record screen with argument 2, whichever row
     * was tapped.
     */
    @Override
    protected void setListener() {
        findViewById(R.id.more).setOnClickListener(this);
        findViewById(R.id.layout_call_nums).setOnClickListener(this);
        findViewById(R.id.amount_add).setOnClickListener(this);
        findViewById(R.id.pay_status).setOnClickListener(this);
        findViewById(R.id.call_nums).setOnClickListener(this);
        scroll_view.setOnScrollToBottomListener(this);
        list_view_call_recorcds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommunicationCallRecordActivity.actionStart(CommunicationMainActivity.this, 2);
            }
        });
        segmentcontrolview.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int newSelectedIndex) {
                DebugUtils.error("newSelectedIndex:" + newSelectedIndex);
                // Switching tabs restarts paging: page 0 makes the following request fetch page 1,
                // whose success handler clears the split lists before refilling them.
                page = 0;
                // Only indexes 0 and 1 are mapped; any other index keeps the previous record_type.
                switch (newSelectedIndex) {
                    case 0:
                        record_type = 1;
                        break;
                    case 1:
                        record_type = 2;
                        break;
                }
                communicationsGetCardDetail();
            }
        });
    }

    /**
     * Reads the school id every request depends on, preselects the consumption tab with the
     * matching record_type 2, sets the title and fills the profile header. In the code shown,
     * records are requested only from the segment listener and the scroll-to-bottom callback, not
     * here.
     */
    @Override
    protected void initData() {
        // An empty school id makes both request methods return without sending anything.
        sch_id = SharePrefrenceUtil.instance(this).getString("schoo_id");
        segmentcontrolview.setSelectedIndex(1);
        record_type = 2;
        changeCenterContent(getString(R.string.str_title_mobile));
        showUserView();
    }


    /**
     * Refreshes the card each time the screen comes back to the foreground, so it is redrawn from
     * fresh server data after returning from any screen opened here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        communicationsGetCards();
    }

    /**
     * Fills the header from locally stored data only: an avatar URL built from the user's CCID at
     * size 128, name and CCID from the contact record, a gender icon, and for students a class
     * name.
     */
    private void showUserView() {
        String imgTemp = ImageUtil.getQiniuHeadUrl(XwgUtils.getUserCCID(getApplicationContext()), 128);
        // The image is only requested when a URL was built; otherwise the avatar view keeps
        // whatever it showed.
        if (!StringUtil.isEmpty(imgTemp)) {
            ImageLoader.getInstance().displayImage(imgTemp, user_icon);
        }
        Contactinfo info = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (info != null) {
            name.setText(info.getName());
            ccid.setText("CCID：" + info.getCcid());
            // Gender 1 and 2 each put an icon to the right of the name with 10 px padding; any
            // other value adds no icon. setBounds is needed because setCompoundDrawables draws a
            // drawable only with the bounds already set on it.
            switch (info.getGender()) {
                case 1:
                    Drawable drawable = getResources().getDrawable(R.drawable.men_01);//获得图片
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置 位置
                    name.setCompoundDrawables(null, null, drawable, null);
                    name.setCompoundDrawablePadding(10);
                    break;
                case 2:
//女
                    Drawable drawable2 = getResources().getDrawable(R.drawable.men_02);//获得图片
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());//设置 位置
                    name.setCompoundDrawables(null, null, drawable2, null);
                    name.setCompoundDrawablePadding(10);
                    break;

            }
        }
        // For students the class shown is the first group isClassGroup accepts, falling back to
        // the first group in the list; with no groups the label is left as it is. Non-students
        // never see the label.
        if (XwgUtils.isStudent()) {
            // This local sch_id shadows the field but reads the same preference key.
            String sch_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
            List<Mygroup> list = XwgUtils.getStudentListGroup(getApplicationContext(), sch_id);
            if (list != null && list.size() > 0) {
                Mygroup group = list.get(0);
                for (Mygroup mygroup : list) {
                    if (XwgUtils.isClassGroup(mygroup)) {
                        group = mygroup;
                        break;
                    }
                }
                class_name.setText(group.getName());
                class_name.setVisibility(View.VISIBLE);
            }
        } else {
            class_name.setVisibility(View.GONE);
        }

    }


    /**
     * 显示手机卡信息
     */
    private void initViewMobileData() {
        // Nothing is drawn until the card request has set cardBean. The number and call time go
        // into format strings, the type-specific views are filled, and the status maps "0" to
        // stopped and "1" or any other value to in use.
        if (cardBean != null) {
            String mobile_num = String.format(getString(R.string.str_mobile_card), cardBean.getMobile());
            mobile.setText(mobile_num);
            String call_time_str = String.format(getString(R.string.str_mobile_card_call_time), cardBean.getCall_time() + "");
            call_time.setText(call_time_str);
            initMobileTypeViewData();
            switch (cardBean.getStatus()) {
                case "0":
                    status.setText("[停用]");
                    break;
                case "1":
                    status.setText("[使用中]");
                    break;
                default:
                    status.setText("[使用中]");
                    break;

            }
            // The scroll back to the top is posted 200 ms later, letting the newly set texts lay
            // out before the scroll view is moved.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scroll_view.scrollTo(0, 0);
                }
            }, 200);
        }

    }

    /**
     * Sets the card-type views from getType(), and for types 2 to 4 also from getPay_status(): 0
     * shows an underlined pay link with a tip, 1 shows the billing period and a finished label in
     * black. Views are only shown or hidden inside the matching branch, so an unknown type or pay
     * status leaves them as they were. Any exception is printed and the views keep whatever was
     * set before it.
     */
    private void initMobileTypeViewData() {
        try {
            if (cardBean != null) {
                int pos = -1;
                switch (cardBean.getType()) {
                    case 1://1:话费卡 2:套餐卡 3:保号模式卡 4:月结模式卡
                        // A type 1 card shows a balance built from getCall_time, the fee, and an
                        // underlined top-up link; the pay-status views are not touched.
                        layout_mobile_type_1.setVisibility(View.VISIBLE);
                        type.setText(getString(R.string.str_mobile_card_type_1));
                        String balance = String.format(getString(R.string.str_mobile_balance_1), cardBean.getCall_time() + "");
                        id_mobile_balance.setText(balance);
                        String amount_add_str_1 = String.format(getString(R.string.str_mobile_call_time_1), cardBean.getFee());
                        mobile_fee.setText(amount_add_str_1);
                        String amount_add_str = getString(R.string.str_mobile_add);
                        initAmountAddView(amount_add, amount_add_str);
                        break;
                    // A type 2 card hides the fee row; unpaid also hides the type-2 block, paid
                    // shows both period rows and the type-2 block.
                    case 2:
                        layout_mobile_type_1.setVisibility(View.VISIBLE);
                        layout_call_time_fee.setVisibility(View.GONE);
                        layout_pay_status.setVisibility(View.VISIBLE);
                        type.setText(getString(R.string.str_mobile_card_type_2));
                        initMonthTitleView();
                        pos = cardBean.getPay_status();//0:未付款(未激活)1：已付款（已激活)
                        switch (pos) {
                            case 0://未激活
                                String pay_status_str = getString(R.string.str_mobile_pay);
                                initAmountAddView(pay_status, pay_status_str);
                                pay_status_tips.setVisibility(View.VISIBLE);
                                layout_mobile_type_2.setVisibility(View.GONE);
                                break;
                            case 1:
                                layout_pay_month_time.setVisibility(View.VISIBLE);
                                layout_pay_call_time.setVisibility(View.VISIBLE);
                                pay_status_tips.setVisibility(View.GONE);
                                initMonthTimeView();
                                // Paid cards replace the underlined pay link with a plain finished
                                // label in black; any 12 sp size set earlier by initAmountAddView
                                // is not reset.
                                pay_status.setText(getString(R.string.str_mobile_pay_finish));
                                pay_status.setTextColor(getResources().getColor(R.color.blac_text_color));
                                layout_mobile_type_2.setVisibility(View.VISIBLE);
                                break;
                        }
                        break;
                    // A type 3 card shows both blocks; once paid it also shows the fee, balance,
                    // top-up link and month row but hides the call-time row, while unpaid hides
                    // the fee row.
                    case 3:
                        layout_mobile_type_1.setVisibility(View.VISIBLE);
                        layout_mobile_type_2.setVisibility(View.VISIBLE);
                        layout_pay_status.setVisibility(View.VISIBLE);
                        type.setText(getString(R.string.str_mobile_card_type_3));
                        initMonthTitleView();
                        pos = cardBean.getPay_status();//0:未付款(未激活)1：已付款（已激活)
                        switch (pos) {
                            case 0://未激活
                                String pay_status_str = getString(R.string.str_mobile_pay);
                                initAmountAddView(pay_status, pay_status_str);
                                layout_mobile_type_1.setVisibility(View.VISIBLE);
                                pay_status_tips.setVisibility(View.VISIBLE);
                                layout_call_time_fee.setVisibility(View.GONE);
                                break;
                            case 1:
                                pay_status_tips.setVisibility(View.GONE);
                                layout_call_time_fee.setVisibility(View.VISIBLE);
                                layout_pay_month_time.setVisibility(View.VISIBLE);
                                layout_pay_call_time.setVisibility(View.GONE);
                                layout_mobile_type_1.setVisibility(View.VISIBLE);
                                String mobile_balance_str = String.format(getString(R.string.str_mobile_call_time_1), cardBean.getFee());
                                mobile_fee.setText(mobile_balance_str);

                                String amount_add_str_3 = getString(R.string.str_mobile_add);
                                initAmountAddView(amount_add, amount_add_str_3);
                                String balance_str = String.format(getString(R.string.str_mobile_balance_1), cardBean.getCall_time() + "");
                                id_mobile_balance.setText(balance_str);
                                initMonthTimeView();
                                pay_status.setText(getString(R.string.str_mobile_pay_finish));
                                pay_status.setTextColor(getResources().getColor(R.color.blac_text_color));

                                break;

                        }
                        break;
                    // A type 4 card never shows the fee row; paid only adds the month row and its
                    // period text.
                    case 4:
                        layout_mobile_type_1.setVisibility(View.VISIBLE);
                        layout_mobile_type_2.setVisibility(View.VISIBLE);
                        layout_pay_status.setVisibility(View.VISIBLE);
                        layout_call_time_fee.setVisibility(View.GONE);
                        type.setText(getString(R.string.str_mobile_card_type_4));
                        initMonthTitleView();
                        pos = cardBean.getPay_status();//0:未付款(未激活)1：已付款（已激活)
                        switch (pos) {
                            case 0://未激活
                                String pay_status_str = getString(R.string.str_mobile_pay);
                                initAmountAddView(pay_status, pay_status_str);
                                pay_status_tips.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                pay_status_tips.setVisibility(View.GONE);
                                layout_pay_month_time.setVisibility(View.VISIBLE);
                                initMonthTimeView();
                                pay_status.setText(getString(R.string.str_mobile_pay_finish));
                                pay_status.setTextColor(getResources().getColor(R.color.blac_text_color));
                                break;
                        }
                        break;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        // Both the call number row and the joined numbers text open the number screen with the
        // current card; only the pay label checks cardBean for null first, inside clickPayStatus.
        switch (v.getId()) {
            case R.id.more:
                CommunicationCallRecordActivity.actionStart(this, 2);
                break;
            case R.id.layout_call_nums:
                CommunicationNumeberAddActivity.actionStart(CommunicationMainActivity.this, cardBean);
                break;
            case R.id.amount_add:
                CommunicationAmountAddActivity.actionStart(CommunicationMainActivity.this, cardBean);
                break;
            case R.id.pay_status:
                clickPayStatus();
                break;
            case R.id.call_nums:
                CommunicationNumeberAddActivity.actionStart(CommunicationMainActivity.this, cardBean);
                break;
        }
    }


    /**
     * Shows the bound numbers joined by "、" and hides the empty hint, or shows the hint when the
     * card or its list is null or empty. Example: ["111", "222", "333"] becomes "111、222、333"; a
     * single number gets no separator.
     */
    private void initCallNumsViewData() {
        if (cardBean != null && cardBean.getCall_nums() != null && cardBean.getCall_nums().size() > 0) {
            no_call_nums.setVisibility(View.GONE);
            call_nums.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < cardBean.getCall_nums().size(); j++) {
                String call_num = cardBean.getCall_nums().get(j);
                // Every entry except the last is followed by the separator.
                if (j >= 0 && j < cardBean.getCall_nums().size() - 1) {
                    sb.append(call_num + "、");
                } else {
                    sb.append(call_num);
                }

            }
            call_nums.setText(sb.toString());
        } else {
            no_call_nums.setVisibility(View.VISIBLE);
            call_nums.setVisibility(View.GONE);
        }
    }

    /**
     * Underlines the whole text and sets it at 12 sp, since setTextSize with one argument uses sp;
     * used for the top-up and pay links.
     */
    private void initAmountAddView(TextView tv, String text) {
        try {
            SpannableString sp = new SpannableString(text);
            //设置下划线文字
            sp.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setTextSize(12);
            tv.setText(sp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the monthly pay screen only once a card has been loaded.
     */
    private void clickPayStatus() {
        if (cardBean != null) {
            CommunicationAmountMonthPayActivity.actionStart(CommunicationMainActivity.this, cardBean);

        }
    }

    /**
     * 获取手机卡信息
     * "type": 	    1:话费卡 2:套餐卡 3:保号模式卡 4:月结模式卡
     * "pay_status":   0:未付款(未激活)1：已付款(已激活)
     */
    private void communicationsGetCards() {
        if (!StringUtil.isEmpty(sch_id)) {
            QGHttpRequest.getInstance().communicationsGetCards(this, XwgUtils.getUserUUID(getApplicationContext()), sch_id, new QGHttpHandler<CommunicationCardResultBean>(this, false) {

                @Override
                public void onGetDataSuccess(CommunicationCardResultBean result) {
                    // code 0 with data shows the card sections, caches the card JSON under
                    // "communication_card_bean" and redraws; code 0 without data hides them; code
                    // 1 hides them and shows a permission dialog that closes the screen on OK; any
                    // other result with a message hides them and sends the message to baseHandler
                    // with what 100014. A null result, or one with no message, changes nothing.
                    if (result != null && result.code == 0) {
                        if (result.data != null) {
                            layout_call_numss.setVisibility(View.VISIBLE);
                            layout_call_records.setVisibility(View.VISIBLE);
                            layout_card_view.setVisibility(View.VISIBLE);
//缓存手机卡数据
                            SharePrefrenceUtil.instance(getApplicationContext()).saveString("communication_card_bean", new Gson().toJson(result.data));
                            cardBean = result.data;
                            initViewMobileData();
                            // The empty case only shows the hint here; the numbers text keeps its
                            // previous visibility, whereas initCallNumsViewData would set both.
                            if (cardBean.call_nums != null && cardBean.call_nums.size() > 0) {
                                initCallNumsViewData();
                            } else {
                                no_call_nums.setVisibility(View.VISIBLE);
                            }
                        } else {
                            layout_call_numss.setVisibility(View.GONE);
                            layout_call_records.setVisibility(View.GONE);
                            layout_card_view.setVisibility(View.GONE);
                        }
                    } else if (result != null && result.code == 1) {
                        layout_call_numss.setVisibility(View.GONE);
                        layout_call_records.setVisibility(View.GONE);
                        layout_card_view.setVisibility(View.GONE);
                        showDialogPermit("您没有使用此功能的权限");
                    } else if (result != null && !StringUtil.isEmpty(result.msg)) {
                        layout_call_numss.setVisibility(View.GONE);
                        layout_call_records.setVisibility(View.GONE);
                        layout_card_view.setVisibility(View.GONE);
                        baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    // Network failures only show a toast; the card views keep their last state.
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");

                }
            });

        }

    }

    /**
     * 获取通信详情
     */
    private void communicationsGetCardDetail() {
        // Asks for the next page: page is raised before the request and copied into requestPage so
        // each failure callback can undo only its own increment. Callers from the scroll path set
        // isGetting too; setting it here also covers requests started by the segment listener.
        if (!StringUtil.isEmpty(sch_id)) {
            isGetting = true;
            page++;
            final int requestPage = page;
            QGHttpRequest.getInstance().communicationsGetCardDetail(this, XwgUtils.getUserUUID(getApplicationContext()), sch_id, count, page, new QGHttpHandler<CommunicationCardListResultBean>(this, true) {

                @Override
                public void onGetDataSuccess(CommunicationCardListResultBean bean) {
                    isGetting = false;
                    // On page 1 the split lists are cleared and list is replaced, so records
                    // fetched for the other tab are dropped before refilling; later pages only
                    // append. Only the new page's records are passed on to be split.
                    if (bean != null && bean.code == 0 && bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                        if (page == 1) {
                            list.clear();
                            list_recharge.clear();
                            list_record.clear();
                            list = bean.data.list;
                            total = bean.data.total;
                        } else {
                            list.addAll(bean.data.list);
                        }
                        initCallRecordsViewData(bean.data.list);
                    } else if (page == 1) {
                        list_view_call_recorcds.setVisibility(View.GONE);
                        list_view_add_recorcds.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onNetWorkFailure() {
                    isGetting = false;
                    // Roll back only when no newer request has moved page on. Example: the request
                    // for page 3 fails while page is still 3, so page returns to 2 and the next
                    // bottom scroll asks for page 3 again.
                    if (page == requestPage) {
                        page--;
                    }
                }

                @Override
                public void onNetWorkTimeOut() {
                    isGetting = false;
                    if (page == requestPage) {
                        page--;
                    }
                }
            });

        }

    }


    /**
     * A RESULT_OK result for request code 10001 replaces cardBean with the Serializable extra
     * "communication_card_bean" and redraws only the call numbers; if the extra is absent cardBean
     * becomes null and the empty hint is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 10001:
                    cardBean = (CommunicationCardBean) data.getSerializableExtra("communication_card_bean");
                    initCallNumsViewData();
                    break;
            }
        }
    }

    /**
     * Writes the billing period. Start and end times are held in seconds and multiplied by 1000L
     * so the product is computed in long: 1,700,000,000 seconds becomes 1,700,000,000,000 ms
     * without int overflow.
     */
    private void initMonthTimeView() {
        if (cardBean != null) {
            String start_time = DateUtil.showTimeSimpleFormatYmd16(cardBean.getStart_time() * 1000L);
            String end_time = DateUtil.showTimeSimpleFormatYmd16(cardBean.getEnd_time() * 1000L);
            String month_time_tips = String.format(getString(R.string.str_mobile_card_month_time_1), start_time, end_time);
            month_time.setText(month_time_tips);
        }
    }


    /**
     * Shows the pay-status block and sets the monthly bill title; types 2 to 4 call it before
     * choosing their pay-status branch.
     */
    private void initMonthTitleView() {
        if (cardBean != null) {
            layout_pay_status.setVisibility(View.VISIBLE);
            String start_time = DateUtil.showTimeSimpleFormatYmd16(cardBean.getStart_time() * 1000L);
            String end_time = DateUtil.showTimeSimpleFormatYmd16(cardBean.getEnd_time() * 1000L);
            String title = getString(R.string.str_mobile_months_bill);
            mobile_title.setText(title + "");
        }

    }

    /**
     * Handler used here only for the delayed scroll-to-top posts; it handles no messages of its
     * own.
     */
    WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    //按类型拆分记录并显示当前选中的类型
    private void initCallRecordsViewData(List<CommunicationCardRecordBean> list) {
        // The parameter holds only the page just received and shadows the field list. Type 1
        // records go to the recharge list, type 2 to the consumption list, and null entries or any
        // other type are dropped; both lists keep growing across pages until a page-1 response
        // clears them.
        if (list != null && list.size() > 0) {
            for (CommunicationCardRecordBean bean : list) {
                if (bean != null) {
                    switch (bean.getType()) {//type         否     Int         0：未定义 1:充值记录 2:消费记录
                        case 1:
                            list_recharge.add(bean);
                            break;
                        case 2:
                            list_record.add(bean);
                            break;
                    }
                }
            }
            DebugUtils.error("list_recharge:"+this.list_recharge.size()+"list_record:"+this.list_record.size());
            // Only the list for the selected tab is handed to its adapter and shown. Example:
            // record_type 2 with 0 consumption records shows the no-data text even if recharge
            // records were found.
            switch(record_type){
                case 1:
                    if (this.list_recharge != null && this.list_recharge.size() > 0) {
                        addRecordAdapter.setDataList(this.list_recharge);
                        addRecordAdapter.notifyDataSetChanged();
                        list_view_add_recorcds.setVisibility(View.VISIBLE);
                        list_view_call_recorcds.setVisibility(View.GONE);
                        nodata.setVisibility(View.GONE);
                    } else {
                        list_view_add_recorcds.setVisibility(View.GONE);
                        list_view_call_recorcds.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (this.list_record != null && this.list_record.size() > 0) {
                        callAdapter.setDataList(this.list_record);
                        callAdapter.notifyDataSetChanged();
                        list_view_add_recorcds.setVisibility(View.GONE);
                        list_view_call_recorcds.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                    } else {
                        list_view_add_recorcds.setVisibility(View.GONE);
                        list_view_call_recorcds.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // Only a first page scrolls back to the top, 200 ms later; later pages keep the
            // position the user scrolled to.
            if (page == 1) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scroll_view.scrollTo(0, 0);
                    }
                }, 200);
            }
        }
    }

    /**
     * 提示没有权限
     *
     * @param msg
     */
    public void showDialogPermit(String msg) {
        // The popup is anchored on layout_center; OK dismisses it and closes this screen, and the
        // other two callbacks do nothing.
        PopupWindowUtil.getInstance().initOkView(this, layout_center, "", msg, new OKListenter() {
            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String topicNo) {

            }

            @Override
            public void okClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                finish();
            }
        });

    }

    @Override
    public void onScrollBottomListener(boolean isBottom) {
        // Starts the next page only when the bottom is reached, fewer records are held than total
        // and no request is running. Before any page has loaded, total is 0, so 0 < 0 keeps this
        // callback from fetching page 1 itself.
        if (isBottom) {
            //加载数据 判断是否能加载
            if (list != null && list.size() < total) {
                if (!isGetting) {
                    isGetting = true;
                    communicationsGetCardDetail();
                }
            }
        }
    }
}
