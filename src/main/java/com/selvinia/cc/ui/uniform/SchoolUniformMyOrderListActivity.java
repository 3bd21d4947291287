/*
 * Shows the signed-in user's school-uniform orders under a header with their avatar, name and
 * first group name, loading them from the server, saving them to the local database, and falling
 * back to the saved copy when a request fails. initData loads page 1 through
 * getUniformOrderListNew, which collects orders with status -1 into payFaileds; refreshOrderList
 * then asks the server about each one through refreshOrder. Each reply or failure calls
 * refreshBillListView, which counts replies and, once all have arrived, posts message 10000 so the
 * handler binds list to the adapter. Scrolling to the bottom loads further pages through
 * getUniformOrderList. Observer callbacks reload after a payment and mark deleted orders, and
 * onDestroy removes both observer registrations.
 */
package com.selvinia.cc.ui.uniform;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.UniformMsDataResultBean;
import com.selvinia.cc.bean.UniformOrderListRecTotalBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.UniformGoodsBean;
import com.selvinia.cc.bean.sql.UniformOrderBean;
import com.selvinia.cc.bean.sql.UniformShopCartBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.SchoolUniformMyOrderListAdapter;
import com.selvinia.cc.ui.observer.CloseDataObserver;
import com.selvinia.cc.ui.observer.CloseManagerSubject;
import com.selvinia.cc.ui.observer.UniformDataManagerSubject;
import com.selvinia.cc.ui.observer.UniformDataObserver;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.ui.widget.PageListScrollView;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单
 *
 */
