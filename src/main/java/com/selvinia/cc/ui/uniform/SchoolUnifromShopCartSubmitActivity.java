/*
 * Shows the cart rows stored in the local database, collects a recipient when the rows use
 * delivery, and turns the cart into orders, one request per bill id. initData fills the recipient
 * form from preferences and then loads the rows. The submit button asks for confirmation;
 * addUniformOrder then checks the form, groups the rows into maps by bill id and starts
 * sumbmitOrderReqeust. Each accepted response deletes that bill's rows and removes its group, and
 * the next group is sent. When maps is empty, the screen opens either online payment or the order
 * list, then closes.
 */
package com.selvinia.cc.ui.uniform;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.UniformCartBean;
import com.selvinia.cc.bean.UniformOrderIdRecBean;
import com.selvinia.cc.bean.sql.UniformOrderBean;
import com.selvinia.cc.bean.sql.UniformProductBean;
import com.selvinia.cc.bean.sql.UniformShopCartBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.SchoolUniformShopCartSubmitListAdapter;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.CloseManagerSubject;
import com.selvinia.cc.ui.observer.UniformDataManagerSubject;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 校服购物车提交订单界面
 */
public class SchoolUnifromShopCartSubmitActivity extends BaseActivity implements View.OnClickListener {
	
	private MyListView list_view;
	private SchoolUniformShopCartSubmitListAdapter adapter;
	/**
	 * Cart rows read from the database. They also supply the totals, the express type, and the pay
	 * type that is checked after the last order is accepted.
	 */
	private List<UniformShopCartBean> list;
	
	private Button btn_add_shopcart;
	private TextView nodata;
	private TextView amounts;
	private TextView numbers;
	private RelativeLayout layout_total;
	
	/**
	 * Rows still to be submitted, keyed by bill id. A key leaves the map only after the server
	 * accepts that bill's order.
	 */
	private Map<String, List<UniformShopCartBean>> maps = new HashMap<String, List<UniformShopCartBean>>();
	
