/*
 * Shows the school uniform cart stored in the local database, keeps a bottom total bar in step
 * with it, and turns its rows into orders. onResume reloads the rows and, after a short posted
 * delay, fills the adapter, reads the delivery type from the first row and refreshes the totals.
 * With delivery type 2 the button opens a separate submit screen. Otherwise, after a confirm
 * dialog, rows are grouped by bill id in maps and one request is sent per bill, each success
 * removing that bill and sending the next. Callbacks from two shared observer subjects close the
 * screen, reload it after a delete, or patch one row in place.
 */
package com.selvinia.cc.ui.uniform;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.UniformCartBean;
import com.selvinia.cc.bean.UniformOrderIdRecBean;
import com.selvinia.cc.bean.sql.UniformGoodsBean;
import com.selvinia.cc.bean.sql.UniformOrderBean;
import com.selvinia.cc.bean.sql.UniformProductBean;
import com.selvinia.cc.bean.sql.UniformShopCartBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.SchoolUniformShopCartListAdapter;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.CloseDataObserver;
import com.selvinia.cc.ui.observer.CloseManagerSubject;
import com.selvinia.cc.ui.observer.UniformDataManagerSubject;
import com.selvinia.cc.ui.observer.UniformDataObserver;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;
import com.selvinia.cc.util.string.UniformBankUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *类描述：校园服休闲装模块 购物车
 */


public class SchoolUniformShopCartActivity extends BaseActivity implements View.OnClickListener, UniformDataObserver, CloseDataObserver {
    private MyListView list_view;
    private SchoolUniformShopCartListAdapter adapter;
    private Button btn_add_shopcart;
    /**
     * Cart rows last read from DataBaseUtil; null or empty shows the empty-state view instead of
     * the list.
     */
    private List<UniformShopCartBean> list;
    private TextView nodata;
    /**
     * Maps each bill id to its cart rows; addUniformOrder fills it and each successful request
     * removes one key, so its size is the number of bills still to send.
     */
    private Map<String, List<UniformShopCartBean>> maps = new HashMap<>();

    private TextView amounts;
    private RelativeLayout layout_total;
    private LinearLayout layout_back_uniform;
    private TextView tvCenterUniform;
    private String sch_id;

    /**
     * JSON of the UniformCartBean for the bill being sent, rebuilt in each submit round.
     */
    String cart_info;
    /**
     * Delivery type copied from the first cart row; it stays 0 until a non-empty list is loaded,
     * and only the value 2 changes the submit path.
     */
    private int express_type;