public class SchoolUniformMyOrderListActivity extends BaseActivity implements
        PageListScrollView.OnScrollToBottomListener, View.OnClickListener,
        UniformDataObserver, CloseDataObserver {
    private MyListView list_view;
    private SchoolUniformMyOrderListAdapter adapter;
    private LinearLayout layout_back_uniform;
    private TextView tvCenterUniform;
    /**
     * Order data behind page-1 loads: getUniformOrderListNew appends to it, the database fallback
     * replaces it, deleteUniformOrder edits it in place, and handler message 10000 binds it to the
     * adapter.
     */
    private List<UniformOrderBean> list = new ArrayList<UniformOrderBean>();

    /**
     * Number of the last page requested, counting from 1; 0 means none. Requests raise it and
     * failure callbacks lower it by one again.
     */
    private int current_page = 0;
    private int page_size = 100;
    /**
     * Count the server reported with the last non-empty page; onScrollBottomListener loads more
     * only while the adapter holds fewer items than this.
     */
    private int total = 0;
    /**
     * Set before a scroll-triggered load and cleared by every response callback, so only one such
     * load runs at a time.
     */
    private boolean isGetting;
    private PageListScrollView scroll_view;
    private int user_type;//1=学生；2=教师
    private String sch_id;
    private ImageView user_icon2;
    private TextView name;
    private TextView class_name;
    private TextView nodata;

    /**
     * Orders that came back with status -1 on page 1, keyed by order id; refreshOrder stores
     * updated statuses here and refreshBillListView copies them back into list.
     */
    Map<String, UniformOrderBean> payFaileds = new HashMap<String, UniformOrderBean>();
    LoadingDialog dialog = new LoadingDialog(this);

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_school_uniform_my_order_list, null);
        return view;
    }

    @Override
    protected void findViews() {
        list_view = (MyListView) findViewById(R.id.list_view);
        adapter = new SchoolUniformMyOrderListAdapter(this, layout_center);
        list_view.setAdapter(adapter);
        layout_back_uniform = (LinearLayout) findViewById(R.id.layout_back_uniform);
        tvCenterUniform = (TextView) findViewById(R.id.tvCenterUniform);
        scroll_view = (PageListScrollView) findViewById(R.id.scroll_view);
        user_icon2 = (ImageView) findViewById(R.id.user_icon2);
        name = (TextView) findViewById(R.id.name);
        class_name = (TextView) findViewById(R.id.class_name);
        nodata = (TextView) findViewById(R.id.nodata);
    }

    @Override
    protected void setListener() {
        scroll_view.setOnScrollToBottomListener(this);
        layout_back_uniform.setOnClickListener(this);
        // Registers for uniform and close events; onDestroy unregisters both, so these calls must
        // stay paired.
        UniformDataManagerSubject.getInstance().registerDataSubject(this);
        CloseManagerSubject.getInstance().registerDataSubject(this);
    }


    @Override
    protected void initData() {
        hideTitle();
        tvCenterUniform.setText(getString(R.string.str_school_uniform_myorder));
        if (XwgUtils.isStudent()) {
            user_type = 1;
        } else {
            user_type = 2;
        }
        // The school id is read under the key exactly as spelled here; setOrderData passes it to
        // the adapter together with user_type.
        sch_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        adapter.setOrderData(sch_id, user_type);
        showUserView();

        getUniformOrderListNew();
    }

    /**
     * 获取我的订单列表
     */
    private void getUniformOrderList() {
        // The page number is raised before the request so the next page is asked for; the timeout
        // and failure callbacks lower it again, so a failed load can be retried for the same page.
        current_page = current_page + 1;
        QGHttpRequest.getInstance().getUniformOrderList(this, XwgUtils.getUserUUID(this), sch_id, current_page, page_size, user_type, new QGHttpHandler<UniformOrderListRecTotalBean>(this, true, false) {
            @Override
            public void onNetWorkTimeOut() {
                isGetting = false;
                current_page = current_page - 1;
                showNoDataView();
                Utils.showToast(SchoolUniformMyOrderListActivity.this, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5");
            }

            @Override
            public void onNetWorkFailure() {
                isGetting = false;
                current_page = current_page - 1;
                showNoDataView();
                Utils.showToast(SchoolUniformMyOrderListActivity.this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e");
            }

            @Override
            public void onGetDataSuccess(UniformOrderListRecTotalBean data) {
                isGetting = false;
                // A page-1 result replaces everything: the in-memory orders and the stored ones
                // are cleared before the new page arrives.
                if (current_page == 1) {
                    if (list != null && list.size() > 0) {
                        list.clear();
                    }
                    DataBaseUtil.deleteUniformOrder();
                    scrollTo();
                }
                // A null or empty result goes to showNoDataView, which falls back to the database;
                // otherwise the page goes to the adapter and is saved.
                if (data != null && data.data != null && data.data.lists != null && data.data.lists.size() > 0) {
                    total = data.data.count;
                    list_view.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    adapter.addDataList(data.data.lists);
                    adapter.notifyDataSetChanged();

                    //保存订单数据到数据库中
                    DataBaseUtil.saveOrUpdateUniformOrders(data.data.lists);
                } else {
                    showNoDataView();
                }
            }

            @Override
            public void onGetDataSuccess(String data) {
                super.onGetDataSuccess(data);
            }
        });
    }

    /**
     * Fills the header from local user data: the avatar URL is requested at size 128, and each
     * field is set only when its source is non-empty, so missing data leaves the layout defaults.
     */
    private void showUserView() {
        String headurl = ImageUtil.getQiniuHeadUrl(XwgUtils.getUserCCID(getApplicationContext()), 128);
        if (!StringUtil.isEmpty(headurl)) {
            ImageLoader.getInstance().displayImage(headurl, user_icon2);
        }
        Contactinfo info = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (info != null) {
            name.setText(info.getName());
        }
        List<Mygroup> list = XwgUtils.getExceptCustomGroupList();
        if (list != null && list.size() > 0) {
            Mygroup mygroup = list.get(0);
            if (mygroup != null) {
                class_name.setText(mygroup.getPname());
            }
        }
    }

    //获取数据库中的数据
    private void getUniformOrderListfromDatabase() {
        // Replaces list with the stored orders; the adapter is updated 20 ms later only when some
        // exist, so an empty database leaves the adapter's current rows on screen.
        list = DataBaseUtil.getUniformOrderList();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (list != null && list.size() > 0) {
                    adapter.setDataList(list);
                    adapter.notifyDataSetChanged();
                    scrollTo();
                }
            }
        }, 20);

    }

    /**
     * The 50 ms check runs after the 20 ms database post. Example: page 1 fails, so current_page
     * drops from 1 to 0; with no stored orders the adapter stays empty, so the list is hidden and
     * the empty view is shown.
     */
    private void showNoDataView() {
        dialog.dismissDialog();
        getUniformOrderListfromDatabase();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (current_page <= 1 && adapter != null && adapter.getCount() == 0) {
                    list_view.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        }, 50);
    }


    @Override
    public void onScrollBottomListener(boolean isbottom) {
        if (isbottom) {
            // Example: total 150 with 100 rows shown and no load running, so page 2 is requested;
            // once 150 rows are shown, scrolling triggers nothing.
            if (adapter != null && adapter.getCount() < total && !isGetting) {
                isGetting = true;
                getUniformOrderList();
            }
        }
    }

    /**
     * 滚动到顶部
     */
    private void scrollTo() {
        // The 200 ms delay places this after the 20 ms and 50 ms posts this class makes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll_view.scrollTo(0, 0);
            }
        }, 200);
    }


    /**
     * Message 10000 is the only one handled; it ends the loading dialog and shows list or hides
     * the list view. The empty view itself is only shown through showNoDataView.
     */
    private WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    dialog.dismissDialog();
                    if (list != null && list.size() > 0) {
                        list_view.setVisibility(View.VISIBLE);
                        adapter.setDataList(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        list_view.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.layout_back_uniform) {
            finish();

        }
    }

    @Override
    public void paySuccess() {
        // getUniformOrderListNew sets the page back to 1 anyway, so a payment reloads everything
        // and checks the failed payments again.
        current_page = 0;
        getUniformOrderListNew();
    }

    /**
     * Empty; of the observer callbacks overridden here, only paySuccess and deleteUniformOrder
     * change this screen.
     */
    @Override
    public void addUnifromOrdderSuccess() {

    }

    @Override
    public void deleteShopCartByProductId(UniformShopCartBean shopCart) {

    }

    @Override
    public void updatehopCartByProductId(UniformShopCartBean shopCart) {

    }

    @Override
    public void deleteUniformGoods(UniformGoodsBean shopCart) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UniformDataManagerSubject.getInstance().unregisterDataSubject(this);
        CloseManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void deleteUniformOrder(UniformOrderBean order) {
        // Marks the first entry with the same order id as status -3 and rebinds the adapter;
        // entries without an id are skipped, and the database is not changed here.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                UniformOrderBean bean = list.get(i);
                if (StringUtil.isEmpty(bean.getOrder_id())) {
                    continue;
                }
                if (bean.getOrder_id().equals(order.getOrder_id())) {
                    bean.setStatus(-3);
                    list.set(i, bean);
                    break;
                }
            }
            adapter.setDataList(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void close() {

    }


    /**
     * 获取我的订单列表
     */
    private void getUniformOrderListNew() {
        // The loading dialog stays up until handler message 10000 or showNoDataView dismisses it.
        dialog.loadingSoft();
        // Always reloads from page 1 with 100 orders per page, whatever pages were loaded before.
        current_page = 1;
        page_size = 100;
        QGHttpRequest.getInstance().getUniformOrderList(this, XwgUtils.getUserUUID(this), sch_id, current_page, page_size, user_type, new QGHttpHandler<UniformOrderListRecTotalBean>(this, false, false) {
            @Override
            public void onNetWorkTimeOut() {
                isGetting = false;
                // This sets current_page to 0; the list falls back to the orders stored in the
                // database, and showNoDataView shows the empty view when there are none.
                current_page = current_page - 1;
                showNoDataView();
                getUniformOrderListfromDatabase();
                Utils.showToast(SchoolUniformMyOrderListActivity.this, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5");
            }

            @Override
            public void onNetWorkFailure() {
                isGetting = false;
                current_page = current_page - 1;
                showNoDataView();
                getUniformOrderListfromDatabase();
                Utils.showToast(SchoolUniformMyOrderListActivity.this, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e");
            }

            @Override
            public void onGetDataSuccess(UniformOrderListRecTotalBean data) {
                isGetting = false;
                if (current_page == 1) {
                    // Last round's failed orders are dropped before this page fills the map again.
                    payFaileds.clear();
                    if (list != null && list.size() > 0) {
                        list.clear();
                    }
                    DataBaseUtil.deleteUniformOrder();
                    scrollTo();
                }
                if (data != null && data.data != null && data.data.lists != null && data.data.lists.size() > 0) {
                    total = data.data.count;

                    //保存订单数据到数据库中
                    DataBaseUtil.saveOrUpdateUniformOrders(data.data.lists);

                    // The same objects go into list and into payFaileds, so statuses set in
                    // refreshOrder already show in list; an id that appears twice keeps its last
                    // order in the map.
                    for (UniformOrderBean order : data.data.lists) {
                        list.add(order);
                        if (order.getStatus() == -1) {
                            payFaileds.put(order.getOrder_id(), order);
                        }
                    }
                    // With failed orders this starts one status request each; with none it posts
                    // message 10000 at once.
                    refreshOrderList();
                } else {
                    showNoDataView();
                }
            }

            @Override
            public void onGetDataSuccess(String data) {
                super.onGetDataSuccess(data);
            }
        });
    }

    /**
     * How many refreshOrder requests have finished, successfully or not, in the current round;
     * refreshOrderList resets it.
     */
    private int refresh_order_count;

    /**
     * 刷新支付失败的订单状态
     */
    private void refreshOrderList() {
        // Example: three orders with status -1 start three requests, and the list is shown only
        // when the third callback reaches refreshBillListView.
        DebugUtils.error("order_List_1");
        if (payFaileds != null && payFaileds.size() > 0) {
            refresh_order_count = 0;
            DebugUtils.error("refresh_order_111====");
            for (Map.Entry<String, UniformOrderBean> entry : payFaileds.entrySet()) {
                String refresh_key = entry.getKey().toString();
                UniformOrderBean order = entry.getValue();
                DebugUtils.error("refresh_key=" + refresh_key + " value=" + new Gson().toJson(order));
                if (order != null) {
                    refreshOrder(order);
                }
            }
        } else {
            handler.obtainMessage(10000).sendToTarget();
        }
    }

    /**
     * Runs once per finished request. Example: two failed orders; the first callback brings the
     * count to 1 and does nothing, and the second brings it to 2, copies the map's orders over the
     * list entries that still have status -1, and posts 10000.
     */
    private void refreshBillListView() {
        refresh_order_count++;
        if (payFaileds != null && payFaileds.size() > 0) {
            if (refresh_order_count >= payFaileds.size()) {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        UniformOrderBean bean = list.get(i);
                        if (bean.getStatus() != -1) {
                            continue;
                        }
                        UniformOrderBean orderBean = payFaileds.get(bean.getOrder_id());
                        if (orderBean != null) {
                            list.set(i, payFaileds.get(bean.getOrder_id()));
                        }
                    }
                }
                handler.obtainMessage(10000).sendToTarget();//刷新列表
            }
        }
    }


    /**
     * 刷新订单状态
     */
    private void refreshOrder(final UniformOrderBean order) {
        if (null != order) {
            // Each of the three callbacks overridden below calls refreshBillListView exactly once,
            // which the count in refreshBillListView relies on to reach the map's size.
            QGHttpRequest.getInstance().msRefreshOrder(this, XwgUtils.getUserUUID(this), order.getOrder_id(), new QGHttpHandler<UniformMsDataResultBean>(this) {
                @Override
                public void onGetDataSuccess(UniformMsDataResultBean data) {
                    if (data == null || data.data == null || data.data.res == null || data.data.res.body == null) {
                        refreshBillListView();
                        return;
                    }
                    // Any tradeStatus other than the three listed leaves the order's status
                    // unchanged, while a missing or empty one sets it to 0.
                    if (data.data.res.body != null && !StringUtil.isEmpty(data.data.res.body.tradeStatus)) {
                        if (data.data.res.body.tradeStatus.equals("S")) {
                            order.setStatus(1);//支付成功
                        } else if (data.data.res.body.tradeStatus.equals("E")) {
                            order.setStatus(-1);//失败
                        } else if (data.data.res.body.tradeStatus.equals("R")) {
                            order.setStatus(0);//待支付
                        }
                    } else {
                        order.setStatus(0);//待支付
                    }
                    // Put under the same id, this replaces the existing entry, so the map's size,
                    // which refreshBillListView compares against, does not change.
                    payFaileds.put(order.getOrder_id(), order);
                    refreshBillListView();
                }

                @Override
                public void onNetWorkFailure() {
                    refreshBillListView();
                }

                @Override
                public void onNetWorkTimeOut() {
                    refreshBillListView();
                }
            });
        }
    }
}