	private EditText name;
	private EditText mobile;
	private EditText address;
	private LinearLayout layout_message;
	/**
	 * Copied from the first cart row by showAddressView. Only the value 2 shows the recipient
	 * fields and requires them on submit; 0 stays when the cart is empty.
	 */
	private int express_type;
	private LinearLayout layout_back_uniform;
	private TextView tvCenterUniform;
	private String sch_id;//学校ID
	private int user_type;// 1（学生）、2（老师）
	/**
	 * Used only to delay the list display; handleMessage adds nothing beyond the base class.
	 */
	private WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_school_unifrom_shop_cart_submit, null);
		return view;
	}

	@Override
	protected void findViews() {
		list_view = (MyListView) findViewById(R.id.list_view);
		adapter = new SchoolUniformShopCartSubmitListAdapter(this);
		list_view.setAdapter(adapter);
		btn_add_shopcart = (Button) findViewById(R.id.btn_add_shopcart);
		nodata = (TextView) findViewById(R.id.nodata);
		
		amounts = (TextView) findViewById(R.id.amounts);
		numbers = (TextView) findViewById(R.id.numbers);
		layout_total = (RelativeLayout) findViewById(R.id.layout_total);
		
		name = (EditText) findViewById(R.id.name);
		mobile = (EditText) findViewById(R.id.mobile);
		address = (EditText) findViewById(R.id.address);
		
		layout_message = (LinearLayout) findViewById(R.id.layout_message);
		
		layout_back_uniform = (LinearLayout) findViewById(R.id.layout_back_uniform);
		tvCenterUniform = (TextView) findViewById(R.id.tvCenterUniform);
	}
	@Override
	protected void setListener() {
		btn_add_shopcart.setOnClickListener(this);
		
		layout_back_uniform.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		hideTitle();
		tvCenterUniform.setText(getString(R.string.str_uniform_order_submit_title));
		
		// The school id is read once here and sent with every order request.
		sch_id =  SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
		// user_type goes into each order request: 1 for a student account, 2 for any other.
		if(XwgUtils.isStudent()){
			user_type = 1;
		}else{
			user_type = 2;
		}
		// The prefill runs before the rows load, so saved recipient details are already in the
		// fields when a delivery cart makes the form visible.
		getOrderMessage();
		getUniformActivitListformDatabase();
	}
	
	
	/**
	 * 从本地数据库读取购物车list数据
	 */
	private void getUniformActivitListformDatabase() {
		// The rows are read right away, but the views are updated 20 ms later through handler.
		list = DataBaseUtil.getUniformShopCartList();
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				
				// With no rows, the list and total bar stay hidden and express_type is never set,
				// and a later submit does nothing because list is empty.
				if (list != null && list.size() > 0) {
					nodata.setVisibility(View.GONE);
					list_view.setVisibility(View.VISIBLE);
					adapter.setDataList(list);
					adapter.notifyDataSetChanged();
					showTotalView();
					showAddressView();
				} else {
					nodata.setVisibility(View.VISIBLE);
					layout_total.setVisibility(View.GONE);
					list_view.setVisibility(View.GONE);
				}
			}
		}, 20);
		
	}
	
	
	/**
	 * 确认提交订单
	 */
	private void addUniformOrder(){
		
		// A missing or empty list makes the confirmed submit a no-op.
		if(list !=null && list.size() >0){
			
			UniformCartBean cartBean = new UniformCartBean();
			// Only delivery orders check the form. Each failure posts message 100014 with its
			// prompt to baseHandler and returns before any request is sent.
			if(express_type == 2){
				
				String _name = name.getText().toString().trim();
				String _mobile = mobile.getText().toString().trim();
				String _address = address.getText().toString().trim();
				
				if(StringUtil.isEmpty(_name)){
					baseHandler.obtainMessage(100014, "请输入收件人").sendToTarget();
					return ;
				}else if(StringUtil.isEmpty(_mobile)){
					baseHandler.obtainMessage(100014, "请输入联系电话").sendToTarget();
					return ;
				}else if(StringUtil.isEmpty(_address)){
					baseHandler.obtainMessage(100014, "请输入收件地址").sendToTarget();
					return ;
				}else if(StringUtil.isEmpty(_address)){
					baseHandler.obtainMessage(100014, "请输入收件地址").sendToTarget();
					return ;
				}else if(!StringUtil.isMobile(_mobile)){
					baseHandler.obtainMessage(100014, "请输入有效的联系电话").sendToTarget();
					return ;
				}
				
				cartBean.setAddress(_address);
				cartBean.setName(_name);
				cartBean.setMobile(_mobile);
				// Saved before any request is made, so the next visit prefills these values even
				// if the submit fails.
				saveOrderMessage(_name, _mobile, _address);
			}
			// Groups left from an earlier attempt are sent again as they are.
			if (maps.isEmpty()) {
			// Groups rows by bill id. For example, rows A1 and A2 with bill A and row B1 with bill
			// B give {A:[A1,A2], B:[B1]}, which becomes two order requests.
			for (UniformShopCartBean bean : list) {

				UniformProductBean productBean = new UniformProductBean();
				productBean.setProduct_id(bean.getProduct_id());
				productBean.setNum(bean.getNum());
				productBean.setSize(bean.getSize());
				
				List<UniformShopCartBean> datalist ;
				if (maps.get(bean.getBill_id()) != null && maps.get(bean.getBill_id()).size() >0) {
					datalist = maps.get(bean.getBill_id());
				}else{
					datalist = new ArrayList<UniformShopCartBean>();
				}
				
				datalist.add(bean);
				maps.put(bean.getBill_id(), datalist);
			}
			}

			
			
			// Sends one group only; any further groups are sent from the success callback.
			sumbmitOrderReqeust();
		
		
			
		}
	}
	
	
	
	/**
	 * 提交订单确认
	 */
	private void showOkDialog() {
		// Only the confirm button leads to submission; cancel and the string callback do nothing.
		PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
			@Override
			public void okClick() {
				addUniformOrder();
			}

			@Override
			public void okClick(String s) {
			}

			@Override
			public void cancelClick() {
			}
		}, "", "是否确定提交?", "确定");
	}
	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add_shopcart) {
			showOkDialog();
		} else if (v.getId() == R.id.layout_back_uniform) {
			finish();
		}
		
	}
	
	
	
	
	/**
	 * 保存收件人的数据
	 * @param _name
	 * @param _mobile
	 * @param _address
	 */
	private void saveOrderMessage(String _name,String _mobile,String _address){
		// Writes the three recipient values under the keys that getOrderMessage reads back.
		SharePrefrenceUtil sharePrefrenceUtil = SharePrefrenceUtil.instance(this);
		sharePrefrenceUtil.saveString("uniform_order_name", _name);
		sharePrefrenceUtil.saveString("uniform_order_mobile", _mobile);
		sharePrefrenceUtil.saveString("uniform_order_address", _address);
		
	}
	
	
	/**
	 * 读取收件人的数据
	 */
	private void getOrderMessage(){
		
		SharePrefrenceUtil sharePrefrenceUtil = SharePrefrenceUtil.instance(this);
		String _name = sharePrefrenceUtil.getString("uniform_order_name");
		String _mobile = sharePrefrenceUtil.getString("uniform_order_mobile");
		String _address = sharePrefrenceUtil.getString("uniform_order_address");
		
		
		// An empty saved value leaves that field as the layout defines it.
		if(!StringUtil.isEmpty(_name)){
			name.setText(_name);
		}
		
		if(!StringUtil.isEmpty(_mobile)){
			mobile.setText(_mobile);
		}
		
		if(!StringUtil.isEmpty(_address)){
			address.setText(_address);
		}
		
	}
	
	
	
	/**
	 * 展示合计总价
	 */
	private void showTotalView(){
		if(list !=null && list.size() >0){
			layout_total.setVisibility(View.VISIBLE);
			
			// The rows are totalled by XwgUtils, and the result is passed through getBillPay
			// before the yuan sign is prepended.
			int amount = XwgUtils.getUniformShopCartAmounts(list) ;
			amounts.setText("￥"+XwgUtils.getBillPay(amount));
			int number = XwgUtils.getUniformShopCartNumbers(list);
			String numberxx = String.format(getApplicationContext().getString(R.string.str_uniform_shopcart_numbers), number+"");
			numbers.setText(numberxx);
		}
	}
	
	
	private void showAddressView(){
		// The first row decides the express type for the whole cart.
		if(list !=null && list.size() >0){
			UniformShopCartBean bean = list.get(0);
			if(bean != null){
				express_type = bean.getExpress_type();
				switch (express_type) {
				case 1://（1、自取；2快递），
					layout_message.setVisibility(View.GONE);
					break;
				case 2:
					layout_message.setVisibility(View.VISIBLE);
					break;
	
				default:
					layout_message.setVisibility(View.GONE);
					break;
				}
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideSoftInput();
	}
	

	/****
	 * 需要循环提交多个订单
	 */
	String cart_info ;
	/**
	 * Totals, order id and bill id of the request in flight. resetData clears them at the start of
	 * each request, and the success callback reads bill_id and amount back.
	 */
	int amount = 0;
	int num = 0;
	String oid ="";
	String bill_id ="";
	
	private void sumbmitOrderReqeust(){
		
		// Because of this reset, amount and num cover only the group about to be sent, not the
		// whole cart.
		resetData();
		UniformCartBean cartBean = new UniformCartBean();
		// The recipient is read from the fields again, which addUniformOrder has already checked
		// for delivery carts.
		if(express_type == 2){
			cartBean.setName(name.getText().toString().trim());
			cartBean.setMobile(mobile.getText().toString().trim());
			cartBean.setAddress(address.getText().toString().trim());
		}
		
		// HashMap iteration order decides which bill goes first; the loop builds only the first
		// non-empty group it meets.
		if (maps != null && maps.size() > 0) {
			Iterator<Entry<String, List<UniformShopCartBean>>> itxx = maps.entrySet().iterator();
			while (itxx.hasNext()) {
				Entry<String, List<UniformShopCartBean>> entry = itxx.next();

				String key = entry.getKey();
				List<UniformShopCartBean> value = entry.getValue();
				DebugUtils.error("key=" + key + " value=" + new Gson().toJson(value));
				if (value != null && value.size() > 0) {
					
					
					List<UniformProductBean> productlist = new ArrayList<UniformProductBean>();
					
					oid = value.get(0).getOid();
					bill_id = key;
					for (UniformShopCartBean bean : value) {
						UniformProductBean productBean = new UniformProductBean();
						
						productBean.setProduct_id(bean.getProduct_id());
						productBean.setNum(bean.getNum());
						productBean.setSize(bean.getSize());
				
						productBean.setModel_type(bean.getModel_type());
						productBean.setRemark(bean.getRemark());
						productlist.add(productBean);
						
						// oid and bill_id end up as the values of the group's last row.
						oid = bean.getOid();
						bill_id = bean.getBill_id();
						
						num += bean.getNum();
						// amount sums price times quantity. Rows priced 1500 at quantity 2 and 500
						// at quantity 1 give num 3 and amount 3500, and amount passes through
						// getBillPay before going into the cart JSON.
						amount += bean.getAmount() * bean.getNum();
						 
					}
					
					cartBean.products = productlist;
					cartBean.setAmount(""+XwgUtils.getBillPay(amount));
					cartBean.setNum(num);
					cart_info = new Gson().toJson(cartBean);
					/***
					 * 先提交一个订单
					 */
					break;
				}
			}
			
			
			QGHttpRequest.getInstance().addUniformOrder(this, XwgUtils.getUserUUID(this),sch_id,oid,user_type,bill_id,cart_info,new QGHttpHandler<UniformOrderIdRecBean>(this,true,false) {

				@Override
				public void onNetWorkTimeOut() {
					Utils.showToast(SchoolUnifromShopCartSubmitActivity.this, "网络连接超时，请重试");
				}

				@Override
				public void onNetWorkFailure() {
					Utils.showToast(SchoolUnifromShopCartSubmitActivity.this, "网络连接失败，请检查您的网络设置");
				}

				@Override
				public void onGetDataSuccess(UniformOrderIdRecBean bean) {
					
					// Code 0 means this bill was accepted. Its rows are deleted from the database
					// and its group from maps before the next step is chosen.
					if (bean.code == 0) {
						hideSoftInput();
						DataBaseUtil.deleteUniformShopCart(bill_id);
						
						maps.remove(bill_id);
						
						// If groups remain, the method calls itself to send the next one. Bills
						// therefore go out one after another, each waiting for the previous
						// success.
						if(maps.size()==0){
							/**
							 * 判断在线支付还是银行线下支付
							 */
							
							int paytype = XwgUtils.getUniformShopCartBankPayType(list);
							if(paytype ==1){//在线支付
								Utils.showToast(getApplicationContext(), "支付");
								UniformOrderBean orderBean = new UniformOrderBean();
								// Payment uses the amount and products of the last request's
								// cartBean, plus the order id returned for it.
								orderBean.setAmount(amount);
								orderBean.setNum(1);
								orderBean.product_names = UniformBankUtil.getUniformProductName(cartBean.products);
								orderBean.product_ids = UniformBankUtil.getUniformProductId(cartBean.products);
								// Without an order id in the response, the pay screen is not
								// opened, but the activity still finishes.
								if(bean.data != null && !StringUtil.isEmpty(bean.data.order_id)){
									orderBean.setOrder_id(bean.data.order_id);
									UniformPayConfirmActivity.activityStart(SchoolUnifromShopCartSubmitActivity.this, orderBean, "uniform_shop_cart");
								}
								
							}else{
								Utils.showToast(getApplicationContext(), "提交成功");
								
								/**
								 * 刷新列表
								 */
								UniformDataManagerSubject.getInstance().addUnifromOrdderSuccess();
								// Other listening screens refresh and close before the order list
								// opens.
								CloseManagerSubject.getInstance().close();
								startActivity(new Intent(SchoolUnifromShopCartSubmitActivity.this, SchoolUniformMyOrderListActivity.class));
							}
							finish();
						}else{
							sumbmitOrderReqeust();
						}
						
					}else{
						// Shows the server message if there is one, otherwise a generic failure.
						// This bill and any unsent ones stay in maps for the next submit.
						if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
							baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
						} else {
							baseHandler.obtainMessage(100014, "提交失败").sendToTarget();
						}
					}
	
					
				}

				@Override
				public void onGetDataSuccess(String result) {
					super.onGetDataSuccess(result);
				}
			});
			
		}
		
	}
	
	
	
	private void resetData(){
		amount = 0;
		num = 0;
		cart_info ="";
		bill_id ="";
		oid ="";
	}
}