    /**
     * Used here only to post the delayed list refresh; handleMessage adds nothing to the base
     * handling.
     */
    private WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_school_uniform_shop_cart, null);
    }

    @Override
    protected void findViews() {
        list_view = (MyListView) findViewById(R.id.list_view);
        // The adapter starts empty; rows arrive later from getUniformActivitListformDatabase.
        adapter = new SchoolUniformShopCartListAdapter(this);
        list_view.setAdapter(adapter);
        btn_add_shopcart = (Button) findViewById(R.id.btn_add_shopcart);
        nodata = (TextView) findViewById(R.id.nodata);
        amounts = (TextView) findViewById(R.id.amounts);
        layout_total = (RelativeLayout) findViewById(R.id.layout_total);
        layout_back_uniform = (LinearLayout) findViewById(R.id.layout_back_uniform);
        tvCenterUniform = (TextView) findViewById(R.id.tvCenterUniform);
    }

    @Override
    protected void setListener() {
        btn_add_shopcart.setOnClickListener(this);
        layout_back_uniform.setOnClickListener(this);
        // Each registration here is matched by an unregister in onDestroy, so the subjects stop
        // calling this screen once it is destroyed.
        UniformDataManagerSubject.getInstance().registerDataSubject(this);
        CloseManagerSubject.getInstance().registerDataSubject(this);

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, so this relies on the adapter showing the same
                // rows in the same order.
                if (list != null && list.size() > 0) {
                    UniformShopCartBean bean = list.get(position);
                    // Only rows with a product, bill and order id open the detail screen; others
                    // ignore the click. The whole bean goes along with the source tag
                    // from_uniform_shop_cart.
                    if (bean != null && !StringUtil.isEmpty(bean.getProduct_id()) && !StringUtil.isEmpty(bean.getBill_id())
                            && !StringUtil.isEmpty(bean.getOid())) {
                        startActivity(new Intent(SchoolUniformShopCartActivity.this, SchoolUniformGoodsDetailActivity.class)
                                .putExtra("uniform_goods_product_id", bean.getProduct_id()).
                                        putExtra("uniform_task_bill_id", bean.getBill_id()).
                                        putExtra("uniform_task_oid", bean.getOid())
                                .putExtra("from","from_uniform_shop_cart")
                                .putExtra("uniform_shop_cart_bean",bean));
                    }
                }

            }
        });
    }

    @Override
    protected void initData() {
        hideTitle();
        tvCenterUniform.setText(getString(R.string.str_school_uniform_shopcart));
        // School id read from shared preferences under the key "schoo_id"; it is sent with every
        // order request.
        sch_id= SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        // user_type is 1 for a student account and 2 otherwise, and is passed to the order
        // request.
        if(XwgUtils.isStudent()){
            user_type=1;
        }else {
            user_type=2;
        }

        // Sets a first button label from the bank-pay type of list; showTotalView later replaces
        // it with a label that includes the item count.
        if( XwgUtils.getUniformShopCartBankPayType(list)==1){
            btn_add_shopcart.setText(getString(R.string.str_unifrom_product_pay));
        }else {
            btn_add_shopcart.setText(getString(R.string.str_uniform_order_submit));
        }


    }


    private void getUniformActivitListformDatabase() {
        // The read happens at once, but the views are only updated when the runnable posted
        // through handler runs 20 ms later.
        list = DataBaseUtil.getUniformShopCartList();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (list != null && list.size() > 0) {
                    // Express type is refreshed from the new first row before the views change.
                    getExpressType();
                    DebugUtils.error("购物车" + new Gson().toJson(list));
                    nodata.setVisibility(View.GONE);
                    list_view.setVisibility(View.VISIBLE);
                    adapter.setDataList(list);
                    adapter.notifyDataSetChanged();
                    showTotalView();//显示底部 统计数据
                } else {
                    // The empty case also hides the total bar, because showTotalView only ever
                    // makes it visible.
                    nodata.setVisibility(View.VISIBLE);
                    layout_total.setVisibility(View.GONE);
                    list_view.setVisibility(View.GONE);
                }
            }
        }, 20);
    }

    @Override
    public void onClick(View view) {
        // Express type 2 skips the confirm dialog and the grouping. Any other value, including the
        // default 0, confirms and submits from this screen.
        if (view.getId() == R.id.btn_add_shopcart) {//提交购物车
            if(express_type==2){
                startActivity(new Intent(this,SchoolUnifromShopCartSubmitActivity.class));
                return;
            }

            showOkDialog();
        } else if (view.getId() == R.id.layout_back_uniform) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UniformDataManagerSubject.getInstance().unregisterDataSubject(this);
        CloseManagerSubject.getInstance().unregisterDataSubject(this);

    }

    @Override
    public void addUnifromOrdderSuccess() {
        finish();

    }

    @Override
    public void paySuccess() {

    }

    @Override
    public void deleteShopCartByProductId(UniformShopCartBean bean) {
        getUniformActivitListformDatabase();
        getExpressType();
    }

    private void showTotalView() {//显示底部统计数据
        // Does nothing for an empty list and leaves the bar as it was; the empty case is hidden by
        // the loader.
        if (list != null && list.size() > 0) {
            layout_total.setVisibility(View.VISIBLE);
            amounts.setText("￥" + XwgUtils.getBillPay(XwgUtils.getUniformShopCartAmounts(list)));
            int num = XwgUtils.getUniformShopCartNumbers(list);
            // bank_pay 1 picks the pay label and any other value the submit label; both format
            // strings take the item count as text.
            int bank_pay= XwgUtils.getUniformShopCartBankPayType(list);
            String str_btn="";
            if(bank_pay==1){
                str_btn=String.format(getApplicationContext().getString(R.string.sstr_unifrom_product_pay_2), num + "");
            }else {
                str_btn = String.format(getApplicationContext().getString(R.string.str_uniform_order_submit_2), num + "");
            }
            btn_add_shopcart.setText(str_btn);
        }
    }

    @Override
    public void deleteUniformGoods(UniformGoodsBean bean) {

    }

    @Override
    public void deleteUniformOrder(UniformOrderBean bean) {

    }

    @Override
    public void updatehopCartByProductId(UniformShopCartBean bean) {//更新某个商品

        // Replaces the first row whose product id and non-empty size both match the incoming bean,
        // then recomputes the totals. For rows (A,M) and (A,L), an update for (A,L) replaces index
        // 1. A bean with no match leaves the list unchanged. Only the total bar is refreshed here,
        // not the adapter.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                UniformShopCartBean tbean = list.get(i);
                if (tbean != null && !StringUtil.isEmpty(tbean.getProduct_id()) &&
                        tbean.getProduct_id().equals(bean.getProduct_id())){
                    if(!StringUtil.isEmpty(bean.getSize()) &&
                            bean.getSize().equals(tbean.getSize())){
                        list.set(i,bean);
                        break;
                    }

                }
            }
            showTotalView();//显示底部 统计数据
            return;
        }

    }

    private void addUniformOrder() {
        if (list != null && list.size() > 0) {
            // 按账单分组前清空上次未提交完的分组，避免商品重复
            maps.clear();
            // list is reread from the database, so the grouping uses the stored rows and not any
            // in-place updates made by updatehopCartByProductId.
            list = DataBaseUtil.getUniformShopCartList();
            for (UniformShopCartBean bean : list) {
                List<UniformShopCartBean> tlist=null;
                UniformProductBean bean1 = new UniformProductBean();
                bean1.setProduct_id(bean.getProduct_id());
                bean1.setNum(bean.getNum());
                bean1.setSize(bean.getSize());

                // Rows with the same bill id share one list. Rows with bills B1, B2, B1 give
                // {B1:[r1,r3], B2:[r2]}. A null bill id is allowed as a HashMap key and forms its
                // own group.
                if((maps.get(bean.getBill_id())!=null && maps.get(bean.getBill_id()).size()>0)){
                    tlist=maps.get(bean.getBill_id());
                }else {
                    tlist=new ArrayList<>();
                }
                tlist.add(bean);
                maps.put(bean.getBill_id(),tlist);

            }

            // Sends the first group; later groups are sent from the success callback.
            sumbmitOrderReqeust();

        }
    }

    private void showOkDialog() {
        // Only okClick() acts; the text-input variant and cancel do nothing.
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                addUniformOrder();
            }

            @Override
            public void okClick(String input) {

            }

            @Override
            public void cancelClick() {
            }
        }, "", "是否确定提交?", "确定");
    }
    /**
     * Only the first row is read, so the whole cart takes that row's delivery type.
     */
    private void getExpressType(){
        if(list!=null&&list.size()>0){
            UniformShopCartBean bean=list.get(0);
            if(bean!=null){
                express_type=bean.getExpress_type();
            }
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume picks up cart changes made on other screens.
        super.onResume();
        getUniformActivitListformDatabase();
    }
    /**
     * Per-bill submit state shared between sumbmitOrderReqeust and its response callback;
     * resetData clears it at the start of each round.
     */
    String oid="";
    String bill_id="";
    int amount=0;
    int num=0;
    private int user_type;

    private void resetData(){
        oid="";
        bill_id="";
        amount=0;
        num=0;
        cart_info="";
    }
    // 每次提交一个账单的商品，成功后继续提交剩余账单
    private void sumbmitOrderReqeust (){
        // Clearing first keeps counts and amounts from the previous bill out of this one.
        resetData();
        final UniformCartBean cartBean= new UniformCartBean() ;
        if(maps!=null&&maps.size()>0){
            // Takes the first non-empty group in HashMap iteration order and stops there, so bills
            // are sent in the map's order and not in cart order.
            for (Map.Entry<String, List<UniformShopCartBean>> entry : maps.entrySet()) {
                String key=entry.getKey();
                List<UniformShopCartBean> tList= entry.getValue();
                DebugUtils.error("key="+key+" value="+new Gson().toJson(tList));
                if(tList!=null&&tList.size()>0){
                    oid=tList.get(0).getOid();
                    bill_id =key;
                    List<UniformProductBean> products=new ArrayList<>();
                    for(UniformShopCartBean uniformShopCartBean:tList){
                        UniformProductBean tbean=new UniformProductBean();
                        tbean.setProduct_id(uniformShopCartBean.getProduct_id());
                        tbean.setNum(uniformShopCartBean.getNum());
                        tbean.setSize(uniformShopCartBean.getSize());

                        tbean.setModel_type(uniformShopCartBean.getModel_type());
                        tbean.setRemark(uniformShopCartBean.getRemark());
                        tbean.setName(uniformShopCartBean.getName());

                        products.add(tbean);
                        // oid and bill_id are overwritten by each row. Because the rows were
                        // grouped by bill id, bill_id always ends up equal to the map key, and oid
                        // ends up as the last row's.
                        oid=uniformShopCartBean.getOid();
                        bill_id =uniformShopCartBean.getBill_id();
                        num=num+uniformShopCartBean.getNum();
                        // Each row adds unit amount times quantity. Rows of 50×2 and 30×1 give
                        // amount 130 and num 3.
                        amount=amount+uniformShopCartBean.getAmount()*uniformShopCartBean.getNum();
                    }
                    cartBean.products=products;
                    cartBean.setAmount(XwgUtils.getBillPay(amount)+"");
                    cartBean.setNum(num);
                    cart_info=new Gson().toJson(cartBean);
                    break;
                }
            }

            // The callback reads the bill_id, amount and cartBean of this round, because the next
            // round only starts from inside a success.
            QGHttpRequest.getInstance().addUniformOrder(this, XwgUtils.getUserUUID(this),sch_id,oid,user_type,
                    bill_id, cart_info,  new QGHttpHandler<UniformOrderIdRecBean>(this, true, false) {
                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(SchoolUniformShopCartActivity.this, "网络连接超时，请重试");
                        }

                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(SchoolUniformShopCartActivity.this, "网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onGetDataSuccess(UniformOrderIdRecBean bean) {
                            // code 0 means success. This bill's rows are deleted from the database
                            // and its key is removed, so maps shrinks by one each round and the
                            // chain ends when it is empty.
                            if(bean.code==0){
                                hideSoftInput();
                                DataBaseUtil.deleteUniformShopCart(bill_id);
                                maps.remove(bill_id);
                                if(maps.size()==0){
                                    // The pay-or-submit choice uses list, the rows loaded before
                                    // grouping. On the pay path the order bean carries the amount
                                    // and products of the last bill sent, and the pay screen opens
                                    // only when the response holds an order id.
                                    if(XwgUtils.getUniformShopCartBankPayType(list)==1){
                                        Utils.showToast(getApplicationContext(), "支付");
                                        UniformOrderBean orderBean=new UniformOrderBean();
                                        orderBean.setAmount(amount);
                                        orderBean.setNum(1);
                                        orderBean.product_names= UniformBankUtil.getUniformProductName(cartBean.products);
                                        orderBean.product_ids=UniformBankUtil.getUniformProductId(cartBean.products);;

                                        if(bean.data!=null&& !StringUtil.isEmpty(bean.data.order_id)){
                                            orderBean.setOrder_id(bean.data.order_id);
                                            UniformPayConfirmActivity.activityStart(SchoolUniformShopCartActivity.this,orderBean,"uniform_shop_cart");
                                        }
                                    }else {
                                        // Plain submit: it notifies the registered observers,
                                        // which finishes this screen through its own callbacks,
                                        // then opens the order list.
                                        Utils.showToast(getApplicationContext(), "提交成功");
                                        UniformDataManagerSubject.getInstance().addUnifromOrdderSuccess();
                                        CloseManagerSubject.getInstance().close();
                                        startActivity(new Intent(SchoolUniformShopCartActivity.this, SchoolUniformMyOrderListActivity.class));
                                        finish();
                                    }
                                }else {
                                    sumbmitOrderReqeust();
                                }
                            }else if(bean.code!=0&& !StringUtil.isEmpty(bean.msg)) {
                                baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
                            } else {
                                baseHandler.obtainMessage(100014, "提交失败").sendToTarget();
                            }

                        }

                        @Override
                        public void onGetDataSuccess(String rootData) {
                            super.onGetDataSuccess(rootData);
                        }
                    });
        }

    }
}
